// Stand-in for the Facebook Android SDK 4.x (not available here): a successful login.
package com.facebook.login;

import com.facebook.AccessToken;

import java.util.Set;

public class LoginResult
{
	private final AccessToken accessToken;

	/** Callers read only the token, so the permission sets are not kept. */
	public LoginResult(AccessToken accessToken, Set<String> grantedPermissions, Set<String> deniedPermissions)
	{
		this.accessToken = accessToken;
	}

	public AccessToken getAccessToken()
	{
		return accessToken;
	}
}
