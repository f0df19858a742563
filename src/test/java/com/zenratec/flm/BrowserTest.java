/*
 * Checks the app's entry point from start to finish: it resolves the package's launch intent,
 * confirms that it names Browser, starts that activity, and reads the genre rows from its list
 * adapter.
 */
package com.zenratec.flm;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The app's start: the manifest's launcher activity shows one row per genre with its film count. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

	@Test
	public void startShowsGenresWithFilmCounts() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.zenratec.flm");
		// The launch intent's component is turned back into a class, so the check covers what the
		// manifest declares rather than a class the test picks.
		Class<? extends Activity> start = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		assertEquals(Browser.class, start);

		// setup() takes the activity through create, start and resume, so the list adapter is
		// filled before it is read.
		Activity browser = Robolectric.buildActivity(start, launch).setup().get();
		ListAdapter rows = ((ListView) browser.findViewById(R.id.list)).getAdapter();
		// There are 23 genre rows. Each adapter item is a map with title and count keys, and every
		// row is printed for inspection.
		assertEquals(23, rows.getCount());
		for (int i = 0; i < rows.getCount(); i++) {
			Map<?, ?> row = (Map<?, ?>) rows.getItem(i);
			System.out.println(row.get("title") + ": " + row.get("count"));
		}
		assertEquals("Action", ((Map<?, ?>) rows.getItem(0)).get("title"));
		// The count is shown as text, for example 52 videos for the first genre, Action.
		assertEquals("52 videos", ((Map<?, ?>) rows.getItem(0)).get("count"));
	}
}
