/*
 * Keeps SDK settings in two places. Static fields are set through initialMface, the other initial*
 * methods, updateLang and setTag, and can be read without an instance. A single instance built by
 * initial() holds per-provider ids, keys and flags. getInstance throws a RuntimeException until
 * initial() has run, and each later initial() call replaces the instance. The channel JSONArray is
 * indexed by its upper-cased "channel" string, so channel lookups ignore case.
 */
package com.seltalix.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkConfig {
	/**
	 * Stays 2 until updateLang or initialMface overwrites it.
	 */
	private static int lang = 2;
	/**
	 * Stays 2 until initialMface sets it; nothing else writes it.
	 */
	private static int orientation = 2;
	private static final String TAG = SdkConfig.class.getSimpleName();

	/**
	 * Null until initial(); getInstance checks this.
	 */
	private static SdkConfig instance;
	private static String mface_AppId;
	private static String mface_SecretKey;
	private static boolean mface_debugAble;

	private static String tag;
	private String molpay_MerchantId;
	private String molpay_AppName;
	private String molpay_VerifyKey;

	private String mycard_GameId;
	private String mycard_GameId_hw;
	private String mycard_CompanySecurityKey;
	private boolean mycard_ShowDebugger;
	private boolean mycard_IsTestServer;
	private String molstore_AppCode;
	private String molstore_SecretKey;
	private boolean molstore_debug;
	private String molpay_UserName;
	private String molpay_Password;
	/**
	 * Keys are upper-cased channel names and values are the whole JSON entries. A repeated name
	 * keeps the last entry.
	 */
	private Map<String, JSONObject> molpay_Channel;
	private String easy2pay_partnerID;
	private String easy2pay_key;
	private static String orderid;
	private static String redurl;
	private static String idn;
	private static String jack;

	public static void updateLang(int lang) {
		SdkConfig.lang = lang;
	}

	protected static void initialMface(String mface_AppId, String mface_SecretKey, boolean mface_debugAble, int lang, int orientation) {
		SdkConfig.mface_AppId = mface_AppId;
		SdkConfig.mface_SecretKey = mface_SecretKey;
		SdkConfig.mface_debugAble = mface_debugAble;
		SdkConfig.lang = lang;
		SdkConfig.orientation = orientation;
	}

	/**
	 * Returns the value it stored, so a call can also be used as an expression.
	 */
	public static String setTag(String Tag) {
		return tag = Tag;
	}

	public static String getTag() {
		return tag;
	}

	protected static void initialRedUrl(String redUrl) {
		SdkConfig.redurl = redUrl;
	}

	protected static void initialorderId(String orderid) {
		SdkConfig.orderid = orderid;
	}

	protected static void initialIdn(String idn) {
		SdkConfig.idn = idn;
	}

	protected static void initialJack(String jack) {
		SdkConfig.jack = jack;
	}

	/**
	 * Copies every argument into fields, then indexes the channel array. A null array throws
	 * NullPointerException at length().
	 */
	private SdkConfig(String molpay_MerchantId, String molpay_AppName, String molpay_VerifyKey, String molpay_UserName, String molpay_Password,
			JSONArray molpay_Channel, String molstore_AppCode, String molstore_SecretKey, boolean molstore_debug, String mycard_GameId,
			String mycard_GameId_hw, String mycard_CompanySecurityKey, boolean mycard_ShowDebugger, boolean mycard_IsTestServer,
			String easy2pay_partnerID, String easy2pay_key) {
		this.molpay_MerchantId = molpay_MerchantId;
		this.molpay_AppName = molpay_AppName;
		this.molpay_VerifyKey = molpay_VerifyKey;
		this.molstore_AppCode = molstore_AppCode;
		this.molstore_SecretKey = molstore_SecretKey;
		this.molstore_debug = molstore_debug;
		this.mycard_GameId = mycard_GameId;
		this.mycard_GameId_hw = mycard_GameId_hw;
		this.mycard_CompanySecurityKey = mycard_CompanySecurityKey;
		this.mycard_ShowDebugger = mycard_ShowDebugger;
		this.mycard_IsTestServer = mycard_IsTestServer;
		this.molpay_UserName = molpay_UserName;
		this.molpay_Password = molpay_Password;
		this.easy2pay_partnerID = easy2pay_partnerID;
		this.easy2pay_key = easy2pay_key;
		this.molpay_Channel = new HashMap<String, JSONObject>();
		for (int i = 0; i < molpay_Channel.length(); i++) {
			try {
				// For {"channel":"abc",...} the key is "ABC". An element that is not an object, or
				// lacks a "channel" string, throws JSONException; the catch logs it and skips that
				// element.
				this.molpay_Channel.put(molpay_Channel.getJSONObject(i)
						.getString("channel").toUpperCase(),
						molpay_Channel.getJSONObject(i));
			} catch (JSONException e) {
				Log.w(TAG, e);
			}
		}
		Log.d(TAG, "sky u:" + this.molpay_UserName);

	}

	public static void initial(String molpay_MerchantId, String molpay_AppName,
			String molpay_VerifyKey, String molpay_UserName,
			String molpay_Password, JSONArray molpay_channel,
			String molstore_AppCode, String molstore_SecretKey,
			boolean molstore_debug, String mycard_GameId,
			String mycard_GameId_hw, String mycard_CompanySecurityKey, boolean mycard_ShowDebugger, boolean mycard_IsTestServer, String easy2pay_partnerID,
			String easy2pay_key) {
		// Always builds a new instance, so a second call drops all earlier per-instance values.
		instance = new SdkConfig(molpay_MerchantId, molpay_AppName,
				molpay_VerifyKey, molpay_UserName, molpay_Password,
				molpay_channel, molstore_AppCode, molstore_SecretKey,
				molstore_debug, mycard_GameId, mycard_GameId_hw,
				mycard_CompanySecurityKey, mycard_ShowDebugger, mycard_IsTestServer, easy2pay_partnerID, easy2pay_key);

	}

	public static SdkConfig getInstance() {
		// Fails fast instead of returning null when initial() has not run.
		if (instance == null)
			throw new RuntimeException("config is not initial()");
		return instance;
	}

	public static String getOrderids() {

		return orderid;

	}

	public String getMolpay_MerchantId() {
		return molpay_MerchantId;
	}

	public String getMolpay_AppName() {
		return molpay_AppName;
	}

	public String getMolpay_VerifyKey() {
		return molpay_VerifyKey;
	}

	public String getMolstore_AppCode() {
		return molstore_AppCode;
	}

	public String getMolstore_SecretKey() {
		return molstore_SecretKey;
	}

	public boolean isMolstore_debug() {
		return molstore_debug;
	}

	public String getMycard_GameId() {
		return mycard_GameId;
	}

	public String getMycard_GameId_hw() {
		return mycard_GameId_hw;
	}

	public String getMycard_CompanySecurityKey() {
		return mycard_CompanySecurityKey;
	}

	public boolean isMycard_ShowDebugger() {
		return mycard_ShowDebugger;
	}

	public boolean isMycard_IsTestServer() {
		return mycard_IsTestServer;
	}

	public static int getLang() {
		return lang;
	}

	public static String getMface_AppId() {
		return mface_AppId;
	}

	public static String getMface_SecretKey() {
		return mface_SecretKey;
	}

	public static boolean isMface_debugAble() {
		return mface_debugAble;
	}

	public String getMolpay_UserName() {
		return molpay_UserName;
	}

	public String getMolpay_Password() {
		return molpay_Password;
	}

	public boolean isAllowChannel(String value) {
		// Upper-cases the argument to match the stored keys, so "abc" finds "ABC". A null value
		// throws NullPointerException.
		return molpay_Channel.containsKey(value.toUpperCase());
	}

	public List<String> getMolpay_Channel() {
		// Returns a fresh list of the upper-case names in HashMap order, which is unspecified.
		// Changing the list leaves the map unchanged.
		return new ArrayList<String>(molpay_Channel.keySet());
	}

	public List<JSONObject> loadAllMolpay() {
		// Returns the JSON entries in a new list, in the same unspecified map order as
		// getMolpay_Channel.
		return new ArrayList<JSONObject>(molpay_Channel.values());
	}

	public String getEasy2pay_partnerID() {
		return easy2pay_partnerID;
	}

	public String getEasy2pay_key() {
		return easy2pay_key;
	}

	/**
	 * Null until initialRedUrl is called, like the other static strings here.
	 */
	public static String getRedurl() {
		return redurl;
	}

	public static String getIdn() {
		return idn;
	}

	public static int getOrientation() {
		return orientation;
	}

    public static String getJack() {
        return jack;
    }
}
