/*
 * Shared string constants: payment service settings, a data-update name, and the preferences store
 * name with a key inside it.
 */
package com.dorrodor.library;

public class Constants {
	
	public static final String FORTUMO_GOLD_SERVICE_INAPP_SECRET = "YOUR_FORTUMO_INAPP_SECRET";
	public static final String FORTUMO_GOLD_NOOK_SERVICE_ID = "YOUR_FORTUMO_SERVICE_ID";
	public static final String FORTUMO_GOLD_100_PRODUCT_NAME = "PEMBAYARAN_KONSULTASI";
	
	public static final String DATA_UPDATED = "com.dorrodor.apasakitku.intents.DATA_UPDATED";
	
	public static final String PREFS = "com.dorrodor.apasakitku.PREFS";
	public static final String SP_KEY_GOLD = "SP_KEY_GOLD";
}
