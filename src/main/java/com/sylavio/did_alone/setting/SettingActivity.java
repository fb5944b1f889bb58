/*
 * Settings screen backed by the "SETTING" preferences file. onCreate reads stored values into
 * fields and views, then wires the controls: the three timing numbers are written only by Save or
 * by confirming Exit, while the melody spinner, the interface spinner and the colour pickers
 * commit their choice as soon as it changes. The two spinner listeners share one editor created in
 * onCreate. The screen also shows the device's IPv4 address, a stored serial key and, on request,
 * the in-memory log, and reports errors through toastMessage.
 */
package com.sylavio.did_alone.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavio.did_alone.ConstClass;
import com.sylavio.did_alone.UtilClass;
import com.sylavio.did_alone.ble.R;
import com.sylavio.did_alone.database.ArchivesActivity;
import com.sylavio.did_alone.main.BaseActivity;
import com.sylavio.did_alone.main.Sound;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Iterator;

import yuku.ambilwarna.AmbilWarnaDialog;

public class SettingActivity extends BaseActivity
{
	private static final String TAG = SettingActivity.class.getSimpleName();
	/**
	 * Starting colour for the colour picker, in ARGB with full alpha; each OK replaces it, so the
	 * next dialog opens on the last colour picked, whichever swatch it was for. It is not saved.
	 */
	int color = 0xFFFFFF00;

	EditText etSoundRepeat;
	Button btnSoundRepeat;
	private ImageView imgNomalBackColor;
	private ImageView imgNomaltextColor;
	EditText etImageInterval;

	EditText etAutoDeleteTime;

	EditText etCallBlinkTime;
	private ImageView imgBlinkBackColor;
	private ImageView imgBlinktextColor;

	/**
	 * Values as read from preferences in onCreate; the Exit handler uses the three timing ones as
	 * fallbacks for fields that do not parse.
	 */
	private int getAutoDelTime;
	private int getCallBlinkTime;
	private int blinkBackPaletteColor;
	private int blinkTextPaletteColor;
	private int nomalBackPaletteColor;
	private int nomalTextPaletteColor;
	private int melodyType;
	private int getImageInterval;
	private int communicationInterface;

	Button btnSave;
	Button btnAppExit;
	Spinner soundSpn;
	private Spinner spnConrnerNumber;
	File imgFile;
	FileDialog fileDialog;

	Sound sound;

	TextView tvIpAddr;
	TextView tvSerial;
	EditText etLog;
	TextView tvNewMassage;
	Button btnLogShow;
	Button btnGoArchives;

	Button btnBluetooth;

	private ListView readExcelListView = null;

	/**
	 * Set true by the sound spinner's first callback and never reset, so only later selections
	 * play and save.
	 */
	private boolean activityOnlyOpenRun = false;

