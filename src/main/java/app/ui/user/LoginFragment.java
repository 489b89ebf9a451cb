/*
 * Builds a username and password login screen inside a fragment, fills in the username from stored
 * preferences, checks input on submit and passes the actual login to the Spark activity's handler
 * as a message. Clicks and key events from the buttons and edit fields all come back to this
 * fragment's onClick and onKey. The resumed flag gates showUsernameForm: calls made before the
 * first onResume only log and return. As a result, the calls from onCreateView and onStart do
 * nothing on the first display. Left and right keys keep focus inside the form, except that left
 * can hand focus to the activity's menu button.
 */
package app.ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import prefs.DebugFlags;

import com.tencent.mars.xlog.Log;

import org.bitspark.android.Spark;
import org.bitspark.android.Config;
import org.bitspark.android.PrefKeys;

import ott.vlc.Language;

import strings.StringLookup;

import app.settings.BaseFragment;

public class LoginFragment extends BaseFragment implements View.OnClickListener, View.OnKeyListener {
	
	public static final String TAG = StringLookup.decode("");
	public ImageView iconView;
	public Button deviceIdLoginButton;
	public Button usernameLoginButton;
	public RelativeLayout usernameLoginLayout;
	public Button submitButton;
	public String username;
	public String password;
	public EditText usernameEdit;
	public EditText passwordEdit;
	public TextView errorText;
	/**
	 * Set in onResume and never cleared in this class; showUsernameForm returns early while it is
	 * false.
	 */
	public boolean resumed = false;
	
	
	public LoginFragment() {
		super();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(com.one.digital.app.R.layout.userviewpager_login, null);
		
		iconView = view.findViewById(com.one.digital.app.R.id.userlogin_icon);
		deviceIdLoginButton =  view.findViewById(com.one.digital.app.R.id.deviceId_login_btn);
		usernameLoginButton =  view.findViewById(com.one.digital.app.R.id.username_login_btn);
		usernameLoginLayout = view.findViewById(com.one.digital.app.R.id.username_login_layout);
		RelativeLayout  usernameLoginForm = view.findViewById(com.one.digital.app.R.id.username_login_form);
		usernameEdit = view.findViewById(com.one.digital.app.R.id.et_username);
		usernameEdit.setFocusableInTouchMode(true);
		passwordEdit = view.findViewById(com.one.digital.app.R.id.old_password);
		submitButton =  view.findViewById(com.one.digital.app.R.id.username_login_submit_btn);
		errorText = view.findViewById(com.one.digital.app.R.id.login_error);
		errorText.setVisibility(View.INVISIBLE);
		
		deviceIdLoginButton.setOnClickListener(this);
		usernameLoginButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		
		deviceIdLoginButton.setOnKeyListener(this);
		usernameLoginButton.setOnKeyListener(this);
		submitButton.setOnKeyListener(this);
		usernameEdit.setOnKeyListener(this);
		passwordEdit.setOnKeyListener(this);
		usernameLoginButton.setOnTouchListener(new UsernameLoginTouchListener(this));
		
		// The stored username has the account suffix stripped off. When the stored login type is
		// 2, it is cut to six characters, e.g. a 10-character name keeps only its first 6.
		String name = DebugFlags.getString(PrefKeys.USERNAME, "").replace(Config.accountSuffix, "");
		if((DebugFlags.getInt(PrefKeys.LOGIN_TYPE, 0)==2 ) && (name.length()>6))
		{
			name = name.substring(0, 6);
		}
		Language.set(usernameEdit, name);
		// Puts the cursor after the prefilled text.
		usernameEdit.setSelection(usernameEdit.getText().length());
		showUsernameForm();
		
		return view;
	}
    
    @Override
    public void onPause() {
        super.onPause();
    }

	@Override
	public void onStart() {
		Log.i(TAG, StringLookup.decode(""));
		super.onStart();
		showUsernameForm();
	}

	@Override
	public void onResume() {
		
		Log.i(TAG, StringLookup.decode(""));
		super.onResume();
		resumed = true;
	}
	
	public void showLoginError()
	{
		String errorString = "";
		// Maps the stored login error code to a message. The default of -65535, like any other
		// unmatched code, leaves errorString empty.
		switch(DebugFlags.getInt(PrefKeys.LOGIN_ERROR, -65535)) {
		case -2:
			errorString = getString(com.one.digital.app.R.string.no_input_data_err);
			break;
		case -1:
			errorString = getString(com.one.digital.app.R.string.server_err);
			break;
		case -10:
			errorString = getString(com.one.digital.app.R.string.password_err);
			break;
		case -12:
			errorString = getString(com.one.digital.app.R.string.disabled_or_expired_err);
			break;
		case -11:
			errorString = getString(com.one.digital.app.R.string.no_such_accout_err);
			break;
		default:
			break;
		}
		// The error view is shown only when a code matched; otherwise it keeps its current
		// visibility.
		if(!errorString.equals(""))
		{
			Language.set(errorText, errorString);
			errorText.setVisibility(View.VISIBLE);
		}
	}
	
