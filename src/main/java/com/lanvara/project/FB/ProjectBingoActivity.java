/*
 * Hosts the Unity player inside a NativeActivity and forwards lifecycle, focus, configuration and
 * multi-key events to it; it is also the bridge Unity calls for Band SDK work and native dialogs.
 * Band requests run asynchronously: each callback stores its JSON result as text in a public
 * field, then sends Unity a status string through UnitySendMessage, and Unity reads the stored
 * value back through a getter. Dialog requests and SDK init are posted to a Handler.
 * InitBandPlugin must run before any other Band call, since it is the only place bandManager is
 * assigned.
 */
package com.lanvara.project.FB;

import android.app.AlertDialog;
import android.app.NativeActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.campmobile.android.bandsdk.BandAuthScope;
import com.campmobile.android.bandsdk.BandManager;
import com.campmobile.android.bandsdk.listener.BandJsonListener;
import com.campmobile.android.bandsdk.listener.BandLoginListener;
import com.campmobile.android.bandsdk.option.Domain;
import com.campmobile.android.bandsdk.option.ListOption;
import com.campmobile.android.bandsdk.util.BandPackageUtils;
import com.google.android.gcm.GCMRegistrar;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ProjectBingoActivity extends NativeActivity{
	public ProjectBingoActivity(){
	}	
	/**
	 * Set in onCreate; the handler uses it as the Context for SDK init and dialog building, so
	 * those messages need onCreate to have run.
	 */
	public static ProjectBingoActivity instance = null;
    protected UnityPlayer mUnityPlayer; // don't change the name of this variable; referenced from native code
	
    //for push
    private final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";	
    /**
     * Read once in onCreate and not updated when a registration later completes in the service.
     */
    private String strRegId = null;	

    //use BingoManager
	String app_launch_inflow_ = ""; //가장 처음에 들어온놈입니다	 
	/**
	 * Set in onCreate from a launch-intent lookup and returned by isInstalledInterpark; it is not
	 * rechecked while the activity lives.
	 */
	boolean is_interpark_installed = false;
	
	
	

	/**
	 * Message codes for the handler below; each one selects a single case in handleMessage.
	 */
	private static final int INIT_BAND_SDK = 0;
    private static final int QUIT_DIALOG = 1;
    private static final int RECONNECTION_DIALOG = 2;
    private static final int UPDATE_DIALOG = 3;
    
    /**
     * Kept so that a repeated request is ignored while the same dialog is still showing, instead
     * of stacking a second copy.
     */
    private AlertDialog alert_dialog = null;
    private AlertDialog reconnect_dialog = null;
    private AlertDialog update_dialog = null;
    
    // BandManager 객체생성
    public BandManager bandManager;
    /**
     * Assigned in Login and reused by onActivityResult, which hands the SDK's login result back to
     * this listener.
     */
    public BandLoginListener bandLoginListener;
    
    //Data
    public String access_token;
	/**
	 * Each of these holds the raw JSON text from the latest matching SDK callback and stays null
	 * until that callback fires; the getters just return them.
	 */
	public String user_data;
	public String band_list_data_;
	public String band_member_data;
	public String not_app_member_data;
	public String unique_friends_data;
    /**
     * Created by OnShowNotAppMemberInSocialCenter and kept so the Next variant can advance the
     * same paging state.
     */
    public ListOption not_app_member_list_option = null;
	// Handler
	private Handler handler = new Handler() {
    	// Runs on the thread whose looper created the handler, so callers elsewhere only post a
    	// code. In the dialog cases, returning early while the matching dialog is visible makes
    	// repeated requests harmless.
    	@Override
    	public void handleMessage(Message msg) {
    		
    		switch(msg.what) {
    		
    			case INIT_BAND_SDK:
    				// These three scopes are what login will ask the user to grant; instance must
    				// already be set by onCreate.
    				List<BandAuthScope> authScopeList = Arrays.asList(BandAuthScope.READ_BAND_AND_USERS_LIST, BandAuthScope.READ_MY_PROFILE, BandAuthScope.SEND_CHAT);    				
    				bandManager.init(instance, "YOUR_BAND_CLIENT_ID",
    								"YOUR_BAND_CLIENT_SECRET", authScopeList);	
    				break;    		
    			case QUIT_DIALOG:
    				if( alert_dialog != null && alert_dialog.isShowing() == true )
                	     return;    				
    				
    				// OK tells Unity's BingoManager to quit; CANCEL has no listener, so it only
    				// dismisses the dialog.
    				alert_dialog = new AlertDialog.Builder(instance)    			
    				.setIcon(android.R.drawable.ic_dialog_alert)    		                              	                                    	           
    				.setTitle("BingoAdventure")
    				.setMessage("Do you really want to quit?")
    				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
    					@Override
    					public void onClick(DialogInterface dialog, int which) {    					
    			    		UnityPlayer.UnitySendMessage("BingoManager", "OnDialogMessage", "APPLICATION_QUIT");
    					}
    				})                          
    				.setNegativeButton("CANCEL", null)            
    				.show();    				
    				break;
    			case RECONNECTION_DIALOG:
    				if( reconnect_dialog != null && reconnect_dialog.isShowing() == true )
          	     		 return;   
    				
    				// Only an OK button is offered, and it asks Unity to reconnect; the dialog
    				// stays cancelable, so Back dismisses it without sending any message.
    				reconnect_dialog = new AlertDialog.Builder(instance)    			
    				.setIcon(android.R.drawable.ic_dialog_alert)
    		    	.setTitle("BingoAdventure")            	                                    	           
    		    	.setMessage("the network disconnected.\nTry reconnecting!")
    		    	.setPositiveButton("OK", new DialogInterface.OnClickListener() {
    		    		@Override
    		    		public void onClick(DialogInterface dialog, int which) {    					
    				    	UnityPlayer.UnitySendMessage("BingoManager", "OnDialogMessage", "RECONNECT_SERVER");
    		    		}
    		    	})                          
    				.show();                        	
    				break;
    			case UPDATE_DIALOG :
    				if( update_dialog != null && update_dialog.isShowing() == true )
       	     		 return;   
    				 
    				// Not cancelable, so the user must pick a button: OK sends UPDATE_APPLICATION
    				// and CANCEL sends APPLICATION_QUIT.
    				update_dialog = new AlertDialog.Builder(instance)    			
    				.setIcon(android.R.drawable.ic_dialog_alert)
    				.setTitle("BingoAdventure")            	                                    	           
    				.setMessage("There is a new version.\nMove to market.")
    				.setCancelable(false)
    				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
    					@Override
    					public void onClick(DialogInterface dialog, int which) {    					
    						UnityPlayer.UnitySendMessage("BingoManager", "OnDialogMessage", "UPDATE_APPLICATION");
    					}
    				})
        			.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {		    		
        				@Override
        				public void onClick(DialogInterface dialog, int which) {    					
        					UnityPlayer.UnitySendMessage("BingoManager", "OnDialogMessage", "APPLICATION_QUIT");
        				}
        			})                          
    					.show(); 
        			break;
        			
    		}
    	}
    };
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    // Window features must be requested before content is added, which is why this comes
	    // first.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    super.onCreate(savedInstanceState);	
	    // Undoes the surface hookup NativeActivity made in super.onCreate, so the surface goes to
	    // the Unity view set as content below; it must follow super.onCreate.
	    getWindow().takeSurface(null);
	    setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
	    getWindow().setFormat(PixelFormat.RGB_565);
	    mUnityPlayer = new UnityPlayer(this);
	    // Fullscreen is applied unless the player settings hold hide_status_bar as false; a
	    // missing key defaults to true.
	    if (mUnityPlayer.getSettings ().getBoolean ("hide_status_bar", true))
	        getWindow ().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN,	        		
	        		WindowManager.LayoutParams.FLAG_FULLSCREEN);	        
	    
	    
	    // gles_mode defaults to 1 when absent; 32-bit color is always off here, which matches the
	    // RGB_565 format set above.
	    int glesMode = mUnityPlayer.getSettings().getInt("gles_mode", 1);
	    boolean trueColor8888 = false;
	    mUnityPlayer.init(glesMode, trueColor8888);
	    

	    View playerView = mUnityPlayer.getView();
	    setContentView(playerView);
	    playerView.requestFocus();	    
	    
	    instance = this;
	    
	    Intent intent = this.getIntent();
	    // Only a VIEW launch reads the inflow query parameter. For example, a data URI ending in
	    // ?inflow=ad gives "ad", while a URI without that parameter gives null rather than an
	    // empty string.
	    if(Intent.ACTION_VIEW.equals(intent.getAction())){
			Uri trackingUri = intent.getData();
			app_launch_inflow_ = trackingUri.getQueryParameter("inflow");
		} else{
			app_launch_inflow_ = "";
		}
	    
	    // A launch intent exists only for an installed package with a launcher entry, so a
	    // non-null result means installed.
	    Intent interpark_intent = this.getPackageManager().getLaunchIntentForPackage("com.interpark.shop"); // 인터파크가 설치되어 있는지 확인
	    if (interpark_intent != null) {
	    	is_interpark_installed = true;	    	
	    } else {
	    	is_interpark_installed = false;
	    }
	    

	    // gcm 등록
        // 단말기 기기 확인
        GCMRegistrar.checkDevice(this);
        
        // 매니페스트 설정 확인
        GCMRegistrar.checkManifest(this);
        
        // 단말기 구글 서버에 등록        
        strRegId = GCMRegistrar.getRegistrationId(this);          
        // GCMRegistrar returns an empty string when no ID is stored. In that case register starts
        // an asynchronous request, and its result reaches GCMIntentService.onRegistered, not this
        // method.
        if (strRegId != null && !strRegId.equals("")) {
        	Log.d("ProjectBingo", "Registered Sender Id " + strRegId);                        	
        } else {
        	GCMRegistrar.register(this, GCM_SENDER_ID);        	
        	Log.d("ProjectBingo", "Sender Id Regist");
        }
	}
	
	public String GetLaunchInflow(){
		return app_launch_inflow_;
	}
	
	public boolean isInstalledInterpark(){
		return is_interpark_installed;
	}
	
	/**
	 * Estimates the short screen side in inches as pixels divided by densityDpi. Both operands are
	 * int, so the fraction is dropped before widening to float: 720 px at 320 dpi gives 2, treated
	 * as a phone, while 1200 px at 240 dpi gives 5, a tablet.
	 */
	public boolean isTabletDevice(){
		int nPortrait_Witdh_Pixel = 0;

		nPortrait_Witdh_Pixel = Math.min( getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels );
		int nDotPerVirtualInch = getResources().getDisplayMetrics().densityDpi;
		float fScreenSizeInch = nPortrait_Witdh_Pixel / nDotPerVirtualInch;

		if ( fScreenSizeInch <= 2.0f ) //폰
		{
			return false;
		}
		else 
		{
			return true; //태블릿
		}
	}
	
	@Override
	protected void onDestroy () {
    // Shuts the Unity player down before the activity is torn down.
    mUnityPlayer.quit();
    super.onDestroy();
	}
	
	@Override
	protected void onPause() {
	    super.onPause();
	    mUnityPlayer.pause();
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    mUnityPlayer.resume();
	
	}

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);        
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_MULTIPLE key events go to the Unity player; all others take the normal
        // dispatch path.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.onKeyMultiple(event.getKeyCode(), event.getRepeatCount(), event);
                return super.dispatchKeyEvent(event);
    }
    
    
    //For Band SDK
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes the result of the Band login screen back to the SDK with the listener from Login,
        // so both bandManager and bandLoginListener must already be set.
        bandManager.onActivityResult(requestCode, resultCode, data, bandLoginListener);
    }
    
    /**
     * Fetches the SDK singleton right away but defers init to the handler, so a Band call made
     * before that message is handled runs before init has been called.
     */
    public void InitBandPlugin() {
    	bandManager = BandManager.getInstance();    	
    	Log.d("ProjectBingo", "BandSDK \ufffd\u02b1\ufffd\u022d");
    	
    	// 초기화는 핸들러를 통해 수행
    	Message msg = new Message();
		msg.what = INIT_BAND_SDK;
		handler.sendMessage(msg);
    }
    
    //성공시  onMessage : BAND_AUTH_SUCCESS
    public void Login(){        
    	// Stored in a field because onActivityResult needs the same listener when the login screen
    	// returns.
    	bandLoginListener = new BandLoginListener() {
			@Override
			public void onSuccess() {
				// 이후 Band SDK 연동 작업 수행
				Log.d("ProjectBingo", "BandSDK \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd");
				UnityPlayer.UnitySendMessage("BandManager", "onMessage", "BAND_AUTH_SUCCESS");
				// The token request starts only after login succeeds. access_token holds the whole
				// result JSON as text, not a bare token, and a failure is only logged.
				bandManager.getAccessToken(new BandJsonListener() {
	                 @Override
	                 public void onSuccess(JSONObject result) {
	                	 access_token = result.toString();
	    		         UnityPlayer.UnitySendMessage("BandManager", "onMessage", "ACCESS_TOKEN_SUCESS");
	                 }
	                 @Override
	                 public void onError(JSONObject result) {
	                	 Log.d("ProjectBingo", "Access Token Failed");
	                 }
	             });	    				
			}
			@Override
			public void onCancel() {	//사용자가 취소했음							
				Log.d("ProjectBingo", "BandSDK \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd");
				UnityPlayer.UnitySendMessage("BandManager", "onMessage", "BAND_AUTH_CANCELED");
			}
			@Override
			public void onFail(JSONObject result) {				
				// A missing result_code reads as 0. The code and result_data are joined as text,
				// so code 41030 with data x becomes 41030x; code 41030 also sends a version
				// message before the general onFailedAuth.
				int result_code = result.optInt("result_code", 0);
				if (result_code == 41030)
				{
				    UnityPlayer.UnitySendMessage("BandManager", "onMessage", "BAND_AUTH_FAILED_NOT_SUPORTED_VERSION");	
				}
				
				Log.d("ProjectBingo", result_code + result.optString("result_data"));
				
				UnityPlayer.UnitySendMessage("BandManager", "onFailedAuth", result_code+result.optString("result_data"));
			}
		};
    	bandManager.login(this, bandLoginListener);
    }    
    
    public boolean isBandInstalled() {
    	return BandPackageUtils.isBandInstalled(getApplicationContext());
    }
    
    /**
     * Needs InitBandPlugin to have run first, since bandManager is only assigned there.
     */
    public boolean hasToken() {    	
    	return bandManager.hasAccessToken();
    }

    public void InstallBand(){
    	BandPackageUtils.installBand(this);
    }
    
    public String GetAccessToken(){
    	return access_token;
    }
    
    public String GetProfile(){
    	return user_data;   	    	    	
    }   
    
    /**
     * Starts three independent requests without waiting on each other: the profile, the band list
     * and the member poll in cache_check. Their callbacks may finish in any order, so Unity should
     * act on each message separately.
     */
    public void InitBandList(){    	
    	// Android 밴드에서 제공하는 유저의 프로필을 조회 
		bandManager.getProfile(new BandJsonListener() {
			@Override
			public void onSuccess(JSONObject result) {
				// 유저 조회 성공
				Log.d("ProjectBingo", "BandSDK \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\u04b7\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd");
				user_data = result.toString();				
				UnityPlayer.UnitySendMessage("BandManager", "onMessage", "BAND_GET_PROFILE_SUCCESS");
			}
			@Override
			public void onError(JSONObject result) {
				// 유저 조회 실패
				Log.d("ProjectBingo", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\u04b7\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd");
				Log.d("ProjectBingo", result.toString());
				UnityPlayer.UnitySendMessage("BandManager", "onMessage", "BAND_GET_PROFILE_FAILED");
				// On failure user_data holds the error JSON, so GetProfile then returns the error
				// body rather than an earlier profile.
				user_data = result.toString();
			}
		});
        
		// 사용자가 속한 밴드의 목록을 조회
		bandManager.listBands(new BandJsonListener() {
			@Override
			public void onSuccess(JSONObject result) {
				band_list_data_ = result.toString();	
				UnityPlayer.UnitySendMessage("BandManager", "onMessage", "BAND_GET_BAND_LIST_SUCCESS");
			}
			@Override
			public void onError(JSONObject result) {
				// Unlike the profile case, a failed band list leaves band_list_data_ unchanged.
				UnityPlayer.UnitySendMessage("BandManager", "onMessage", "BAND_GET_BAND_LIST_FAILED");
				Log.d("ProjectBingo", result.toString());
			}
			
		});
		
		cache_check();
    }
    
    /**
     * Polls app-member data across the user's bands until the server reports the cache as
     * complete.
     */
    public void cache_check(){
    	 
    	ListOption list_option = new ListOption();
		list_option.addFilter(Domain.MEMBER, "is_app_member", true);
		
		// 필터 조건에 맞는 결과가 반환될 때까지 조회를 반복하여 필요한 정보를 취득
				bandManager.listBandMembers(new BandJsonListener() {
					@Override
					public void onSuccess(JSONObject result) {
						try {			
							// If result_data, cache_info or complete is missing, a JSONException
							// is thrown, and the catch turns it into the failure message.
							JSONObject cache = result.getJSONObject("result_data").getJSONObject(
									"cache_info");
							if (cache.getBoolean("complete")) {
								band_member_data = result.toString();
								// Both fields get the same string, so GetBandMemberList and
								// GetUniqueFrinedsList return identical text.
								unique_friends_data = band_member_data;
								UnityPlayer.UnitySendMessage("BandManager", "onMessage", "BAND_GET_BAND_MEMEBER_SUCCESS");
							} else {
								// Waits 100 ms, reports progress with the cache_info JSON, then
								// issues a fresh request. There is no attempt limit, so polling
								// continues for as long as complete stays false.
								Thread.sleep(100);		
								UnityPlayer.UnitySendMessage("BandManager", "OnProgressBandMember", cache.toString());
								cache_check();
							}
						} catch (Exception ex) {
							UnityPlayer.UnitySendMessage("BandManager", "onMessage", "BAND_GET_BAND_MEMEBER_FAILED");
						}
					}
					@Override
					public void onError(JSONObject result) {
						UnityPlayer.UnitySendMessage("BandManager", "onMessage", "BAND_GET_BAND_MEMEBER_FAILED");
					}
				}, list_option);
    }
    
    public String GetBandList() {
    	return band_list_data_;
    }
    
    public String GetBandMemberList() {    	
    	return band_member_data;
    }  
    
    public String GetUniqueFrinedsList() {    	
    	return unique_friends_data;
    }
    
    public void LogOutBand() {
    	// Logout and DisconnectBand both send BAND_DISCONNECT_OR_LOGOUT on success, so Unity
    	// cannot tell them apart from the message; errors are only logged.
    	bandManager.logout(new BandJsonListener() {
			@Override
			public void onSuccess(JSONObject result) {
				Log.d("ProjectBingo", "logout \ufffd\ufffd\ufffd\ufffd");
				UnityPlayer.UnitySendMessage("BandManager", "onMessage", "BAND_DISCONNECT_OR_LOGOUT");
			}
			@Override
			public void onError(JSONObject result) {
				Log.d("ProjectBingo", "logout \ufffd\ufffd\ufffd\ufffd");
			}
    	});
    }
    
    public void DisconnectBand() {
    	bandManager.disconnect(new BandJsonListener() {
			@Override
			public void onSuccess(JSONObject result) {
				Log.d("ProjectBingo", "\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd");
				UnityPlayer.UnitySendMessage("BandManager", "onMessage", "BAND_DISCONNECT_OR_LOGOUT");
			}
			@Override
			public void onError(JSONObject result) {
				Log.d("ProjectBingo", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd");
			}
    	});
    }    
       
    /**
     * Each Show method only posts its code. The dialog is built later in handleMessage, which
     * skips it if that dialog is already showing.
     */
    public void ShowQuitDialog() {
    	Message msg = new Message();
		msg.what = QUIT_DIALOG;
		handler.sendMessage(msg);    	    	
    }
    
    public void ShowReconnectDialog() {
    	Message msg = new Message();
		msg.what = RECONNECTION_DIALOG;
		handler.sendMessage(msg);
    }
    
    public void ShowNeedUpdateDialog() {
    	Message msg = new Message();
		msg.what = UPDATE_DIALOG;
		handler.sendMessage(msg);
    }
    
    public void OnShowNotAppMemberInSocialCenter(String _band_key) {    	
    	// A fresh option filtered on is_app_member false restarts paging for members who have not
    	// joined the app; the raw result goes straight to the social center panel.
    	not_app_member_list_option = new ListOption(100);
    	not_app_member_list_option.addFilter(Domain.MEMBER, "is_app_member", false);
		// 밴드 내의 멤버 목록을 조회
    	bandManager.listBandMembers(_band_key,	new BandJsonListener() {
    		@Override
    		public void onSuccess(JSONObject _result) {
    			UnityPlayer.UnitySendMessage("Panel-SocialCenter", "OnShowNotAppMember", _result.toString());
    		}
    		@Override
    		public void onError(JSONObject result) {
    			Log.d("ProjectBingo", "OnShowNotAppMemberInSocialCenter \ufffd\ufffd\ufffd\ufffd " + result.toString());
    		}
    	}, not_app_member_list_option);
    }
    
    public void OnShowNotAppMemberInSocialCenterNext(String _band_key) {
    	// Advances the page kept from the previous call, so OnShowNotAppMemberInSocialCenter must
    	// have run first or the option is still null.
    	not_app_member_list_option.setNextPage();
    	bandManager.listBandMembers(_band_key, new BandJsonListener() {
			@Override
			public void onSuccess(JSONObject _result) {
				Log.d("ProjectBingo", "OnShowNotAppMemberInSocialCenterNext \ufffd\ufffd\ufffd\ufffd ");
				UnityPlayer.UnitySendMessage("Panel-SocialCenter", "OnShowNotAppMember", _result.toString());
			}

			@Override
			public void onError(JSONObject result) {
				Log.d("ProjectBingo", "OnShowNotAppMemberInSocialCenterNext \ufffd\ufffd\ufffd\ufffd " + result.toString());
			}
		}, not_app_member_list_option);
    } 
    
    // 초대 하기
    public void InviteFriend(String receiverKey, String message, String title, String imageUrl) {    	
    	// The invitation link map carries fixed text and empty iOS and Android targets.
    	Map<String, String> urlmap = new HashMap<String, String>();
		urlmap.put("text", "\ufffd\ufffd\ufffd \ufffd\ufffd \ufffd\ufffd \ufffd\u063a\ufffd\ufffd\ufffd?");
		urlmap.put("ios", "");
		urlmap.put("android", "");

		// Success and error both go to OnInviteResult, so Unity must tell them apart from the JSON
		// content.
		bandManager.sendInvitation(receiverKey, message, title, imageUrl, urlmap, new BandJsonListener() {

			@Override
			public void onSuccess(JSONObject result) {
				UnityPlayer.UnitySendMessage("Panel-SocialCenter", "OnInviteResult", result.toString());
			}

			@Override
			public void onError(JSONObject result) {
				UnityPlayer.UnitySendMessage("Panel-SocialCenter", "OnInviteResult", result.toString());
			}
		});    	
    }
    
    
    /**
     * Posts to one fixed band key rather than a caller-chosen one; the link map comes from the
     * arguments, and the outcome is only logged.
     */
    public void WriteTestPost(String _body, String _img_src, String _sub_title, String _sub_text, String _text_url, String _android_url, String _ios_url) {
    	Map<String, String> urlmap = new HashMap<String, String>();
    	urlmap.put("text", _text_url);
		urlmap.put("ios", _ios_url);
		urlmap.put("android", _android_url);

		bandManager.writePost("YOUR_BAND_KEY", _body, _img_src, _sub_title, _sub_text, urlmap, new BandJsonListener() {
			@Override
			public void onSuccess(JSONObject result) {
				Log.d("ProjectBingo", "\ufffd\ufffd\ufffd \ufffd\u06fe\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd");
				Log.d("ProjectBingo", result.toString());				
			}
			@Override
			public void onError(JSONObject result) {
				Log.d("ProjectBingo", "\ufffd\ufffd\ufffd \ufffd\u06fe\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd");
				Log.d("ProjectBingo", result.toString());				
			}
		});
    }
}
