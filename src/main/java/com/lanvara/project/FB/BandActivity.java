/*
 * Minimal activity that logs a debug line when created and keeps itself in a static field; it sets
 * no content view.
 */
package com.lanvara.project.FB;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class BandActivity extends Activity {

	private static BandActivity instance = null;	
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("ProjectBingo", "BandActivity \ufffd\ufffd");
		instance = this;		
	}
	
	
}
