/*
 * Hosts the account-management screens (register, reset password, forgotten password, guest
 * binding and Facebook binding), all swapped into one container with the id "jack". onCreate
 * builds the views, sizes the "other" panel from the screen size and the SDK's orientation
 * setting, wires the buttons, then shows the fragment named by the launching intent's "Action"
 * extra. The buttons later replace that fragment in the same container. A saved "facebook_login"
 * flag and the SDK switches in GameviewHandlerUtils decide which buttons are visible. Activity
 * results go to the Facebook CallbackManager before the default handling.
 */
package com.seltalix.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.seltalix.sdk.GameviewHandlerUtils;
import com.seltalix.sdk.LangConfig;
import com.seltalix.sdk.SdkConfig;
import com.seltalix.util.Jack_Save;
import com.seltalix.util.ResUtils;

public class GameViewOtherActivity extends FragmentActivity{

    private Button resetBt;
    private Button forgetbt;
    private Button bindGuestId;

    private View view;
    /**
     * Reads and writes the persisted "facebook_login" and "guestId" values; set up in initView.
     */
    private Jack_Save saves;
    private ImageView gv_setting;
    private ImageView back;
    private Button facebookbt;
    private Button facebooklogout;
    private GameViewRegFragment regFragment;
    private GameViewForgetFragment forgetFragment;
    private GameViewBaindingFragment bindFragment;
    private GameViewResetPwFragment resetPwFragment;
    private GameViewFbBandingFragment fbBandingFragment;

    private int height = 0;
    private int width = 0;
    private LinearLayout other;
    /**
     * Created in onCreate and fed every result in onActivityResult.
     */
    private CallbackManager callbackManager;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialises the Facebook SDK before this activity's CallbackManager is created and
        // before the logout button can reach LoginManager.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(ResUtils.getResId(this, "gameview_sdk_begin", "layout"));
        callbackManager = CallbackManager.Factory.create();

