/*
 * A Cocos2d-x activity that links the native game code with Android payment, analytics and device
 * queries. onCreate registers the activity with AndroidNDKHelper and loads the app version, phone
 * number and carrier code into static fields, which static getters return. It also registers a
 * broadcast receiver. purchase packs item fields into a message for the static handler, which
 * calls PayAgent.pay and reports purchaseSuccess or purchaseFailed back through AndroidNDKHelper.
 * The static fields are shared across instances, and the getters return null until onCreate has
 * set them.
 */
package com.syvoto.kxbb;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager.LayoutParams;

import com.easyndk.classes.AndroidNDKHelper;
import com.qy.pay.listener.PayAgent;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class jjdll extends Cocos2dxActivity {

	private static final String TAG = "lemi";
	/**
	 * Set to the most recently created activity in onCreate and returned by getContext.
	 */
	public static Context STATIC_REF;
	/**
	 * Replaced with a new object on each payment result before it is sent to the native side.
	 */
	static JSONObject jo = null;
	private static String version = null;
	private static String phoneNumber = null;
	private static String corp = null;

	/**
	 * Passed to PayAgent.pay as the activity, so a purchase handled before onCreate would pass
	 * null.
	 */
	static jjdll jjdllInstance = null;
	/**
	 * The no-argument Handler constructor binds it to the looper of whichever thread first
	 * initializes this class.
	 */
	private static Handler handle = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 1 comes from purchase and starts the payment on this handler's thread.
			case 1:
				Log.d(TAG, "handle +  purchase");

				Bundle bundle = msg.getData();
				final String itemCode = bundle.getString("itemCode");
				final String sPrice = bundle.getString("price");
				final String pointNum = bundle.getString("pointNum");
				// The price string is in whole units and is scaled by 100, so "6" becomes 600; a
				// non-numeric price throws NumberFormatException here.
				int price = Integer.parseInt(sPrice) * 100;
				
				// The inner handler receives PayAgent's result: code 0 counts as success, and any
				// other code, including the default of -1 when none is given, counts as failure.
				PayAgent.pay(jjdllInstance, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						Bundle b = msg.getData();
						if (null != b) {
							int code = b.getInt("code", -1);
							String msg1 = b.getString("msg");
							Log.d(TAG, "code = " + code);
							Log.d(TAG, "msg1 = " + msg1);
							if (code == 0){
								jo = new JSONObject();
								try {
									jo.put("itemCode", itemCode);
									jo.put("price", sPrice);
									// Both outcomes send the original item code and price string,
									// not the scaled price.
									AndroidNDKHelper.SendMessageWithParameters(
											"purchaseSuccess", jo);
									Log.d(TAG, "itemCode = " + itemCode + "    sPrice = " + sPrice);
									Log.d(TAG,
											"handleMessage +purchaseSuccess");
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								jo = new JSONObject();
								try {
									jo.put("itemCode", itemCode);
									jo.put("price", sPrice);
									AndroidNDKHelper.SendMessageWithParameters(
											"purchaseFailed", jo);
									Log.d(TAG,
											"handleMessage +purchaseFailed");
									Log.d(TAG, "itemCode = " + itemCode + "    sPrice = " + sPrice);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}, pointNum, price);

				break;
			// Message 2 comes from Receiver, and the regid is only logged.
			case 2:
				Bundle b = msg.getData();

				String regid = b.getString("regid");
				Log.d(TAG, "regid = " + regid);
				if (regid != null && regid.length() > 0) {

				}
				break;
			}
		}
	};

	// regid 广播
	private String SEND_REGID = "com.syvoto.send.regid";
	/**
	 * Created and registered in onCreate, unregistered in onDestroy.
	 */
	private Receiver receiver = null;
	private class Receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the SEND_REGID action is handled, and an empty or missing regid extra is
			// dropped.
			if (intent.getAction().equals(SEND_REGID))
			{
				String regid = intent.getStringExtra("regid");
				if (regid != null && regid.length() > 0){
					Message msg = new Message();
					msg.what = 2;
					Bundle bun = new Bundle();
					bun.putString("regid", regid);
					msg.setData(bun);
					if (handle != null)
						handle.sendMessage(msg);
				}
			}
		}
	}

	/**
	 * These native methods resolve against the library loaded in the static block; nativecloseApp
	 * runs when the player confirms exit in quitGame.
	 */
	public static native void purchaseSuccess(int itemIndex);
	public static native void nativecloseApp();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON,
				LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The statics must be set before the handler processes a purchase, because it passes
		// jjdllInstance to PayAgent.
		STATIC_REF = this;
		AndroidNDKHelper.SetNDKReciever(this);
		jjdllInstance = this;
		PackageManager packageManager = getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			// version stays null if the package lookup fails.
			version = packInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		PayAgent.init(this);
		TelephonyManager phoneMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// Stored as returned, so getPhone may give null or an empty string.
		phoneNumber = phoneMgr.getLine1Number();
		initPhoneUseMobileType();
		
		receiver = new Receiver();
	    IntentFilter intentFilter = new IntentFilter();
	    intentFilter.addAction(SEND_REGID);
	    registerReceiver(receiver, intentFilter);
	}
	
	public void initPhoneUseMobileType(){
		String mobileType = null;
		TelephonyManager telephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// If the standard service is unavailable, the service name with "2" appended is tried
		// instead.
		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE + "2");
		}

		// The SIM operator code is compared as a whole string. Any unlisted or empty code leaves
		// corp null.
		String simOperator = telephonyManager.getSimOperator();
		if (simOperator != null && simOperator.length() > 0) {
			if (simOperator.equals("46000") || simOperator.equals("46002")
					|| simOperator.equals("46007")) {
				// 中国移动
				mobileType = "YD";
			} else if (simOperator.equals("46001")) {
				// 中国联通
				mobileType = "LT";
			} else if (simOperator.equals("46003")) {
				// 中国电信
				mobileType = "DX";
			}

		}
		// Each call overwrites corp, so it goes back to null when the current SIM code is
		// unlisted.
		corp = mobileType;
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Requests RGB565 colour with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}

	static {
		// Runs when the class initializes, before any native method here can be called.
		System.loadLibrary("cocos2dcpp");
	}

	public static Context getContext() {
		return STATIC_REF;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume so the analytics agent sees each period in the foreground.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the registerReceiver call in onCreate.
		unregisterReceiver(receiver);
	}

	/**
	 * Shows a confirmation dialog in which only the positive button calls nativecloseApp and the
	 * negative one just dismisses it; prms is not read.
	 */
	public void quitGame(JSONObject prms) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("不再切一会儿么？");
		builder.setTitle("确认退出");

		builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				nativecloseApp();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();

	}

	/**
	 * itemCode, price and pointNum must all be present, or getString throws JSONException. The
	 * work is posted to handle as message 1, so this returns before payment completes.
	 */
	public void purchase(JSONObject prms) throws JSONException {
		
		String itemCode = prms.getString("itemCode");
		final String price = prms.getString("price");
		final String pointNum = prms.getString("pointNum");
		
		Message msg = new Message();
		msg.what = 1;
		Bundle bun = new Bundle();
		
		bun.putString("itemCode", itemCode);
		bun.putString("price", price);
		bun.putString("pointNum", pointNum);
		msg.setData(bun);
		if (handle != null)
			handle.sendMessage(msg);
	}

	public static void purchaseByIndex(int itemIndex) {

	}

	public static String getSystemDate() {
		// Formats as a four-digit year followed by two-digit month and day with no separators, in
		// the default time zone.
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMdd");
		return dateformat.format(new Date());
	}

	public static String getSystemVersion() {
		// The API level, as a string.
		return Build.VERSION.SDK;
	}

	public static String getDeviceInf() {
		return Build.MODEL;
	}

	/**
	 * Null until onCreate succeeds in reading the package info.
	 */
	public static String getGameVersionCode() {
		return version;
	}
	
	public static String getPhone() {
		return phoneNumber;
	}
	
	public static String getCorp() {
		return corp;
	}
	

	/**
	 * Returns true only when a running process has this process's pid and a name equal to the
	 * package name, so it is true in the app's main process and false in its other processes.
	 */
	private boolean shouldInit() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = Process.myPid();
        for (RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
	
	final public static String APP_ID = "YOUR_APP_ID";
	final public static String APP_KEY = "YOUR_APP_KEY";
	
}