	/**
	 * Spinner labels; the selected position is stored as communicationInterface, so 0 means WIFI
	 * and 1 means RF.
	 */
	private String[] cornerNumberValue = {"WIFI" , "RF"};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before setContentView, which inflates the layout with the activity's current
		// theme.
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);

		setContentView(R.layout.activity_setting);

		// Keeps the display from sleeping while this window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Any exception in the setup below is reported through toastMessage, and every step after
		// the failing one is skipped.
		try {
			sound = new Sound(SettingActivity.this);

			SharedPreferences pref = getSharedPreferences("SETTING", MODE_PRIVATE);
			// This editor is captured by both spinner listeners further down, which stage and
			// commit through it.
			SharedPreferences.Editor editor = pref.edit();

			// Defaults apply when a key has never been stored: 60 for auto delete, 10 for blink
			// time, 1 for the melody, 5 for the image interval and 0 for the interface.
			getAutoDelTime = pref.getInt("AUTO_DELETE_TIME", 60);
			getCallBlinkTime = pref.getInt("CALL_BLINK_TIME", 10);

			melodyType = pref.getInt("melodyType", 1);
			getImageInterval = pref.getInt("IMAGE_INTERVAL_TIME", 5);

			// Text colours default to fully opaque ARGB values until a colour is picked and saved
			// in openDialog.
			blinkTextPaletteColor = pref.getInt("blinkTextPaletteColor", 0xFF0044FF);
			nomalTextPaletteColor = pref.getInt("nomalTextPaletteColor", 0xFFFF0014);

			communicationInterface = pref.getInt("communicationInterface",0);

			imgFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString());

			etSoundRepeat = findViewById(R.id.etRepeat);
			etAutoDeleteTime = findViewById(R.id.etAutoDeleteTime);
			etCallBlinkTime = findViewById(R.id.etCallBlinkTime);
			etImageInterval = findViewById(R.id.etImageInterval);
			imgBlinktextColor = findViewById(R.id.imgBlinktextColor);
			imgNomaltextColor = findViewById(R.id.imgNomaltextColor);

			// Appending "" turns the int into text for the field.
			etAutoDeleteTime.setText(getAutoDelTime + "");
			etCallBlinkTime.setText(getCallBlinkTime + "");
			etImageInterval.setText(getImageInterval + "");

			imgBlinktextColor.setBackgroundColor(blinkTextPaletteColor);
			imgNomaltextColor.setBackgroundColor(nomalTextPaletteColor);

			btnSave = findViewById(R.id.btnSave);
			btnSave.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Empty fields are rejected here; text that does not parse as an int, such as
					// a number too long for one, shows the parse error and saves nothing.
					if (etAutoDeleteTime.getText().toString().length() == 0) {
						Toast toast = Toast.makeText(getApplicationContext(), "Please insert AutoDeleteTime", Toast.LENGTH_SHORT);
						toast.show();
						// Enlarges the toast text by taking the first child of the toast's view as
						// its message TextView; the same step follows each toast in this class.
						ViewGroup group = (ViewGroup) toast.getView();
						TextView messageTextView = (TextView) group.getChildAt(0);
						messageTextView.setTextSize(40);
					} else if (etCallBlinkTime.getText().toString().length() == 0) {
						Toast toast = Toast.makeText(getApplicationContext(), "Please insert CallBlinkTime", Toast.LENGTH_SHORT);
						toast.show();
						ViewGroup group = (ViewGroup) toast.getView();
						TextView messageTextView = (TextView) group.getChildAt(0);
						messageTextView.setTextSize(40);
					} else if (etImageInterval.getText().toString().length() == 0) {
						Toast toast = Toast.makeText(getApplicationContext(), "Please insert ImageInterval", Toast.LENGTH_SHORT);
						toast.show();
						ViewGroup group = (ViewGroup) toast.getView();
						TextView messageTextView = (TextView) group.getChildAt(0);
						messageTextView.setTextSize(40);
					} else {
						SharedPreferences pref = getSharedPreferences("SETTING", MODE_PRIVATE);
						SharedPreferences.Editor editor = pref.edit();

						try {
							// Each putInt only stages a value; nothing reaches storage until the
							// commit below.
							editor.putInt("AUTO_DELETE_TIME", Integer.parseInt(etAutoDeleteTime.getText().toString()));
							editor.putInt("CALL_BLINK_TIME", Integer.parseInt(etCallBlinkTime.getText().toString()));
							editor.putInt("IMAGE_INTERVAL_TIME", Integer.parseInt(etImageInterval.getText().toString()));
						} catch (NumberFormatException e) {
							toastMessage(e.getMessage());
							return;
						}
						// commit writes synchronously, so the values are stored before the screen
						// closes.
						editor.commit();

						// The toast after finish() is made with the application context, so it
						// still shows once this activity is gone.
						finish();

						Toast toast = Toast.makeText(getApplicationContext(), "앱을 재시작 하세요.", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();

						ViewGroup group = (ViewGroup) toast.getView();
						TextView messageTextView = (TextView) group.getChildAt(0);
						messageTextView.setTextSize(30);
					}
				}
			});

			btnAppExit = findViewById(R.id.btnAppExit);
			btnAppExit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SettingActivity.this);
					alertDialogBuilder.setTitle("Exit");
					alertDialogBuilder.setMessage("\nExit the app?\n").setCancelable(
							false).setPositiveButton("Exit",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									// Saves the same three fields as Save but with no empty
									// checks. A field that is blank or not an int keeps the value
									// this screen opened with.
									SharedPreferences pref = getSharedPreferences("SETTING", MODE_PRIVATE);
									SharedPreferences.Editor editor = pref.edit();

									editor.putInt("AUTO_DELETE_TIME", UtilClass.toInt(etAutoDeleteTime.getText().toString(), getAutoDelTime));
									editor.putInt("CALL_BLINK_TIME", UtilClass.toInt(etCallBlinkTime.getText().toString(), getCallBlinkTime));
									editor.putInt("IMAGE_INTERVAL_TIME", UtilClass.toInt(etImageInterval.getText().toString(), getImageInterval));
									// commit, unlike apply, finishes writing before returning,
									// which matters because the next line ends the whole process.
									editor.commit();

									android.os.Process.killProcess(android.os.Process.myPid());
									moveTaskToBack(true);
									finish();
								}
							})
							.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int id) {
											// Closes the dialog; nothing is saved.
											dialog.cancel();
										}
									});
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();

					// The message view is looked up only after show(), once the dialog's content
					// has been created.
					TextView txtExitMsg = alertDialog.findViewById(android.R.id.message);
					txtExitMsg.setTextSize(35);
					Window window = alertDialog.getWindow();
					WindowManager.LayoutParams wlp = window.getAttributes();
					// Window position offsets of 0 and a fixed size of 800 by 500 pixels.
					wlp.x = 0;
					wlp.y = 0;
					wlp.width = 800;
					wlp.height = 500;
					window.setAttributes(wlp);
				}
			});

			soundSpn = findViewById(R.id.spnSound);
			ArrayAdapter<CharSequence> soundAdapter = ArrayAdapter.createFromResource(
					this, R.array.sound_name,
					android.R.layout.simple_spinner_item);
			soundAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			soundSpn.setAdapter(soundAdapter);
			// The stored position indexes the sound_name array, so the default of 1 selects its
			// second entry.
			soundSpn.setSelection(melodyType);
			soundSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						// the first call comes from setSelection when the screen opens; don't play it
						if(activityOnlyOpenRun) {
							// The spinner position is passed straight to playSound and stored as
							// melodyType.
							sound.playSound(position);
							editor.putInt("melodyType", position);
							editor.commit();
						 }
						activityOnlyOpenRun = true;
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

			spnConrnerNumber = findViewById(R.id.spnConrnerNumber);
			ArrayAdapter cornerAdapter = new ArrayAdapter(this, R.layout.spinner_item, cornerNumberValue);
			cornerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spnConrnerNumber.setAdapter(cornerAdapter);
			// Here there is no first-call guard, so the opening selection writes the stored value
			// back unchanged.
			spnConrnerNumber.setSelection(communicationInterface);
			spnConrnerNumber.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					editor.putInt("communicationInterface", position);
					editor.commit();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});


			tvIpAddr = findViewById(R.id.tvIpAddr);
			// getIpAddress returns null when no address is found, which shows here as the text
			// null.
			tvIpAddr.setText("IP address :" + getIpAddress());

			SharedPreferences sharePrefControl = PreferenceManager.getDefaultSharedPreferences(ConstClass._MAIN);
			// Read from the default preferences of ConstClass._MAIN, not from "SETTING"; an absent
			// key shows as an empty key.
			String serial = sharePrefControl.getString("SERIAL", "");
			tvSerial = findViewById(R.id.tvSerial);
			tvSerial.setText("KEY : " + serial);

			etLog = findViewById(R.id.etLog);
			etLog.setVisibility(View.GONE);

			btnLogShow = findViewById(R.id.btnLogShow);
			btnLogShow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (etLog.getVisibility() == View.GONE) {
						etLog.setVisibility(View.VISIBLE);
						// The log is copied into the field each time it is shown, not while it
						// stays open.
						updateLog();
					} else
						etLog.setVisibility(View.GONE);
				}
			});

			btnGoArchives = findViewById(R.id.btnGoArchives);
			btnGoArchives.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SettingActivity.this, ArchivesActivity.class);
					// Starts the archive screen on top; this one stays underneath.
					startActivity(intent);
				}
			});

		} catch (Exception e) {
			toastMessage(e.getMessage());
		}

	}

	@Override
	protected void onDestroy() {
		// sound is null when Sound creation failed in onCreate, so release is only called on an
		// instance that exists.
		if (sound != null)
			sound.release();
		super.onDestroy();
	}

	/**
	 * Walks every interface and address in enumeration order and returns the first IPv4 address
	 * that is not loopback; null if none is found or the interface list cannot be read, the latter
	 * after a toast.
	 */
	public String getIpAddress() {
		try {
			Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
			while (networkInterfaces.hasMoreElements()) {
				NetworkInterface networkInterface = networkInterfaces.nextElement();
				Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
				while (inetAddresses.hasMoreElements()) {
					InetAddress inetAddress = inetAddresses.nextElement();
					if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
			toastMessage(ex.getMessage());
		}
		return null;
	}


	/**
	 * Joins the log entries with a newline after each, so entries a and b give the text a,
	 * newline, b, newline.
	 */
	private void updateLog() {
		try {
			String str = "";
			// An empty log gives an empty field.
			Iterator<String> iterator = ConstClass.Log.iterator();
			while (iterator.hasNext())
				str += iterator.next() + "\n";

			etLog.setText(str);
		} catch (Exception ex) {
			toastMessage(ex.getMessage());
		}
	}



	/**
	 * Opens the colour picker for whichever text-colour swatch was clicked; views with other ids
	 * do nothing.
	 */
	public void onSetupButtonClick(View v)
	{
		try
		{
			switch (v.getId())
			{
				case R.id.imgBlinktextColor:
					openDialog(1);
					break;

				case R.id.imgNomaltextColor:
					openDialog(3);
					break;

			}

		}
		catch (Exception e)
		{
			toastMessage(e.getMessage());
		}

	}

	// colorType: 1 = blink text color, 3 = normal text color
	void openDialog(final int colorType)
	{
		try
		{
			// initialColor is the initially-selected color to be shown in the rectangle on the left of the arrow.
			// for example, 0xff000000 is black, 0xff0000ff is blue. Please be aware of the initial 0xff which is the alpha.
			AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, color, false, new AmbilWarnaDialog.OnAmbilWarnaListener()
			{
				@Override
				public void onOk(AmbilWarnaDialog dialog, int color)
				{
					Toast.makeText(getApplicationContext(), "ok", Toast.LENGTH_SHORT).show();
					// Qualified with SettingActivity.this because the color parameter hides the
					// field.
					SettingActivity.this.color = color;

					SharedPreferences pref = getSharedPreferences("SETTING", MODE_PRIVATE);
					SharedPreferences.Editor editor = pref.edit();

					// Any other colorType value only updates the picker's starting colour and saves
					// nothing.
					if(colorType == 1){
						imgBlinktextColor.setBackgroundColor(color);
						blinkTextPaletteColor = color;
						editor.putInt("blinkTextPaletteColor", blinkTextPaletteColor);
						editor.commit();
					}else if(colorType == 3){
						imgNomaltextColor.setBackgroundColor(color);
						nomalTextPaletteColor = color;
						editor.putInt("nomalTextPaletteColor", nomalTextPaletteColor);
						editor.commit();
					}

				}

				@Override
				public void onCancel(AmbilWarnaDialog dialog)
				{
					// leave this function body as blank, as the dialog will be automatically closed when Cancel button is
					// clicked
				}
			});
			dialog.show();

		}
		catch (Exception ex)
		{
			toastMessage(ex.getMessage());
		}
	}

	/**
	 * Static, so it holds the latest toast shown by any instance; each call replaces it.
	 */
	static Toast toastWait;

	public void toastMessage(String strMsg)
	{
		try
		{
			// The message is logged before the toast is built; if anything here throws, the catch
			// ends the call silently and the later steps are skipped.
			ConstClass._MAIN.addToLog("Err_" + strMsg);
			toastWait = Toast.makeText(getApplicationContext(), strMsg, Toast.LENGTH_LONG);
			toastWait.setGravity(Gravity.CENTER, 0, 0);
			toastWait.show();
			ViewGroup group = (ViewGroup) toastWait.getView();
			TextView messageTextView = (TextView) group.getChildAt(0);
			messageTextView.setTextSize(40);
		}
		catch (Exception ignored)
		{}
	}
}
