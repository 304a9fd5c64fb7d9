/*
 * Static helpers for the Android side of the game: immersive full screen and dialogs, one shared
 * progress spinner, MD5 hex strings for text, files and URLs, recursive deletion, int and string
 * values in one private preferences file, network, storage, battery and audio-focus queries, and
 * app install, restart and exit. showMyAlert calls hideSystemUi, which skips devices that
 * isTabletDevice reports as tablets. showActivityIndicator and hideActivityIndicator share the
 * static pd and change it only on the UI thread.
 */
package org.cocos2dx.lua;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import org.cocos2dx.utils.ActivityUtils;
import org.json.JSONArray;
import org.json.JSONException;

public class YileUtil {
	/**
	 * The progress dialog currently shown, or null; read and written only inside runnables posted
	 * to the UI thread.
	 */
	private static ProgressDialog	pd = null;
	
    /**
     * Return codes of getNetState.
     */
    public static final int NETWORK_NOT = 0;
    public static final int NETWORK_WIFI = 5;
    public static final int NETWORK_WWAN = 3;
	
    /**
     * Hides the navigation bar in sticky immersive mode on phones only; the listener sets the same
     * flags again on every visibility change, so bars that the system brings back are hidden
     * again. Any exception is printed and the UI stays as it was.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void hideSystemUi(final Activity activity)
    {
    	if(isTabletDevice(activity))
    	{
    		return;
    	}
    	
    	try
    	{
	        activity.getWindow().getDecorView().setSystemUiVisibility(
	        		View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
	        		| View.SYSTEM_UI_FLAG_IMMERSIVE
	        		| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	        
	        activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener()
	        {
	            public void onSystemUiVisibilityChange(int visibility)
	            {
	                activity.getWindow().getDecorView().setSystemUiVisibility(
	                		View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
	                		| View.SYSTEM_UI_FLAG_IMMERSIVE
	                		| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	            }
	        });
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    }
    
    /**
     * Counts a device as a tablet when it has no phone radio, when its diagonal is at least 6
     * inches, or when any lookup throws. Example: 1080x1920 px at 480 dpi on both axes gives 2.25
     * and 4 inches, a diagonal of sqrt(5.06 + 16) ≈ 4.59, so it is a phone.
     */
    public static boolean isTabletDevice(final Activity activity)
    {
    	try
    	{
	        if ((((TelephonyManager) (activity.getSystemService(Context.TELEPHONY_SERVICE))).getPhoneType()) == TelephonyManager.PHONE_TYPE_NONE)
	        {
	            return true;
	        }
	
	        Display disp = ((WindowManager)activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	
	        DisplayMetrics dm = new DisplayMetrics();
	        disp.getMetrics(dm);
	        // The int pixel count is divided by the float dpi, so the division is in floating
	        // point and gives inches.
	        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
	        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
	        double screenInches = Math.sqrt(x + y);
	
	        if (screenInches >= 6.0)
	        {
	            return true;
	        }
    	}
    	catch(Exception ex)
    	{
    		return true;
    	}
		return false;
    }

    /**
     * The dialog can't be closed by back or by touching outside, so only the two buttons react;
     * because their listeners replace the default handling, they must dismiss the dialog
     * themselves, using the returned reference.
     */
    public static AlertDialog showMyAlert(final Activity activity, final String title, final String msg,
                                          final String btnmsg1, final View.OnClickListener listener1,
                                          final String btnmsg2, final View.OnClickListener listener2) {
    	AlertDialog myalert = new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
    			.setPositiveButton(btnmsg1, null).setNegativeButton(btnmsg2, null).create();
    	myalert.setCancelable(false);
    	myalert.show();
    	// Set after show, so that a click goes to the listener and does not dismiss the dialog.
    	myalert.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(listener1);
    	myalert.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(listener2);
    	
        hideSystemUi(activity);
        
    	return myalert;
    }
    
    public static String getSystemName()
    {
    	// Device model with every space removed, e.g. "A B 1" becomes "AB1".
    	return android.os.Build.MODEL.replace(" ", "");
    }

    /**
     * MD5加密字符串
     * @param plainText: string
     * @return : string
     */
    public static String MD5(String plainText) {
        // Hashes the UTF-8 bytes and returns 32 lowercase hex characters, or null when MD5 or
        // UTF-8 is not available.
        byte[] digest;
        try
        {
            digest = MessageDigest.getInstance("MD5").digest(plainText.getBytes("UTF-8"));
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
            return null;
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            return null;
        }

        //转16进制字符串
        StringBuilder md5String = new StringBuilder(2 * digest.length);
        for (byte b : digest)
        {
            // Masking turns the signed byte into 0–255: byte -1 becomes 255 and "ff", byte 10
            // becomes "a" and is padded to "0a".
            int i = b & 0xFF;
            if (i < 0x10)
            {
                md5String.append('0'); // 小于0x10的，补0
            }
            md5String.append(Integer.toHexString(i));
        }
        return md5String.toString();
    }
    
    /**
     * Shows a spinner that can't be cancelled; if one is already shown, the call does nothing and
     * the old text stays.
     */
    public static void showActivityIndicator(final Activity activity, final String text)
    {
    	activity.runOnUiThread(new Runnable()
    	{
            public void run()
            {
            	if(pd != null)
            	{
            		return;
            	}
    
        		pd = new ProgressDialog(activity);
        		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        		pd.setMessage(text);
                pd.setIndeterminate(false);
        		pd.setCancelable(false);
        		pd.show();
            }
    	});
    }
    
    public static void hideActivityIndicator(final Activity activity)
    {
    	activity.runOnUiThread(new Runnable()
    	{
            public void run()
            {
            	if(pd != null)
            	{
            		// Clearing pd lets the next showActivityIndicator create a new dialog; a hide
            		// without a prior show does nothing.
            		pd.dismiss();
        			pd = null;
            	}
            }
    	});
    }
    
    /**
     * 删除文件或者文件夹
     * 如果要删除的路径为文件夹，则递归删除文件夹下面所有文件
     * 返回成功或者失败，删除文件可能失败
     */
    public static boolean deleteFile(String path) {
    	
    	boolean isSuccess = false;
    	
    	File file = new File(path);
    	
    	// A path that does not exist counts as deleted and returns true.
    	if(!file.exists()){
    		
    		return true;
    		
    	}
    	
    	if(file.isDirectory())
    	{
    		
    		//删除所有文件
    		File[] allFiles = file.listFiles();
    		int size = allFiles.length;
    		if(size==0){
    			
    			return file.delete(); //删除空文件夹
    			
    		}
    		
    		// Results for children are ignored; the directory's own delete then fails if anything
    		// is left inside, so the return value still tells whether the whole tree is gone.
    		for (int i = 0; i < size; i++) {
				
    			deleteFile(allFiles[i].getAbsolutePath());
    			
			}
    		
    		//删除自己
    		if (file.delete()) {
				isSuccess=true;
			}
    		
    	}
    	else if (file.isFile()) {
    		
			if (file.delete()) {
				isSuccess=true;
			}
			
		}
    	
    	return isSuccess;
    }
    
    /**
     * 删除文件夹
     * @param dir
     * @return
     */
    public static boolean deleteDir(File dir) {
        // Deletes depth first and stops at the first child that can't be deleted, returning false
        // and leaving the rest; a plain file skips the loop and is deleted directly.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }
    
    /** 
     * 得到文件的MD5值 *
     */  
    public static String getFileMD5(File file) {  
        // Returns null for anything that is not a regular file, and also on any read or digest
        // error.
        if (!file.isFile()) {  
            return null;  
        }  
        MessageDigest digest = null;  
        FileInputStream in = null;  
        byte buffer[] = new byte[1024]; 
        
        int len;  
        try {  
            digest = MessageDigest.getInstance("MD5");  
            in = new FileInputStream(file);
            
            // Reads in 1 KB chunks, so the file is never held in memory whole.
            while ((len = in.read(buffer, 0, 1024)) != -1) {  
                digest.update(buffer, 0, len);
                
            }
            in.close();
        } catch (Exception e) {  
            e.printStackTrace();
            return null;  
        }  
        BigInteger bigInt = new BigInteger(1, digest.digest());  
        
        // BigInteger drops leading zero digits, so a digest whose first byte is 0x00 prints fewer
        // than 32 characters; the loop below pads it back.
        String md5Str = bigInt.toString(16);  
        
        // 补齐到32位
        while(md5Str.length() < 32){
        	md5Str = "0" + md5Str;
        }
        
        return md5Str;  
    }  

    /**
     * Builds a flat JSON object in the map's iteration order, with every value quoted as a string,
     * e.g. {a=1, b=2} gives {"a":"1","b":"2"}; an empty map gives {} and a null map throws.
     */
    public static String mapToJson(Map<String, String> param)
    {
        String core = "{";
        for (Map.Entry<String, String> entry : param.entrySet())
        {
            String key = entry.getKey();
            String value = entry.getValue();

            core += "\"" + key + "\":";
            core += "\"" + value + "\",";
        }
        // 去掉末尾的逗号（空map时没有逗号）
        if (core.lastIndexOf(",") >= 0)
        {
            core = core.substring(0, core.lastIndexOf(","));
        }
        core += "}";

        return core;
    }

    public static String getUUID(Context sContext)
    {
        return "";
    }
    
    public static int getIntegerForKey(Context sContext, String key, int defaultValue)
    {
        // All four preference helpers use the private file LoginPrefsFile, so every key shares one
        // namespace; commit writes synchronously and its boolean result is dropped.
        SharedPreferences settings = sContext.getSharedPreferences("LoginPrefsFile", Context.MODE_PRIVATE);
        int value = settings.getInt(key, defaultValue);

        return value;
    }
    
    public static void setIntegerForKey(Context sContext, String key, int value)
    {
        SharedPreferences settings = sContext.getSharedPreferences("LoginPrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        
        editor.commit();
    }
    
    public static String getStringForKey(Context sContext, String key, String defaultValue)
    {
        SharedPreferences settings = sContext.getSharedPreferences("LoginPrefsFile", Context.MODE_PRIVATE);
        String value = settings.getString(key, defaultValue);

        return value;
    }
    
    public static void setStringForKey(Context sContext, String key, String value)
    {
        SharedPreferences settings = sContext.getSharedPreferences("LoginPrefsFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        
        editor.commit();
    }
    
    /**
     * Returns a new array without the element at index and leaves the source as it is; length 3
     * and index 1 copies elements 0 and 2. A negative index, or one greater than the length, gives
     * an empty array, and index equal to the length copies everything.
     */
    public static JSONArray jsonArrayRemove(JSONArray jsonarray, int index)
    {
    	JSONArray newjsonarray = new JSONArray();

    	if(index < 0)
    	{
    		return newjsonarray;
    	}
    	if(index > jsonarray.length())
    	{
    		return newjsonarray;
    	}
    	for(int i=0; i<index; i++)
    	{
    		try {
				// getJSONObject throws for an entry that is not a JSON object; that entry is
				// printed and left out of the result.
				newjsonarray.put(jsonarray.getJSONObject(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
    	for(int i=index+1; i<jsonarray.length(); i++)
    	{
    		try {
				newjsonarray.put(jsonarray.getJSONObject(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
    	
    	return newjsonarray;
    }
    
    /**
     * True only when the context is non-null and the active network reports itself available.
     */
    public static boolean checkNetState(Context sContext) {
    	if (sContext != null) {
    		ConnectivityManager cm = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    		NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
    		if (activeNetworkInfo != null) {
    			return activeNetworkInfo.isAvailable();
    		}
    	}
    	return false;
    }
    
    /**
     * True only when external storage is MEDIA_MOUNTED; existSDCard makes the same test.
     */
    public   static boolean hasSdcard(){
        String state = Environment.getExternalStorageState();
        if  (state.equals(Environment.MEDIA_MOUNTED)){
            return  true ;
        } else {
            return  false ;
        }
    }
    
    public static String getSDCardPath(){
    	String state = Environment.getExternalStorageState();
        if  (!state.equals(Environment.MEDIA_MOUNTED)){
            return "";
        } else {
            // Root of external storage when mounted; otherwise the method returns an empty string.
            return  Environment.getExternalStorageDirectory().getPath();
        }
    }
    
    public   static boolean existSDCard(){
        String state = Environment.getExternalStorageState();
        if  (state.equals(Environment.MEDIA_MOUNTED)){
            return  true ;
        } else {
            return  false ;
        }
    }
    
    /**
     * With bMute true it requests transient focus on the music stream, asking other players to
     * pause; with false it gives focus back. Returns true only when AudioManager reports the
     * request granted, and false for a null context.
     */
    public static boolean muteAudioFocus(Context context, boolean bMute)
    {
        if (context == null) {
              Log.d("ANDROID_LAB", "context is null.");
              return false;
        }
        AudioManager aManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        boolean granted = false;
        if (bMute)
        {
              int result = aManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
              granted = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
         }
         else
         {
               int result = aManager.abandonAudioFocus(null);
               granted = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
          }
    
          Log.d("ANDROID_LAB", "pauseMusic bMute=" + bMute + " result=" + granted);
          return granted;
    }

    /**
     * 判断给定字符串是否为null或空字符串
     *
     * @param cs
     * @return boolean
     */
    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    /*
     * 根据下载链接生成对应文件名,采用MD5方法生成唯一的文件名
     */
    public static String getNewFileNameByUrl(String url) {
    	// A null or empty URL returns at once without hashing.
    	if (isEmpty(url)) {
			return "";
		}
    	String newFileName = "";
        // 对链接采用MD5计算成新的名
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes here uses the default charset, while MD5() uses UTF-8, so for non-ASCII
            // URLs the two can give different hashes.
            md.update(url.getBytes());
            newFileName = bytesToHexString(md.digest());
        }
        catch (NoSuchAlgorithmException e) {
            // Fallback name is the decimal String.hashCode, which can be negative, e.g. "-123".
            newFileName = String.valueOf(url.hashCode());
        }
        return newFileName;
    }

    /**
     * 将byte数组转为16进制字符串
     *
     * @param bytes
     * @return 转换结果
     */
    private static String bytesToHexString(byte[] bytes) {
        StringBuilder md5str = new StringBuilder();
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            // Same conversion as in MD5(): byte -5 becomes 251 and "fb", byte 7 is padded to "07".
            digital = bytes[i];
            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        return md5str.toString();
    }

    public static String getVersion(Activity sActivity) {
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = sActivity.getPackageManager();
            // getPackageName()是当前应用的包名
            PackageInfo packInfo = packageManager.getPackageInfo(sActivity.getPackageName(),
                    0);
            // versionName of the running package; the method returns an empty string when the
            // package is not found.
            String version = packInfo.versionName;
            return version;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return "";
    }
    
    public static int getVersionCode(Activity sActivity) {
    	try {
			PackageInfo info = sActivity.getPackageManager().getPackageInfo(sActivity.getPackageName(), 0);
	        System.out.print(info.versionCode);
	        // versionCode of the running package, or 0 on any error.
	        return info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		} 
        return 0;
    }

    public static void installApk(Activity sActivity, String apkPath)
    {
        File file = new File(apkPath);
        // A missing file returns silently, with no install and no exit.
        if(!file.exists())  //文件不存在则返回
        {
            return;
        }
        //设置apk的权限为可读
        try
        {
            // chmod 604 makes the file readable by other users so the package installer can open
            // it; exec is not waited on.
            String[] command = {"chmod", "604", apkPath};
            Runtime runtime =  Runtime.getRuntime();
            runtime.exec(command);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // A VIEW intent with the APK MIME type opens the system installer; NEW_TASK starts it in a
        // task of its own.
        Intent i = new Intent("android.intent.action.VIEW");
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        sActivity.startActivity(i);

        // The game process ends right after the installer is launched.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void exitGame(Activity sActivity)
    {
        // Finishes every activity tracked by ActivityUtils before the VM exits.
        ActivityUtils.getInstance().finishAllActivity();
        System.exit(0);
    }

    //获取电池电量
    public static int getBatteryState(Activity sActivity) {
    	IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    	// Registering a null receiver for the sticky battery broadcast returns its last intent
    	// without subscribing to updates.
    	Intent batteryStatus = sActivity.registerReceiver(null, ifilter);
    			
    	// Raw level, -1 when the extra is missing; it is not divided by EXTRA_SCALE, so it is a
    	// percentage only where the scale is 100.
    	int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
    	
    	
    	return level;
    }
    
    //获取网络状态
    public static int getNetState(Activity sActivity){
    	// Returns NETWORK_WIFI (5) for Wi-Fi and NETWORK_WWAN (3) for mobile data, and NETWORK_NOT
    	// (0) when not connected or when the active type is anything else.
    	ConnectivityManager connectivityManager = (ConnectivityManager) sActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
    	if(activeNetInfo != null && activeNetInfo.isConnected()){
    		if(activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI){
    			return NETWORK_WIFI;
    		}else if(activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE){
    			return NETWORK_WWAN;
    		}
    	}
    	return NETWORK_NOT;
    }
    
    public static void showToast(final Activity sActivity, final String msg, final int duration) {
    	sActivity.runOnUiThread(new Runnable() {
    		public void run()
    		{
    			// A duration of 0 to 2 gives a short toast and 3 or more a long one, e.g. 2 is
    			// short and 5 is long.
    			if (duration < 3)
    			{
    				Toast.makeText(sActivity, msg, Toast.LENGTH_SHORT).show();
    			}
    			else
    			{
    				Toast.makeText(sActivity, msg, Toast.LENGTH_LONG).show();
    			}

    		}
    	});
	}

    public static void openURL(Activity sActivity, String url)
    {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // startActivity throws ActivityNotFoundException when no installed app handles the URI.
        sActivity.startActivity(intent);
    }
    
    public static void restartApp(final Activity sActivity) {
    	// The launch intent is started before exit and again from a shutdown hook while
    	// System.exit runs, so a relaunch is requested on both sides of the process ending.
    	Intent launchIntent = sActivity.getBaseContext().getPackageManager().getLaunchIntentForPackage(sActivity.getBaseContext().getPackageName());
    	launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	sActivity.finish();
    	sActivity.startActivity(launchIntent);
    	Runtime.getRuntime().addShutdownHook(new Thread() {
    		@Override
            public void run() {
    			Intent launchIntent = sActivity.getBaseContext().getPackageManager().getLaunchIntentForPackage(sActivity.getBaseContext().getPackageName());
    	    	launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			sActivity.startActivity(launchIntent);
            }
        });
    	System.exit(0);
    }
}
