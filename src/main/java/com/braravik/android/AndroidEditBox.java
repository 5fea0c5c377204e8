/*
 * Shows a single-line text input dialog for native code and reports the result back through native
 * callbacks. popupTextInput parses a newline-separated "key:value" string into static fields. It
 * then posts a Runnable to the static Handler, which builds an EditText and an AlertDialog from
 * those fields. Enter or OK calls OnReturnEditBox and then OnHideEditBox; Back or Cancel calls
 * OnCancelEditBox and then OnHideEditBox. All state is static, so a second call overwrites the
 * values read by a dialog still pending or shown, and inputDialog refers only to the latest
 * dialog.
 */
package com.braravik.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

public class AndroidEditBox {
	/**
	 * Codes compared with keyboardType. Only 7, 6, 4 and 3 change the input type; the others keep
	 * the field's default.
	 */
	static final int _KEYBOARD_DEFAULT = 0;//文本
	static final int _KEYBOARD_ASCIICAPABLE = 1;//文本
	static final int _KEYBOARD_NUMBER_AND_PUNCTUATION = 2;//数字
	static final int _KEYBOARD_URL = 3;
	static final int _KEYBOARD_NUMBERPAD = 4;//数字
	static final int _KEYBOARD_PHONEPAD = 5;//数字
	static final int _KEYBOARD_NAMEPHONEPAD = 6;//数字
	static final int _KEYBOARD_EMAILADDRESS = 7;
		
	/**
	 * new Handler() binds to the Looper of the thread that initialises this class, and posted
	 * dialogs run on that thread.
	 */
	static Handler handler = new Handler(); 
	static AlertDialog inputDialog;
	/**
	 * Each callback reads userData from the static field when it fires, not from the value it had
	 * when the dialog opened.
	 */
	protected static native void OnCancelEditBox(String value,int userData);
	protected static native void OnReturnEditBox(String value,int userData);
	protected static native void OnHideEditBox(String value,int userData);
	 
	static int userData = 0;
	/**
	 * -1 means no length limit; popupTextInput overwrites it on every call.
	 */
	static int maxlength = -1;

	private static void setMaxLength(EditText pInput, int pMaxLength)
	{
		// With -1 no filter is installed and the field keeps its existing filters. With 10, a
		// single LengthFilter(10) replaces the filter array.
		if (pMaxLength != -1)
			{
				InputFilter[] FilterArray = new InputFilter[1];
				FilterArray[0] = new InputFilter.LengthFilter(pMaxLength);
				pInput.setFilters(FilterArray);
			}
	}
	static String text;
	static boolean isPassword;

	static boolean haveOkButton;
	static boolean haveCancelButton;
	static int keyboardType;


