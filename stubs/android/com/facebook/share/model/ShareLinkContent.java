// Stand-in for the Facebook Android SDK 4.x (not available here): link content for the share dialog.
package com.facebook.share.model;

import android.net.Uri;

/** The share dialog here does not read the content, so the builder keeps nothing. */
public final class ShareLinkContent
{
	public static final class Builder
	{
		public Builder setContentTitle(String contentTitle)
		{
			return this;
		}

		public Builder setContentDescription(String contentDescription)
		{
			return this;
		}

		public Builder setImageUrl(Uri imageUrl)
		{
			return this;
		}

		public Builder setContentUrl(Uri contentUrl)
		{
			return this;
		}

		public ShareLinkContent build()
		{
			return new ShareLinkContent();
		}
	}
}
