/*
 * Builds an account settings menu of buttons that open other screens. The reset-password,
 * forgotten-password and guest-binding buttons each start GameViewOtherActivity for a result,
 * naming the screen to show in the "Action" extra. onCreateView inflates the layout by name,
 * initView finds and labels the buttons and hides those that don't apply, then setClick attaches
 * the listeners. Visibility depends on GameviewHandlerUtils.isShowFacebook and on values read
 * through Jack_Save.
 */
package com.seltalix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.seltalix.sdk.GameviewHandlerUtils;
import com.seltalix.sdk.LangConfig;
import com.seltalix.util.Jack_Save;
import com.seltalix.util.ResUtils;

public class GameViewSettingFragment extends Fragment {
	private Button resetBt;
	private Button forgetbt;
	private Button facebookbt;
	private Button bindGuestId;
	private Jack_Save saves;
	private Button facebooklogout;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	private View view;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(ResUtils.getResId(getActivity(), "gameview_sdk_settings_fragment", "layout"), null);
		initView();
		setClick();
		return view;
	}
	
	
	private void initView(){
		saves = new Jack_Save(getActivity());
		resetBt = (Button) view.findViewById(ResUtils.getResId(getActivity(), "btn_reset", "id"));
		resetBt.setText(LangConfig.getInstance().findMessage("gameview.hit.resetpwd"));
		forgetbt = (Button) view.findViewById(ResUtils.getResId(getActivity(), "btn_forget", "id"));
		forgetbt.setText(LangConfig.getInstance().findMessage("gameview.hit.forgetpwd"));
		facebookbt = (Button) view.findViewById(ResUtils.getResId(getActivity(), "btn_fbbind", "id"));
		facebookbt.setText(LangConfig.getInstance().findMessage("facebook.bind"));	
		// The Facebook bind button appears only when isShowFacebook() is true.
		if (!GameviewHandlerUtils.isShowFacebook()) {
			facebookbt.setVisibility(View.GONE);
		}
		facebooklogout=(Button) view.findViewById(ResUtils.getResId(getActivity(), "btn_fblogout", "id"));
		facebooklogout.setText(LangConfig.getInstance().findMessage("Log Out With Facebook"));
		// The logout button stays visible only if both the stored "facebook_login" flag and
		// isShowFacebook() are true; either check alone hides it.
		if (!saves.loadBoolean("facebook_login")) {
		facebooklogout.setVisibility(View.GONE);
	    }
		if(!GameviewHandlerUtils.isShowFacebook()){
	        	facebooklogout.setVisibility(View.GONE);
	    }
		
		bindGuestId=(Button) view.findViewById(ResUtils.getResId(getActivity(), "btn_bindguest", "id"));
		bindGuestId.setText(LangConfig.getInstance().findMessage("guest.bind.account"));	
		
		// The guest-binding button is hidden when the stored "guestId" is the empty string; any
		// other value keeps it visible.
		String id=saves.loadString("guestId");
		if("".equals(id)){
			bindGuestId.setVisibility(View.GONE);
		}
		
	}
	
	private void setClick() {
		resetBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(), GameViewOtherActivity.class);
				intent.putExtra("Action","ResetPw");
                // This calls startActivityForResult on the activity rather than the fragment, so
                // the result with request code 0 goes to the activity's onActivityResult, not to
                // the override in this fragment.
                getActivity().startActivityForResult(intent,0);
			}
		});
		
		
		forgetbt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(), GameViewOtherActivity.class);
				intent.putExtra("Action","Forget");
                getActivity().startActivityForResult(intent,0);
			}
		});
		
		bindGuestId.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(), GameViewOtherActivity.class);
				// "Binding" tells GameViewOtherActivity to show the guest-binding screen; the
				// other buttons pass "ResetPw" and "Forget".
				intent.putExtra("Action","Binding");
                getActivity().startActivityForResult(intent,0);
			}
		});
		
		facebookbt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),GameViewFbBandingFragment.class);
				startActivity(intent);
			}
		});
	}
	
	
	/**
	 * Only forwards to the superclass; results from the launches above arrive at the activity
	 * instead.
	 */
	@Override 
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
