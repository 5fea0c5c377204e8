package com.seltalix.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Lower-case hex MD5 of some bytes (used for cache file names).
 */
public class MD5 {

	public static String getMD5(byte[] source) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(source);
			StringBuilder sb = new StringBuilder(32);
			for (byte b : d) {
				// The mask "& 0xff" keeps negative bytes to two digits, and %02x pads them. For
				// example, byte 0x0a gives "0a" and byte -1 gives "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform provides MD5, so this line is not reached.
			throw new IllegalStateException(e);
		}
	}
}
