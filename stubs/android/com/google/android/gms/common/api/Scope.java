// Stand-in for Google Play services (not available here): an OAuth scope that a GoogleApiClient asks for.
package com.google.android.gms.common.api;

public final class Scope
{
}
