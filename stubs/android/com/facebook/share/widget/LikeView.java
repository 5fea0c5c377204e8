// Stand-in for the Facebook Android SDK 4.x (not available here): the Like button view.
package com.facebook.share.widget;

import android.content.Context;
import android.widget.FrameLayout;

/** There is no Like button to draw here, so the liked object is not kept. */
public class LikeView extends FrameLayout
{
	public enum ObjectType
	{
		OPEN_GRAPH
	}

	public LikeView(Context context)
	{
		super(context);
	}

	public void setObjectIdAndType(String objectId, ObjectType objectType)
	{
	}
}
