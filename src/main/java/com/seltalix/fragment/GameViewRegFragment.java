/*
 * Registration form shown inside the account activity. Pressing the sign-up button checks the
 * username, password, confirmation and optional email in a fixed order, showing a toast for the
 * first failure. Valid input is sent with GameviewHandlerUtils.reg while a non-cancelable progress
 * dialog is shown. On success the host activity's intent gets the login data and is set as the
 * result, an AppsFlyer "GV_Reg" event is tracked, and the activity finishes. Otherwise a toast
 * shows the server's message or a generic data error.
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

import com.appsflyer.AppsFlyerLib;
import com.seltalix.sdk.GameviewHandlerUtils;
import com.seltalix.sdk.HandlerCallback;
import com.seltalix.sdk.LangConfig;
import com.seltalix.util.GvProgrssDialog;
import com.seltalix.util.Gv_UUID;
import com.seltalix.util.Jack_Save;
import com.seltalix.util.ResUtils;
import com.seltalix.util.ToastCommom;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GameViewRegFragment extends Fragment {

    private static final String TAG = "MfaceReg";
    private View views;
    private Button reg;

    private ToastCommom toastCommom;
    /**
     * Created lazily and set back to null on hide, so each request gets a new dialog.
     */
    private GvProgrssDialog m_customProgrssDialog;
    private Jack_Save bSave;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        views = inflater.inflate(ResUtils.getResId(getActivity(), "gemeview_sdk__register_fragment", "layout"), null);
        // initView must run first because setClick uses the reg button assigned there.
        initView();
        setClick();
        return views;
    }

    private void showCustomProgrssDialog() {
        if (m_customProgrssDialog == null) {
            m_customProgrssDialog = GvProgrssDialog.createProgrssDialog(getActivity());
        }
        // Guards against the factory returning no dialog. Not cancelable, so it stays until the
        // request callback hides it.
        if (m_customProgrssDialog != null) {
            m_customProgrssDialog.show();
            m_customProgrssDialog.setCancelable(false);
        }
    }

    private void hideCustomProgressDialog() {
        if (m_customProgrssDialog != null) {
            m_customProgrssDialog.dismiss();
            m_customProgrssDialog = null;
        }
    }

    /**
     * Only sets labels and localized grey hints; the click handler looks the fields up again
     * itself.
     */
    private void initView() {
        bSave = new Jack_Save(getActivity());
        toastCommom = ToastCommom.createToastConfig();
        reg = (Button) views.findViewById(ResUtils.getResId(getActivity(), "btn_signup", "id"));
        reg.setText(LangConfig.getInstance().findMessage("gameview.reg"));
        EditText userName = (EditText) views.findViewById(ResUtils.getResId(getActivity(), "et_id", "id"));
        EditText pwd = (EditText) views.findViewById(ResUtils.getResId(getActivity(), "et_pw", "id"));
        EditText pwd2 = (EditText) views.findViewById(ResUtils.getResId(getActivity(), "et_pw2", "id"));
        EditText email = (EditText) views.findViewById(ResUtils.getResId(getActivity(), "et_email", "id"));
        userName.setHintTextColor(Color.GRAY);
        userName.setHint(LangConfig.getInstance().findMessage("gameview.hit.userName"));
        pwd.setHintTextColor(Color.GRAY);
        pwd.setHint(LangConfig.getInstance().findMessage("gameview.hit.pwd"));
        pwd2.setHintTextColor(Color.GRAY);
        pwd2.setHint(LangConfig.getInstance().findMessage("gameview.hit.pwd2"));
        email.setHintTextColor(Color.GRAY);
        email.setHint(LangConfig.getInstance().findMessage("gameview.hit.email"));
    }

    private void setClick() {
        reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are found through the host activity's view tree, which contains this
                // fragment's inflated layout once it is attached.
                EditText userName = (EditText) getActivity().findViewById(ResUtils.getResId(getActivity(), "et_id", "id"));
                EditText pwd = (EditText) getActivity().findViewById(ResUtils.getResId(getActivity(), "et_pw", "id"));
                EditText pwd2 = (EditText) getActivity().findViewById(ResUtils.getResId(getActivity(), "et_pw2", "id"));
                EditText email = (EditText) getActivity().findViewById(ResUtils.getResId(getActivity(), "et_email", "id"));

                 /*如果用户名框为空时：*/
                if (userName.getEditableText().toString() == null || userName.getEditableText().toString().trim().length() == 0) {
                    toastCommom.ToastShow(getActivity(), LangConfig.getInstance().findMessage("gameview.username.not.empty"));
                } else if (!userName.getEditableText().toString().matches("[0-9A-Za-z]+")) {
                    toastCommom.ToastShow(getActivity(), LangConfig.getInstance().findMessage("username.match"));
                } else if (userName.getEditableText().toString().length() < 6) {
                     /*如果用户名长度不够时*/
                    toastCommom.ToastShow(getActivity(), LangConfig.getInstance().findMessage("username.lang.is.6"));
                } else if (pwd.getEditableText().toString() == null || pwd.getEditableText().toString().trim().length() == 0) {
                     /*如果密码框为空时*/
                    toastCommom.ToastShow(getActivity(), LangConfig.getInstance().findMessage("gameview.password.not.empty"));
                } else if (!pwd.getEditableText().toString().matches("[0-9A-Za-z]+")) {
                    toastCommom.ToastShow(getActivity(), LangConfig.getInstance().findMessage("password.match"));
                } else if (pwd.getEditableText().toString().length() < 6) {
                     /*如果密码长度不足时*/
                    toastCommom.ToastShow(getActivity(), LangConfig.getInstance().findMessage("pwd.lang.is.6"));
                } else if (!pwd.getEditableText().toString().equals(pwd2.getEditableText().toString())) {
                     /*如果密码与确认密码不一致*/
                    toastCommom.ToastShow(getActivity(), LangConfig.getInstance().findMessage("gameview.pwd.not.same"));
                } else {

                    Log.d(TAG, "email_get_test" + " for id:" + email.getId());
                    Log.d(TAG, "email_get_test" + " for vl:" + email.getText().toString().trim());
                    if ("".equals(email.getText().toString().trim()) ||
                            email.getText().toString().matches("[_0-9a-zA-Z\\.+-]+@[\\w-]+(\\.[\\w-]+)+")) {

                        showCustomProgrssDialog();
                        // The device identifier from Gv_UUID is sent along with the credentials.
                        final String imei = Gv_UUID.getUniquePsuedoID();
                        // Final so the asynchronous callback can put the id and password into the
                        // result intent.
                        final String id = userName.getEditableText().toString();
                        final String pw = pwd.getEditableText().toString();
                        final String emailText = email.getText().toString().trim();

                        GameviewHandlerUtils.getInstance(getActivity())
                                .reg(getActivity().getPackageName(), id, pw, emailText, imei, new HandlerCallback<JSONObject>() {
                                    @Override
                                    public void run(JSONObject json) {
                                        // Dismissed first, so the dialog closes on every outcome,
                                        // including a null response and exceptions.
                                        hideCustomProgressDialog();
                                        try {
                                            if (json == null) {
                                                toastCommom.ToastShow(getActivity(), LangConfig.getInstance().findMessage("gameview.data.err"));
                                            } else if (json.getInt("code") == GameviewHandlerUtils.SUCCESS) {
                                                // Reuses the host activity's own launch intent as
                                                // the result, with the raw JSON, credentials and a
                                                // false "fblogin" flag added.
                                                Intent intent = getActivity().getIntent();
                                                intent.putExtra("Login_Json", json.toString());
                                                intent.putExtra("Login_Id", id);
                                                intent.putExtra("Login_Pw", pw);
                                                intent.putExtra("fblogin", false);
                                                // Copies only the primitive members of "data" into
                                                // the Bundle as strings; nested objects, arrays and
                                                // JSON null are skipped. For example
                                                // {"MemberIDN":123,"info":{}} yields MemberIDN
                                                // "123".
                                                JsonElement jsonElement = new JsonParser().parse(json.getJSONObject("data").toString());
                                                JsonObject jo = jsonElement.getAsJsonObject();
                                                Bundle bundles = new Bundle();
                                                for (Map.Entry<String, JsonElement> entry : jo.getAsJsonObject().entrySet()) {
                                                    if (entry.getValue().isJsonPrimitive()) {
                                                        bundles.putString(entry.getKey(), entry.getValue().getAsString());
                                                    }
                                                }
                                                Log.d(TAG, "MemberIDN: " + bundles.getString("MemberIDN"));

                                                Map<String, Object> eventValues = new HashMap<String, Object>();
                                                eventValues.put("GV_Action", "Register");
                                                eventValues.put("GV_Type ", "GV");
                                                eventValues.put("GV_ID", id);
                                                eventValues.put("GV_IDN", bundles.getString("MemberIDN"));
                                                // Tracks the registration with the username and the
                                                // MemberIDN taken from the response data.
                                                AppsFlyerLib.getInstance().trackEvent(getActivity(), "GV_Reg", eventValues);


                                                // Hands result code 0 and the filled intent back to
                                                // whoever started the activity, then closes it.
                                                getActivity().setResult(0, intent);
                                                getActivity().finish();
                                            } else {
                                                // Any non-success code shows the server's own
                                                // "message" text.
                                                toastCommom.ToastShow(getActivity(), json.getString("message"));
                                            }
                                        } catch (Exception e) {
                                            // A missing key, malformed data or other failure
                                            // inside the callback ends here with the generic
                                            // data-error toast.
                                            Log.d(TAG, String.valueOf(e.getMessage()));
                                            e.printStackTrace();
                                            toastCommom.ToastShow(getActivity(), LangConfig.getInstance().findMessage("gameview.data.err"));
                                        }
                                    }
                                });
                    } else {
                        // An invalid email stops the request before any network call; the progress
                        // dialog is never shown.
                        toastCommom.ToastShow(getActivity(), LangConfig.getInstance().findMessage("gameview.molpay.Email.format"));
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the default handling runs; this fragment reacts to no results.
        super.onActivityResult(requestCode, resultCode, data);

    }
}
