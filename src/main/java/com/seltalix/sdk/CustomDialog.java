/*
 * Builds a custom dialog from resources that ResUtils looks up by name: a title, up to two
 * buttons, an optional tappable image and a close view. The Builder only stores values through its
 * chained setters. create() inflates the layout and applies all of them in one pass, so setter
 * calls made after create() do not change a dialog that is already built. A button whose text was
 * never set is hidden. Button listeners receive the dialog together with the standard positive or
 * negative button constant.
 */
package com.seltalix.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltalix.util.ResUtils;

/**
 * Both constructors only pass through to Dialog; all content is set up by Builder.create().
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	public CustomDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	/**
	 * 建立者
	 */
	public static class Builder {
		/**
		 * Used for every resource lookup, for text resources, and as the argument passed to the
		 * close callback.
		 */
		private Activity activity;
		private String title;
		private String positiveButtonText;
		private String negativeButtonText;
		private View.OnClickListener imageClickListener;
		private Bitmap bitmap;
		private OnClickListener positiveButtonClickListener;
		private OnClickListener negativeButtonClickListener;
		/**
		 * Target width for the image; create() uses it only to derive the image height.
		 */
		private int width;

		public Builder(Activity activity) {
			this.activity = activity;
		}

		public Builder setTitle(int title) {
			// getText returns a CharSequence, which is cast to String to match the field.
			this.title = (String) activity.getText(title);
			return this;
		}

		  /**
		   * 標題
		   * @param title
		   * @return
		   */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * 正向按鈕
		 * @param positiveButtonText		按鈕文字
		 * @param listener						事件
		 * @return
		 */
		public Builder setPositiveButton(int positiveButtonText, OnClickListener listener) {
			this.positiveButtonText = (String) activity.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}
		/**
		 * 正向按鈕
		 * @param positiveButtonText		按鈕文字
		 * @param listener						事件
		 * @return
		 */
		public Builder setPositiveButton(String positiveButtonText, OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}
		/**
		 * 反向按鈕
		 * @param negativeButtonText		按鈕文字
		 * @param listener						事件
		 * @return
		 */
		public Builder setNegativeButton(int negativeButtonText, OnClickListener listener) {
			this.negativeButtonText = (String) activity.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}
		/**
		 * 反向按鈕
		 * @param negativeButtonText		按鈕文字
		 * @param listener						事件
		 * @return
		 */
		public Builder setNegativeButton(String negativeButtonText, OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * 圖片
		 */
		public Builder setImageContent(Bitmap bitmap, View.OnClickListener onClickListener, int width) {
			this.bitmap = bitmap;
			this.imageClickListener = onClickListener;
			this.width = width;
			return this;
		}

		/**
		 * 產生
		 * @return
		 */
		public CustomDialog create(final CannelCallback cannelCallback) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			Log.d("CustomDialog","cannelCallback =========== status:"+cannelCallback);
			// instantiate the dialog with the custom Theme
			final CustomDialog dialog = new CustomDialog(activity, ResUtils.getResId(activity, "Dialog","style"));
			final View layout = inflater.inflate(ResUtils.getResId(activity, "dialog_normal_layout","layout"), null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// set the title and the confirm button
			((TextView) layout.findViewById(ResUtils.getResId(activity, "title","id"))).setText(title);
			// A null text hides the button. A text without a listener shows the button but gives
			// it no click handler here.
			if (positiveButtonText != null) {
				((Button) layout.findViewById(ResUtils.getResId(activity, "positiveButton","id")))
						.setText(positiveButtonText);
				if (positiveButtonClickListener != null) {
					((Button) layout.findViewById(ResUtils.getResId(activity, "positiveButton","id")))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									// The dialog is not dismissed here; closing it is left to the
									// supplied listener.
									positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				layout.findViewById(ResUtils.getResId(activity, "positiveButton","id")).setVisibility(View.GONE);
			}

			// set the cancel button
			if (negativeButtonText != null) {
				((Button) layout.findViewById(ResUtils.getResId(activity, "negativeButton","id")))
						.setText(negativeButtonText);
				if (negativeButtonClickListener != null) {
					((Button) layout.findViewById(ResUtils.getResId(activity, "negativeButton","id")))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				layout.findViewById(ResUtils.getResId(activity, "negativeButton","id")).setVisibility(View.GONE);
			}

			// set the image, height scaled to the given width
			if (bitmap != null) {
				ImageView iv = ((ImageView) layout.findViewById(ResUtils.getResId(activity, "adImg","id")));
				ViewGroup.LayoutParams lp = iv.getLayoutParams();
				// The height keeps the bitmap's aspect ratio at the given width, and adding 0.0
				// forces floating-point division. For example, width 600 with a 300x150 bitmap
				// gives 600/300*150 = 300.
				lp.height =(int)((0.0+width)/bitmap.getWidth()*bitmap.getHeight());
				Log.d(CustomDialog.class.getSimpleName(),"width:"+width+" CustomDialog w:"+lp.width +" h:"+lp.height);
				iv.setImageBitmap(bitmap);
				iv.setOnClickListener(imageClickListener);
				// FIT_START scales the bitmap to fit the view, aligned to its top-left corner.
				iv.setScaleType(ImageView.ScaleType.FIT_START);
			} else {
				((ImageView) layout.findViewById(ResUtils.getResId(activity, "adImg","id"))).setVisibility(View.GONE);
			}
			// The view with id click1 cancels the dialog and then notifies the optional callback,
			// passing it the activity.
			layout.findViewById(ResUtils.getResId(activity, "click1","id")).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
					if(cannelCallback != null){
						cannelCallback.cannel(activity);
					}
				}
			});
			dialog.setContentView(layout);
			return dialog;
		}
	}

}
