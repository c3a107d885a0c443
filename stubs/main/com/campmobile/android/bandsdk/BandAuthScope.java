/* Stand-in for the BAND SDK (not served by any registry): the permissions an app asks for at sign-in. */
package com.campmobile.android.bandsdk;

public enum BandAuthScope {
	READ_BAND_AND_USERS_LIST, READ_MY_PROFILE, SEND_CHAT
}
