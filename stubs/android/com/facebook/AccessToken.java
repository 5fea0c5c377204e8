// Stand-in for the Facebook Android SDK 4.x (not available here): the signed-in user's token. Test hook: setTestUser.
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * There is no Facebook account here, so the current token is null. A test signs a user in with
 * AccessToken.setTestUser(id, name, email, token) (and out with setTestUser(null, null, null, null));
 * login, share and invite then succeed and GraphRequest answers with that user.
 */
public final class AccessToken
{
	private static AccessToken sCurrent;
	private static String sName;
	private static String sEmail;

	private final String token;
	private final String userId;
	private final Set<String> permissions = new HashSet<String>();

	private AccessToken(String token, String userId)
	{
		this.token = token;
		this.userId = userId;
		permissions.add("public_profile");
	}

	public static synchronized void setTestUser(String userId, String name, String email, String token)
	{
		sCurrent = userId == null ? null : new AccessToken(token, userId);
		sName = name;
		sEmail = email;
	}

	public static synchronized void setCurrentAccessToken(AccessToken accessToken)
	{
		sCurrent = accessToken;
	}

	public static synchronized AccessToken getCurrentAccessToken()
	{
		return sCurrent;
	}

	static synchronized String currentName()
	{
		return sName;
	}

	static synchronized String currentEmail()
	{
		return sEmail;
	}

	/** Grants the permissions a login asked for (the test user accepts them all). */
	public synchronized void grant(Collection<String> asked)
	{
		permissions.addAll(asked);
	}

	/**
	 * Always false here; the SDK's token compares its expiry with now.
	 */
	public boolean isExpired()
	{
		return false;
	}

	public synchronized Set<String> getPermissions()
	{
		return new HashSet<String>(permissions);
	}

	public Set<String> getDeclinedPermissions()
	{
		return Collections.emptySet();
	}

	public String getUserId()
	{
		return userId;
	}

	public String getToken()
	{
		return token;
	}
}
