/*
 * Shows a screen listing other installed apps that also receive the view-artist-page broadcast
 * action. onCreate fills the title from a format string with the app name. It then asks the
 * package manager for every receiver of that action, skips this app's own package and appends each
 * other package's display label on its own line below an introductory text.
 */
package com.zentevio;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.TextView;

import java.util.List;

public class ApplicationConflictActivity extends Activity {

	/**
	 * Returns the user-visible label for a package, or null when the package manager cannot find
	 * that package.
	 */
	private String getPackageLabel(String packageName) {
		try {
			ApplicationInfo applicationInfo = getPackageManager().getPackageInfo(packageName, 0).applicationInfo;
			return applicationInfo.loadLabel(getPackageManager()).toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_conflict);

		final TextView tvAppConflictTitle = (TextView) findViewById(R.id.tvAppConflictTitle);
		final TextView tvAppConflictList = (TextView) findViewById(R.id.tvAppConflictList);

		// Set the headline
		String headline = String.format(getString(R.string.err_msg_conflict_headline), getResources().getString(R.string.app_name));
		tvAppConflictTitle.setText(headline);

		// build a list of the apps that we're conflicting with
		StringBuffer conflictList = new StringBuffer();
		String extra = String.format(getString(R.string.err_msg_conflict_list), getResources().getString(R.string.app_name));
		conflictList.append(extra);

		String intentName = "com.prirara.intents.VIEW_ARTIST_PAGE";
		List<ResolveInfo> apps = getPackageManager().queryBroadcastReceivers(new Intent(intentName), 0);

		String packageName = null;
		String packageLabel = null;

		// One entry is appended per matching receiver, so a package with several receivers for the
		// action appears several times.
		for (ResolveInfo receiver : apps) {
			packageName = receiver.activityInfo.packageName;

			// discard ourselves when building the list
			if (packageName.equals(getPackageName())) {
				continue;
			}

			packageLabel = getPackageLabel(packageName);

			conflictList.append("\n");
			conflictList.append(packageLabel);
			conflictList.append("\n");
		}
		tvAppConflictList.setText(conflictList);
	}

}
