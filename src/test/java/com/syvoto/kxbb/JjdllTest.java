/*
 * Runs the jjdll activity under Robolectric with faked telephony and checks its window and view,
 * carrier and device values, quit dialog, push-id receiver and purchase flow. The stub bridge logs
 * messages meant for native code instead of sending them. The tests read those messages and the
 * activity's own output back from the log. Before reading, they idle the main looper so queued
 * handler messages and broadcasts have run.
 */
package com.syvoto.kxbb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;

import com.qy.pay.listener.PayAgent;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class JjdllTest {

	/**
	 * Sets the fake SIM operator and phone number before the activity is built; setup() then runs
	 * create, start and resume.
	 */
	private static ActivityController<jjdll> start(String simOperator) {
		TelephonyManager tm = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
		shadowOf(tm).setSimOperator(simOperator);
		shadowOf(tm).setLine1Number("13800000000");
		return Robolectric.buildActivity(jjdll.class).setup();
	}

	private static List<String> logs(String tag) {
		// Runs queued main-looper work first, so pay answers and broadcasts are handled before the
		// log is read.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> out = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			out.add(item.msg);
		}
		return out;
	}

	private static void sendRegid(String regid) {
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent("com.syvoto.send.regid").putExtra("regid", regid));
	}

	@Test
	public void startShowsGameViewAndKeepsDeviceFacts() {
		jjdll activity = start("46000").get();
		assertTrue((activity.getWindow().getAttributes().flags & LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertSame(activity, jjdll.getContext());
		assertEquals("1.0", jjdll.getGameVersionCode());
		assertEquals("13800000000", jjdll.getPhone());
	}

	@Test
	public void carrierFollowsSimOperator() {
		// Operators 46000, 46002 and 46007 map to YD, 46001 to LT and 46003 to DX; any other
		// value, including empty, gives null.
		String[][] cases = { { "46000", "YD" }, { "46002", "YD" }, { "46007", "YD" },
				{ "46001", "LT" }, { "46003", "DX" }, { "46011", null }, { "", null } };
		for (String[] c : cases) {
			start(c[0]);
			assertEquals(c[0], c[1], jjdll.getCorp());
		}
	}

	@Test
	public void deviceInfoForNative() {
		// BASIC_ISO_DATE is the eight-digit year-month-day form with no separators.
		assertEquals(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE), jjdll.getSystemDate());
		assertEquals(String.valueOf(Build.VERSION.SDK_INT), jjdll.getSystemVersion());
		assertEquals(Build.MODEL, jjdll.getDeviceInf());
	}

	@Test
	public void quitAsksAndBothButtonsDismiss() {
		jjdll activity = start("").get();
		// Each pass reopens the dialog, so each button is clicked on a fresh dialog and must close
		// it.
		for (int button : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE }) {
			activity.quitGame(null);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("确认退出", shadowOf(dialog).getTitle().toString());
			assertEquals("不再切一会儿么？", shadowOf(dialog).getMessage().toString());
			assertEquals(button == AlertDialog.BUTTON_POSITIVE ? "退出" : "取消",
					dialog.getButton(button).getText().toString());
			dialog.getButton(button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void pushIdIsLoggedUnlessEmpty() {
		start("");
		sendRegid("");
		// An empty regid must produce no regid line at all.
		assertFalse(logs("lemi").stream().anyMatch(m -> m.startsWith("regid")));
		sendRegid("abc");
		assertTrue(logs("lemi").contains("regid = abc"));
	}

	@Test
	public void lifecycleRunsAndDestroyUnregistersReceiver() {
		// After destroy the broadcast must go unlogged, which shows the receiver was unregistered.
		start("").pause().resume().pause().stop().destroy();
		sendRegid("abc");
		assertFalse(logs("lemi").contains("regid = abc"));
	}

	private static JSONObject order() throws JSONException {
		return new JSONObject().put("itemCode", "i1").put("price", "6").put("pointNum", "p1");
	}

	/** The one message handed to native, which must be the given method; returns its parameters. */
	private static JSONObject sentToNative(String method) throws JSONException {
		List<String> sent = logs("AndroidNDKHelper");
		assertEquals(1, sent.size());
		assertTrue(sent.get(0), sent.get(0).startsWith(method + " {"));
		// Skips the method name and the following space, leaving the JSON the stub logged; for
		// purchaseFailed that is 15 characters.
		JSONObject prms = new JSONObject(sent.get(0).substring(method.length() + 1));
		assertEquals("i1", prms.getString("itemCode"));
		return prms;
	}

	@Test
	public void purchaseIsAnsweredUnpaid() throws JSONException {
		start("").get().purchase(order());
		// The pay stub logs the point number, then the int price, so 600 shows that the string
		// price 6 was multiplied by 100 before paying; native still receives the original 6.
		assertTrue(logs("lemi").contains("msg1 = unpaid p1 600"));
		assertEquals("6", sentToNative("purchaseFailed").getString("price"));
	}

	@Test
	public void paidPurchaseSendsOriginalPrice() throws JSONException {
		// The flag is static, so finally resets it even when an assertion fails.
		PayAgent.paid = true;
		try {
			start("").get().purchase(order());
			assertEquals("6", sentToNative("purchaseSuccess").getString("price"));
		} finally {
			PayAgent.paid = false;
		}
	}

	@Test
	public void purchaseWithoutPointNumThrowsAndSendsNothing() throws JSONException {
		jjdll activity = start("").get();
		JSONObject prms = order();
		prms.remove("pointNum");
		// A missing pointNum must throw before anything reaches native, as the empty bridge log
		// confirms.
		assertThrows(JSONException.class, () -> activity.purchase(prms));
		assertTrue(logs("AndroidNDKHelper").isEmpty());
	}
}
