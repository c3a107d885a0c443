/* Stand-in for the BAND SDK: asks the package manager for the BAND app and opens its market page. */
package com.campmobile.android.bandsdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;

public final class BandPackageUtils {
	public static final String BAND_PACKAGE = "com.nhn.android.band";

	private BandPackageUtils() {
	}

	public static boolean isBandInstalled(Context context) {
		try {
			context.getPackageManager().getPackageInfo(BAND_PACKAGE, 0);
			return true;
		} catch (NameNotFoundException e) {
			return false;
		}
	}

	public static void installBand(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + BAND_PACKAGE)));
	}
}
