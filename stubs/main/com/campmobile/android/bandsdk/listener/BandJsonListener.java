/* Stand-in for the BAND SDK: receives an Open API answer, {"result_code": 1, "result_data": ...} on success. */
package com.campmobile.android.bandsdk.listener;

import org.json.JSONObject;

public interface BandJsonListener {
	void onSuccess(JSONObject result);

	void onError(JSONObject result);
}
