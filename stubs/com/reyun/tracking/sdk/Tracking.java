package com.reyun.tracking.sdk;

import android.util.Log;

/** Stand-in for the Tracking analytics SDK, which can't be had here: each call logs what it is handed. */
public class Tracking {
	private static final String TAG = "Tracking";

	/**
	 * The real Tracking SDK sends each of these calls to its analytics service rather than logging
	 * it.
	 */
	public static void setRegisterWithAccountID(String accountId) {
		Log.i(TAG, "register " + accountId);
	}

	public static void setLoginSuccessBusiness(String accountId) {
		Log.i(TAG, "login " + accountId);
	}

	public static void setEvent(String eventName) {
		Log.i(TAG, "event " + eventName);
	}

	public static void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {
		Log.i(TAG, "payment " + transactionId + " " + paymentType + " " + currencyType + " " + currencyAmount);
	}

	public static void setOrder(String transactionId, String currencyType, float currencyAmount) {
		Log.i(TAG, "order " + transactionId + " " + currencyType + " " + currencyAmount);
	}
}
