package com.seltalix.google.billing.util;

import java.util.HashMap;
import java.util.Map;

/** The purchases the user owns (bought and not yet consumed), by sku. */
public class Inventory {

	private final Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	/** Null when the sku is not owned. */
	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}

	void addPurchase(Purchase p) {
		// One entry per sku: a second purchase of the same sku replaces the first.
		mPurchaseMap.put(p.getSku(), p);
	}
}
