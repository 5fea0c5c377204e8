// Stand-in for the Facebook Android SDK 4.x (not available here): a successful login.
package com.facebook.login;

import com.facebook.AccessToken;

import java.util.Set;

public class LoginResult
{
	private final AccessToken accessToken;
	private final Set<String> grantedPermissions;
	private final Set<String> deniedPermissions;

	public LoginResult(AccessToken accessToken, Set<String> grantedPermissions, Set<String> deniedPermissions)
	{
		this.accessToken = accessToken;
		this.grantedPermissions = grantedPermissions;
		this.deniedPermissions = deniedPermissions;
	}

	public AccessToken getAccessToken()
	{
		return accessToken;
	}
}
