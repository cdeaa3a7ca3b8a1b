package com.easyndk.classes;

import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for the Java-native message bridge. The native game library is absent here, so a
 * message meant for native code is written to the log under tag "AndroidNDKHelper" instead.
 */
public class AndroidNDKHelper {

	private static final String TAG = "AndroidNDKHelper";
	private static Object receiver = null;

	/** Keeps the object whose methods native calls reach. */
	public static void SetNDKReciever(Object reciever) {
		receiver = reciever;
	}

	public static void SendMessageWithParameters(String methodName, JSONObject prms) {
		Log.d(TAG, methodName + " " + prms);
	}
}
