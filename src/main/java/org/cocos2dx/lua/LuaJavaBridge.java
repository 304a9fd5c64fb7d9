/*
 * Static entry points that Lua calls through the cocos2d-x bridge, forwarding requests to
 * PlatformSDK, YileUtil, device queries and two security SDKs. Shared static state is mContext
 * (set by setContext), the Lua callback handle platformListener, and promotionCID. Platform
 * requests enter as JSON through callPlatformFunc and run on the UI thread. Replies go back
 * through pushPlatformFunc, which runs on the GL thread and calls the registered Lua handle.
 * Several methods fall back to a default when mContext is null while others use it directly, so
 * setContext must run before any of them.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.aliyun.security.yunceng.android.sdk.YunCeng;
import com.guanying.jiutianchuanqi.aligames.R;
import com.netease.htprotect.HTProtect;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import org.apache.http.conn.util.InetAddressUtils;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.utils.EmulatorCheckUtil;
import org.json.JSONException;
import org.json.JSONObject;

public class LuaJavaBridge {
	private static String TAG = "Legend";

	/**
	 * Activity used for system services, resources and thread hops; null until setContext is
	 * called.
	 */
	private static Cocos2dxActivity mContext = null;
	/**
	 * Lua function handle registered by setPlatfromListener; 0 means none, and pushPlatformFunc
	 * drops messages while it stays 0.
	 */
	private static int platformListener = 0;
	/**
	 * Starts at 0 and is read back as a decimal string by getPromotionCID.
	 */
	private static int promotionCID = 0;

	public static void setContext(Cocos2dxActivity context) {
		mContext = context;
	}

	/**
	 * The JSON is parsed on the caller's thread, so a malformed string or a missing "func" key is
	 * logged and nothing is posted. Only the dispatch runs on the UI thread, and an unrecognised
	 * func value does nothing. Example: {"func":"alert","msg":"Hi","time":3} reaches
	 * PlatformSDK.showAlert(mContext, "Hi", 3).
	 */
	public static void callPlatformFunc(final String dict) {
		Log.e(TAG, "---callPlatformFunc--");
		if (mContext == null) {
			return;
		}
		try {
			final JSONObject jsonObject = new JSONObject(dict);
			final String func = jsonObject.getString("func");

			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						Log.e(TAG, "---callPlatformFunc is:--->" + func);
						if (func.equals("login")) {
							// 登陆
							PlatformSDK.loginSDK(mContext);
						} else if (func.equals("testlogin")) {
							// optString yields an empty string when "account" is absent, so
							// testLogin still runs.
							String account = jsonObject.optString("account");
							PlatformSDK.testLogin(mContext, account);
						} else if (func.equals("relogin")) {
							// 重新登陆
							PlatformSDK.reloginSDK(mContext);
						} else if (func.equals("showExit")) {
							PlatformSDK.showExit(mContext, true);
						} else if (func.equals("pay")) {
							String payName = jsonObject.optString("goodsname");
							int goodsprice = jsonObject.optInt("goodsprice");
							int goodsnumber = jsonObject.optInt("goodsnumber");

						} else if (func.equals("submitExtendData")) {

							// All nine keys are required; the first missing one throws before
							// submitExtendData is called, so nothing partial is sent.
							try {
								String subType = jsonObject.getString("subType");
								String roleId = jsonObject.getString("roleId");
								String roleName = jsonObject.getString("roleName");
								String roleLevel = jsonObject.getString("roleLevel");
								String zoneId = jsonObject.getString("zoneId");
								String zoneName = jsonObject.getString("zoneName");
								String roleGender = jsonObject.getString("roleGender");
								String roleJob = jsonObject.getString("roleJob");
								String roleVip = jsonObject.getString("roleVip");

								PlatformSDK.submitExtendData(mContext, subType, roleId, roleName, roleLevel, zoneId, zoneName, roleGender,
										roleJob, roleVip);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else if (func.equals("alert")) {
							// getString and getInt throw on a missing key; the outer catch logs it
							// and the alert is skipped.
							String msg = jsonObject.getString("msg");
							int time = jsonObject.getInt("time");
							PlatformSDK.showAlert(mContext, msg, time);
						} else if (func.equals("showToolBar")) {
							PlatformSDK.switchToolBar(mContext, true);
						} else if (func.equals("hideToolBar")) {
							PlatformSDK.switchToolBar(mContext, false);
						}
					} catch (Exception e) {
						Log.e(TAG, "\u95b8\u621e\u693d\u93c1\u5a43\u798d\u951f\ufffd");
						e.printStackTrace();
					}
				}
			});
		} catch (JSONException e) {
			Log.e(TAG, "Json\u941f\u6b19\u7d7e\u940e\u4ecb\u67e8\u5a06\u639d\u5696");
			e.printStackTrace();
		}
	}

	public static void setPlatfromListener(int listener) {
		Log.e(TAG, "----setPlatfromListener---");
		// The handle is stored before initToLua runs, so any pushPlatformFunc triggered during
		// init already sees a nonzero listener.
		platformListener = listener;
		PlatformSDK.initToLua(AppActivity.instance);
	}

	public static void pushPlatformFunc(final String dict) {

		if (mContext == null) {
			return;
		}
		// Lua must be called on the GL thread; platformListener is read when the runnable runs,
		// not when it is posted.
		mContext.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				if (platformListener != 0) {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(platformListener, dict);
				}
			}
		});
	}

	/**
	 * Returns 1 only when the active network is Wi-Fi or, where the constant exists, ethernet;
	 * mobile data or no active network gives 0. mContext is not null-checked here.
	 */
	public static int isNetworkConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			// network connection types that count as connected, always
			// including the Wifi one.
			List<Integer> networkTypes = new ArrayList<Integer>();
			networkTypes.add(ConnectivityManager.TYPE_WIFI);

			// the ethernet type is looked up by reflection
			try {
				// Looked up by reflection; if the field is absent only Wi-Fi counts as connected.
				Field ethernetConstant = ConnectivityManager.class.getDeclaredField("TYPE_ETHERNET");
				networkTypes.add(ethernetConstant.getInt(null));
			} catch (NoSuchFieldException e) {
				// no ethernet type here; the wifi network type is already added.
			} catch (IllegalAccessException e) {
				// Rethrown unchecked, so this case reaches the caller rather than returning 0.
				throw new RuntimeException(e);
			}

			if ((activeNetworkInfo != null) && (networkTypes.contains(activeNetworkInfo.getType()))) {
				return 1;
			}
		}
		return 0;
	}

	/**
	 * 获取状态栏高度
	 */
	public static int getStatusBarHeight() {
		int result = 0;
		// Looks up the framework dimension by name; an id of 0 means not found and the method
		// returns 0.
		int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = mContext.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	public static void openURL(String url) {
		if (mContext == null) {
			return;
		}
		YileUtil.openURL(mContext, url);
	}

	public static void showToast(final String msg, final int duration) {
		if (mContext == null) {
			return;
		}
		YileUtil.showToast(mContext, msg, duration);
	}

	/**
	 * Unknown keys and "assets_code" return an empty string, as does a null mContext.
	 * "device_size" is width|height in pixels, for example "1080|1920".
	 */
	public static String getConfigString(String key) {
		if (mContext == null) {
			return "";
		}
		if (key.equals("system_code")) {
			return YileUtil.getUUID(mContext);
		} else if (key.equals("system_name")) {
			return YileUtil.getSystemName();
		} else if (key.equals("platform_name")) {
			return mContext.getString(R.string.platform_name);
		} else if (key.equals("platform_tag")) {
			return mContext.getString(R.string.platform_tag);
		} else if (key.equals("platform_id")) {
			return mContext.getString(R.string.platform_id);
		} else if (key.equals("app_sku")) {
			return mContext.getString(R.string.app_sku);
		} else if (key.equals("version")) {
			return mContext.getString(R.string.game_version);
		} else if (key.equals("version_code")) {
			return mContext.getString(R.string.game_version_code);
		} else if (key.equals("assets_code")) {
			return "";
		} else if (key.equals("device_size")) {
			DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
			return dm.widthPixels + "|" + dm.heightPixels;
		} else {
			return "";
		}
	}

	/**
	 * This and the YileUtil wrappers below only guard against a null mContext, returning 0 or
	 * doing nothing, then delegate.
	 */
	public static int getNetState() {
		if (mContext == null) {
			return 0;
		}
		return YileUtil.getNetState(mContext);
	}

	public static int getBatteryState() {
		if (mContext == null) {
			return 0;
		}
		return YileUtil.getBatteryState(mContext);
	}

	public static void exitGame() {
		if (mContext == null) {
			return;
		}
		YileUtil.exitGame(mContext);
	}

	public static void showActivityIndicator(final String message) {
		if (mContext == null) {
			return;
		}
		YileUtil.showActivityIndicator(mContext, message);
	}

	public static void hideActivityIndicator() {
		if (mContext == null) {
			return;
		}
		YileUtil.hideActivityIndicator(mContext);
	}

	public static void restartApp() {
		if (mContext == null) {
			return;
		}
		YileUtil.restartApp(mContext);
	}

	public static void installApk(String apkpath) {
		if (mContext == null) {
			return;
		}
		YileUtil.installApk(mContext, apkpath);
	}

	public static boolean existSDCard() {
		return YileUtil.existSDCard();
	}

	public static String getSDCardPath() {
		return YileUtil.getSDCardPath();
	}

	/**
	 * functionName names a Lua global; the call is posted to the GL thread, so it runs later than
	 * this method returns.
	 */
	public static void CallLuaGlobalFunctionWithString(final String functionName, final String parameter) {
		if (mContext == null) {
			return;
		}
		mContext.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(functionName, parameter);
			}
		});
	}

	/**
	 * Returns an empty string when READ_PHONE_STATE is not granted, when the id is null, or when
	 * any exception occurs before assignment.
	 */
	private static String getIMEI() {
		String deviceId = "";
		try {

			TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

			if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

				return "";
			}
			deviceId = telephonyManager.getDeviceId();
			if (deviceId == null) {
				deviceId = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deviceId;
	}

	private static String getAndroidID() {
		// A null result is turned into an empty string so getUniqueID never concatenates "null".
		String androidID = Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (androidID == null) {
			androidID = "";
		}
		return androidID;
	}

	/**
	 * Returns the first non-loopback IPv4 address in interface enumeration order, or an empty
	 * string if none is found or a SocketException occurs.
	 */
	private static String getLocalIp() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {

					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
		}
		return "";
	}

	private static String getUserAgent() {
		String userAgent = System.getProperty("http.agent");
		StringBuffer sb = new StringBuffer();
		int length = userAgent.length();
		for (int i = 0; i < length; i++) {
			char c = userAgent.charAt(i);
			if (c > 31 && c < 127) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		userAgent = sb.toString();
		return userAgent;
	}

	private static String getMacDefault(Context context) {
		// Placeholder address returned whenever a real one cannot be read.
		String mac = "02:00:00:00:00:00";
		if (context == null) {
			return mac;
		}
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

		if (wifi == null) {
			return mac;
		}
		WifiInfo info = null;
		try {
			info = wifi.getConnectionInfo();
		} catch (Exception e) {
		}
		if (info == null) {
			return mac;
		}
		mac = info.getMacAddress();
		// Uppercased only when non-empty; a null from getMacAddress is returned as is.
		if (!TextUtils.isEmpty(mac)) {
			mac = mac.toUpperCase(Locale.ENGLISH);
		}
		return mac;
	}

	private static String getMacFromFile() {
		String WifiAddress = "02:00:00:00:00:00";
		// Reads the first line of the sysfs file; on IOException the placeholder is kept, and an
		// empty file yields null from readLine.
		try (BufferedReader reader = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address")))) {
			WifiAddress = reader.readLine();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return WifiAddress;
	}

	/**
	 * Only the wlan0 interface is considered. If it has no hardware address the result is an empty
	 * string, but if wlan0 is not present at all the placeholder is returned.
	 */
	private static String getMacFromHardware() {
		try {

			List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());

			for (NetworkInterface nif : all) {
				if (!nif.getName().equalsIgnoreCase("wlan0"))
					continue;

				byte[] macBytes = nif.getHardwareAddress();
				if (macBytes == null) {
					return "";
				}

				StringBuilder macBuilder = new StringBuilder();
				for (byte b : macBytes) {
					// Each byte becomes two uppercase hex digits and a colon, for example {0x0a,
					// 0xff} gives "0A:FF:", then the trailing colon is removed below.
					macBuilder.append(String.format("%02X:", b));
				}

				if (macBuilder.length() > 0) {
					macBuilder.deleteCharAt(macBuilder.length() - 1);
				}
				return macBuilder.toString();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return "02:00:00:00:00:00";
	}

	public static String getMacAddress(Context context) {
		String mac = "02:00:00:00:00:00";

		// The source depends on API level: below M the Wi-Fi manager, from M up to N the sysfs
		// file, and from N on interface enumeration. The last branch is always taken when reached.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			mac = getMacDefault(context);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			mac = getMacFromFile();
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			mac = getMacFromHardware();
		}
		return mac;
	}

	public static String getUniqueID() {
		String imei = getIMEI();
		Log.d("unique id", "IMEI" + imei);

		String androidId = getAndroidID();
		Log.d("unique id", "Android ID" + androidId);

		String uniqueId = imei + "|" + androidId;

		String localIp = getLocalIp();
		Log.d("unique id", "IP" + localIp);

		String userAgent = getUserAgent();
		Log.d("unique id", "UserAgent" + userAgent);

		uniqueId = uniqueId + "|" + localIp + userAgent;
		Log.d("unique id", localIp + userAgent);

		String mac = getMacAddress(mContext);
		Log.d("unique id", "MAC" + mac);
		uniqueId = uniqueId + "|" + mac;

		Log.d("unique id", uniqueId);
		return uniqueId;
	}

	public static boolean checkIsRunningInEmulator() {
		return EmulatorCheckUtil.isSimulator(AppActivity.getContext());
	}

	/**
	 * Only the absent and unknown states count as no SIM; every other state, such as locked or
	 * ready, reports true.
	 */
	public static boolean hasSimCard() {
		boolean hasSimCard = true;

		TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		// 获取SIM卡状态
		int simState = telephonyManager.getSimState();
		switch (simState) {
		case TelephonyManager.SIM_STATE_ABSENT:
			// 无卡
			hasSimCard = false;
			break;
		case TelephonyManager.SIM_STATE_UNKNOWN:
			// 未知状态
			hasSimCard = false;
			break;
		}

		if (hasSimCard) {
			Log.d("try", "有SIM卡");
		} else {
			Log.d("try", "无SIM卡");
		}

		return hasSimCard;
	}

	private static boolean isPad() {
		// True for the large and xlarge screen-size buckets.
		return (mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	private static boolean isPadByDiagonal() {
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		// Physical diagonal = sqrt((w/xdpi)^2 + (h/ydpi)^2); for 1200x1920 at 240 dpi on both axes
		// this is sqrt(25 + 64) ≈ 9.43 inches, which passes the 7-inch threshold.
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
		double screenInches = Math.sqrt(x + y);// 屏幕尺寸
		if (screenInches >= 7.0) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Either test suffices; the configuration bucket is checked before the diagonal.
	 */
	public static boolean checkIsPad() {
		
		if (isPad())
			return true;
		if (isPadByDiagonal())
			return true;
		return false;

	}

	// Args: "|"-separated operator codes to match against the current network operator
	public static int getProvidersName(String Args) {
		Log.v("initArg", Args);

		int i = 0;
		// The pipe is escaped because split takes a regex; for example "12345|67890" returns 1 if
		// the current operator code equals either entry. An empty Args yields one empty entry,
		// which matches only an empty operator string.
		String operatorCodes[] = Args.split("\\|");
		int len = operatorCodes.length;
		TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		String providers = telephonyManager.getNetworkOperator();
		System.out.println("NetworkOperator:" + providers);

		for (i = 0; i < len; i++) {
			if (providers.equals(operatorCodes[i])) {
				return 1;
			}
		}
		return 0;
	}

	// report role info to HTProtect
	public static void reportHTPUserInfo(String roleId, String roleName, String roleAccount, String roleServer, String gameJson) {
		Log.d("HTP", "roleId:" + roleId +
				" roleName:" + roleName +
				" roleAccount:" + roleAccount +
				" roleServer:" + roleServer +
				" gameJson:" + gameJson);

		// Forwards the role fields unchanged, using AppActivity.instance rather than mContext.
		HTProtect.setRoleInfo(AppActivity.instance, roleId, roleName, roleAccount, roleServer, gameJson);
	}
	
	// init yunceng sdk
	public static boolean YunCengInit(String sAppkey,String sToken){
		Log.d("yunceng","YunCengInit");
		
		int result;
		result = YunCeng.initEx(sAppkey, sToken);
		
		// Any nonzero code from initEx is treated as failure, logged, and mapped to false.
		if (result != 0)
		{
			Log.d("yunceng","sdk init failed " + Integer.toString(result));
			return false;
		}
		Log.d("yunceng","sdk init success");
		
		return true;
	}

	//get yunceng proxy
	public static String YunCengGetProxy(String sToken,String sGroupName,String sServerName,String sPort){
		Log.d("yunceng","YunCengGetProxy");
		Log.d("yunceng",sGroupName);
		Log.d("yunceng",sServerName);
		Log.d("yunceng",sPort);
		
		int result;
		StringBuffer sUrl = new StringBuffer();
		StringBuffer sProxyPort = new StringBuffer();

		// The SDK fills sUrl and sProxyPort. Only the port is returned, and "" is returned on a
		// nonzero result.
		result = YunCeng.getProxyTcpByDomain(sToken,sGroupName,sServerName,sPort,sUrl,sProxyPort);
		
		if (result != 0)
		{	
			Log.d("yunceng","sdk GetProxy failed " + Integer.toString(result));
			return "";
		}
		Log.d("yunceng","sdk GetProxy success "+sUrl+":"+sProxyPort);
		
		return sProxyPort.toString();
	}
	
	/**
	 * Reads the same resource as getConfigString("platform_id"); unlike that method, mContext is
	 * not null-checked.
	 */
	public static String getChannelID()
	{
		return mContext.getString(R.string.platform_id);
	}

	public static String getChannelName()
	{
		return mContext.getString(R.string.platform_name);
	}

	public static String getVersion()
	{
		// These fixed values are independent of the game_version and game_version_code resources
		// that getConfigString returns.
		return "1.17.56";
	}
	public static int getVersionCode()
	{
		return 5600;
	}

	public static void setPromotionCID(int cid)
	{
		promotionCID = cid;
	}

	public static void Login(String aArg)
	{
	}

	public static void Register(String aArg)
	{
	}

	public static void Purchase(int aArg)
	{
	}

	public static String getPromotionCID()
	{
		// Gives "0" when setPromotionCID was never called.
		return String.valueOf(promotionCID);
	}

	public static void sdkLogin()
	{
		System.out.println("devuser sdklogin in");	
		// Uses AppActivity.instance instead of mContext, so it does not depend on setContext.
		PlatformSDK.loginSDK(AppActivity.instance);
	}

	public static void sdkPay(String orderId,String money,String accountId,String notifyUrl,String sign,String signType,String callbackTips)
	{
		System.out.println("devuser sdkPay " + orderId + " " + money + " " + accountId + " " + notifyUrl + " " + sign + " " + signType + " " + callbackTips);	
		// Every argument is printed to standard output and then forwarded unchanged.
		PlatformSDK.jiuyouPay(orderId,money,accountId,notifyUrl,sign,signType,callbackTips);	
	}
}
