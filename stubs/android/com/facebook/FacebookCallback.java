// Stand-in for the Facebook Android SDK 4.x (not available here): result callback of login and dialogs.
package com.facebook;

public interface FacebookCallback<RESULT>
{
	void onSuccess(RESULT result);

	void onCancel();

	void onError(FacebookException error);
}
