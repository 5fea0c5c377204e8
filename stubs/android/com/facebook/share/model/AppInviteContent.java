// Stand-in for the Facebook Android SDK 4.x (not available here): content of an app invite.
package com.facebook.share.model;

/** The invite dialog here does not read the content, so the builder keeps nothing. */
public final class AppInviteContent
{
	public static class Builder
	{
		public Builder setApplinkUrl(String applinkUrl)
		{
			return this;
		}

		public Builder setPreviewImageUrl(String previewImageUrl)
		{
			return this;
		}

		public AppInviteContent build()
		{
			return new AppInviteContent();
		}
	}
}
