/*
 * Process-wide static constants and shared mutable state: the notification and intent identifiers,
 * port numbers, the server address, the app identity strings, and references to the inflater,
 * frame and main activity. Other classes read these fields directly, so the UI references must be
 * assigned before any helper that uses them runs.
 */
package com.sylavio.did_alone;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.sylavio.did_alone.main.RunActivity;

import java.util.ArrayList;
import java.util.List;

public class ConstClass {

	public static String INTENT_ACTION_DISCONNECT = "com.hoho.android.usbserial.Disconnect";
	public static String INTENT_CLASS_MAIN_ACTIVITY = "com.hoho.android.usbserial.MainActivity";
	public static String NOTIFICATION_CHANNEL = "com.hoho.android.usbserial.Channel";

	public static final int NOTIFY_MANAGER_START_FOREGROUND_SERVICE = 1001;
	
	/**
	 * UtilClass.getLayout inflates through this field, so it must be set before the first layout
	 * is requested, or that call throws a NullPointerException.
	 */
	public static LayoutInflater _INFLATER;
	public static FrameLayout _FRAME;
	/**
	 * UtilClass.showMessage uses this activity as the owner of its dialogs.
	 */
	public static RunActivity _MAIN;
	public static int _PORT = 3401;
	public static int _CONTENT_PORT = 3403;
	
	public static String _TIME_OUT_MESSAGE = "";
	
	public static String _WCF_SERVER = "http://license-host.example/api";

	/**
	 * Upper bound for the shared log list; RunActivity.addToLog drops the oldest entry at it.
	 */
	public static final int MAX_LOG_LINES = 70;

	public static List<String> Log = new ArrayList<String>();

	public static  String APP_NAME = "SETTOP_DID_ALONE_USB";
	public static String app_id = "AAA";
	public static String app_os = "ADR";
	public static String ver = "1.0.0";

}
