/*
 * Stand-in for the BAND SDK's entry point: sign-in goes through the activity's result, and every
 * data call is answered by the in-memory BandServer with the access token that sign-in kept.
 */
package com.campmobile.android.bandsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.campmobile.android.bandsdk.listener.BandJsonListener;
import com.campmobile.android.bandsdk.listener.BandLoginListener;
import com.campmobile.android.bandsdk.option.ListOption;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public class BandManager {
	public static final String ACTION_LOGIN = "com.campmobile.android.bandsdk.action.LOGIN";
	public static final int REQUEST_CODE_LOGIN = 3001;
	private static final BandManager instance = new BandManager();

	private String clientId;
	private List<BandAuthScope> scopes;
	private String accessToken;

	public static BandManager getInstance() {
		return instance;
	}

	public void init(Context context, String clientId, String clientSecret, List<BandAuthScope> scopes) {
		this.clientId = clientId;
		this.scopes = scopes;
		Log.d("BandSdk", "init " + clientId + " " + clientSecret + " " + scopes);
	}

	/** Starts the sign-in screen; its result comes back through onActivityResult. */
	public void login(Activity activity, BandLoginListener listener) {
		activity.startActivityForResult(new Intent(ACTION_LOGIN).putExtra("client_id", clientId)
				.putExtra("scope", String.valueOf(scopes)), REQUEST_CODE_LOGIN);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data, BandLoginListener listener) {
		if (requestCode != REQUEST_CODE_LOGIN)
			return;
		if (resultCode == Activity.RESULT_OK) {
			accessToken = data.getStringExtra("access_token");
			listener.onSuccess();
		} else if (resultCode == Activity.RESULT_CANCELED) {
			listener.onCancel();
		} else {
			listener.onFail(BandServer.result(data.getIntExtra("result_code", 0), data.getStringExtra("result_data")));
		}
	}

	public boolean hasAccessToken() {
		return accessToken != null;
	}

	private void call(BandJsonListener listener, Supplier<JSONObject> request) {
		JSONObject result = BandServer.authorized(accessToken) ? request.get() : BandServer.unauthorized();
		if (result.optInt("result_code") == 1)
			listener.onSuccess(result);
		else
			listener.onError(result);
	}

	public void getAccessToken(BandJsonListener listener) {
		call(listener, () -> BandServer.result(1, BandServer.json("access_token", accessToken)));
	}

	public void getProfile(BandJsonListener listener) {
		call(listener, BandServer::profile);
	}

	public void listBands(BandJsonListener listener) {
		call(listener, BandServer::bands);
	}

	public void listBandMembers(BandJsonListener listener, ListOption option) {
		call(listener, () -> BandServer.members(option));
	}

	public void listBandMembers(String bandKey, BandJsonListener listener, ListOption option) {
		call(listener, () -> BandServer.members(bandKey, option));
	}

	public void sendInvitation(String receiverKey, String message, String title, String imageUrl,
			Map<String, String> urls, BandJsonListener listener) {
		call(listener, () -> BandServer.invite(receiverKey, BandServer.json("receiver_key", receiverKey,
				"message", message, "title", title, "image_url", imageUrl, "urls", urls)));
	}

	public void writePost(String bandKey, String body, String imageUrl, String subTitle, String subText,
			Map<String, String> urls, BandJsonListener listener) {
		call(listener, () -> BandServer.post(bandKey, BandServer.json("band_key", bandKey, "body", body,
				"image_url", imageUrl, "sub_title", subTitle, "sub_text", subText, "urls", urls)));
	}

	public void logout(BandJsonListener listener) {
		signOut(listener);
	}

	/** Also ends the app's connection to the user's BAND account. */
	public void disconnect(BandJsonListener listener) {
		signOut(listener);
	}

	private void signOut(BandJsonListener listener) {
		call(listener, () -> BandServer.revoke(accessToken));
		accessToken = null;
	}
}
