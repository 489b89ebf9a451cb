/*
 * Shows the signed-in account's service, user, status and expiry details from the shared
 * Codec.authInfo, and offers a logout button that calls the Spark activity's logout. Account data
 * is read only in refreshAccountInfo, which runs from onResume and does nothing until the first
 * onResume has set resumed. Key handling keeps focus on the logout button for up and down, sends
 * left or back to the activity's menu button and consumes right.
 */
package app.ui.user;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import prefs.DebugFlags;

import com.tencent.mars.xlog.Log;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.AuthInfo;
import org.bitspark.android.Config;
import org.bitspark.android.PrefKeys;

import ott.vlc.Language;

import strings.StringLookup;

import auth.Codec;

import app.settings.BaseFragment;

public class LoginSuccessFragment extends BaseFragment implements View.OnKeyListener, View.OnClickListener{
	
	
	public Button logoutButton;
	public TextView serviceNameText;
	public TextView resellerText;
	public TextView usernameText;
	public TextView userStatusText;
	public TextView expireTimeText;
	public TextView expireNoticeText;
	public TextView phoneText;
	public TextView websiteText;
	
	
	/**
	 * Set in onResume and never reset in this class; refreshAccountInfo returns early while it is
	 * false.
	 */
	public boolean resumed = false;
	
    
    @Override
    public void onAttach(Activity activity) {
       	super.onAttach(activity);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(com.one.digital.app.R.layout.userviewpager_loginsuccess, null);
		
		logoutButton = view.findViewById(com.one.digital.app.R.id.logout);
		logoutButton.setOnClickListener(this);
		logoutButton.setOnKeyListener(this);
		serviceNameText = view.findViewById(com.one.digital.app.R.id.service_name) ;
		resellerText = view.findViewById(com.one.digital.app.R.id.reseller) ;
		usernameText = view.findViewById(com.one.digital.app.R.id.username) ;
		userStatusText = view.findViewById(com.one.digital.app.R.id.user_status) ;
		expireTimeText = view.findViewById(com.one.digital.app.R.id.expire_time) ;
		expireNoticeText = view.findViewById(com.one.digital.app.R.id.expire_notice) ;
		phoneText = view.findViewById(com.one.digital.app.R.id.phone) ;
		websiteText = view.findViewById(com.one.digital.app.R.id.website) ;
		
		
		
		RelativeLayout servicePeriodPanel = view.findViewById(com.one.digital.app.R.id.servie_period_panel) ;
		// When the config turns the service period off, its whole panel is removed from the
		// layout.
		if(!Config.showServicePeriod){
			servicePeriodPanel.setVisibility(View.GONE);
		}
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
        resumed = true;

		Log.i(StringLookup.decode(""), StringLookup.decode(""));
		refreshAccountInfo();
	}
	
	
	/**
	 * Changes visibility only when the requested state differs from the current one, and does
	 * nothing while the button is still null. An INVISIBLE button with visible false is left as
	 * is.
	 */
	public void setLogoutVisible(boolean visible){
		if(null != logoutButton && logoutButton.getVisibility()!=View.VISIBLE && visible)
		{
			logoutButton.setVisibility(View.VISIBLE);
		} else if(null != logoutButton && logoutButton.getVisibility()==View.VISIBLE && !visible){
			logoutButton.setVisibility(View.GONE);
		}
	}

	
	