	public void showUsernameForm()
	{
		if(!resumed)
		{
			Log.i(TAG, StringLookup.decode(""));
			return;
		}
		iconView.setVisibility(View.GONE);
		deviceIdLoginButton.setVisibility(View.GONE);
		usernameLoginButton.setVisibility(View.GONE);
		usernameLoginLayout.setVisibility(View.VISIBLE);
		Log.i(TAG, StringLookup.decode(""));
		// requestFocusFromTouch leaves touch mode before taking focus, so the field gets focus
		// even after touch input.
		usernameEdit.requestFocusFromTouch();
		usernameEdit.requestFocus();
	}

	
	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		if(id == deviceIdLoginButton.getId())
		{
			// Device-ID login is handed straight to the activity's handler; nothing is checked or
			// stored here.
			Spark.handler.sendEmptyMessage(Spark.MSG_DEVICE_LOGIN); 
		}else if(id == submitButton.getId())
		{
			submitButton.clearFocus();
			// Hides any earlier error before the new checks run.
			errorText.setVisibility(View.INVISIBLE);
			// Trimmed values are checked in order: empty username, username under 4 characters,
			// empty password, password under 4 characters. The first failure focuses its field,
			// shows a toast and stops, e.g. "abc" fails the length check even when the password is
			// valid.
			username = usernameEdit.getText().toString().trim();
			password = passwordEdit.getText().toString().trim();
			if (TextUtils.isEmpty(username)) {
				usernameEdit.requestFocus();
				usernameEdit.requestFocusFromTouch();
				Spark.showToastRes(com.one.digital.app.R.string.username_cannot_blank);
				
			} else if (username.length() < 4) {
				usernameEdit.requestFocus();
				usernameEdit.requestFocusFromTouch();
				Spark.showToast(String.format(getString(com.one.digital.app.R.string.username_too_short), 4), Toast.LENGTH_SHORT);
				
			} else if (TextUtils.isEmpty(password)) {
				passwordEdit.requestFocus();
				passwordEdit.requestFocusFromTouch();
				Spark.showToastRes(com.one.digital.app.R.string.password_cannot_blank);
			} else if (password.length() < 4) {
				passwordEdit.requestFocus();
				passwordEdit.requestFocusFromTouch();
				Spark.showToast(String.format(getString(com.one.digital.app.R.string.password_too_short), 4), Toast.LENGTH_SHORT);
			}
			else {
				// The account suffix is added only when the username lacks the decoded marker
				// string. The prefill in onCreateView strips it off again.
				if(!username.contains(StringLookup.decode(""))){
					username+=Config.accountSuffix;
				}
				boolean d = DebugFlags.debug;      Log.i(TAG, StringLookup.decode("")+username);
				// Records login type 1 and saves the suffixed username and the password, then
				// signals the activity's handler.
				DebugFlags.putInt(PrefKeys.LOGIN_TYPE, 1);
				DebugFlags.putString(PrefKeys.USERNAME, username);
				DebugFlags.putString(PrefKeys.PASSWORD, password);
				Spark.handler.sendEmptyMessage(Spark.MSG_USERNAME_LOGIN); 
			}
			
		}
		else if(id == usernameLoginButton.getId())
		{
			// Shows the layout directly, because showUsernameForm does nothing before the first
			// onResume.
			usernameLoginLayout.setVisibility(View.VISIBLE);
			showUsernameForm();
		}
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// True only for the first ACTION_DOWN of a key (repeat count 0), so repeats and key-ups
		// fall through to the base handler.
		boolean longPress = event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN;
		if (longPress) {
			int id = v.getId();
			// Back hides the visible username layout and consumes the key. Once resumed, the
			// following showUsernameForm makes the layout visible again and refocuses the username
			// field.
			if (keyCode == KeyEvent.KEYCODE_BACK && usernameLoginLayout.getVisibility()== View.VISIBLE) {	
				usernameLoginLayout.setVisibility(View.GONE);
				showUsernameForm();
				return true;
		    } 
			// DPAD up on the device-ID button keeps focus there and consumes the key.
			if (id==deviceIdLoginButton.getId() && keyCode == KeyEvent.KEYCODE_DPAD_UP) {	
				deviceIdLoginButton.requestFocus();
				deviceIdLoginButton.setSelected(true);
				return true;
		    }
			else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ) {	
				// Left goes to an edit field while its cursor can still move left (non-empty text,
				// cursor past 0). In every other case focus jumps to the activity's menu button,
				// which is also checked.
				if(id == usernameEdit.getId() && 
						usernameEdit.getText().length()>0 &&
						usernameEdit.getSelectionStart()>0)
					return false;
				else if(id == passwordEdit.getId() && 
						passwordEdit.getText().length()>0 &&
						passwordEdit.getSelectionStart()>0)
					return false;
				else {
					Spark ma  = (Spark) getActivity();
		    		ma.menuButton.requestFocus();
		    		ma.menuButton.setChecked(true);
		    		return true;
		    	}
		    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ) {	
		    	// Right goes to an edit field only while its cursor is before the end of the text.
		    	// Every other right press is consumed, so focus cannot leave the form to the
		    	// right.
		    	if(id == usernameEdit.getId() && 
						usernameEdit.getText().length()>0 &&
						usernameEdit.getSelectionStart()<usernameEdit.getText().length())
					return false;
				else if(id == passwordEdit.getId() && 
						passwordEdit.getText().length()>0 &&
						passwordEdit.getSelectionStart()<passwordEdit.getText().length())
					return false;
				else
		    	return true;
			}
		} 
		// Keys not handled above, and all repeats and key-ups, go to BaseFragment.onKey.
		return super.onKey(v,keyCode, event);
	}  

}