        // Must run before setClick, which attaches listeners to the buttons looked up here and
        // would throw a NullPointerException if they were still null.
        initView();
        int ori = SdkConfig.getOrientation();

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;
        other = (LinearLayout) findViewById(ResUtils.getResId(this, "other", "id"));
        // Integer percentages of the display: portrait gives 80% by 40%, so 1080x1920 becomes
        // 864x768; landscape gives 60% by 70%, so 1920x1080 becomes 1152x756. Any other
        // orientation value keeps the layout's own size.
        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            other.setLayoutParams(new LinearLayout.LayoutParams(width * 8 / 10, height * 4 / 10));
        } else if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            other.setLayoutParams(new LinearLayout.LayoutParams(width * 6 / 10, height * 7 / 10));
        }
        back = (ImageView) findViewById(ResUtils.getResId(this, "gv_back", "id"));
        back.setVisibility(View.VISIBLE);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setClick();
        // The "Action" match ignores case, so "reg" also opens registration. A missing extra
        // matches none of the four checks and leaves the container empty until a button is
        // pressed. No Action value opens the Facebook binding fragment.
        if("Reg".equalsIgnoreCase(getIntent().getStringExtra("Action"))){
            if (regFragment == null) {
                regFragment = new GameViewRegFragment();
            }
            regFragment.onCreate(savedInstanceState);
            getSupportFragmentManager().beginTransaction()
                    .replace(ResUtils.getResId(this, "jack", "id"), regFragment).commit();
        }

        if("ResetPw".equalsIgnoreCase(getIntent().getStringExtra("Action"))){
            if (resetPwFragment == null) {
                resetPwFragment = new GameViewResetPwFragment();
            }
            getSupportFragmentManager().beginTransaction()
                    .replace(ResUtils.getResId(this, "jack", "id"), resetPwFragment).commit();
        }

        if("Binding".equalsIgnoreCase(getIntent().getStringExtra("Action"))){
            if (bindFragment == null) {
                bindFragment = new GameViewBaindingFragment();
            }
            getSupportFragmentManager().beginTransaction()
                    .replace(ResUtils.getResId(this, "jack", "id"), bindFragment).commit();
        }
        if("Forget".equalsIgnoreCase(getIntent().getStringExtra("Action"))){
            if (forgetFragment == null) {
                forgetFragment = new GameViewForgetFragment();
            }
            getSupportFragmentManager().beginTransaction()
                    .replace(ResUtils.getResId(this, "jack", "id"), forgetFragment).commit();
        }
    }

    /**
     * Every button but the Facebook logout replaces whatever fragment is in the "jack" container. The transactions go on
     * no back stack, so the back key closes the activity, not the previous fragment.
     */
    private void setClick() {
        resetBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resetPwFragment == null) {
                    resetPwFragment = new GameViewResetPwFragment();
                }
                getSupportFragmentManager().beginTransaction()
                        .replace(ResUtils.getResId(GameViewOtherActivity.this, "jack", "id"), resetPwFragment).commit();
            }
        });
        forgetbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (forgetFragment == null) {
                    forgetFragment = new GameViewForgetFragment();
                }
                getSupportFragmentManager().beginTransaction()
                        .replace(ResUtils.getResId(GameViewOtherActivity.this, "jack", "id"), forgetFragment).commit();
            }
        });

        bindGuestId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bindFragment == null) {
                    bindFragment = new GameViewBaindingFragment();
                }
                getSupportFragmentManager().beginTransaction()
                        .replace(ResUtils.getResId(GameViewOtherActivity.this, "jack", "id"), bindFragment).commit();
            }
        });
        facebookbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fbBandingFragment == null) {
                    fbBandingFragment = new GameViewFbBandingFragment();
                }
                getSupportFragmentManager().beginTransaction()
                        .replace(ResUtils.getResId(GameViewOtherActivity.this, "jack", "id"), fbBandingFragment).commit();
            }
        });
        facebooklogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager.getInstance().logOut();
                // Clearing the flag makes initView hide this button again the next time the
                // activity is created.
                saves.saveBoolean("facebook_login", false);
                // Logging out swaps no fragment; it only hides this button.
                facebooklogout.setVisibility(View.GONE);
            }
        });
    }

    private void initView() {
        gv_setting = (ImageView) findViewById(ResUtils.getResId(this, "gv_setting", "id"));
        // The settings icon is shown only when the SDK allows it.
        if(!GameviewHandlerUtils.isShowIcon()){
            gv_setting.setVisibility(View.GONE);
        }
        saves = new Jack_Save(this);
        resetBt = (Button) findViewById(ResUtils.getResId(this, "btn_reset", "id"));
        resetBt.setText(LangConfig.getInstance().findMessage("gameview.hit.resetpwd"));
        forgetbt = (Button) findViewById(ResUtils.getResId(this, "btn_forget", "id"));
        forgetbt.setText(LangConfig.getInstance().findMessage("gameview.hit.forgetpwd"));
        facebookbt = (Button) findViewById(ResUtils.getResId(this, "btn_fbbind", "id"));
        facebookbt.setText(LangConfig.getInstance().findMessage("facebook.bind"));
        if(!GameviewHandlerUtils.isShowFacebook()){
            facebookbt.setVisibility(View.GONE);
        }
        facebooklogout = (Button) findViewById(ResUtils.getResId(this, "btn_fblogout", "id"));
        facebooklogout.setText(LangConfig.getInstance().findMessage("Log Out With Facebook"));
        // The logout button stays visible only if a Facebook login was saved and the SDK shows
        // Facebook features; the two checks are independent, and either one hides it.
        if (!saves.loadBoolean("facebook_login")) {
            facebooklogout.setVisibility(View.GONE);
        }
        if(!GameviewHandlerUtils.isShowFacebook()){
            facebooklogout.setVisibility(View.GONE);
        }
        bindGuestId = (Button) findViewById(ResUtils.getResId(this, "btn_bindguest", "id"));
        bindGuestId.setText(LangConfig.getInstance().findMessage("guest.bind.account"));
        String id = saves.loadString("guestId");
        // Binding a guest account is offered only when a guest id is stored; an empty stored id
        // hides the button.
        if ("".equals(id)) {
            bindGuestId.setVisibility(View.GONE);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs before the superclass so the Facebook SDK sees each result; the FragmentActivity
        // superclass then passes results on to the fragment that made the request.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

}
