/*
 * Stand-in for the Unity engine's player (a host program, not rebuilt): no game runs. It gives the
 * activity a focusable view and empty settings, and logs every call it receives, UnitySendMessage
 * among them, under the tag "UnityPlayer", so that a run can read what the game would receive.
 */
package com.unity3d.player;

import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

public class UnityPlayer {
	public static final String TAG = "UnityPlayer";

	private final Bundle settings = new Bundle();
	private final View view;

	public UnityPlayer(ContextWrapper context) {
		view = new View(context);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
	}

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.d(TAG, gameObject + "." + method + " " + message);
	}

	public Bundle getSettings() {
		return settings;
	}

	public void init(int glesMode, boolean trueColor8888) {
		Log.d(TAG, "init " + glesMode + " " + trueColor8888);
	}

	public View getView() {
		return view;
	}

	public void quit() {
		Log.d(TAG, "quit");
	}

	public void pause() {
		Log.d(TAG, "pause");
	}

	public void resume() {
		Log.d(TAG, "resume");
	}

	public void configurationChanged(Configuration newConfig) {
		Log.d(TAG, "configurationChanged " + newConfig.orientation);
	}

	public void windowFocusChanged(boolean hasFocus) {
		Log.d(TAG, "windowFocusChanged " + hasFocus);
	}

	public boolean onKeyMultiple(int keyCode, int count, KeyEvent event) {
		Log.d(TAG, "onKeyMultiple " + keyCode + " " + count);
		return true;
	}
}
