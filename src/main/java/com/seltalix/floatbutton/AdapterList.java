/*
 * Adapter for a text list in which each row map supplies its "subject" text. The text is shown in
 * a TextView kept in a ViewHolder, so recycled rows skip the view lookups. loadImage follows the
 * same pattern as the button adapter: a drawable the loader returns at once is set immediately,
 * and one delivered later is set from the callback.
 */
package com.seltalix.floatbutton;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltalix.util.ResUtils;

import java.util.HashMap;
import java.util.List;

public class AdapterList extends BaseAdapter{
	
	Context context ;
	private List<HashMap<String, Object>> myData;
	LayoutInflater inflater;
	Bitmap bitmap;
	int orientations;
	private AsnycImageLoader loader = null;

	public AdapterList(Context mContext,List<HashMap<String, Object>> myDatas) {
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
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		// Only a fresh inflation builds a holder and tags the view with it; a recycled convertView
		// already carries its holder, so findViewById runs once per row view.
		if(view == null){
			view =  inflater.inflate(ResUtils.getResId(context, "item_lv", "layout"), null);
			holder = new ViewHolder();
			holder.tv = (TextView)  view.findViewById(ResUtils.getResId(context, "lv_xiaodou", "id"));
			holder.lin = (RelativeLayout) view.findViewById(ResUtils.getResId(context, "lv_item", "id"));
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		// toString on the map value throws if the row has no "subject" key.
		holder.tv.setText(myData.get(position).get("subject").toString());
		myData.get(position).get("NewsThumb").toString();
        return view;
	}
	
	public void loadImage(View v,final String url, int id) {
		 
		final ImageView imageView = (ImageView) v.findViewById(id);//此处为 ImageView 的id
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
	
	/**
	 * Holds the looked-up children of one row view, stored as that view's tag.
	 */
	class ViewHolder {
		TextView tv;
		RelativeLayout lin;
		ImageView img;
	}
	
}
