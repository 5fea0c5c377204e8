/*
 * Shows a password-change form with four fields (account id, old password, new password, repeated
 * new password), checks the input when the button is tapped, and sends the change through
 * GameviewHandlerUtils.restPwd. onCreateView inflates the layout by resource name, then initView
 * finds the widgets and sets localized hints, then setClick wires the button. setClick relies on
 * view and toastCommom, which are set before it runs. A non-cancelable progress dialog covers the
 * screen from the request until its callback runs. On a success code the id, new password and raw
 * response go back to the caller as result data, and the activity finishes.
 */
package com.seltalix.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.seltalix.sdk.GameviewHandlerUtils;
import com.seltalix.sdk.HandlerCallback;
import com.seltalix.sdk.LangConfig;
import com.seltalix.util.GvProgrssDialog;
import com.seltalix.util.Jack_Save;
import com.seltalix.util.ResUtils;
import com.seltalix.util.ToastCommom;

import org.json.JSONObject;

public class GameViewResetPwFragment extends Fragment {
	
	private Button resetPwd;
	private View view;
	private Jack_Save bSave;
	private ToastCommom toastCommom;
	private ImageView logo;
	private static final String TAG="MfaceResterPwd";
	/**
	 * Created lazily by showCustomProgrssDialog and reset to null on hide, so each request builds
	 * a new dialog.
	 */
	private GvProgrssDialog m_customProgrssDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout and ids are resolved by name through ResUtils. Inflating with a null parent
		// means the root's XML layout params are not applied.
		view = inflater.inflate(ResUtils.getResId(getActivity(), "gameview_sdk_resetpwd", "layout"), null);
		initView();
		setClick();
		return view;
	}

	/**
	 * Non-cancelable, so back cannot close it while the request is pending;
	 * hideCustomProgressDialog is its counterpart.
	 */
	private void showCustomProgrssDialog() {
		if (m_customProgrssDialog == null) {
			m_customProgrssDialog = GvProgrssDialog
					.createProgrssDialog(getActivity());
		}
		if (m_customProgrssDialog != null) {
			m_customProgrssDialog.show();
			m_customProgrssDialog.setCancelable(false);
		}
	}

	/**
	 * With no dialog open this does nothing, so a second call is harmless.
	 */
	private void hideCustomProgressDialog() {
		if (m_customProgrssDialog != null) {
			m_customProgrssDialog.dismiss();
			m_customProgrssDialog = null;
		}
	}
	
	/**
	 * Must run after view is inflated; it also creates toastCommom, which the click handler uses.
	 */
	private void initView() {
		bSave=new Jack_Save(getActivity());
		toastCommom=ToastCommom.createToastConfig();
		
		resetPwd=(Button) view.findViewById(ResUtils.getResId(getActivity(), "btn_rpwd", "id"));
		logo=(ImageView) view.findViewById(ResUtils.getResId(getActivity(), "imageView2", "id"));
		// Labels and hints come from LangConfig by message key, so they follow the selected
		// language.
		resetPwd.setText(LangConfig.getInstance().findMessage("gameview.hit.resetpwd"));
		EditText et_username=(EditText) view.findViewById(ResUtils.getResId(getActivity(), "et_id", "id"));
		EditText et_opassword=(EditText) view.findViewById(ResUtils.getResId(getActivity(), "et_opw", "id"));
		EditText et_password=(EditText) view.findViewById(ResUtils.getResId(getActivity(), "et_pw", "id"));
		EditText et_repassword=(EditText) view.findViewById(ResUtils.getResId(getActivity(), "et_pw2", "id"));
		
		et_username.setHintTextColor(Color.GRAY);
		et_username.setHint(LangConfig.getInstance().findMessage("gameview.hit.userName"));
		et_opassword.setHintTextColor(Color.GRAY);
		et_opassword.setHint(LangConfig.getInstance().findMessage("gameview.hit.opwd"));
		et_password.setHintTextColor(Color.GRAY);
		et_password.setHint(LangConfig.getInstance().findMessage("gameview.hit.pwd"));
		et_repassword.setHintTextColor(Color.GRAY);
		et_repassword.setHint(LangConfig.getInstance().findMessage("gameview.hit.pwd2"));
	}
	
	private void setClick(){
		resetPwd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The fields are looked up again on each tap rather than kept from initView.
				EditText et_username=(EditText) view.findViewById(ResUtils.getResId(getActivity(), "et_id", "id"));
				EditText et_opassword=(EditText) view.findViewById(ResUtils.getResId(getActivity(), "et_opw", "id"));
				EditText et_password=(EditText) view.findViewById(ResUtils.getResId(getActivity(), "et_pw", "id"));
				EditText et_rpassword=(EditText) view.findViewById(ResUtils.getResId(getActivity(), "et_pw2", "id"));
				
				// Checks run in this order and stop at the first failure with one toast: empty id,
				// empty old password, empty new password, non-alphanumeric new password, repeat
				// mismatch. Emptiness uses trim(), so a field of only spaces counts as empty, but
				// the id and passwords that are sent are the untrimmed text.
				if(et_username.getEditableText().toString()==null||et_username.getEditableText().toString().trim().length()==0){
					toastCommom.ToastShow(getActivity(),LangConfig.getInstance().findMessage("gameview.username.not.empty"));
				}
				else if(et_opassword.getEditableText().toString()==null||et_opassword.getEditableText().toString().trim().length()==0){
					toastCommom.ToastShow(getActivity(),LangConfig.getInstance().findMessage("gameview.password.not.empty"));
				}
				else if(et_password.getEditableText().toString()==null||et_password.getEditableText().toString().trim().length()==0){
					toastCommom.ToastShow(getActivity(),LangConfig.getInstance().findMessage("gameview.password.not.empty"));
				}else if(!et_password.getEditableText().toString().matches("[0-9A-Za-z]+")){
					toastCommom.ToastShow(getActivity(),LangConfig.getInstance().findMessage("password.match"));
				}
				else if(!et_password.getEditableText().toString().equals(et_rpassword.getEditableText().toString())){
					toastCommom.ToastShow(getActivity(),LangConfig.getInstance().findMessage("gameview.pwd.not.same"));
				}
				else{
					
					// The dialog goes up before the asynchronous call and is hidden first in the
					// callback, whatever the outcome.
					showCustomProgrssDialog();
					final String id=et_username.getEditableText().toString();
					final String pw=et_password.getEditableText().toString();
					String opwd=et_opassword.getEditableText().toString();
					GameviewHandlerUtils.getInstance().restPwd(id, opwd, pw,new HandlerCallback<JSONObject>() {
	
						@Override
						public void run(JSONObject response) {
							hideCustomProgressDialog();
							Log.d(TAG, "restpwd:"+response);
							try {
								// A null response, a missing "code" or "message" key, or any other
								// exception all end in the same generic data-error toast.
								if(response==null){
									toastCommom.ToastShow(getActivity(),LangConfig.getInstance().findMessage("gameview.data.err"));
								}else if(response.getInt("code")==GameviewHandlerUtils.SUCCESS){
									toastCommom.ToastShow(getActivity(), response.getString("message"));
									
									// The activity's launching intent is reused to carry the raw
									// response, the id and the new password back under the Login_*
									// keys.
									Intent intent= getActivity().getIntent();
									intent.putExtra("Login_RestPwd", response.toString());
									intent.putExtra("Login_Id", id);
									intent.putExtra("Login_Pw", pw);
									// RESULT_CANCELED is the code the caller receives together
									// with these extras.
									getActivity().setResult(Activity.RESULT_CANCELED,intent); 
									getActivity().finish();
									
								}else{
									toastCommom.ToastShow(getActivity(), response.getString("message"));
								}
							} catch (Exception e) {
								Log.d(TAG, String.valueOf(e.getMessage()));
								e.printStackTrace();
								toastCommom.ToastShow(getActivity(),LangConfig.getInstance().findMessage("gameview.data.err"));
							}
						}
					});
				}
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	
}
