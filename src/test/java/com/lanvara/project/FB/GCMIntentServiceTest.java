/*
 * Checks push registration at launch, the launch-time checks for Google services and the push
 * permission, and how the app's GCMIntentService turns registration and message intents into log
 * lines and a notification. Tests feed intents through Launcher.runServices and read the stored id
 * back through GCMRegistrar, which keeps it in shared preferences.
 */
package com.lanvara.project.FB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMRegistrar;
import com.unity3d.player.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private static Intent push(String title, String msg) {
		// The service reads the Title and Msg extras for the notification's title and text.
		return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("Title", title).putExtra("Msg", msg);
	}

	@Test
	public void firstLaunchRegistersAndTheNextReusesTheStoredId() {
		// No id is stored yet, since an unset preference reads as "", so launch registers.
		// register starts the service with an id of the form "<sender>:<uuid>", and running it
		// stores that id.
		Launcher.launch(null);
		Launcher.runServices();
		String id = GCMRegistrar.getRegistrationId(app);
		assertTrue(id.startsWith("YOUR_GCM_SENDER_ID:"));
		assertEquals("onRegistered : " + id, Launcher.log("UNITY_GCM_TEST").get(0));
		// An id is now stored, so this launch starts no service and only logs the stored id.
		Launcher.launch(null);
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals("Registered Sender Id " + id, Launcher.log("ProjectBingo").get(1));
	}

	@Test
	public void launchFailsWithoutGoogleServicesOrThePushPermission() {
		// With no Google services package, checkDevice throws UnsupportedOperationException.
		assertThrows(UnsupportedOperationException.class,
				() -> Robolectric.buildActivity(ProjectBingoActivity.class).setup());
		// Launch is then expected to pass the device check; with the declared permissions gone,
		// checkManifest's getPermissionInfo fails and it throws IllegalStateException.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).permissions = null;
		assertThrows(IllegalStateException.class, () -> Launcher.launch(null));
	}

	@Test
	public void aMessageReplacesTheNotificationThatOpensTheGame() {
		// Two messages leave one notification, so the second replaces the first; the assertions
		// below all describe the second.
		Launcher.runServices(push("First", "one"), push("Bingo", "Your turn"));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		Notification n = shadowOf(nm).getNotification(0);
		assertEquals("Bingo", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Your turn", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("Your turn", n.tickerText);
		assertEquals(app.getResources().getIdentifier("app_icon", "drawable", app.getPackageName()), n.icon);
		assertTrue(n.icon != 0 && (n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertEquals(ProjectBingoActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void unregistrationAndErrorsAreLogged() {
		Intent registration = new Intent("com.google.android.c2dm.intent.REGISTRATION");
		// Order matters here. r1 is stored first, so the unregistration clears it to "" yet
		// reports r1. The error intent carries neither extra and lands in onError.
		Launcher.runServices(new Intent(registration).putExtra("registration_id", "r1"),
				new Intent(registration).putExtra("unregistered", "YOUR_GCM_SENDER_ID"),
				new Intent(registration).putExtra("error", "SERVICE_NOT_AVAILABLE"));
		assertEquals("", GCMRegistrar.getRegistrationId(app));
		assertEquals(List.of("onRegistered : r1", "onUnregistered : r1", "onError : SERVICE_NOT_AVAILABLE"), Launcher.log("UNITY_GCM_TEST"));
	}
}
