/*
 * Shows an auto-login countdown dialog. createProgrssDialog builds it from the Dialogs style and
 * the progress_dialog_login layout. The first window focus change then fills in the user name and
 * starts the loading animation and a three-second countdown. When the countdown ends, the dialog
 * is dismissed and the callback gets Yes, or No if the switch button was pressed first; that
 * button also opens GV_Login_Activity. The callback is called only from the countdown's end, once
 * per started dialog.
 */
package com.seltalix.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltalix.sdk.GV_Login_Activity;
import com.seltalix.sdk.GameviewHandlerUtils;
import com.seltalix.sdk.LangConfig;

/**
 * All state apart from isStop and isStarted is static, so each call to createProgrssDialog overwrites what the
 * earlier dialog uses, including the callback.
 */
public class GameViewAutoDialog extends Dialog {

    private static  DialogCallback  dialogCallbacks;
    private static Activity mContext;
    private static GameViewAutoDialog m_progrssDialog;
    private static String userId;
    private static Jack_Save save;
    private  boolean isStop = false;
    // the countdown starts on the first focus change only; later ones (dismiss, overlaps) start no other
    private  boolean isStarted = false;
    /**
     * Private, so instances come only from createProgrssDialog.
     */
    private GameViewAutoDialog(Context context, int theme) {
        super(context, theme);
    }
    /**
     * The caller still has to show() the result; the content is set here so the focus handler can
     * find its views.
     */
    public  static GameViewAutoDialog createProgrssDialog(Activity context,String userIds,DialogCallback dialogCallback) {
        userId = userIds;
        mContext = context;
        dialogCallbacks = dialogCallback;
        m_progrssDialog = new GameViewAutoDialog(context, ResUtils.getResId(context,"Dialogs", "style"));
        m_progrssDialog.setContentView(ResUtils.getResId(context, "progress_dialog_login", "layout"));
        m_progrssDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        // Not cancelable, so BACK cannot close it before the countdown ends.
        m_progrssDialog.setCancelable(false);
        save = new Jack_Save(context);
        return m_progrssDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (m_progrssDialog == null || isStarted) {
            return;
        }
        isStarted = true;
        final TextView text = (TextView) m_progrssDialog.findViewById(ResUtils.getResId(mContext, "login_text", "id"));
        TextView userName = (TextView) m_progrssDialog.findViewById(ResUtils.getResId(mContext, "UserName", "id"));
        userName.setText(userId);
        ImageView mImageView = (ImageView) m_progrssDialog.findViewById(ResUtils.getResId(mContext, "login_iv", "id"));
        if(!GameviewHandlerUtils.isShowIcon()){
            mImageView.setVisibility(View.GONE);
        }
        LinearLayout layout = (LinearLayout) m_progrssDialog.findViewById(ResUtils.getResId(mContext, "login_cancel", "id"));
        Button cancels =   (Button) m_progrssDialog.findViewById(ResUtils.getResId(mContext, "login_cancels", "id"));
        cancels.setText(LangConfig.getInstance().findMessage("Switching"));
        ImageView loadingImageView = (ImageView) m_progrssDialog.findViewById(ResUtils.getResId(mContext, "sf_iv_progress_dialog_loading", "id"));

        // The seconds shown are truncated, so a tick with 2999 ms left reads 2S.
        CountDownTimer countDownTimer =new CountDownTimer(3000 * 1, 1000) {
            public void onTick(long millisUntilFinished) {
                text.setText(millisUntilFinished / 1000 + "S "+LangConfig.getInstance().findMessage("will.login"));}
            // isStop is read only here, at the end, so a switch press at any time before then
            // turns the result into No.
            public void onFinish() {
                      m_progrssDialog.dismiss();
                if(!isStop){
                    dialogCallbacks.Yes(null);
                }else{
                    dialogCallbacks.No(null);

                }
            }}.start();
        cancels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing does not cancel the timer; the flag makes its pending onFinish send
                // No.
                isStop = true;
                m_progrssDialog.dismiss();
                mContext.startActivity(new Intent(mContext, GV_Login_Activity.class));
                // The same hyperspace_out animation is used for entering and leaving, applied
                // right after startActivity.
                mContext.overridePendingTransition(ResUtils.getResId(mContext, "hyperspace_out", "anim"),ResUtils.getResId(mContext, "hyperspace_out", "anim"));
            }
        });
        // The loading view's background must be an AnimationDrawable, otherwise this cast throws
        // ClassCastException.
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImageView.getBackground();
        animationDrawable.start();
    }
}
