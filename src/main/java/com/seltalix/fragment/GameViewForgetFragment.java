/*
 * Sends a password-reset request for a username and an email address. initVIew localizes the
 * submit button and the field hints. The click listener validates both fields, shows a
 * non-cancelable loading dialog and calls GameviewHandlerUtils.forget. Its callback hides the
 * dialog and then either shows a toast or shows a result dialog whose button closes the host
 * activity.
 */
package com.seltalix.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.seltalix.util.ResUtils;
import com.seltalix.util.ToastCommom;

import org.json.JSONObject;

/**
 * 忘记密码
 */
public class GameViewForgetFragment extends Fragment {
    private static final String TAG = "MfaceForgetPwd";
    private View view;
    private ImageView logos;

    private Button forget;
    private ToastCommom toastCommom;
    /**
     * 自带加载loading
     */
    private GvProgrssDialog m_customProgrssDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is looked up by name at runtime through ResUtils and inflated without a
        // parent.
        view = inflater.inflate(ResUtils.getResId(getActivity(),"gameview_sdk_forget_fragment","layout"), null);
        initVIew();
        setClick();
        return view;
    }

    /**
     * Creates the dialog on first use and makes it non-cancelable, so it stays until the request
     * callback hides it.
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
     * Clearing the reference lets the next request build a new dialog; a second call does nothing.
     */
    private void hideCustomProgressDialog() {
        if (m_customProgrssDialog != null) {
            m_customProgrssDialog.dismiss();
            m_customProgrssDialog = null;
        }
    }

    /**
     * Only sets the button text and the hint text and color; the fields are looked up again by id
     * on each click.
     */
    private void initVIew() {
        toastCommom = ToastCommom.createToastConfig();
        logos= (ImageView) view.findViewById(ResUtils.getResId(getActivity(),"imageView2","id"));
        forget= (Button) view.findViewById(ResUtils.getResId(getActivity(),"btn_sbm","id"));
        forget.setText(LangConfig.getInstance().findMessage("gameview.hit.sbm"));
        EditText userName= (EditText) view.findViewById(ResUtils.getResId(getActivity(),"et_id","id"));

        EditText email= (EditText) view.findViewById(ResUtils.getResId(getActivity(),"et_email","id"));

        userName.setHintTextColor(Color.GRAY);
        userName.setHint(LangConfig.getInstance().findMessage("gameview.hit.userName"));
        email.setHintTextColor(Color.GRAY);
        email.setHint(LangConfig.getInstance().findMessage("gameview.hit.email"));
    }

    private void setClick() {
        forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText userName= (EditText) view.findViewById(ResUtils.getResId(getActivity(),"et_id","id"));
                EditText email= (EditText) view.findViewById(ResUtils.getResId(getActivity(),"et_email","id"));
                // The username only has to be non-blank; no character pattern is applied here.
                if (userName.getEditableText().toString() == null || userName.getEditableText().toString().trim().length() == 0) {
                    toastCommom.ToastShow(getActivity(), LangConfig.getInstance().findMessage("gameview.username.not.empty"));
                } else {
                    // An empty email gets its own message; a whitespace-only one reaches the
                    // pattern check and fails there.
                    if ("".equals(email.getText().toString())) {
                        toastCommom.ToastShow(getActivity(), LangConfig.getInstance().findMessage("gameview.molpay.Email.null"));

                    } else if (!email.getText().toString().matches("[_0-9a-zA-Z\\.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
                        toastCommom.ToastShow(getActivity(), LangConfig.getInstance().findMessage("gameview.molpay.Email.format"));

                    } else {
                        // Shown only after both fields pass, so the hide call in the request
                        // callback pairs with this show.
                        showCustomProgrssDialog();
                        // Captured as finals for the callback; Email is also put into the success
                        // message.
                        final String name=userName.getEditableText().toString();
                        final String Email=email.getEditableText().toString();
                        GameviewHandlerUtils.getInstance().forget(name,Email, new HandlerCallback<JSONObject>() {
                            @Override
                            public void run(JSONObject response) {
                                hideCustomProgressDialog();
                                try {
                                    // A null response shows a data error; a success code shows a
                                    // dialog with the email put into the forget.mail text by
                                    // String.format; any other code shows the server's message.
                                    if (response == null) {
                                        toastCommom.ToastShow(getActivity(), LangConfig.getInstance().findMessage("gameview.data.err"));
                                    } else if (response.getInt("code") == GameviewHandlerUtils.SUCCESS) {

                                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                        builder.setTitle(LangConfig.getInstance().findMessage("gameview.hit.forgetpwd"))
                                                .setMessage(String.format(LangConfig.getInstance().findMessage("forget.mail"),Email))
                                                .setNegativeButton(LangConfig.getInstance().findMessage("gameview.hit.back"), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                       // Pressing this dialog's back button closes the host
                                                       // activity.
                                                       getActivity().finish();
                                                    }
                                                });
                                        builder.create().show();
                                    } else {
                                        toastCommom.ToastShow(getActivity(), response.getString("message"));
                                    }

                                } catch (Exception e) {
                                    // A response without code, or without message on the failure
                                    // path, is only logged; the loading dialog was already hidden
                                    // above, so the screen stays usable.
                                    Log.d(TAG, String.valueOf(e.getMessage()));
                                    e.printStackTrace();

                                }
                            }
                        });
                    }

                }

            }
        });

    }

    /**
     * Only passes the result to the base class; this screen starts no activity for a result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
