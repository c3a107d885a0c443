/* Stand-in for the BAND SDK: what a list filter applies to. */
package com.campmobile.android.bandsdk.option;

public enum Domain {
	MEMBER
}
