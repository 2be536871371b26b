/*
 * Launcher list of the galleries: each row shows a gallery's title string, and a tap starts that
 * gallery's activity.
 */
package com.cynodex.wallpaperoneluffypiece;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** The launcher: lists the galleries by their titles; a tap opens that gallery. */
public class MainActivity extends ListActivity {

	/**
	 * GALLERIES and TITLES are parallel: the same position in both must name the same gallery,
	 * because a row's position indexes both.
	 */
	private static final Class<?>[] GALLERIES = {Gallery133879.class, Gallery133880.class,
			Gallery133882.class, Gallery133883.class, Gallery133885.class};
	private static final int[] TITLES = {R.string.Gallery133879_activity_title,
			R.string.Gallery133880_activity_title, R.string.Gallery133882_activity_title,
			R.string.Gallery133883_activity_title, R.string.Gallery133885_activity_title};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] titles = new String[TITLES.length];
		for (int i = 0; i < TITLES.length; i++) {
			titles[i] = getString(TITLES[i]);
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		// The list position picks the class directly; e.g. the fourth row, position 3, starts
		// Gallery133883.
		startActivity(new Intent(this, GALLERIES[position]));
	}
}
