/*
 * Lets a guest link their guest account to a new username and password. onCreateView inflates the
 * layout, then initView fills a read-only guest id field from the saved "guestId" and sets
 * localized hints, and setClick wires the bind button. A click checks the form in a fixed order
 * and shows the first failing message as a toast; if all checks pass it shows a non-cancelable
 * progress dialog and calls binding with the username, password, saved guest id and nickname. On
 * success the credentials are saved, the guest values cleared, and the host activity finishes with
 * BIND set in its intent; otherwise the server message or a generic error is shown.
 */
package com.seltalix.fragment;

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

import com.seltalix.sdk.GameviewHandlerUtils;
import com.seltalix.sdk.HandlerCallback;
import com.seltalix.sdk.LangConfig;
import com.seltalix.util.GvProgrssDialog;
import com.seltalix.util.Jack_Save;
import com.seltalix.util.ResUtils;
import com.seltalix.util.ToastCommom;

import org.json.JSONObject;

public class GameViewBaindingFragment extends Fragment{

    /**
     * Log tag for the binding response and for errors caught in the callback.
     */
    private  static final  String TAG = "MfaceBaind";

    private View view;
    private Button bind;
    private  ToastCommom toastCommom;
    private Jack_Save bSave;
    private GvProgrssDialog m_customProgrssDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(ResUtils.getResId(getActivity(), "gameview_sdk_binding", "layout"), null);
        initView();
        setClick();
        return view;
    }

    /**
     * Creates the dialog lazily; because hideCustomProgressDialog clears the field, each request
     * gets a fresh dialog. It is non-cancelable so the user cannot dismiss it while binding runs.
     */
    private void showCustomProgrssDialog(){
        if (m_customProgrssDialog == null) {
            m_customProgrssDialog = GvProgrssDialog.createProgrssDialog(getActivity());
        }
        if (m_customProgrssDialog != null) {
            m_customProgrssDialog.show();
            m_customProgrssDialog.setCancelable(false);
        }
    }


    private void hideCustomProgressDialog(){
        if (m_customProgrssDialog != null){
            m_customProgrssDialog.dismiss();
            m_customProgrssDialog = null;
        }
    }

    private void initView() {
        // bSave is the store the guest id is read from here and that the bound credentials are
        // written to in setClick.
        bSave = new Jack_Save(getActivity());
        toastCommom = ToastCommom.createToastConfig();

        bind = (Button) view.findViewById(ResUtils.getResId(getActivity(), "btn_signup", "id"));
        bind.setText(LangConfig.getInstance().findMessage("guest.bind.account"));
        String id = bSave.loadString("guestId");
        EditText guestId = (EditText) view.findViewById(ResUtils.getResId(getActivity(), "guest_id", "id"));
        // Clearing before the append means the field holds only the stored id, not any text from
        // the layout.
        guestId.getEditableText().clear();
        guestId.getEditableText().append(id);
        // Display only: the bind request reads the guest id from storage again rather than from
        // this field.
        guestId.setEnabled(false);
        EditText userName = (EditText) view.findViewById(ResUtils.getResId(getActivity(), "et_id","id"));
        EditText pwd = (EditText) view.findViewById(ResUtils.getResId(getActivity(), "et_pw", "id"));
        EditText pwd2 = (EditText) view.findViewById(ResUtils.getResId(getActivity(), "et_pw2", "id"));
        EditText et_name = (EditText) view.findViewById(ResUtils.getResId(getActivity(), "et_name", "id"));
        userName.setHintTextColor(Color.GRAY);
        userName.setHint(LangConfig.getInstance().findMessage("gameview.hit.userName"));
        pwd.setHintTextColor(Color.GRAY);
        pwd.setHint(LangConfig.getInstance().findMessage("gameview.hit.pwd"));
        pwd2.setHintTextColor(Color.GRAY);
        pwd2.setHint(LangConfig.getInstance().findMessage("gameview.hit.pwd2"));
        et_name.setHintTextColor(Color.GRAY);
        et_name.setHint( LangConfig.getInstance().findMessage("gameview.hit.nicknames"));
    }

    private void setClick() {
        bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click parameter named view shadows the field, so the fields are looked up
                // from the fragment's root view through GameViewBaindingFragment.this.view.
                EditText userName = (EditText) GameViewBaindingFragment.this.view.findViewById(ResUtils.getResId(getActivity(), "et_id","id"));
                EditText pwd = (EditText) GameViewBaindingFragment.this.view.findViewById(ResUtils.getResId(getActivity(), "et_pw", "id"));
                EditText pwd2 = (EditText) GameViewBaindingFragment.this.view.findViewById(ResUtils.getResId(getActivity(), "et_pw2", "id"));
                EditText nicknames = (EditText) GameViewBaindingFragment.this.view.findViewById(ResUtils.getResId(getActivity(), "et_name", "id"));

                // The checks run in order and stop at the first failure. The empty check comes
                // first because an empty string also fails the regex, which would show the wrong
                // message. For example "abc12" passes the first two checks and fails the length
                // check, while "abc 123" fails the regex because of the space.
                if(userName.getEditableText().toString() == null || userName.getEditableText().toString().trim().length() == 0){
                    toastCommom.ToastShow(getActivity(), LangConfig.getInstance().findMessage("gameview.username.not.empty"));
                }else if(!userName.getEditableText().toString().matches("[0-9A-Za-z]+")){
                    toastCommom.ToastShow(getActivity(), LangConfig.getInstance().findMessage("username.match"));
                }else if(userName.getEditableText().toString().length() < 6){
                    toastCommom.ToastShow(getActivity(),LangConfig.getInstance().findMessage("username.lang.is.6"));
                }else if(pwd.getEditableText().toString() == null || pwd.getEditableText().toString().trim().length() == 0){
                    toastCommom.ToastShow(getActivity(),LangConfig.getInstance().findMessage("gameview.password.not.empty"));
                }else if(!pwd.getEditableText().toString().matches("[0-9A-Za-z]+")){
                    toastCommom.ToastShow(getActivity(),LangConfig.getInstance().findMessage("password.match"));
                }else if(pwd.getEditableText().toString().length() < 6){
                    toastCommom.ToastShow(getActivity(), LangConfig.getInstance().findMessage("pwd.lang.is.6"));
                }else if (!pwd.getEditableText().toString().equals(pwd2.getEditableText().toString())){
                    toastCommom.ToastShow(getActivity(), LangConfig.getInstance().findMessage("gameview.pwd.not.same"));
                }else{
                    showCustomProgrssDialog();
                    final String id = userName.getEditableText().toString();
                    final String pw = pwd.getEditableText().toString();
                    final String nickName = nicknames.getEditableText().toString();
                    String guestId = bSave.loadString("guestId");
                    GameviewHandlerUtils.getInstance().binding(id, pw, guestId, nickName, new HandlerCallback<JSONObject>(){
                        @Override
                        public void run(JSONObject response) {
                            // The dialog is hidden before the response is inspected, so it closes
                            // on success, error and exception alike.
                            hideCustomProgressDialog();
                            try {
                                if(response == null){
                                    toastCommom.ToastShow(getActivity(), LangConfig.getInstance().findMessage("gameview.data.err"));
                                }else{
                                   // Any code other than SUCCESS shows the server's message, used
                                   // as a lookup key into LangConfig.
                                   if(response.getInt("code") == GameviewHandlerUtils.SUCCESS){
                                       Log.d(TAG, "guestBinding:" + response);
                                       bSave.saveString("id",id);
                                       bSave.saveString("pw",pw);
                                       // The guest values are replaced by empty strings while id
                                       // and pw now hold the new credentials.
                                       bSave.saveString("guestId","");
                                       bSave.saveString("guestPwd", "");
                                       Intent intent = getActivity().getIntent();
                                       intent.putExtra("BIND",true);
                                       // The caller learns of success from the BIND extra on the
                                       // same intent; the result code passed is 0.
                                       getActivity().setResult(0,intent);
                                       getActivity().finish();
                                   }else{
                                       toastCommom.ToastShow(getActivity(), LangConfig.getInstance().findMessage(response.getString("message")));
                                   }
                                }
                            } catch (Exception e) {
                                // A missing "code" or "message" key lands here; String.valueOf
                                // turns a null exception message into the text "null" before
                                // logging.
                                Log.d(TAG, String.valueOf(e.getMessage()));
                                e.printStackTrace();
                                toastCommom.ToastShow(getActivity(), LangConfig.getInstance().findMessage("gameview.data.err"));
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
