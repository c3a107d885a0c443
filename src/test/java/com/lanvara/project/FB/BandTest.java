/*
 * Drives the activity's BAND plugin methods under Robolectric against an in-memory BandServer that
 * is seeded before each test, and checks three things: what each call sends toward Unity, whether
 * a token is kept, and what the server stored. setUp seeds the server, launches the activity,
 * initialises the plugin and idles the main looper. Most tests then sign in through login, which
 * answers the sign-in screen with a chosen result. The other helpers skip the launch entries and
 * parse the JSON that follows the first space of a message.
 */
package com.lanvara.project.FB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.campmobile.android.bandsdk.BandServer;
import com.unity3d.player.Launcher;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BandTest {
	/**
	 * A fresh activity for each test, created only after the server is seeded.
	 */
	private ProjectBingoActivity activity;

	@Before
	public void setUp() {
		// The server keeps all its state in static fields, so reset wipes tokens, invitations and
		// posts left by the previous test; "me" is then added to every band that addBand creates.
		BandServer.reset("me", "Me");
		// WriteTestPost posts to this key whatever else is passed, as testPostGoesToTheFixedBand
		// checks.
		BandServer.addBand("YOUR_BAND_KEY", "Bingo club");
		BandServer.addMember("YOUR_BAND_KEY", "f1", "Friend 1", true);
		BandServer.addMember("YOUR_BAND_KEY", "n1", "Not playing", false);
		// b2 holds me, f1, f2 and 105 non-app members x0 to x104: one full page of 100 and five
		// left over. f1 sits in both bands to test that friends are listed once.
		BandServer.addBand("b2", "Family");
		BandServer.addMember("b2", "f1", "Friend 1", true);
		BandServer.addMember("b2", "f2", "Friend 2", true);
		for (int i = 0; i < 105; i++)
			BandServer.addMember("b2", "x" + i, "Other " + i, false);
		activity = Launcher.launch(null).get();
		activity.InitBandPlugin();
		// InitBandPlugin only posts its work to the main thread, so the looper must run before any
		// test signs in.
		idleMainLooper();
	}

	/** The sign-in screen that Login starts answers with resultCode and data. */
	private void login(int resultCode, Intent data) {
		// Login must come first; otherwise no activity for result has been started and there is no
		// intent to answer.
		activity.Login();
		// receiveResult delivers resultCode and data to the activity's onActivityResult for the
		// intent that Login started.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, resultCode, data);
	}

	/** What the Unity stand-in received after the two launch calls. */
	private static List<String> unity() {
		return Launcher.unity().subList(2, Launcher.unity().size());
	}

	private static JSONObject sent(int index) throws Exception {
		// Index 0 is the first message after launch. A message looks like
		// "Panel-SocialCenter.OnInviteResult {...}", and the text after its first space is the
		// JSON result.
		String message = unity().get(index);
		return new JSONObject(message.substring(message.indexOf(' ') + 1));
	}

	private static List<String> userKeys(JSONObject result) throws Exception {
		// Keeps the server's member order, so the tests can compare against an exact list.
		JSONArray members = result.getJSONObject("result_data").getJSONArray("members");
		List<String> keys = new ArrayList<String>();
		for (int i = 0; i < members.length(); i++)
			keys.add(members.getJSONObject(i).getString("user_key"));
		return keys;
	}

	@Test
	public void initRunsOnTheMainThreadWithTheClientAndScopes() throws Exception {
		// setUp already initialised the plugin once; clearing the log makes get(0) below come from
		// this call.
		ShadowLog.clear();
		Thread unity = new Thread(activity::InitBandPlugin);
		unity.start();
		unity.join();
		// Nothing is logged after the thread ends, which shows the call was posted rather than run
		// on that thread.
		assertTrue(Launcher.log("BandSdk").isEmpty());
		idleMainLooper();
		assertEquals("init YOUR_BAND_CLIENT_ID YOUR_BAND_CLIENT_SECRET [READ_BAND_AND_USERS_LIST, READ_MY_PROFILE, SEND_CHAT]",
				Launcher.log("BandSdk").get(0));
	}

	@Test
	public void signInKeepsTheToken() throws Exception {
		// signIn registers a new token with the server, so later data calls with it are
		// authorized.
		Intent signedIn = BandServer.signIn();
		login(Activity.RESULT_OK, signedIn);
		assertEquals(Arrays.asList("BandManager.onMessage BAND_AUTH_SUCCESS", "BandManager.onMessage ACCESS_TOKEN_SUCESS"), unity());
		assertTrue(activity.hasToken());
		assertEquals(signedIn.getStringExtra("access_token"),
				new JSONObject(activity.GetAccessToken()).getJSONObject("result_data").getString("access_token"));
	}

	@Test
	public void cancelAndFailureTellUnityAndKeepNoToken() {
		// RESULT_CANCELED reaches onCancel, which sends one message and nothing else.
		login(Activity.RESULT_CANCELED, null);
		// Any other result code reaches onFail with {result_code, result_data}; Unity gets code
		// and data joined, here "500x".
		login(Activity.RESULT_FIRST_USER, new Intent().putExtra("result_code", 500).putExtra("result_data", "x"));
		// Code 41030 also sends BAND_AUTH_FAILED_NOT_SUPORTED_VERSION ahead of onFailedAuth.
		login(Activity.RESULT_FIRST_USER, new Intent().putExtra("result_code", 41030).putExtra("result_data", "x"));
		assertEquals(Arrays.asList("BandManager.onMessage BAND_AUTH_CANCELED", "BandManager.onFailedAuth 500x",
				"BandManager.onMessage BAND_AUTH_FAILED_NOT_SUPORTED_VERSION", "BandManager.onFailedAuth 41030x"), unity());
		assertFalse(activity.hasToken());
	}

	@Test
	public void bandAppIsFoundOrOfferedInTheMarket() {
		assertFalse(activity.isBandInstalled());
		PackageInfo band = new PackageInfo();
		band.packageName = "com.nhn.android.band";
		// Once a package with the BAND name is installed, getPackageInfo stops throwing and the
		// check turns true.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(band);
		assertTrue(activity.isBandInstalled());
		activity.InstallBand();
		assertEquals("market://details?id=com.nhn.android.band", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void bandListGivesProfileBandsAndEachAppFriendOnce() throws Exception {
		login(Activity.RESULT_OK, BandServer.signIn());
		activity.InitBandList();
		// Entries 0 and 1 come from login. The first member call caches one of the two bands,
		// hence the progress message with 1 of 2. f2 is only in b2, so the final list shows that
		// members were fetched again after both bands were cached. f1 appears once, "me" is
		// removed, and n1, not an app member, is left out.
		assertEquals(Arrays.asList("BandManager.onMessage BAND_GET_PROFILE_SUCCESS", "BandManager.onMessage BAND_GET_BAND_LIST_SUCCESS",
				"BandManager.OnProgressBandMember {\"complete\":false,\"cached_band_count\":1,\"band_count\":2}",
				"BandManager.onMessage BAND_GET_BAND_MEMEBER_SUCCESS"), unity().subList(2, 6));
		assertEquals("me", new JSONObject(activity.GetProfile()).getJSONObject("result_data").getString("user_key"));
		assertEquals(2, new JSONObject(activity.GetBandList()).getJSONObject("result_data").getJSONArray("bands").length());
		assertEquals(Arrays.asList("f1", "f2"), userKeys(new JSONObject(activity.GetBandMemberList())));
		assertEquals(activity.GetBandMemberList(), activity.GetUniqueFrinedsList());
	}

	@Test
	public void dataCallsWithoutATokenFail() {
		// Without sign-in the token is null, which the server never holds, so every call gets 401
		// through onError and no progress message is sent.
		activity.InitBandList();
		assertEquals(Arrays.asList("BandManager.onMessage BAND_GET_PROFILE_FAILED", "BandManager.onMessage BAND_GET_BAND_LIST_FAILED",
				"BandManager.onMessage BAND_GET_BAND_MEMEBER_FAILED"), unity());
	}

	@Test
	public void logoutAndDisconnectLeaveNoToken() {
		login(Activity.RESULT_OK, BandServer.signIn());
		activity.LogOutBand();
		assertFalse(activity.hasToken());
		login(Activity.RESULT_OK, BandServer.signIn());
		activity.DisconnectBand();
		assertFalse(activity.hasToken());
		// Each login adds two entries, so the two sign-out messages sit at 2 and 5.
		assertEquals("BandManager.onMessage BAND_DISCONNECT_OR_LOGOUT", unity().get(2));
		assertEquals("BandManager.onMessage BAND_DISCONNECT_OR_LOGOUT", unity().get(5));
	}

	@Test
	public void notAppMembersComeAHundredAPage() throws Exception {
		login(Activity.RESULT_OK, BandServer.signIn());
		// Only b2's 105 non-app members pass the filter. Page 0 of size 100 is x0 to x99. Next
		// moves to page 1: from = 100, to = min(200, 105), which gives x100 to x104.
		activity.OnShowNotAppMemberInSocialCenter("b2");
		activity.OnShowNotAppMemberInSocialCenterNext("b2");
		assertTrue(unity().get(2).startsWith("Panel-SocialCenter.OnShowNotAppMember "));
		List<String> first = userKeys(sent(2));
		assertEquals(100, first.size());
		assertEquals("x0", first.get(0));
		assertEquals(Arrays.asList("x100", "x101", "x102", "x103", "x104"), userKeys(sent(3)));
	}

	@Test
	public void invitationsReachMembersOnly() throws Exception {
		login(Activity.RESULT_OK, BandServer.signIn());
		// n1 is a member of the first band, so the invitation is stored and answers code 1;
		// "nobody" is in no band and gets 404 with nothing stored.
		activity.InviteFriend("n1", "Play with me", "Bingo", "http://img");
		activity.InviteFriend("nobody", "Play with me", "Bingo", "http://img");
		assertTrue(unity().get(2).startsWith("Panel-SocialCenter.OnInviteResult "));
		assertEquals(1, sent(2).getInt("result_code"));
		assertEquals(BandServer.NOT_FOUND, sent(3).getInt("result_code"));
		assertEquals(1, BandServer.invitations.size());
		assertEquals("n1", BandServer.invitations.get(0).getString("receiver_key"));
	}

	@Test
	public void testPostGoesToTheFixedBand() throws Exception {
		login(Activity.RESULT_OK, BandServer.signIn());
		// The sixth argument becomes the urls map's "android" entry; the last ProjectBingo log
		// line holds the server's JSON answer.
		activity.WriteTestPost("Hello", "http://img", "Sub", "Text", "http://t", "http://a", "http://i");
		assertEquals(1, BandServer.posts.size());
		JSONObject post = BandServer.posts.get(0);
		assertEquals("YOUR_BAND_KEY", post.getString("band_key"));
		assertEquals("http://a", post.getJSONObject("urls").getString("android"));
		List<String> log = Launcher.log("ProjectBingo");
		assertEquals(1, new JSONObject(log.get(log.size() - 1)).getInt("result_code"));
	}
}
