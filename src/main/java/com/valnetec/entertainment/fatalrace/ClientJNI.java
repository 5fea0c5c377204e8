/*
 * Links Java dialogs and SDK hooks with native game code. The show...Dialog methods post work to
 * the UI thread, build a Holo Light dialog from a layout and prefill its fields. Each then reports
 * the user's choice to a matching native on...End callback, along with the caller's userData. Most
 * other static methods send a fixed Event plus the activity's AdaptData to
 * AdaptEntryHelper.invokeAdaptEntryMethod. A few others look up a payment interface class by name
 * and call its static methods through reflection. PayListener turns a raw payment result into
 * native purchase callbacks.
 */
package com.valnetec.entertainment.fatalrace;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.valnetec.entertainment.fatalrace.AdaptData.Event;
import com.braravik.android.AndroidActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClientJNI {
    
    public final static int JOYSTICK_A = 1;
    public final static int JOYSTICK_B = 2;
    public final static int JOYSTICK_LEFT = 21;
    public final static int JOYSTICK_RIGHT = 22;
    public final static int JOYSTICK_UP = 23;
    public final static int JOYSTICK_DOWN = 18;
    
    /**
     * Result codes passed to onPurchaseResult. PayListener maps the raw payment results 0, 1 and 2
     * to the first three of these.
     */
    public final static int RESULT_SUCCEEDED = 0;
    public final static int RESULT_FAILED = 1;
    public final static int RESULT_CANCELED = 2;
    public final static int RESULT_INVALID_PARAM = 3;
    public final static int RESULT_INVALID_SIMCARD = 4;
    public final static int RESULT_NO_SIMCARD = 5;
    
    
    // 玩家积分提交dialog，给积分不给道具用
    public static void showPlayerScoreDialog(final Activity activity, final int userData, final String title, final String introduction, final String phoneNumber) {
        
        // All view work runs inside runOnUiThread, so callers on other threads get control back
        // before the dialog exists.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                
                // TAG is only used to log the phone number when the positive button is pressed.
                final String TAG = activity.getResources().getString(R.string.log_tag);
                final ContextThemeWrapper contextTheme = new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light);

                final View view;
                // The cast requires activity to be an AndroidActivity, or a ClassCastException is
                // thrown on the UI thread. mLanguage equal to 1 selects the _en layout, and any
                // other value selects the default one.
                if(((AndroidActivity)activity).getAdaptData().mLanguage == 1){
                	view = LayoutInflater.from(contextTheme).inflate(R.layout.player_score_en, null);
                }else{
                	view = LayoutInflater.from(contextTheme).inflate(R.layout.player_score, null);
                }
                
                // introduction must not be null. An empty string hides the introduction view
                // instead of leaving a blank line.
                if (!introduction.isEmpty()) {
                    ((TextView)view.findViewById(R.id.introduction)).setText(introduction);
                } else {
                    view.findViewById(R.id.introduction).setVisibility(View.GONE);
                }
                
                // 预填电话号码
                EditText phoneNum = (EditText) view.findViewById(R.id.phone_number);
                phoneNum.setText(phoneNumber);
                // Puts the cursor after the prefilled number. phoneNumber must not be null, since
                // both setText and length() use it.
                phoneNum.setSelection(phoneNumber.length());
                
                // Because the dialog is not cancelable, back cannot close it. The two builder
                // buttons are the only exits, and each reports to onPlayerScoreDialogEnd once as
                // the dialog closes.
                final AlertDialog dialog = new AlertDialog.Builder(contextTheme)
                        .setTitle(title)
                        .setView(view)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Log.d(TAG, "phone number is : " + ((EditText) view.findViewById(R.id.phone_number)).getText().toString());
                                // Reports the edit box's current text, so any change the user made
                                // to the prefilled number is what native code receives.
                                onPlayerScoreDialogEnd(userData, true, ((EditText) view.findViewById(R.id.phone_number)).getText().toString());
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // The cancel path still sends the current text, with isConfirm
                                // false, so native code gets the same three values on both paths.
                                onPlayerScoreDialogEnd(userData, false, ((EditText) view.findViewById(R.id.phone_number)).getText().toString());
                            }
                        })
                        .setCancelable(false)
                        .create();
                
                ((EditText)view.findViewById(R.id.phone_number)).addTextChangedListener(new TextWatcher() {
                    
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {}
                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    	// The watcher is added after the prefill setText, so it fires only on
                    	// later user edits while the dialog is visible. Clearing the field to
                    	// empty disables the positive button, and typing one character enables it
                    	// again.
                    	Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        button.setEnabled(!charSequence.toString().isEmpty());
                    }
                    @Override
                    public void afterTextChanged(Editable editable) {}
                });
                
                // Sets the starting state once the buttons exist. If the prefilled number is
                // empty, the positive button starts disabled, because the text watcher has not
                // fired yet.
                dialog.setOnShowListener(new DialogInterface.OnShowListener(){
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                    	Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        button.setEnabled(!((EditText) view.findViewById(R.id.phone_number)).getText().toString().isEmpty());
                    }
                });
                
                // The show listener is registered before show(), so onShow runs for this first
                // display.
                dialog.show();
            }
        });
    }

    /**
     * 玩家积分提交dialog，给道具
     */
    public static void showPlayerRewardDialog(final Activity activity, final int userData, final String title, final String introduction, final String phoneNumber) {
        // Like the score dialog, this runs on the UI thread. It always inflates one layout,
        // whatever the language, and does not cast activity.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                final String TAG = activity.getResources().getString(R.string.log_tag);
                final ContextThemeWrapper contextTheme = new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light);

                View view = LayoutInflater.from(contextTheme).inflate(R.layout.player_reward, null);
                if (!introduction.isEmpty()) {
                    ((TextView)view.findViewById(R.id.introduction)).setText(introduction);
                } else {
                    view.findViewById(R.id.introduction).setVisibility(View.GONE);
                }

                // 预填电话号码
                EditText phoneNum = (EditText) view.findViewById(R.id.phone_number);
                phoneNum.setText(phoneNumber);
                phoneNum.setSelection(phoneNumber.length());

                // The dialog has no builder buttons. The layout's own buttons drive it, so closing
                // it happens only through the explicit dismiss or cancel calls below.
                final AlertDialog dialog = new AlertDialog.Builder(contextTheme)
                        .setTitle(title)
                        .setView(view)
                        .setCancelable(false)
                        .create();
                dialog.show();
                
                final Button positiveButton = (Button) view.findViewById(R.id.button_positive);
                final Button negativeButton = (Button) view.findViewById(R.id.button_negative);
                

                final ViewGroup firstLayout = (ViewGroup)view.findViewById(R.id.lineLayout_first);
                final ViewGroup secondLayout = (ViewGroup)view.findViewById(R.id.lineLayout_second);
                
                
                // On API 14 and later the two layout buttons trade containers. The negative button
                // is appended to the first line layout and the positive one to the second, after
                // any children already there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
             	   // swap the positions of the two buttons
                    
                    firstLayout.removeView(positiveButton);
                    secondLayout.removeView(negativeButton);
                    
                    firstLayout.addView(negativeButton);
                    secondLayout.addView(positiveButton);
                    
            }
                
                final EditText editTextPhoneNumber = (EditText) view.findViewById(R.id.phone_number);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The number is read once at click time, so the confirmation text and the
                        // value reported to native code are the same string.
                        final String phoneNumber = editTextPhoneNumber.getText().toString();
                        // Button slots run opposite to their labels' meaning here. The positive
                        // slot only closes this prompt and returns to editing, while the negative
                        // slot submits. An empty number is shown as placeholder text but is still
                        // reported as an empty string.
                        AlertDialog confirmSubmitDialog = new AlertDialog.Builder(contextTheme).
                                setMessage(String.format("请再次确认您的电话号码是否正确：\n%s", phoneNumber.isEmpty() ? "(电话号码未填写)" : phoneNumber)).
                                setPositiveButton("重新编辑", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog1, int which) {
                                        // nothing to do, the confirm dialog closes itself
                                    }
                                }).
                                setNegativeButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog1, int which) {
                                        // The form is dismissed before the native callback, so the
                                        // callback runs after the reward dialog has closed.
                                        dialog.dismiss();
                                        onPlayerRewarddialogEnd(userData, true, phoneNumber);
                                    }
                                }).create();
                        confirmSubmitDialog.show();
                    }
                });

                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String phoneNumber = editTextPhoneNumber.getText().toString();
                        // Unlike the submit prompt, this prompt is not cancelable, so the user
                        // must pick either back or give up.
                        AlertDialog confirmCancelDialog = new AlertDialog.Builder(contextTheme).
                                setMessage(String.format("您当前登录的电话号码是：\n%s", phoneNumber.isEmpty() ? "(电话号码未填写)" : phoneNumber)).
                                setPositiveButton("返回", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog1, int which) {
                                        // do nothing
                                    }
                                }).
                                setNegativeButton("放弃提交", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog1, int which) {
                                        // Giving up reports false, but still passes the number
                                        // currently in the field.
                                        dialog.cancel();
                                        onPlayerRewarddialogEnd(userData, false, phoneNumber);
                                    }
                                }).setCancelable(false).create();
                        confirmCancelDialog.show();
                    }
                });
            }
        });
    }
    
    // 玩家信息dialog，输入昵称、地区和电话号码
    public static void showPlayerInfoDialog(final Activity activity,  final String name, final String location, final String phoneNumber, final int userData) {
        // Collects a name, a location and a phone number. Validation happens only on the positive
        // button, and each exit sends all three current values to onPlayerInfoDialogEnd.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                
                final ContextThemeWrapper contextTheme = new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light);
                final View view;
                // The language is read once and used for both the layout choice and the location
                // list choice.
                final int language = ((AndroidActivity)activity).getAdaptData().mLanguage;
                if(language == 1){
            	view = LayoutInflater.from(contextTheme).inflate(R.layout.player_info_en, null);	
                	
                }else{
            	view = LayoutInflater.from(contextTheme).inflate(R.layout.player_info, null);	

                }
                
                // name must not be null. An empty name leaves the field as the layout defines it.
                if (!name.isEmpty()) {
                    ((EditText)view.findViewById(R.id.player_info_name)).setText(name);
                }
                
                Spinner spinner = (Spinner)view.findViewById(R.id.player_info_location);
                // The channel id is read from the resources of AdaptData.app, not of the activity.
                Context ctx = ((AndroidActivity)activity).getAdaptData().app;
                String channelID = ctx.getResources().getString(R.string.channelId);
                ArrayAdapter<CharSequence> adapter = null;
                // The alternate location array is used only when the channel id equals this
                // literal and language is 1. Every other combination uses player_info_location.
                if("001172".equals(channelID) && language == 1){
	                adapter = ArrayAdapter.createFromResource(
	                        contextTheme, R.array.player_info_location1, android.R.layout.simple_spinner_item);
                }else{
                	adapter = ArrayAdapter.createFromResource(
	                        contextTheme, R.array.player_info_location, android.R.layout.simple_spinner_item);
                }
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter);
                
                // Selects the first entry whose text equals location exactly. If none matches, the
                // spinner keeps its default first position.
                if (!location.isEmpty()) {
                    
                    for(int i=0; i<adapter.getCount();i++) {
                        
                        if (location.equals(adapter.getItem(i))) {
                            spinner.setSelection(i);
                            
                            break;
                        }
                    }
                }
                
                if (!phoneNumber.isEmpty()) {
                    ((EditText)view.findViewById(R.id.player_info_phonenumber)).setText(phoneNumber);
                }
                
                // The dialog has no title and cannot be canceled, so only the two layout buttons
                // close it.
                final AlertDialog dialog = new AlertDialog.Builder(contextTheme)
                .setView(view)
                .setCancelable(false)
                .create();
                dialog.show();
                
                final Button positiveButton = (Button) view.findViewById(R.id.button_positive);
                final Button negativeButton = (Button) view.findViewById(R.id.button_negative);
                
                final ViewGroup firstLayout = (ViewGroup)view.findViewById(R.id.lineLayout_first);
                final ViewGroup secondLayout = (ViewGroup)view.findViewById(R.id.lineLayout_second);
                
                // Same swap as the reward dialog. On API 14 and later the negative button moves
                // into the first container and the positive button into the second.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                      // swap the positions of the two buttons
                    firstLayout.removeView(positiveButton);
                    secondLayout.removeView(negativeButton);
                    
                    firstLayout.addView(negativeButton);
                    secondLayout.addView(positiveButton);
                     }
       
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                    	
                    	String name = ((EditText)view.findViewById(R.id.player_info_name)).getText().toString();
                    	
                    	// Only an empty name or a name containing the space character is rejected.
                    	// Other whitespace, such as tabs, passes the check.
                    	String alertMessage = "";
                    	boolean alertIllegalName = false;
                    	// 昵称不能为空或含有空格
                    	if(name.isEmpty()){
                        	alertMessage = "昵称不能为空,请重新编辑.";
                        	alertIllegalName = true;
                        	
                    	}else if(name.contains(" ")){
                        	alertMessage = "昵称含有空格,请重新编辑.";
                        	alertIllegalName = true;

                    	}
                    	
                    	// For an invalid name, the form stays open behind an alert built on
                    	// activity rather than the Holo wrapper, and nothing is reported to native
                    	// code.
                    	if (alertIllegalName) {
                            AlertDialog confirmIllegalNameDialog = new AlertDialog.Builder(activity).
                                setMessage(alertMessage).
                                setCancelable(false).
                                setNeutralButton("重新编辑", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // nothing to do, the alert closes itself
                                    }
                                }).
                                create();
                            confirmIllegalNameDialog.show();
                            
                        }else{
                    	// The location is sent as the selected entry's text, not its index, so
                    	// native code receives the localized string from the array.
                    	String location = ((Spinner)view.findViewById(R.id.player_info_location)).getSelectedItem().toString();
                    	String phoneNumber = ((EditText)view.findViewById(R.id.player_info_phonenumber)).getText().toString();
                    	
                    	// On success the native callback runs before dismiss(). On the negative
                    	// path dismissal comes first; both orders read the fields from view,
                    	// which stays valid after dismissal.
                    	onPlayerInfoDialogEnd(true, userData, name, location, phoneNumber);
                    	dialog.dismiss();
                    }
                    }
                });
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.cancel();
                    	String name = ((EditText)view.findViewById(R.id.player_info_name)).getText().toString();
                    	String location = ((Spinner)view.findViewById(R.id.player_info_location)).getSelectedItem().toString();
                    	String phoneNumber = ((EditText)view.findViewById(R.id.player_info_phonenumber)).getText().toString();
                    	
                        // The cancel path reports whatever was typed without checking the name.
                        onPlayerInfoDialogEnd(false, userData, name, location, phoneNumber);
                    }
                });
            }
        });
    }
    
    /**
     * Looks up CMGPayInterface by name and calls its static no-argument getCmgSubscriberState. A
     * missing class or method, a thrown exception or a null result (the unboxing throws inside the
     * try) is printed and yields false.
     */
    public static boolean isCmgSubscriber() {
        
        boolean ret = false;
        try {
            Class<?> class_cmgPayInterface = Class.forName("com.valnetec.entertainment.fatalrace.CMGPayInterface");
            Method method_getCmgSubscriberState = class_cmgPayInterface.getDeclaredMethod("getCmgSubscriberState");
            ret = (Boolean)method_getCmgSubscriberState.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return ret;
    }
    
    /**
     * Same reflective pattern, through getCMGPayInterface. Any failure yields false, so callers
     * cannot tell "disabled" apart from "unavailable".
     */
    public static boolean isCmgMusicEnabled() {
        
        boolean ret = false;
        
        try {
            Class<?> class_cmgPayInterface = getCMGPayInterface();
            Method method_isMusicEnabled = class_cmgPayInterface.getDeclaredMethod("isMusicEnabled");
            ret = (Boolean)method_isMusicEnabled.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return ret;
    }
    
    /**
     * Calls the static showCmgoreGameUI(Context) by reflection, using the method name exactly as
     * spelled. Failures are only printed, so the caller gets no sign of whether anything opened.
     */
    public static void showCmgMoreGameUI(Context ctx) {
        try {
            Class<?> class_cmgPayInterface = getCMGPayInterface();
            Method method_showCmgoreGameUI = class_cmgPayInterface.getDeclaredMethod("showCmgoreGameUI", Context.class);
            method_showCmgoreGameUI.invoke(null, ctx);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    // cmg quit ui
    public static void showCmgQuitUI(Context ctx) {
        // Same as above for showCmgQuitUI. Because a failure is swallowed, no quit UI and no
        // callback may follow.
        try {
            Class<?> class_cmgPayInterface = getCMGPayInterface();
            Method method_showCmgQuitUI = class_cmgPayInterface.getDeclaredMethod("showCmgQuitUI", Context.class);
            method_showCmgQuitUI.invoke(null, ctx);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
    //shared function
    public static  void pay(Object act,String id) throws Exception{
		// The Object parameter must still be an AndroidActivity, or the cast throws. id is passed
		// as the only event argument.
		AdaptEntryHelper.invokeAdaptEntryMethod(Event.Event_Pay, ((AndroidActivity)act).getAdaptData(), id);
	}
    
    /**
     * Each wrapper of this form sends one fixed Event with the activity's AdaptData, adding any
     * extra arguments in order. Exceptions from the helper propagate to the caller.
     */
    public static void dyChangeToSceneMenu(AndroidActivity act) throws Exception{
		AdaptEntryHelper.invokeAdaptEntryMethod(Event.Event_Dongyou_ChangeToSceneMenu, act.getAdaptData());
	}

    public static void dyChangeToUIMenu(AndroidActivity act) throws Exception{
		AdaptEntryHelper.invokeAdaptEntryMethod(Event.Event_Dongyou_ChangeToUIMenu, act.getAdaptData());

	}

    public static void dyGetBalance(AndroidActivity act) throws Exception{
		AdaptEntryHelper.invokeAdaptEntryMethod(Event.Event_Dongyou_GetBalance, act.getAdaptData());

	}

    /**
     * duration is passed unchanged as the event's single argument.
     */
    public static void dyShake(AndroidActivity act,int duration) throws Exception{
		AdaptEntryHelper.invokeAdaptEntryMethod(Event.Event_Dongyou_Shake, act.getAdaptData(),duration);

	}
    
    /**
     * Maps opname to an Event by exact, case-sensitive match. An unknown name leaves e null, so
     * only the two log lines run. A null opname throws NullPointerException at the first equals
     * call.
     */
    public static void wdjOperation(String opname, AndroidActivity act, Object...opargs) throws Exception{
		Log.d(act.getAdaptData().logTag, "wdjOperation begin.");
		Event e = null;
		if(opname.equals("getLoginStatus")){
			e = Event.Event_Wdj_GetLoginStatus;
		}else if(opname.equals("login")){
			e = Event.Event_Wdj_Login;
		}else if(opname.equals("switchAccount")){
			e = Event.Event_Wdj_SwitchAccount;
		}else if(opname.equals("inviteFriends")){
			e = Event.Event_Wdj_InviteFriends;
		}else if(opname.equals("showLeaderboard")){
			e = Event.Event_Wdj_ShowLeaderboard;
		}else if(opname.equals("submitScore")){
			e = Event.Event_Wdj_SubmitScore;
		}else if(opname.equals("showAdWidget")){
			e = Event.Event_Wdj_ShowAdWidget;
		}else if(opname.equals("gvlogin")){
			e = Event.Event_GV_Login;
		}
		
		if(e != null){
			// opargs is forwarded as the varargs array, so the argument count must match what the
			// chosen event's handler expects.
			AdaptEntryHelper.invokeAdaptEntryMethod(e, act.getAdaptData(), opargs);

		}
		Log.d(act.getAdaptData().logTag, "wdjOperation end.");
	}
    
    /**
     * code and cbData are passed in this order.
     */
    public static void cocoRedeemWithCode(AndroidActivity act,String code,int cbData) throws Exception{
    	AdaptEntryHelper.invokeAdaptEntryMethod(Event.Event_CoCo_RedeemWithCode, act.getAdaptData(), code, cbData);
    }
    
    public static void qhLogin(AndroidActivity act,int cbData) throws Exception{
    	AdaptEntryHelper.invokeAdaptEntryMethod(Event.Event_Qh_Login, act.getAdaptData(), cbData);
    	
    }
    
    public static void showTelecomQuitUI(AndroidActivity act) throws Exception{
    	AdaptEntryHelper.invokeAdaptEntryMethod(Event.Event_Show_TelecomSDK_QuitUI, act.getAdaptData());
		
    }
    
    /**
     * Unlike the CMG helpers, this method does not catch reflection failures. They reach the
     * caller as the declared checked exceptions, including exceptions thrown by exit wrapped in
     * InvocationTargetException.
     */
    public static void showCocosPayQuitUI(AndroidActivity act) throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException {
    	Class<?> cocospayInterface;
    	cocospayInterface = Class.forName("com.valnetec.entertainment.fatalrace.CocosPayInterface");
    	Method exitMethod = cocospayInterface.getDeclaredMethod("exit", Activity.class);
    	exitMethod.invoke(null, act);

    }
    
    public static void onLoadingStateEnd(AndroidActivity act) throws Exception{
    	AdaptEntryHelper.invokeAdaptEntryMethod(Event.Event_LoadingState_End, act.getAdaptData());

    }
    
    public static void onTitleStateStart(AndroidActivity act) throws Exception{
    	AdaptEntryHelper.invokeAdaptEntryMethod(Event.Event_TitleState_Start, act.getAdaptData());

    }
    
    public static void onGarageStateStart(AndroidActivity act) throws Exception{
    	AdaptEntryHelper.invokeAdaptEntryMethod(Event.Event_GarageState_Start, act.getAdaptData());
    }
    
    
    public static void showOppoSdkAd(AndroidActivity act) throws Exception{
    	AdaptEntryHelper.invokeAdaptEntryMethod(Event.Event_OppoSdk_ShowAd, act.getAdaptData());

    }
    
    public static void uploadOppoSdkScore(AndroidActivity act,int score) throws Exception{
    	AdaptEntryHelper.invokeAdaptEntryMethod(Event.Event_OppoSdk_UploadScore, act.getAdaptData(), score);

    }
    
    public static void showOppoSdkRankList(AndroidActivity act) throws Exception{
    	AdaptEntryHelper.invokeAdaptEntryMethod(Event.Event_OppoSdk_ShowRankList, act.getAdaptData());

    }
    
    /**
     * Class.forName also initializes the class when it is found. Only ClassNotFoundException
     * becomes false, and linkage or initializer errors propagate.
     */
    public static boolean hasClass(String className) {
    	try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
        	return false;
        }
    }
    
    
    // private methods
    
    private static Class<?> getCMGPayInterface() throws ClassNotFoundException {
        // Shared by isCmgMusicEnabled, showCmgMoreGameUI and showCmgQuitUI. isCmgSubscriber looks
        // up the same class name directly.
        return  Class.forName("com.valnetec.entertainment.fatalrace.CMGPayInterface");
    }
    
	public static final String CocosPayApiClassName = "com.cocospay.CocosPayApi";
    
    // native methods
    
    public native static void onActivityCreate(Activity act);
	public static void share(AndroidActivity act) throws Exception {
		AdaptEntryHelper.invokeAdaptEntryMethod(Event.Event_FacebookShare, act.getAdaptData());
	}
    
	public static void showAdvert(AndroidActivity act) throws Exception{
		AdaptEntryHelper.invokeAdaptEntryMethod(Event.Event_GV_AD, act.getAdaptData());
	}
    
    public static void startBoard(AndroidActivity act) throws Exception{
    	AdaptEntryHelper.invokeAdaptEntryMethod(Event.EVENT_GV_BOARD, act.getAdaptData());
    }
    
    
	public static void like(AndroidActivity act) throws Exception {
		AdaptEntryHelper.invokeAdaptEntryMethod(Event.Event_FacebookLike, act.getAdaptData());
	}
    
	/**
	 * exitGame and exit differ only in the Event they send.
	 */
	public static void exitGame(AndroidActivity act) throws Exception {
		AdaptEntryHelper.invokeAdaptEntryMethod(Event.Event_GV_Exit, act.getAdaptData());
	}
	
	public static void exit(AndroidActivity act) throws Exception {
		AdaptEntryHelper.invokeAdaptEntryMethod(Event.Event_Exit, act.getAdaptData());
	}
	
    
    /**
     * Methods marked native are implemented in the game's native library. Calling one before that
     * library is loaded throws UnsatisfiedLinkError.
     */
    public native static void onEditBoxDialogEnd(int newCbData, boolean isCancel, String editContent);
    
    public native static void onFBShare(boolean succ);
    
    public native static void onCocoRedeemResult(int result, int newCbData);
    
    
    
    /**
     * Holds the item id and pay type for one purchase, so a single result code can be reported
     * with both.
     */
    static class PayListener implements PayResultListener {
        
        private String mId;
        private int mPayType;
        
        public PayListener(String id, int payType) {
            mId = id;
            mPayType = payType;
        }
        
        @Override
        public void onPayResult(int result) {
            // On success the pay type is reported before the result. Raw values other than 0, 1
            // and 2 produce no callback at all. For example, result 2 with id X becomes
            // onPurchaseResult(RESULT_CANCELED, X), which is (2, X).
            if (result == 0) {
                onPurchaseResultType(mPayType);
                onPurchaseResult(RESULT_SUCCEEDED, mId);
            } else if (result == 1) {
                onPurchaseResult(RESULT_FAILED, mId);
            } else if (result == 2) {
                onPurchaseResult(RESULT_CANCELED, mId);
            }
        }
    }
    
    public native static void setLogoUI(String LoginType);
    
    //wdj
    public native static void onWdjGetLoginStatus(boolean isLoggedIn);

    public native static void onWdjLoginResult(boolean isSucceed);

    public native static void onWdjInviteFriendsFinished(int count);


    public native static void setChannelName(String newName);
    public native static void setChannelID(String ID);
    
    public static native void onCmgUserChooseQuit(boolean yesOrNo);
    
    // localize
    public static native void setLanguage(int languageID);
    
    // purchase
    public static native void enableExpensiveIAPItem(boolean enabled);
    public native static void onPurchaseResult(int result,String info);
    public native static void onPurchaseResultType(int type);
    
    public native static void enableUpdate(boolean enabled);
    public native static void lockScreen(boolean enabled);
    
    public native static void onUserChooseQuit(boolean yesOrNo);
    /**
     * These three receive the userData given to the matching show...Dialog method back as
     * newCbData, so native code can match each answer to its request.
     */
    public native static void onPlayerScoreDialogEnd(int newCbData, boolean isConfirm, String phoneNum);
    public native static void onPlayerRewarddialogEnd(int newCbData, boolean isConfirm, String phoneNum);
    public native static void onPlayerInfoDialogEnd(boolean isConfirm, int newCbData, String name, String location, String phoneNumber);

    public static native void onDyOptVibration();
    public static native void onDyOptPause();
    public static native void onDyOptView();
    public static native void onDyOptItemLeft();
    public static native void onDyOptItemMiddle();
    public static native void onDyOptItemRight();
    public static native void onDyReturnBalance(int aBalance);
    public static native void onDyPayError(int aError);

    public static native void onDyEventLostJoystick();
    public static native void onDyEventRestoreJoystick();
    public static native void onDyJoystickKeyDown(int key);
    public static native void onDyJoystickKeyUp(int key);
    
    public static native void onQihu360LoginResult(boolean isSucceed, int code);
    public static native void onCCPlayRedeem(int result, int newCbData);
    public static native void onGameViewLoginResult(boolean isSucceed);	
    public static native void onGameViewAdColose(String adType);
    public static native void showDyPayErrorInfo(int errorcode);
    
    private static void disableEditTextEmoticon(EditText et) {

        // the watcher does not filter any input
        TextWatcher watcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		
        et.addTextChangedListener(watcher);
    }
    
    private static boolean isPhoneNumber(String str)
    {
        Pattern p = Pattern.compile("^(1(([35][0-9])|(47)|[8][01236789]))\\d{8}$");
        Matcher m = p.matcher(str);
        return m.matches();
    }
}
