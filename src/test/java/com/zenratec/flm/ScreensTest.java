/*
 * Drives the app's screens as a user would. Each test starts an activity, taps a list row, menu
 * item or button, and then follows or inspects the intent that the action started. The helpers
 * chain together: detail opens the all-films launcher entry, taps a row and follows the
 * InfoActivity start that results, while viewed reads the ACTION_VIEW intent that an outbound link
 * produced. Rows of the all-films list follow Data.VIDEO order, so a row position doubles as a
 * record index.
 */
package com.zenratec.flm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** What each screen of the app does, run from its start through the activities as the manifest and the code join them. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/** Starts the activity that {@code from} started last, with its intent, after checking that it is {@code type}. */
	private static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
		// Reading the intent removes it from the shadow's record, so each started activity is
		// followed at most once, and a second read sees a different start.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		// setup() runs the activity through create, start and resume with the intent the app
		// built, so extras such as the film record arrive just as they do in the app.
		return Robolectric.buildActivity(type, next).setup();
	}

	private static ListView list(Activity activity, int id) {
		return (ListView) activity.findViewById(id);
	}

	private static void tap(ListView list, int position) {
		// No row view is passed and the position doubles as the id, so only those two values reach
		// the list's click listener.
		list.performItemClick(null, position, position);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The all-films list, started from its own launcher entry. */
	private static BrowserVideos allFilms() {
		// The package has two launcher entries, Browser and BrowserVideos, so the right one is
		// found by class name rather than through getLaunchIntentForPackage.
		for (ResolveInfo entry : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.zenratec.flm"), 0)) {
			if (entry.activityInfo.name.equals(BrowserVideos.class.getName())) {
				// A plain MAIN intent with no extras, as a launcher sends it; from this
				// BrowserVideos builds its all-films list.
				Intent launch = new Intent(Intent.ACTION_MAIN).setClassName("com.zenratec.flm", entry.activityInfo.name);
				return Robolectric.buildActivity(BrowserVideos.class, launch).setup().get();
			}
		}
		throw new AssertionError("no launcher entry for BrowserVideos");
	}

	/** The detail screen of Data.VIDEO[index], opened by tapping its row in the all-films list. */
	private static ActivityController<InfoActivity> detail(int index) {
		BrowserVideos films = allFilms();
		// The row position equals the Data.VIDEO index, since the all-films list holds every
		// record in order.
		tap(list(films, R.id.list), index);
		return follow(films, InfoActivity.class);
	}

	private static String viewed(Activity activity) {
		Intent view = shadowOf(activity).getNextStartedActivity();
		// Outbound links for the video, IMDb and Amazon all leave as ACTION_VIEW intents whose
		// data string is the URL.
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		return view.getDataString();
	}

	@Test
	public void genreRowOpensItsFilms() {
		Browser browser = Robolectric.buildActivity(Browser.class).setup().get();
		// Row 2 is the Animation genre. Its films are Data.REL[2], an array of indexes into
		// Data.VIDEO, listed in that order.
		tap(list(browser, R.id.list), 2);
		BrowserVideos films = follow(browser, BrowserVideos.class).get();

		assertEquals("Animation films", films.getTitle().toString());
		ListView list = list(films, R.id.list);
		assertEquals(Data.REL[2].length, list.getAdapter().getCount());
		for (int pos = 0; pos < Data.REL[2].length; pos++) {
			// getView with no recycled view builds each row, so every row's title, time and
			// picture are checked, not just those on screen.
			View row = list.getAdapter().getView(pos, null, list);
			String[] film = Data.VIDEO[Data.REL[2][pos]];
			assertEquals(film[1], text(row, R.id.title));
			assertEquals(film[2], text(row, R.id.time));
			assertNotNull(((ImageView) row.findViewById(R.id.image)).getDrawable());
		}
	}

	@Test
	public void allFilmsLauncherListsEveryFilmAndOpensOne() {
		BrowserVideos films = allFilms();
		assertEquals("All films", films.getTitle().toString());
		ListView list = list(films, R.id.list);
		// There are 565 rows, one for each Data.VIDEO record from 0 to 564.
		assertEquals(565, list.getAdapter().getCount());
		for (int pos = 0; pos < 565; pos++) {
			View row = list.getAdapter().getView(pos, null, list);
			assertEquals(Data.VIDEO[pos][1], text(row, R.id.title));
			assertNotNull(((ImageView) row.findViewById(R.id.image)).getDrawable());
		}

		tap(list, 564);
		InfoActivity info = follow(films, InfoActivity.class).get();
		// The tapped record reaches the detail screen whole, as the string array extra named data.
		assertArrayEquals(Data.VIDEO[564], info.getIntent().getStringArrayExtra("data"));
	}

	@Test
	public void detailShowsTitleYearRuntimeAndPicture() {
		InfoActivity info = detail(10).get();
		assertEquals("A Yank in Libya", info.getTitle().toString());
		assertEquals("A Yank in Libya", ((TextView) info.findViewById(R.id.movie_title)).getText().toString());
		// The year and runtime fill the two arguments of the movieInfo string resource.
		assertEquals(info.getString(R.string.movieInfo, "1942", "1:05:39"),
				((TextView) info.findViewById(R.id.infoText)).getText().toString());
		assertNotNull(((ImageView) info.findViewById(R.id.movieImage)).getDrawable());
	}

	@Test
	public void pictureAndPlayItemPlayTheFilm() {
		InfoActivity info = detail(0).get();
		info.findViewById(R.id.movieImage).performClick();
		// The URL carries VideoUtil.getId of field 0, so iEXdJsi3qyQ becomes EiXdJsi3qyQ with its
		// first two characters swapped. The picture click and the play item each start their own
		// intent, and each is read in turn.
		assertEquals("http://www.youtube.com/watch?v=EiXdJsi3qyQ", viewed(info));
		shadowOf(info).clickMenuItem(R.id.play);
		assertEquals("http://www.youtube.com/watch?v=EiXdJsi3qyQ", viewed(info));
	}

	@Test
	public void imdbButtonOpensTitlePage() {
		InfoActivity info = detail(0).get();
		info.findViewById(R.id.imdbButton).performClick();
		// Field 3 of record 0, tt0034420, forms the path of the title page.
		assertEquals("http://www.imdb.com/title/tt0034420/", viewed(info));
	}

	@Test
	public void amazonButtonOpensProductOrTitleSearch() {
		InfoActivity product = detail(0).get();
		product.findViewById(R.id.amazonButton).performClick();
		// Record 0 has the product code B000PSISME in field 4, so it links to the product page.
		assertTrue(viewed(product).startsWith("http://www.amazon.com/gp/product/B000PSISME/"));

		InfoActivity search = detail(563).get();
		search.findViewById(R.id.amazonButton).performClick();
		// Record 563 opens a search on its title instead, form-encoded so that spaces become + and
		// the colon becomes %3A.
		assertTrue(viewed(search).contains("/search/?_encoding=UTF8&keywords=Your+Town%3A+A+Story+of+America&"));
	}

	/** The icon that the action bar shows for favourite_action. */
	private static int favouriteIcon(InfoActivity info) {
		// Runs pending main-thread work so the action bar shows the latest menu state before its
		// views are searched.
		shadowOf(Looper.getMainLooper()).idle();
		ArrayList<View> shown = new ArrayList<View>();
		// The action item's view is found by its content description, the favourite string. Its
		// first compound drawable is the left icon, traced back to the resource it was created
		// from.
		info.getWindow().getDecorView().findViewsWithText(shown, info.getString(R.string.favourite),
				View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		return shadowOf(((TextView) shown.get(0)).getCompoundDrawables()[0]).getCreatedFromResId();
	}

	@Test
	public void favouriteItemSavesThenRemovesTheFilm() {
		InfoActivity info = detail(0).get();
		// The film is not yet a favourite, so the item shows ic_action_up. After adding, it shows
		// ic_action_down, and it switches back on removal.
		assertEquals(R.drawable.ic_action_up, favouriteIcon(info));

		shadowOf(info).clickMenuItem(R.id.favourite_action);
		// The toast names the film by its title, which is field 1 of record 0.
		assertEquals("'Neath Brooklyn Bridge added to favourites", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.ic_action_down, favouriteIcon(info));

		shadowOf(info).clickMenuItem(R.id.favourite_action);
		assertEquals("'Neath Brooklyn Bridge removed from favourites", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.ic_action_up, favouriteIcon(info));
	}

	@Test
	public void favouritesListsSavedFilmsAndReloadsOnResume() {
		// Favourites are added from two detail screens, record 564 first, yet the list below shows
		// them sorted by title.
		shadowOf(detail(564).get()).clickMenuItem(R.id.favourite_action);
		shadowOf(detail(0).get()).clickMenuItem(R.id.favourite_action);

		Browser browser = Robolectric.buildActivity(Browser.class).setup().get();
		shadowOf(browser).clickMenuItem(R.id.favourites);
		ActivityController<Favourites> favourites = follow(browser, Favourites.class);

		ListView list = favourites.get().getListView();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("'Neath Brooklyn Bridge", text(list.getAdapter().getView(0, null, list), R.id.title));
		assertEquals("Zero for Conduct (Zero De Conduite)", text(list.getAdapter().getView(1, null, list), R.id.title));

		tap(list, 1);
		// Pausing here, before the detail screen opens, gives the later resume the same lifecycle
		// as coming back from that screen.
		favourites.pause();
		InfoActivity info = follow(favourites.get(), InfoActivity.class).get();
		assertEquals("Zero for Conduct (Zero De Conduite)", info.getTitle().toString());
		shadowOf(info).clickMenuItem(R.id.favourite_action);
		favourites.resume();
		// The same ListView now has one row, so Favourites reloads what is stored when it resumes.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("'Neath Brooklyn Bridge", text(list.getAdapter().getView(0, null, list), R.id.title));
	}

	@Test
	public void upClosesFilmsDetailAndFavourites() {
		BrowserVideos films = allFilms();
		// The favourites item is also offered from the film list, not only from Browser.
		shadowOf(films).clickMenuItem(R.id.favourites);
		Favourites favourites = follow(films, Favourites.class).get();
		// android.R.id.home is the action bar's up item, and each screen finishes itself on it.
		shadowOf(favourites).clickMenuItem(android.R.id.home);
		assertTrue(favourites.isFinishing());

		shadowOf(films).clickMenuItem(android.R.id.home);
		assertTrue(films.isFinishing());

		InfoActivity info = detail(0).get();
		shadowOf(info).clickMenuItem(android.R.id.home);
		assertTrue(info.isFinishing());
	}
}
