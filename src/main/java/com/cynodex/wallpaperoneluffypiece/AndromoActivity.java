package com.cynodex.wallpaperoneluffypiece;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen: lays out the content, shows Up where the parent is reachable, sets the
 * bar's title, and takes Up to the first parent activity class that loads.
 */
public abstract class AndromoActivity extends AppCompatActivity {

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract void setContentView();

	protected abstract boolean isDetailActivity();

	public abstract String[] getParentClassNamesArray();

	protected abstract boolean isParentReachable();

	protected abstract boolean getHandleCustomWindowColor();

	protected abstract boolean isToolbarEnabled();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		if (isParentReachable()) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	protected void setToolbarTitle(int titleId) {
		getSupportActionBar().setTitle(titleId);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			Class<?> parentClass = findParentClass();
			if (parentClass != null) {
				startActivity(new Intent(this, parentClass).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				finish();
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	private Class<?> findParentClass() {
		String[] classNames = getParentClassNamesArray();
		if (classNames != null) {
			for (String className : classNames) {
				try {
					return Class.forName(className);
				} catch (ClassNotFoundException e) {
					// Try the next parent
				}
			}
		}
		return null;
	}

	public static class NavigationHelper {

		/**
		 * The parent is reachable when one of the activity's parent classes loads. The style names
		 * the app's navigation style; each style shows Up then.
		 */
		public boolean isParentReachable(AndromoActivity activity, String style) {
			return activity.findParentClass() != null;
		}
	}
}
