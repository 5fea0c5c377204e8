/*
 * Binds a Facebook account to a new username and password entered on the same screen. A click on
 * bind runs StartBanding, which validates the three fields and then gets a Facebook identity in
 * one of three ways: from the cached facebookId, from a still-valid current access token, or by
 * launching the Facebook login, whose result comes back through onActivityResult and the
 * CallbackManager to facebookCallback. facebookCallback fetches the profile with a Graph "me"
 * request, stores id, name and email, and calls doBind, which asks for confirmation and sends the
 * bind request. Each bind failure clears the stored profile so the next attempt fetches it again.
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
import android.widget.ImageView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.seltalix.sdk.GameviewHandlerUtils;
import com.seltalix.sdk.HandlerCallback;
import com.seltalix.sdk.LangConfig;
import com.seltalix.util.DialogCallback;
import com.seltalix.util.GVAlertDialog;
import com.seltalix.util.GvProgrssDialog;
import com.seltalix.util.Jack_Save;
import com.seltalix.util.ResUtils;
import com.seltalix.util.ToastCommom;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class GameViewFbBandingFragment extends Fragment {
    private View views;
    private static final String TAG = "MfaceFbBanding";
    //facebook
    private String facebookName;
    private String facebookEmail;
    /**
     * The Graph callback sets these before calling doBind; a non-null facebookId lets StartBanding
     * skip login, and each bind failure resets all three to null.
     */
    private String facebookId;
    private Button fbbind;
    /**
     * Created in onCreateView; onActivityResult forwards the login result through it to
     * facebookCallback, so it must exist before any login starts.
     */
    private CallbackManager callbackManager;
    /**
     * 自带加载loading
     */
    private GvProgrssDialog m_customProgrssDialog;
    private ImageView gv_back;
    private Jack_Save save;
    private ToastCommom toastCommom;
    //fb登录回调
    private FacebookCallback<LoginResult> facebookCallback = new FacebookCallback<LoginResult>() {
        // StartBanding also calls this directly with a LoginResult built from a valid token, so
        // the body reads the token through AccessToken.getCurrentAccessToken rather than from
        // loginResult.
        @Override
        public void onSuccess(LoginResult loginResult) {
            //登陆的标志
            save.saveBoolean("facebook_login", true);
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            Log.d("SKY ADD", "onSessionChange" + accessToken.getUserId());
            // The loading dialog stays up until doBind's request callback or the catch below hides
            // it.
            showCustomProgrssDialog();
            GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(JSONObject object, GraphResponse response) {
                    String fb_id = "";
                    String fb_name = "";
                    String fb_photo = "";
                    String fb_email = "";
                    // If object is null or lacks id or name, the exception lands in the catch
                    // below, which hides the loading dialog and shows a data error.
                    try {
                        fb_id = object.getString("id");
                        fb_name = object.getString("name");
                        // Email is optional: when the profile has none, facebookEmail becomes the
                        // empty string rather than null.
                        if (object.has("email"))
                            fb_email = object.getString("email");
                        fb_photo = "https://graph.facebook.com/" + fb_id + "/picture";
                        Log.d(TAG, "http:facebook result:" + object);
                        Log.d(TAG, "http:facebook result:" + fb_photo);
                        facebookName = fb_name;
                        facebookEmail = fb_email;
                        facebookId = fb_id;
                        // doBind reads the username and password fields at this point, so it uses
                        // what they hold when the profile arrives.
                        doBind();
                    } catch (Exception e) {
                        hideCustomProgressDialog();
                        toastCommom.ToastShow(getActivity(), LangConfig.getInstance().findMessage("gameview.data.err"));
                    }
                }
            });
            // The profile arrives asynchronously; onSuccess returns before onCompleted runs.
            request.executeAsync();
        }

        @Override
        public void onCancel() {
            // Neither cancel nor error has shown the loading dialog, so nothing needs hiding; the
            // user can press bind again.
            toastCommom.ToastShow(getActivity(), "cannel");
        }

        @Override
        public void onError(FacebookException e) {
            toastCommom.ToastShow(getActivity(), e.getLocalizedMessage());
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Created before the view so that any later click can register the login callback against
        // it.
        callbackManager = CallbackManager.Factory.create();
        views = inflater.inflate(ResUtils.getResId(getActivity(),"gameview_sdk_banding_fb","layout"), null);
        initView();
        setClick();
        return views;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * The login screen's result reaches facebookCallback only by being forwarded to
     * callbackManager here; the null check covers a result arriving before onCreateView has run.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "login Activiy:" + data);
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Reuses the current dialog or creates one, and makes it non-cancelable so it stays until a
     * request callback hides it; the null check guards a failed creation.
     */
    private void showCustomProgrssDialog() {

        if (m_customProgrssDialog == null) {
            m_customProgrssDialog = GvProgrssDialog.createProgrssDialog(getActivity());
        }
        if (m_customProgrssDialog != null) {
            m_customProgrssDialog.show();
            m_customProgrssDialog.setCancelable(false);
        }
    }

    /**
     * Clearing the reference makes the next show build a fresh dialog; a second call does nothing.
     */
    private void hideCustomProgressDialog() {
        if (m_customProgrssDialog != null) {
            m_customProgrssDialog.dismiss();
            m_customProgrssDialog = null;
        }
    }
    /**
     * Localizes the button text and the three field hints through LangConfig; the EditTexts are
     * not kept and are looked up again by id when needed.
     */
    private void initView() {
        toastCommom = ToastCommom.createToastConfig();
        save=new Jack_Save(getActivity());
        fbbind= (Button) views.findViewById(ResUtils.getResId(getActivity(),"btn_bindfb","id"));
        fbbind.setText(LangConfig.getInstance().findMessage("facebook.bind"));
        EditText userName= (EditText) views.findViewById(ResUtils.getResId(getActivity(),"et_id","id"));
        EditText pwd= (EditText) views.findViewById(ResUtils.getResId(getActivity(),"et_pw","id"));
        EditText pwd2= (EditText) views.findViewById(ResUtils.getResId(getActivity(),"et_pw2","id"));

        userName.setHintTextColor(Color.GRAY);
        userName.setHint(LangConfig.getInstance().findMessage("gameview.hit.userName"));
        pwd.setHintTextColor(Color.GRAY);
        pwd.setHint(LangConfig.getInstance().findMessage("gameview.hit.pwd"));
        pwd2.setHintTextColor(Color.GRAY);
        pwd2.setHint(LangConfig.getInstance().findMessage("gameview.hit.pwd2"));
    }

    private void setClick() {
        fbbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StartBanding();

            }
        });

    }

    /**
     * 開始綁定
     */
    private void StartBanding() {

        EditText userName= (EditText) views.findViewById(ResUtils.getResId(getActivity(),"et_id","id"));
        EditText pwd= (EditText) views.findViewById(ResUtils.getResId(getActivity(),"et_pw","id"));
        EditText pwd2= (EditText) views.findViewById(ResUtils.getResId(getActivity(),"et_pw2","id"));
        // Checks run in order and stop at the first failure: username non-blank and alphanumeric,
        // password non-blank and alphanumeric, then the confirmation must equal the password
        // exactly. For example, "abc_1" fails the second check because the underscore is outside
        // [0-9A-Za-z], and " abc" passes the blank check but fails the pattern, which is applied
        // to the untrimmed text.
        if (userName.getEditableText().toString() == null || userName.getEditableText().toString().trim().length() == 0) {
            toastCommom.ToastShow(getActivity(), LangConfig.getInstance().findMessage("gameview.username.not.empty"));
        } else if (!userName.getEditableText().toString().matches("[0-9A-Za-z]+")) {
            toastCommom.ToastShow(getActivity(), LangConfig.getInstance().findMessage("username.match"));
        } else if (pwd.getEditableText().toString() == null || pwd.getEditableText().toString().trim().length() == 0) {
            toastCommom.ToastShow(getActivity(), LangConfig.getInstance().findMessage("gameview.password.not.empty"));
        } else if (!pwd.getEditableText().toString().matches("[0-9A-Za-z]+")) {
            toastCommom.ToastShow(getActivity(), LangConfig.getInstance().findMessage("password.match"));
        }else if (!pwd.getEditableText().toString().equals(pwd2.getEditableText().toString())) {
            toastCommom.ToastShow(getActivity(), LangConfig.getInstance().findMessage("gameview.pwd.not.same"));
        }else {
            // A non-null facebookId means a profile was fetched earlier and no bind has failed
            // since, so login is skipped.
            if (facebookId == null) {
                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                // A still-valid token is reused by calling the success handler directly, which
                // fetches the profile without showing the login screen.
                if (accessToken != null && !accessToken.isExpired()) {
                    facebookCallback.onSuccess(new LoginResult(accessToken, accessToken.getPermissions(), accessToken.getDeclinedPermissions()));
                } else {
                    LoginManager loginManager = LoginManager.getInstance();
                    // Registering on each login attempt points the shared LoginManager at this
                    // fragment's callback manager before the login screen opens.
                    loginManager.registerCallback(callbackManager, facebookCallback);
                    loginManager.logInWithReadPermissions(getActivity(), Arrays.asList("email", "public_profile", "user_friends"));
                }
            }else {
                doBind();
            }

        }
    }
    /**
     * facebook 綁定
     */
    private void doBind() {

        // Only the username and first password are sent; on the login path they are read when the
        // profile arrives, not when the button was pressed.
        EditText userName = (EditText) views.findViewById(ResUtils.getResId(getActivity(), "et_id", "id"));
        EditText pwd = (EditText) views.findViewById(ResUtils.getResId(getActivity(), "et_pw", "id"));
        final String name = userName.getEditableText().toString();
        final String password = pwd.getEditableText().toString();
        GVAlertDialog confirmDialog=new GVAlertDialog(getActivity(), LangConfig.getInstance().findMessage("facebook.bind"),
                LangConfig.getInstance().findMessage("gameview.hit.sbm"), LangConfig.getInstance().findMessage("gameview.fb.binds"));
        // The Yes branch only hides the loading dialog; the bind request is sent from the No
        // branch.
        confirmDialog.showDialog(new DialogCallback() {
            @Override
            public void Yes(Bundle arg) {
                hideCustomProgressDialog();
            }
            @Override
            public void No(Bundle arg) {
                // Sends the cached profile id, name and email, null as the second argument, and
                // the username and password captured above.
                GameviewHandlerUtils.getInstance().facebookBind(facebookId, null, facebookName, facebookEmail, name, password, new HandlerCallback<JSONObject>() {
                    @Override
                    public void run(JSONObject response) {
                        hideCustomProgressDialog();
                        // The screen may have been closed while the bind was in flight.
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            // A null response and a non-success code both clear the cached profile
                            // so the next press fetches it again; success closes the host
                            // activity.
                            if (response == null) {
                                facebookName=null;
                                facebookEmail=null;
                                facebookId=null;
                                toastCommom.ToastShow(getActivity(), LangConfig.getInstance().findMessage("gameview.data.err"));
                            } else if (response.getInt("code") == GameviewHandlerUtils.SUCCESS) {
                                toastCommom.ToastShow(getActivity(),LangConfig.getInstance().findMessage("facebook.bind.success"));
                                getActivity().finish();
                            } else {
                                facebookName=null;
                                facebookEmail=null;
                                facebookId=null;
                                toastCommom.ToastShow(getActivity(), response.getString("message"));
                            }
                        } catch (JSONException e) {
                            facebookName=null;
                            facebookEmail=null;
                            facebookId=null;
                            hideCustomProgressDialog();
                            toastCommom.ToastShow(getActivity(), LangConfig.getInstance().findMessage("gameview.data.err"));
                        }

                    }
                });
            }

        });

    }

}