	public void refreshAccountInfo(){
		
		boolean d = DebugFlags.debug;      Log.i(StringLookup.decode(""), StringLookup.decode(""));
		if(!resumed)
		{
			Log.i(StringLookup.decode(""), StringLookup.decode(""));
			return;
		}
		
		 // Nothing is updated unless both authInfo and its service are present; the views then
		 // keep their layout or earlier text.
		 if(Codec.authInfo != null){
				
				if(Codec.authInfo.service != null){
					Language.set(serviceNameText, Codec.authInfo.service.name);
					Language.set(resellerText, Codec.authInfo.service.reseller);
					// Resets the status colour on each refresh, before a disabled user may turn it
					// red.
					userStatusText.setTextColor(ContextCompat.getColor(getContext(), com.one.digital.app.R.color.user_center_txt_color));
				
					if( Codec.authInfo.user != null){
						if(Codec.authInfo.user.user_name != null){
							// For login type 2, a fixed decoded string replaces the account name;
							// otherwise the account suffix is stripped from it.
							if((DebugFlags.getInt(PrefKeys.LOGIN_TYPE, 0)==2 ))
							{
								Language.set(usernameText, StringLookup.decode(""));
							}
							else
							{
								Language.set(usernameText, Codec.authInfo.user.user_name.replace(Config.accountSuffix, ""));
							}
						}
						usernameText.setSelected(true);
						
						// Status defaults to enabled. A value of -1 maps to registered and 0 to
						// disabled in red; any other value stays enabled.
						String userStatusString = getResources().getString(com.one.digital.app.R.string.user_status_enabled);
						
						if( Codec.authInfo.user.user_status == -1 ){
							userStatusString = getResources().getString(com.one.digital.app.R.string.user_status_registered);
						} else if( Codec.authInfo.user.user_status == 0){
							userStatusString = getResources().getString(com.one.digital.app.R.string.user_status_disabled);
							userStatusText.setTextColor(Color.RED);
						}
						Language.set(userStatusText, userStatusString);
						
						
						// An EndTime of zero or less shows the no-limit text and leaves the expiry
						// notice untouched.
						if( Codec.authInfo.user.EndTime > 0){
							
							  SimpleDateFormat ft =  new SimpleDateFormat (StringLookup.decode(""), Locale.getDefault());  
							
							Language.set(expireTimeText, ft.format(Codec.authInfo.user.EndTime));
							
							// Remaining time, corrected by the stored time offset
							long expireMilliSeconds = Codec.authInfo.user.EndTime - (System.currentTimeMillis() + DebugFlags.timeOffset) ;
							
							
							// Integer division truncates toward zero, e.g. 90,000,000 ms left
							// gives 25 hours, which is 1 day and 1 hour. A past expiry gives
							// negative values, which are clamped to 0.
							long expireHours = expireMilliSeconds/3600/1000;
							int  expireLeftDays = (int)(expireHours / 24);
							int  expireLeftHours = (int)(expireHours % 24);
							expireLeftDays = expireLeftDays>=0 ? expireLeftDays : 0;
							expireLeftHours = expireLeftHours>=0 ? expireLeftHours : 0;
							// With under a full day left, the notice shows hours instead, e.g. 0
							// days and 5 hours uses the hours message with 5. An expired account
							// shows 0 hours.
							if(expireLeftDays == 0){
								Language.set(expireNoticeText, String.format(getString(com.one.digital.app.R.string.service_expire_info_hours), expireLeftHours ));
							} else {
								Language.set(expireNoticeText, String.format(getString(com.one.digital.app.R.string.service_expire_info), expireLeftDays ));
							}
								
						} else {
							Language.set(expireTimeText, getResources().getString(com.one.digital.app.R.string.nolimit));
						}
					} 
					
					// A type-1 service overwrites any expiry notice set above with the demo text.
					// This runs even when user is null.
					if( Codec.authInfo.service.type == 1 ){
						Language.set(expireNoticeText, getResources().getString(com.one.digital.app.R.string.demo_service));
					}
					
					Language.set(phoneText, Codec.authInfo.service.telephone );
					Language.set(websiteText, Codec.authInfo.service.website );
				}
		} 

	
	}
	
	@Override
	public void onClick(View arg0) {
		// Logout is handed to the host activity, cast to Spark.
		if(arg0.getId() == com.one.digital.app.R.id.logout){
			Spark mainactivity=(Spark)(getActivity());
			mainactivity.logout();

		} 
		
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// True only for the first key-down of a press; repeats and key-ups go to the base handler.
		boolean longPress = event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN;
		Spark ma  = null;
		if (longPress) {
			int id = v.getId();
			// Up and down on the logout button keep focus there and consume the key.
			if (id == com.one.digital.app.R.id.logout && (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN )) {	
				logoutButton.requestFocus();
				logoutButton.setSelected(true);
				return true;
		    }
			else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_BACK) {	
		    	ma  = (Spark) getActivity();
		    	ma.menuButton.requestFocus();
		    	ma.menuButton.setChecked(true);
		    	return true;
		    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ) {	
		    	return true;
			}
		} 
		// Everything not handled above goes to BaseFragment.onKey.
		return super.onKey(v,keyCode, event);
	}  

	
}
