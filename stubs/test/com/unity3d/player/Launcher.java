/*
 * Stand-in for Android's part as the host of the app, under Robolectric: a device with Google's
 * services framework, the launcher (or a deep link) starting ProjectBingoActivity, and the services
 * the app starts. Run as the start: mvn test -Dtest=Launcher [-Dlink=projectbingo://launch?inflow=abc]
 * prints the app's log, with what the Unity stand-in receives.
 */
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.lanvara.project.FB.GCMIntentService;
import com.lanvara.project.FB.ProjectBingoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

	/** Starts the app from its launcher entry, or from the deep link when link is not null. */
	public static ActivityController<ProjectBingoActivity> launch(String link) {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo gsf = new PackageInfo();
		gsf.packageName = "com.google.android.gsf";
		shadowOf(app.getPackageManager()).installPackage(gsf);
		Intent intent = link == null ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
				: new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		return Robolectric.buildActivity(ProjectBingoActivity.class, intent).setup();
	}

	/** Runs each service intent that the app started, or that a push delivers, to its end. */
	public static void runServices(Intent... pushed) {
		List<Intent> intents = new ArrayList<Intent>(Arrays.asList(pushed));
		for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
			intents.add(started);
		for (Intent intent : intents) {
			ServiceController<GCMIntentService> service =
					Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
			for (Looper looper : ShadowLooper.getAllLoopers())
				shadowOf(looper).idle();
			service.destroy();
		}
	}

	/** The messages logged under tag, in order. */
	public static List<String> log(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}

	/** What the Unity stand-in received, in order. */
	public static List<String> unity() {
		return log(UnityPlayer.TAG);
	}

	@Test
	public void start() {
		launch(System.getProperty("link"));
		runServices();
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			if (Arrays.asList(UnityPlayer.TAG, "ProjectBingo", "UNITY_GCM_TEST").contains(item.tag))
				System.out.println(item.tag + ": " + item.msg);
		System.out.println("GetLaunchInflow: " + ProjectBingoActivity.instance.GetLaunchInflow());
	}
}
