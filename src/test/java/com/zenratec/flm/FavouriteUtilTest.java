/*
 * Exercises FavouriteUtil against the same SharedPreferences file it writes. Each test can then
 * compare the raw stored string with what loadData and isFavourite return. Records are
 * Data.VIDEO-style string arrays whose field 0 is the key used for lookup and removal.
 */
package com.zenratec.flm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The favourites' stored format and the rules of FavouriteUtil that the detail and Favourites screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteUtilTest {

	private final SharedPreferences settings =
			RuntimeEnvironment.getApplication().getSharedPreferences("TopGear", Context.MODE_PRIVATE);
	/**
	 * Uses the same "TopGear" preferences name as settings above. Robolectric gives each test
	 * fresh preferences, so every test starts with nothing stored.
	 */
	private final FavouriteUtil fu = new FavouriteUtil(RuntimeEnvironment.getApplication(), "TopGear", 5);

	@Test
	public void storesRecordsJoinedAndLoadsThemSortedByTitle() {
		fu.addToFavourites(Data.VIDEO[564]);
		fu.addToFavourites(Data.VIDEO[0]);

		// Records are stored in insertion order, with fields joined by | and each record ended by
		// #. Record 564 was added first, so it leads.
		assertEquals("dx8nH0BmMm4|Zero for Conduct (Zero De Conduite)|1933, 0:41:36|tt0024803|na#"
				+ "iEXdJsi3qyQ|'Neath Brooklyn Bridge|1942, 1:00:52|tt0034420|B000PSISME#",
				settings.getString("favourites", null));
		// Loading sorts by title, so 'Neath Brooklyn Bridge (record 0) comes before Zero for
		// Conduct (record 564) whatever the stored order.
		ArrayList<String[]> loaded = fu.loadData();
		assertEquals(2, loaded.size());
		assertArrayEquals(Data.VIDEO[0], loaded.get(0));
		assertArrayEquals(Data.VIDEO[564], loaded.get(1));
		assertTrue(fu.isFavourite("iEXdJsi3qyQ"));
		assertFalse(fu.isFavourite("K3QNSLX7K8U"));
	}

	@Test
	public void removesOnlyTheRecordWithThatFieldZero() {
		fu.addToFavourites(Data.VIDEO[1]);
		fu.addToFavourites(Data.VIDEO[0]);
		// Removal here takes the whole record and drops only the one whose field 0 matches,
		// leaving record 0 intact.
		fu.removeFromFavourites(Data.VIDEO[1]);

		assertEquals("iEXdJsi3qyQ|'Neath Brooklyn Bridge|1942, 1:00:52|tt0034420|B000PSISME#",
				settings.getString("favourites", null));
		assertFalse(fu.isFavourite("K3QNSLX7K8U"));
	}

	@Test
	public void anIdInsideAnotherStoredIdTitleOrTimeIsNoFavourite() {
		fu.addToFavourites(new String[] {"123", "Film 7", "1942, 1:00:52", "tt0034420", "na"});

		assertTrue(fu.isFavourite("123"));
		// Matching is exact on field 0. Here 12 is a prefix of the id, 7 sits in the title and
		// 1942 in the time field, and none of them counts.
		assertFalse(fu.isFavourite("12"));
		assertFalse(fu.isFavourite("7"));
		assertFalse(fu.isFavourite("1942"));
	}

	@Test
	public void emptyListClearsThePreferencesFile() {
		settings.edit().putString("other", "value").commit();
		fu.addToFavourites(Data.VIDEO[0]);
		// Removal here is by id alone. Once the list is empty the whole file is cleared, including
		// the unrelated other key.
		fu.removeFromFavourites("iEXdJsi3qyQ");

		assertTrue(settings.getAll().isEmpty());
		assertTrue(fu.loadData().isEmpty());
	}

	@Test
	public void loadsNothingWhenNothingIsStored() {
		assertTrue(fu.loadData().isEmpty());
		assertFalse(fu.isFavourite("iEXdJsi3qyQ"));
	}
}
