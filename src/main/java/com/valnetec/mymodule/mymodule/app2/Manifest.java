/*
 * Holds one custom permission name as a string constant.
 */
package com.valnetec.mymodule.mymodule.app2;

public final class Manifest { 
	public static final class permission {
		public static final String C2D_MESSAGE="com.gv.racer.permission.C2D_MESSAGE";
	} 
}
