package com.qy.pay.listener;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Stand-in for the billing SDK, which is not rebuilt here. It shows no dialog and charges nothing:
 * every payment is answered as unpaid, unless a test sets {@link #paid}.
 */
public class PayAgent {

	/** Only a test may set this; nothing in the program does. */
	public static boolean paid = false;

	public static void init(Context context) {
	}

	/** Answers later on the handler's looper with int "code" (0 when paid) and String "msg". */
	public static void pay(Activity activity, Handler handler, String pointNum, int price) {
		Message msg = handler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("code", paid ? 0 : 1);
		b.putString("msg", (paid ? "paid " : "unpaid ") + pointNum + " " + price);
		msg.setData(b);
		handler.sendMessage(msg);
	}
}
