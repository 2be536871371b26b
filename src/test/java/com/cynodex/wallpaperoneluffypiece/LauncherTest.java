/*
 * Checks that the launcher lists the five gallery titles in order and that a tap starts the
 * matching gallery.
 */
package com.cynodex.wallpaperoneluffypiece;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void listsTheGalleriesAndOpensTheTappedOne() {
		MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
		ListView list = launcher.getListView();
		String[] titles = {"Gallery 1", "Gallery 2", "Gallery 3", "Gallery 4", "Gallery 5"};
		// One row per gallery: all five rows are laid out as children of the list.
		assertEquals(titles.length, list.getChildCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], ((TextView) list.getChildAt(i)).getText().toString());
		}

		// Position 3 is the fourth row, Gallery 4, whose activity is Gallery133883.
		list.performItemClick(list.getChildAt(3), 3, 3);
		Intent started = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Gallery133883.class.getName(), started.getComponent().getClassName());
	}
}