	/**
	 * Parsing example: "userData:3\ntext:abc\nisPassword:1" sets userData to 3, text to "abc" and
	 * isPassword to true. Keys left out keep their values from an earlier call, and unknown keys
	 * are ignored. A non-numeric value for a numeric key makes Integer.parseInt throw
	 * NumberFormatException before anything is posted.
	 */
	public static void popupTextInput(int pMaxLength, String pParams)
	{
		Log.i("JniInput.popupTextInput",pParams);
		maxlength = pMaxLength;

		//解析参数
		for (String key : pParams.split("\n"))
			{	if (key.startsWith("userData:"))
					{
						userData = Integer.parseInt(key.substring("userData:".length()));
					}
				else if (key.startsWith("text:"))
					{
						// Text is the rest of its line, so it cannot contain a newline.
						text = key.substring("text:".length());
					}
				else if (key.startsWith("isPassword:"))
					{
						// True only when the value is exactly 1; 0, 2 and other values give false.
						isPassword = (Integer.parseInt(key.substring("isPassword:".length())) == 1);
					}
				else if (key.startsWith("haveOkButton:"))
					{
						haveOkButton = (Integer.parseInt(key.substring("haveOkButton:".length())) == 1);
					}
				else if (key.startsWith("haveCancelButton:"))
					{
						haveCancelButton = (Integer.parseInt(key.substring("haveCancelButton:".length())) == 1);
					}
				else if (key.startsWith("keyboardType:"))
					{
						keyboardType = (Integer.parseInt(key.substring("keyboardType:".length())));
					}
					
			}		
			
		//通过 handler 创建对话框
 		handler.post(new Runnable()
	    {
	        @Override
	        public void run()
	        {
	        	// Built inside the posted Runnable, so view creation happens on the handler's
	        	// thread.
	        	final EditText input = new EditText(AndroidBaseActivity.getAppContext())
     			{
     				@Override
     				public boolean onKeyUp(int keyCode, KeyEvent event)
     					{
     						Log.i("input.onKeyUp","keyCode:"+keyCode);
     						// Enter sends the current text, then the hide callback, then
     						// dismisses. Back sends "" instead of the text.
     						if (keyCode == KeyEvent.KEYCODE_ENTER)
     							{
	     							OnReturnEditBox(getText().toString(), userData);
	     							OnHideEditBox("", userData);
	     							inputDialog.dismiss();
								}
     						else if  (keyCode == KeyEvent.KEYCODE_BACK)
     							{
	     							OnCancelEditBox("", userData);
	     							OnHideEditBox("", userData);
	     							inputDialog.dismiss();
     							}
     						// The key event still reaches the base class after handling.
     						return super.onKeyUp(keyCode, event);
     					}
     			};
     			
 				//设置最大输入长度
 				setMaxLength(input,maxlength);
 				
 				//不换行
 				input.setSingleLine();
 				input.setText(text);
 				// The no-extract-UI flag is combined with the done action and whatever options
 				// the field already had.
 				input.setImeOptions(input.getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
 				// The switch below replaces this input type for email, phone, number and URL
 				// keyboards. For example, isPassword true with keyboardType 4 ends as
 				// TYPE_CLASS_NUMBER only.
 				if (isPassword)
 					{
												input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD); 
 					}
 				
 		
 				//设置输入类型
 				switch (keyboardType)
 					{
						case _KEYBOARD_EMAILADDRESS:
		 					input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		 					break;
						case _KEYBOARD_NAMEPHONEPAD:
		 					input.setInputType(InputType.TYPE_CLASS_PHONE);
		 					break;
						case _KEYBOARD_NUMBERPAD:
		 					input.setInputType(InputType.TYPE_CLASS_NUMBER);
		 					break;
						case _KEYBOARD_URL:
		 					input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
		 					break;
 						// Codes 0, 1, 2, 5 and any unknown value leave the input type unchanged.
 						default:
 							break;
 					}
 				
 				//创建一个文本输入框对话框
 				AlertDialog.Builder inputDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(AndroidBaseActivity.getAppContext(),R.style.Theme_Base));
 				inputDialogBuilder.setView(input);
 				// Buttons are added only when their flags are true; with neither flag, only Enter
 				// or Back closes the dialog.
 				if (haveOkButton)
 					inputDialogBuilder.setPositiveButton
		    			(
		    				"ok",
		    				new DialogInterface.OnClickListener()
									{
										@Override
				         				public void onClick(DialogInterface dialog, int whichButton)
											{
												Log.i("","Dialog OK Clicked");
												OnReturnEditBox(input.getText().toString(), userData);										
											OnHideEditBox("", userData);
											}
										}
		    			);
 				if (haveCancelButton)
			    	{
			    		inputDialogBuilder.setNegativeButton(
			    				"cancel",
			    				new DialogInterface.OnClickListener()
										{
											@Override
					    					public void onClick(DialogInterface dialog, int whichButton)
												{
													Log.i("","Dialog Cancel Clicked");
													// Unlike Back, the Cancel button passes the field's
													// current text.
													OnCancelEditBox(input.getText().toString(), userData);
													OnHideEditBox("", userData);
												}
											});
			    	}
 		
 				// The shown dialog is kept so the key handler can dismiss it.
 				inputDialog = inputDialogBuilder.show();
	        	}
	    }
 		);
	}
}
