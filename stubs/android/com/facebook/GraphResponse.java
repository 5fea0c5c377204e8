// Stand-in for the Facebook Android SDK 4.x (not available here): a Graph API reply (passed to callbacks only).
package com.facebook;

public class GraphResponse
{
	GraphResponse()
	{
	}
}
