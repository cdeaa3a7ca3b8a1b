package com.easyndk.classes;

import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for the Java-native message bridge. The native game library is absent here, so a
 * message meant for native code is written to the log under tag "AndroidNDKHelper" instead.
 */
public class AndroidNDKHelper {

	private static final String TAG = "AndroidNDKHelper";

	/** Native code would call back into this object; there is no native side here, so it is not kept. */
	public static void SetNDKReciever(Object reciever) {
	}

	public static void SendMessageWithParameters(String methodName, JSONObject prms) {
		Log.d(TAG, methodName + " " + prms);
	}
}
