/*
 * Stand-in for BAND's sign-in and Open API server (not rebuilt): an in-memory server that a test or
 * run fills with the user's profile, bands and members. It answers in BAND's JSON shape,
 * {"result_code": 1, "result_data": {...}} on success, another code and data on error.
 */
package com.campmobile.android.bandsdk;

import android.content.Intent;

import com.campmobile.android.bandsdk.option.ListOption;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class BandServer {
	public static final int UNAUTHORIZED = 401;
	public static final int NOT_FOUND = 404;

	private static JSONObject profile;
	private static final Map<String, JSONObject> bands = new LinkedHashMap<String, JSONObject>();
	private static final Map<String, List<JSONObject>> members = new LinkedHashMap<String, List<JSONObject>>();
	private static final Set<String> tokens = new HashSet<String>();
	private static int cachedBands;
	public static final List<JSONObject> invitations = new ArrayList<JSONObject>();
	public static final List<JSONObject> posts = new ArrayList<JSONObject>();

	private BandServer() {
	}

	/** Empties the server and makes userKey its user, who belongs to the bands added next. */
	public static void reset(String userKey, String name) {
		profile = json("user_key", userKey, "name", name);
		bands.clear();
		members.clear();
		tokens.clear();
		cachedBands = 0;
		invitations.clear();
		posts.clear();
	}

	public static void addBand(String bandKey, String name) {
		bands.put(bandKey, json("band_key", bandKey, "name", name));
		members.put(bandKey, new ArrayList<JSONObject>());
		addMember(bandKey, profile.optString("user_key"), profile.optString("name"), true);
	}

	public static void addMember(String bandKey, String userKey, String name, boolean isAppMember) {
		members.get(bandKey).add(json("user_key", userKey, "name", name, "is_app_member", isAppMember));
	}

	/** The sign-in screen's result data when the user signs in: a new access token. */
	public static Intent signIn() {
		String token = UUID.randomUUID().toString();
		tokens.add(token);
		return new Intent().putExtra("access_token", token);
	}

	static JSONObject json(Object... pairs) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2)
			map.put((String) pairs[i], pairs[i + 1]);
		return new JSONObject(map);
	}

	static JSONObject result(int code, Object data) {
		return json("result_code", code, "result_data", data);
	}

	static boolean authorized(String token) {
		return tokens.contains(token);
	}

	static JSONObject unauthorized() {
		return result(UNAUTHORIZED, json("message", "invalid access token"));
	}

	private static JSONObject notFound(String what) {
		return result(NOT_FOUND, json("message", "no " + what));
	}

	static JSONObject revoke(String token) {
		tokens.remove(token);
		return result(1, json("message", "success"));
	}

	static JSONObject profile() {
		return result(1, profile);
	}

	static JSONObject bands() {
		return result(1, json("bands", bands.values()));
	}

	/** The user's friends in all bands, each once; one more band joins the cache with every call. */
	static JSONObject members(ListOption option) {
		cachedBands = Math.min(cachedBands + 1, bands.size());
		Map<String, JSONObject> friends = new LinkedHashMap<String, JSONObject>();
		for (List<JSONObject> band : new ArrayList<List<JSONObject>>(members.values()).subList(0, cachedBands))
			for (JSONObject member : option.filter(band))
				friends.putIfAbsent(member.optString("user_key"), member);
		friends.remove(profile.optString("user_key"));
		JSONObject cache = json("complete", cachedBands == bands.size(), "cached_band_count", cachedBands, "band_count", bands.size());
		return result(1, json("cache_info", cache, "members", friends.values()));
	}

	static JSONObject members(String bandKey, ListOption option) {
		if (!members.containsKey(bandKey))
			return notFound("band " + bandKey);
		return result(1, json("members", option.page(members.get(bandKey))));
	}

	static JSONObject invite(String receiverKey, JSONObject invitation) {
		for (List<JSONObject> band : members.values())
			for (JSONObject member : band)
				if (member.optString("user_key").equals(receiverKey)) {
					invitations.add(invitation);
					return result(1, json("receiver_key", receiverKey));
				}
		return notFound("user " + receiverKey);
	}

	static JSONObject post(String bandKey, JSONObject post) {
		if (!bands.containsKey(bandKey))
			return notFound("band " + bandKey);
		posts.add(post);
		return result(1, json("band_key", bandKey, "post_key", bandKey + "/" + posts.size()));
	}
}
