/*
 * Tests the activity's Unity-facing behaviour under Robolectric: what launch calls on the player,
 * deep-link parsing, device checks, lifecycle and key forwarding, and the three dialogs. Each
 * dialog button choice reaches the player as a BingoManager.OnDialogMessage entry.
 * Launcher.unity() lists what the player received in order; its first two entries come from
 * launch, which is why later checks skip them.
 */
package com.lanvara.project.FB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.unity3d.player.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ProjectBingoActivityTest {

	@Test
	public void launchShowsTheInitialisedPlayerFullscreenWithFocus() {
		ProjectBingoActivity activity = Launcher.launch(null).get();
		// Launch initialises the player and resumes it, and nothing else reaches the player.
		assertEquals(Arrays.asList("init 1 false", "resume"), Launcher.unity());
		View view = activity.mUnityPlayer.getView();
		assertSame(activity.findViewById(android.R.id.content), view.getParent());
		assertTrue(view.isFocused());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}

	@Test
	public void launchInflowComesFromTheDeepLinkOnly() {
		// Three distinct outcomes: the inflow value when the link has one, "" when there is no
		// link, and null when the link lacks inflow. Callers must handle both "" and null.
		assertEquals("abc", Launcher.launch("projectbingo://launch?inflow=abc").get().GetLaunchInflow());
		assertEquals("", Launcher.launch(null).get().GetLaunchInflow());
		assertNull(Launcher.launch("projectbingo://launch").get().GetLaunchInflow());
	}

	@Test
	public void interparkCountsOnlyWithALauncherEntry() {
		// Each launch builds a new activity, so the second check sees the shop activity registered
		// below.
		assertFalse(Launcher.launch(null).get().isInstalledInterpark());
		ComponentName shop = new ComponentName("com.interpark.shop", "com.interpark.shop.Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(shop);
		// An activity alone is not enough; it needs a MAIN/LAUNCHER filter to count.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(shop, launcher);
		assertTrue(Launcher.launch(null).get().isInstalledInterpark());
	}

	@Test
	public void tabletIsMoreThanTwoWholeInchesOnTheShorterSide() {
		// At mdpi, 160 dp make one inch, so a 320 dp shorter side is exactly 2 inches and not a
		// tablet; 600 dp is 3.75 inches and is one.
		RuntimeEnvironment.setQualifiers("w320dp-h470dp-mdpi");
		assertFalse(Launcher.launch(null).get().isTabletDevice());
		RuntimeEnvironment.setQualifiers("w600dp-h960dp-mdpi");
		assertTrue(Launcher.launch(null).get().isTabletDevice());
	}

	@Test
	public void lifecycleAndInputReachThePlayer() {
		ActivityController<ProjectBingoActivity> controller = Launcher.launch(null);
		Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.pause().resume().windowFocusChanged(true).configurationChange(landscape);
		// ACTION_MULTIPLE of KEYCODE_A (29) with repeat count 3 is forwarded as "onKeyMultiple 29
		// 3". The plain ACTION_DOWN of B leaves no entry.
		controller.get().dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_A, 3));
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_B));
		// stop adds nothing, and destroy sends "quit" to the player.
		controller.pause().stop().destroy();
		assertEquals(Arrays.asList("init 1 false", "resume", "pause", "resume", "windowFocusChanged true",
				"configurationChanged 2", "onKeyMultiple 29 3", "pause", "quit"), Launcher.unity());
	}

	private static AlertDialog shown() {
		// The dialog only appears once the main looper runs, so idle before reading it.
		idleMainLooper();
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling lets the button handler's message reach the player list before the caller
		// asserts.
		idleMainLooper();
	}

	@Test
	public void quitDialogSendsQuitOnOkOnlyAndNeverStacks() {
		ProjectBingoActivity activity = Launcher.launch(null).get();
		activity.ShowQuitDialog();
		// A second show while one is open does not stack another dialog.
		activity.ShowQuitDialog();
		AlertDialog dialog = shown();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		// Cancel sends nothing to the player.
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		activity.ShowQuitDialog();
		// After dismissal a new dialog is shown, hence two dialogs in all.
		click(shown(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		assertEquals(Collections.singletonList("BingoManager.OnDialogMessage APPLICATION_QUIT"),
				Launcher.unity().subList(2, Launcher.unity().size()));
	}

	@Test
	public void reconnectDialogSendsReconnectOnOk() {
		Launcher.launch(null).get().ShowReconnectDialog();
		click(shown(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("BingoManager.OnDialogMessage RECONNECT_SERVER", Launcher.unity().get(2));
	}

	@Test
	public void updateDialogCannotBeCancelledAndAsksUpdateOrQuit() {
		ProjectBingoActivity activity = Launcher.launch(null).get();
		activity.ShowNeedUpdateDialog();
		AlertDialog dialog = shown();
		// Not cancellable, so back or an outside tap cannot skip the choice.
		assertFalse(shadowOf(dialog).isCancelable());
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		activity.ShowNeedUpdateDialog();
		click(shown(), AlertDialog.BUTTON_NEGATIVE);
		// Positive means update and negative means quit.
		assertEquals(Arrays.asList("BingoManager.OnDialogMessage UPDATE_APPLICATION", "BingoManager.OnDialogMessage APPLICATION_QUIT"),
				Launcher.unity().subList(2, 4));
	}

	@Test
	public void bandActivityStartsFromTheManifestAndLogs() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BandActivity.class);
		// Resolving the intent shows BandActivity is declared in the manifest.
		assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
		Robolectric.buildActivity(BandActivity.class, intent).setup();
		// Setting up BandActivity writes exactly one ProjectBingo log line.
		assertEquals(1, Launcher.log("ProjectBingo").size());
	}
}
