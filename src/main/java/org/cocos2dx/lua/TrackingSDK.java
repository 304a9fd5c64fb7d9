/*
 * Thin static wrappers that pass registration, login, custom events, orders and payments straight
 * to the tracking library's static Tracking calls, logging the first three under one tag.
 */
package org.cocos2dx.lua;

import android.util.Log;

import com.reyun.tracking.sdk.Tracking;

import org.cocos2dx.lib.Cocos2dxActivity;

public class TrackingSDK {
	/**
	 * The cast runs when the class is first loaded, so AppActivity.getContext() must already
	 * return a Cocos2dxActivity then, or class initialization fails.
	 */
	private static Cocos2dxActivity mContext = (Cocos2dxActivity) AppActivity.getContext();
	private static String TrackingTag = "TrackingSDK";
	
	public static void Register(String account)
	{
		Log.d(TrackingTag, "Register");
		Tracking.setRegisterWithAccountID(account);
	}
	
	public static void Login(String account)
	{
		Log.d(TrackingTag, "Login");
		Tracking.setLoginSuccessBusiness(account);
	}
	
	public static void CustomEvent(String eventName)
	{
		Log.d(TrackingTag, "CustomEvent");
		Tracking.setEvent(eventName);
	}
	
	public static void Pay(String transactionId, String paymentType, String currencyType, float currencyAmount)
	{
		Tracking.setPayment(transactionId, paymentType, currencyType, currencyAmount);
	}
	
	public static void PayOrder(String transactionId, String currencyType, float currencyAmount)
	{
		Tracking.setOrder(transactionId, currencyType, currencyAmount);
	}
}
