/*
 * Holds one payment request. The constructor fixes the app, player and currency values. The pay
 * flow fills in order id, product text, user contact details and price later through setters.
 */
package com.seltalix.sdk;

import java.io.Serializable;

/**
 * One payment request of the game, passed to the pay screens in a Bundle.
 */
public class GamePayObj implements Serializable {

	/**
	 * A changed value makes Java serialization reject instances written with the old one, throwing
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String appId;
	private String secretKey;
	private int idn;
	private String zoneId;
	private String roleId;
	private int currencyNum;
	private String extraparam1;
	private String orderId;
	private String productDesc;
	private String userName;
	private String userContact;
	private String userEmail;
	private int twprice;

	public GamePayObj(String appId, String secretKey, int idn, String zoneId,
			String roleId, int currencyNum, String extraparam1) {
		this.appId = appId;
		this.secretKey = secretKey;
		this.idn = idn;
		this.zoneId = zoneId;
		this.roleId = roleId;
		this.currencyNum = currencyNum;
		this.extraparam1 = extraparam1;
	}

	public int getIdn() {
		return idn;
	}

	public String getZoneId() {
		return zoneId;
	}

	public String getRoleId() {
		return roleId;
	}

	public int getCurrencyNum() {
		return currencyNum;
	}

	public String getExtraparam1() {
		return extraparam1;
	}

	public String getOrderId() {
		return orderId;
	}

	/**
	 * orderId is null until this is called, so getOrderId must not be relied on before the order
	 * is created.
	 */
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	/**
	 * Sets all three contact fields together; any argument passed as null overwrites the earlier
	 * value with null.
	 */
	public void setUserInfo(String name, String contact, String email) {
		this.userName = name;
		this.userContact = contact;
		this.userEmail = email;
	}

	public void setTwprice(int twprice) {
		this.twprice = twprice;
	}
}
