/*
 * Binds a list of row maps to popup item views, where each row shows a remote image and a name and
 * reacts to a tap. getView reads the keys "picImg", "name", "type" and "myUrl" from the row map at
 * the given position. It hands the image URL to an AsnycImageLoader and wires a click listener
 * that passes the row's URL and type to startJmp. startJmp either opens the URL in the web popup
 * or launches a package.
 */
package com.seltalix.floatbutton;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltalix.util.ResUtils;

import java.util.HashMap;
import java.util.List;

public class AdapterButton extends BaseAdapter{
	
	Context context ;
	private List<HashMap<String, Object>> myData;
	LayoutInflater inflater;
	Bitmap bitmap;
	int orientations;
	private PopupWindow popupWindow;
	/**
	 * One loader per adapter, created in the constructor; loadImage uses it for both the immediate
	 * and the callback path.
	 */
	private AsnycImageLoader loader = null;

	public AdapterButton(Context mContext,List<HashMap<String, Object>> myDatas) {
		context = mContext;
		myData = myDatas;
		inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
		loader = new AsnycImageLoader();	
		}

	@Override
	public int getCount() {
		return myData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the row map, so callers of getItem receive an
		// Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row view is inflated on every call and convertView is ignored, so each call builds
		// fresh views and starts a new image load.
		final View view = inflater.inflate(ResUtils.getResId(context, "item_popu", "layout"), null);
		LinearLayout layout = (LinearLayout) view.findViewById(ResUtils.getResId(context, "item", "id"));
		final TextView tv = (TextView) view.findViewById(ResUtils.getResId(context, "xiaodou", "id"));
		final String imgUrl = myData.get(position).get("picImg").toString();
		loadImage(view, imgUrl, ResUtils.getResId(context, "img", "id"));
		tv.setText(myData.get(position).get("name").toString());
		// Unboxing expects "type" to hold an Integer; a missing key throws here.
		final int adType = (Integer)myData.get(position).get("type");
		view.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				startJmp(v, myData.get(position).get("myUrl").toString(), adType);
			}
		});
        return view;
	}
	
	public void loadImage(View v,final String url, int id) {
		 
		final ImageView imageView = (ImageView) v.findViewById(id);//此处为 ImageView 的id
		// When loadDrawable returns a non-null drawable it is set right away below; the callback
		// also sets the drawable whenever the loader invokes it.
		Drawable cacheImage = loader.loadDrawable(url, new AsnycImageLoader.ImageCallback() {

				@Override
				public void imageLoaded(Drawable drawable) {
					imageView.setImageDrawable(drawable);
				}

			});
		if (cacheImage != null) {
			imageView.setImageDrawable(cacheImage);
		}
	 
		}
	
	private void startJmp(View view,String uri,int adType) {
	    //H5
		if (adType == 1) {
			FloatWindowWebViews.getInstence().showWebWindow(context, view, uri);
		} else if (adType == 0 || adType == 2) {
			//应用.本应用
	        String pName = uri;
            PackageManager packageManager = context.getApplicationContext().getPackageManager();  
	        Intent intent = packageManager.getLaunchIntentForPackage(pName);   
	        // A null launch intent means the package has no launchable activity on this device, so
	        // the market details page for that package name is opened instead.
	        if (intent != null) {
	            context.startActivity(intent);  
	        }else {
	            Intent i=new Intent(Intent.ACTION_VIEW);
	            i.setData(Uri.parse("market://details?id=" + pName));
	            context.startActivity(i);
	        }
		}
    }
	
}
