/* Stand-in for the BAND SDK: receives the outcome of the sign-in screen. */
package com.campmobile.android.bandsdk.listener;

import org.json.JSONObject;

public interface BandLoginListener {
	void onSuccess();

	void onCancel();

	void onFail(JSONObject result);
}
