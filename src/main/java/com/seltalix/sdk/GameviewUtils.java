/*
 * Maps each GameView endpoint to one method. Each public call hands post an endpoint name and
 * alternating field names and values. form turns those into an ordered map with app_id and lang
 * added, and HttpUtils encodes it and sends it. Two methods take a different path: imgLoad fetches
 * raw bytes from any URL, and payOrderToUrl only builds a URL from the same form.
 */
package com.seltalix.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

import com.seltalix.util.HttpUtils;

/**
 * HTTP client of the GameView server. Each call POSTs a UTF-8 form to {server}/{method name}
 * with its parameters under their names plus app_id and lang, and returns the reply body, or
 * null on any failure (it never throws). The secret key is kept, not sent.
 */
public class GameviewUtils {

	private final String appId;
	private final String secretKey;
	/**
	 * Sent as its decimal string in every form, for example 2 becomes "2".
	 */
	private final int lang;

	public GameviewUtils(String appId, String secretKey, int lang) {
		this.appId = appId;
		this.secretKey = secretKey;
		this.lang = lang;
	}

	public String getAppId() {
		return appId;
	}

	/** The redirect URL last stored by a banner click. */
	public String redUrls() {
		// Reads static SdkConfig state, so every instance sees the same value.
		return SdkConfig.getRedurl();
	}

	public String login(String bundleID, String id, String pw, String merchant, String imei) {
		// Arguments after the endpoint name come in name, value pairs, and their order here is the
		// order of the fields in the body.
		return post("login", "bundleID", bundleID, "id", id, "pw", pw, "merchant", merchant, "imei", imei);
	}

	public String getGuestAccount(String bundleID, String imei, String merchant) {
		return post("getGuestAccount", "bundleID", bundleID, "imei", imei, "merchant", merchant);
	}

	public String platLogin(String bundleID, String id, String email, String plat, String merchant,
			String imei, String thumb, String token) {
		return post("platLogin", "bundleID", bundleID, "id", id, "email", email, "plat", plat,
				"merchant", merchant, "imei", imei, "thumb", thumb, "token", token);
	}

	public String reg(String bundleID, String id, String pw, String email, String merchant, String imei) {
		return post("reg", "bundleID", bundleID, "id", id, "pw", pw, "email", email,
				"merchant", merchant, "imei", imei);
	}

	public String bind(String id, String pw, String guestid, String nicknames) {
		return post("bind", "id", id, "pw", pw, "guestid", guestid, "nicknames", nicknames);
	}

	public String forget(String id, String email) {
		return post("forget", "id", id, "email", email);
	}

	public String facebookBind(String fbid, String thumb, String name, String fbmail, String id, String pw) {
		return post("facebookBind", "fbid", fbid, "thumb", thumb, "name", name, "fbmail", fbmail,
				"id", id, "pw", pw);
	}

	public String restPwd(String id, String opw, String pw) {
		return post("restPwd", "id", id, "opw", opw, "pw", pw);
	}

	public String findFacebookId(String username) {
		return post("findFacebookId", "username", username);
	}

	public String loadPayList(int idn, int currencyNum, String merchant) {
		// Int values go through String.valueOf: idn 42 is sent as "42".
		return post("loadPayList", "idn", idn, "currencyNum", currencyNum, "merchant", merchant);
	}

	public String payOrder(String bundleID, int idn, String zoneId, String roleId, String payType,
			String productId, String merchant, String extraparam1, String molchannel,
			String indomogType, String text) {
		return post("payOrder", "bundleID", bundleID, "idn", idn, "zoneId", zoneId, "roleId", roleId,
				"payType", payType, "productId", productId, "merchant", merchant,
				"extraparam1", extraparam1, "molchannel", molchannel, "indomogType", indomogType,
				"text", text);
	}

	/** Only builds the GET url of a payOrder page; nothing is sent. */
	public String payOrderToUrl(int idn, String zoneId, String roleId, String payType,
			String productId, String merchant, String extraparam1, String molchannel,
			String indomogType, String text) {
		// Shares form with the POST calls, so the query string also carries app_id and lang.
		// Unlike payOrder, it has no bundleID field.
		return HttpUtils.getServer() + "/payOrder?" + form("idn", idn, "zoneId", zoneId,
				"roleId", roleId, "payType", payType, "productId", productId, "merchant", merchant,
				"extraparam1", extraparam1, "molchannel", molchannel, "indomogType", indomogType,
				"text", text);
	}

	public String googleResultCallBack(String orderId, int idn, String zoneId, String roleId,
			String payType, String originalJson, String signature) {
		return post("googleResultCallBack", "orderId", orderId, "idn", idn, "zoneId", zoneId,
				"roleId", roleId, "payType", payType, "originalJson", originalJson,
				"signature", signature);
	}

