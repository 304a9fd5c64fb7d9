/*
 * Connects the Lua game layer to the mobile game SDK. The static methods that Lua calls either
 * push pipe-separated messages to Lua through LuaJavaBridge.pushPlatformFunc or call
 * UCGameSdk.defaultSdk(). The SDK answers later through the annotated methods of receiver, which
 * log results, pass a login session id to a Lua global function and end the process on exit.
 * initSDK has to run before loginSDK, showExit and jiuyouPay, because loginSDK declares a
 * not-initialized exception for that case. Role data from submitExtendData is kept in static
 * fields shared by the whole class.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.guanying.jiutianchuanqi.aligames.R;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.utils.ActivityUtils;

public class PlatformSDK
{
	/**
	 * Last role and zone values stored by submitExtendData; each call to it overwrites all five.
	 */
	private static String	mRoleId;
    private static String	mRoleName;
    private static String	mRoleLevel;
    private static String	mZoneId;
    private static String	mZoneName;
    private static String	TAG = "Legend";
    private static boolean	mShowExit = false;
	
    /**
     * Builds the onInit message for Lua from string resources and device properties, joined with
     * '|' in the fixed order name, id, sku, OS release, manufacturer, UUID, model and login URL,
     * so the Lua side has to split it in that same order.
     */
    public static void initToLua(final Activity sActivity)
    {
    	Log.e(TAG,"Lua初始化完成");
    	String sku = sActivity.getString(R.string.app_sku);
    	String platformname = sActivity.getString(R.string.platform_name);
    	String platformid = sActivity.getString(R.string.platform_id);
    	// Integer.parseInt throws NumberFormatException if the platform_id resource is not a plain
    	// integer, and then no message is pushed.
    	int platformidnum = Integer.parseInt(platformid);
    	// When the resource id is 9999, the id is read from the manifest meta-data entry
    	// platform_id instead; if the package lookup fails, the string keeps the resource value
    	// and is sent as it is.
    	if(platformidnum == 9999)
    	{
    		//从meta获取
    		ApplicationInfo appInfo;
			try {
				appInfo = sActivity.getPackageManager().getApplicationInfo(sActivity.getPackageName(),PackageManager.GET_META_DATA);
				platformid = appInfo.metaData.getString("platform_id");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
    	}
    	LuaJavaBridge.pushPlatformFunc("onInit|"+ platformname + "|" + platformid + "|" + sku + "|" + Build.VERSION.RELEASE + "|" + Build.MANUFACTURER + "|" + YileUtil.getUUID(AppActivity.instance) + "|" + Build.MODEL + "|" + sActivity.getString(R.string.userlogin_url));
    }

    /**
     * Passes the game id from the ucgameid resource and a landscape orientation to the SDK;
     * whether init worked is reported later through receiver's init callbacks, not by this call.
     */
    public static void initSDK(final Activity sActivity)
    {

		//ucgameid
		ParamInfo gameParamInfo = new ParamInfo();
		String ucgameid = sActivity.getString(R.string.ucgameid);
		gameParamInfo.setGameId(Integer.parseInt(ucgameid));
		gameParamInfo.setOrientation(UCOrientation.LANDSCAPE); 
		SDKParams sdkParams = new SDKParams();
		sdkParams.put("gameParams", gameParamInfo);
		sdkParams.put("game_had_request_permission", true);
		try {
			// An AliLackActivityException is only printed, so the caller is not told that init did
			// not start.
			UCGameSdk.defaultSdk().initSdk(sActivity, sdkParams);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		} 
		
    }
    
    public static void switchToolBar(final Activity sActivity,boolean isShow){
    	
    }

    public static void showAlert(final Activity sActivity, String msg, int duration)
    {
        YileUtil.showToast(sActivity, msg, duration);
    }
    /**
     * Tells Lua that the account is being switched; onAccountSwitchRequest calls this when the SDK
     * reports a switch.
     */
    public static void AccountSwitch()
    {
    	LuaJavaBridge.pushPlatformFunc("onAccountSwitch|true");
    }

	/**
	 * Opens the SDK login; the session id arrives in onLoginSucc and errors arrive in
	 * onLoginFailed, not as a return value.
	 */
	public static void loginSDK(final Activity sActivity)
	{
		System.out.println("abelmou uc sdk login call ");
		try {
			UCGameSdk.defaultSdk().login(sActivity, null);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		} catch (AliNotInitException e) {
			e.printStackTrace();
		}
	}
	public static void testLogin(Activity ac,String data)
	{}
	/**
	 * Only tells Lua onChangeAccount|true; the SDK is not contacted here.
	 */
	public static void reloginSDK(final Activity sActivity)
    {
		LuaJavaBridge.pushPlatformFunc("onChangeAccount|true");
    }
    public static void onLogin(final String userid, final String token)
    {}

    /**
     * Asks the SDK for its exit flow on AppActivity.instance; the user's choice comes back through
     * onExit or onExitCanceled.
     */
    public static void showExit(final Activity sActivity,final boolean isingame)
    {
        try {
			UCGameSdk.defaultSdk().exit(AppActivity.instance, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    }
    /* 保存游戏提交的角色数据
     */
    public static void submitExtendData(final Activity sActivity,final String subtype,final String roleId,
    		final String roleName,final String roleLevel,final String zoneId,final String zoneName,final String roleGender,
    		final String roleJob,final String roleVip)
    {
    	// Only caches the values in the static fields; nothing is sent to the SDK here.
    	mRoleId 	= roleId;
    	mRoleName	= roleName;
    	mRoleLevel	= roleLevel;
    	mZoneId		= zoneId;
    	mZoneName	= zoneName;
    }
    
    
    /**
     * 九游支付接口
     * @param orderId      游戏订单号
     * @param money        支付金额
     * @param accountId    发起游戏支付的账户，即帐号的ucid
     * @param notifyUrl    接受支付通知的地址
     * @param sign         签名
     * @param signType     签名方式
     * @param callbackTips 游戏自定义参数，游戏将该参数信息发送到游戏服务器，游戏服务器在收到SDK通知时，将该参数原样发回给游戏
     */
    public static void jiuyouPay(final String orderId,
			final String money, final String accountId, final String notifyUrl,
			final String sign, final String signType, final String callbackTips) {
    	// Builds the pay request under the key names the SDK reads, with sign added as its own
    	// entry after putAll. An exception from pay is only printed, and the outcome of a started
    	// payment reaches the game through receiver's order callbacks.
    	Map params = new HashMap();
        params.put("callbackInfo", callbackTips);
        params.put("notifyUrl", notifyUrl);
        params.put("amount", money);
        params.put("cpOrderId", orderId);
        params.put("accountId", accountId);
        params.put("signType", signType);
        SDKParams sdkparams = new SDKParams();
        sdkparams.putAll(params);
        sdkparams.put("sign", sign);
        try {
			UCGameSdk.defaultSdk().pay(AppActivity.instance, sdkparams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static SDKEventReceiver receiver = new SDKEventReceiver() {
		/**
		 * 游戏SDK初始化成功回调
		 */
		@Subscribe(event = 1)
		private void onInitSucc() {
			System.out.println("abelmou uc sdk init ok");
		}

		/**
		 * 游戏SDK初始化失败回调
		 */
		@Subscribe(event = 2)
		private void onInitFailed(String error) {
			System.out.println("abelmou uc sdk init failed "+error);
		}

		/**
		 * 游戏登录接收登陆成功回调
		 */
		@Subscribe(event = 4)
		private void onLoginSucc(String sid) {
			System.out.println("abelmou uc sdk login success "+sid);
			// Hands the login session id to the Lua global RequestJiuYouAccountID, which carries
			// the login on from the Lua side.
			LuaJavaBridge.CallLuaGlobalFunctionWithString("RequestJiuYouAccountID", sid);
		}

		/**
		 * 游戏登录接收登录失败回调
		 */
		@Subscribe(event = 5)
		private void onLoginFailed(String error) {
			System.out.println("abelmou uc sdk login failed "+error);
		}

		/**
		 * 创建订单成功，CP可选择性接收
		 */
		@Subscribe(event = 7)
		private void onCreateOrderSucc(OrderInfo orderInfo) {
			if (orderInfo != null) {
				// Builds "amount,orderId,payWay" only for the log; nothing is forwarded to Lua.
				String extraMessage = orderInfo.getOrderAmount() // 订单金额
						+ "," + orderInfo.getOrderId() // 订单id
						+ "," + orderInfo.getPayWay(); // 充值渠道
				System.out.println("abelmou put order success  "+extraMessage);
			}
		}

		/**
		 * 支付退出，CP可选择性接收（方便跟踪支付流程）
		 */
		@Subscribe(event = 8)
		private void onPayUserExit(OrderInfo orderInfo) {
			if (orderInfo != null) {
				String extraMessage = orderInfo.getOrderAmount() // 订单金额
						+ "," + orderInfo.getOrderId() // 订单id
						+ "," + orderInfo.getPayWay(); // 充值渠道
				System.out.println("abelmou pay result failed "+extraMessage);
			}
		}

		/**
		 * 用户退出游戏回调
		 */
		@Subscribe(event = 15)
		private void onExit(String extraMessage) {
			Toast.makeText(AppActivity.instance, extraMessage, Toast.LENGTH_SHORT).show();
			
			// Finishes the activity, brings the home screen forward with a home intent, then kills
			// this process.
			AppActivity.instance.finish();
			final Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			AppActivity.instance.startActivity(intent);
			android.os.Process.killProcess(android.os.Process.myPid());
			ActivityUtils.getInstance().finishAllActivity();
		}

		/**
		 * 用户退出取消回调
		 */
		@Subscribe(event = 16)
		private void onExitCanceled(String extraMessage) {
			Toast.makeText(AppActivity.instance, extraMessage, Toast.LENGTH_SHORT).show();
		}

		/**
		 * 切换账号回调
		 */
		@Subscribe(event = 23)
		private void onAccountSwitchRequest(final String sid) {
			// The switch is reported to Lua through AccountSwitch as onAccountSwitch|true.
			Toast.makeText(AppActivity.instance, "切换账号中", Toast.LENGTH_SHORT).show();
			AccountSwitch();
		}
	};
}
