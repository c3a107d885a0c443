/*
 * GCM callback service: the base class routes registration, error and push events here, using the
 * sender ID that the constructor passes up. Registration, unregistration and errors are only
 * logged. Each pushed message becomes a status-bar notification built from its Title and Msg
 * extras, and tapping it reopens ProjectBingoActivity.
 */
package com.lanvara.project.FB;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService
{
	private static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID"; // 구글에서 할당받은 senderID
	private final String LOG_TAG = "UNITY_GCM_TEST";

	// 생성자, 구글에서 할당받은 SenderID를 넘겨줘야 함
	public GCMIntentService()
	{		
		super(GCM_SENDER_ID);
	}

	@Override
	protected void onError(Context context, String errorId)
	{
		// 푸시 인증과정에서 구글 서버로부터 수신된 오류 메시지 처리
		Log.d(LOG_TAG, "onError : " + errorId);
	}

	@Override
	protected void onMessage(Context context, Intent intent)
	{
		// GCM 서버로부터 수신된 메시지 처리
		String strTitle = intent.getStringExtra("Title");
		String strMsg = intent.getStringExtra("Msg");

		NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
	    
		// CLEAR_TOP together with SINGLE_TOP lets a tap reuse a game activity already on top of
		// the task instead of stacking a new one.
		Intent notificationIntent = new Intent(context, ProjectBingoActivity.class); 
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
	    
		Notification n = new Notification();
		// The icon is looked up by its qualified resource name at run time; getIdentifier returns
		// 0 if that drawable is absent.
		n.icon = getResources().getIdentifier("com.lanvara.project.FB:drawable/app_icon", null, null);
		n.defaults = Notification.DEFAULT_ALL;
		n.flags = Notification.FLAG_AUTO_CANCEL;
		n.tickerText = strMsg;
	    
	    n.setLatestEventInfo(context, strTitle, strMsg, contentIntent);
	    // With a fixed ID of 0, each new push replaces the previous notification rather than
	    // adding another.
	    nm.notify(0, n);
	}

	@Override
	protected void onRegistered(Context context, String registrationId)
	{
		// 푸시 인증시 구글 서버로부터 전달된 registrationId 처리
		Log.d(LOG_TAG, "onRegistered : " + registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId)
	{
		Log.d(LOG_TAG, "onUnregistered : " + registrationId);
	}

}