	public String asynFinish(String txId) {
		return post("asynFinish", "txId", txId);
	}

	public String transferSubmit(String orderId, String productId, int idn, String zoneId,
			String roleId, String payType, String extraparam1) {
		return post("transferSubmit", "orderId", orderId, "productId", productId, "idn", idn,
				"zoneId", zoneId, "roleId", roleId, "payType", payType, "extraparam1", extraparam1);
	}

	public String molpayRec(String orderId, String amount, String desc, String id, String status_code) {
		return post("molpayRec", "orderId", orderId, "amount", amount, "desc", desc, "id", id,
				"status_code", status_code);
	}

	public String queryTxStatus(String orderId, String payType) {
		return post("queryTxStatus", "orderId", orderId, "payType", payType);
	}

	public String saveUserInfo(int idn, String contact, String email, String name) {
		return post("saveUserInfo", "idn", idn, "contact", contact, "email", email, "name", name);
	}

	public String payProperties() {
		// Calls with no arguments send only app_id and lang.
		return post("payProperties");
	}

	public String getRojoResult(String json) {
		return post("getRojoResult", "json", json);
	}

	public String gvAgain(String idn, int logIDN, String zoneId, String roleId, String gamelevel) {
		return post("gvAgain", "idn", idn, "logIDN", logIDN, "zoneId", zoneId, "roleId", roleId,
				"gamelevel", gamelevel);
	}

	public String getGooglearchievement() {
		return post("getGooglearchievement");
	}

	public String listScore(int idn) {
		return post("listScore", "idn", idn);
	}

	public String getPrizeList(String idn) {
		return post("getPrizeList", "idn", idn);
	}

	public String getMessage(String idn) {
		return post("getMessage", "idn", idn);
	}

	public String colPrize(String idn, String prizeid) {
		return post("colPrize", "idn", idn, "prizeid", prizeid);
	}

	public String copyRight() {
		return post("copyRight");
	}

	public String loadShare() {
		return post("loadShare");
	}

	public String getBannerInfo(int orientation) {
		return post("getBannerInfo", "orientation", orientation);
	}

	public String getBannerInfo2(int orientation) {
		return post("getBannerInfo2", "orientation", orientation);
	}

	public String ad() {
		return post("ad");
	}

	public String getBoardInfo(int language) {
		return post("getBoardInfo", "language", language);
	}

	public String getFloatInfo(int idn, String language, String zoneId, String roleid,
			String SDK_SecretKEY, Boolean isWifi) {
		// The Boolean is sent as "true" or "false"; a null isWifi is handled like any other null
		// value.
		return post("getFloatInfo", "idn", idn, "language", language, "zoneId", zoneId,
				"roleid", roleid, "SDK_SecretKEY", SDK_SecretKEY, "isWifi", isWifi);
	}

	public String getAdvData() {
		return post("getAdvData");
	}

	public String getLikeNum() {
		return post("getLikeNum");
	}

	public String getTrackInstall(String identifier, String bundleID, String merchant) {
		return post("getTrackInstall", "identifier", identifier, "bundleID", bundleID,
				"merchant", merchant);
	}

	/** Plain GET of an absolute url; the bytes, or null on any failure. */
	public byte[] imgLoad(String url) {
		// Goes straight to HttpUtils, so no app_id or lang is added to the request.
		return HttpUtils.get(url);
	}

	/** The form of name/value pairs plus app_id and lang; null values go as "". */
	private String form(Object... nameValues) {
		// LinkedHashMap keeps insertion order. A repeated name overwrites the earlier value but
		// keeps its first position.
		Map<String, String> fields = new LinkedHashMap<String, String>();
		// The array must have an even length with String names. An odd length throws
		// ArrayIndexOutOfBoundsException at nameValues[i + 1], which post turns into null and
		// payOrderToUrl lets through.
		for (int i = 0; i < nameValues.length; i += 2) {
			Object v = nameValues[i + 1];
			fields.put((String) nameValues[i], v == null ? null : String.valueOf(v));
		}
		// Added after the caller's pairs, so an argument named app_id or lang is replaced by these
		// values.
		fields.put("app_id", appId);
		fields.put("lang", String.valueOf(lang));
		return HttpUtils.form(fields);
	}

	/** POSTs the form to {server}/{method}; the reply body, or null on any failure. */
	private String post(String method, Object... nameValues) {
		try {
			// The server address is read on every call, so a change to it applies to the next
			// request.
			return HttpUtils.postForm(HttpUtils.getServer() + "/" + method, form(nameValues));
		} catch (Exception e) {
			return null;
		}
	}
}
