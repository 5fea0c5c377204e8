// Stand-in for the Facebook Android SDK 4.x (not available here): the SDK's error type.
package com.facebook;

public class FacebookException extends RuntimeException
{
}
