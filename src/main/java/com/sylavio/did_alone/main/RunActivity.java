/*
 * Runs a full-screen display that shows call numbers arriving over a USB serial link, plays a
 * slideshow of images and videos from the Download folder, and plays a sound for each call.
 * Binding to SerialService in onCreate leads to onServiceConnected, which calls connect() to open
 * the first port of a Silicon Labs USB device at 9600 baud and hand it to a SerialSocket. Incoming
 * bytes then pass through onSerialRead, receive, appendLog and goShow. goShow puts the newest
 * number first in callList1, whose parallel list callListTime1 holds each entry's countdown, and
 * starts the blink and auto-delete timers, which post back to the main thread. Values in the
 * "SETTING" preferences set the timings, colours and melody, and decide whether serial, the
 * network server or both start.
 */
package com.sylavio.did_alone.main;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.hoho.android.usbserial.driver.UsbSerialProber;
import com.sylavio.did_alone.ConstClass;
import com.sylavio.did_alone.UtilClass;
import com.sylavio.did_alone.ble.R;
import com.sylavio.did_alone.common.ClientClass;
import com.sylavio.did_alone.common.HJException;
import com.sylavio.did_alone.common.ResultClass;
import com.sylavio.did_alone.cserver.ServerModule;
import com.sylavio.did_alone.database.DatabaseHelper;
import com.sylavio.did_alone.network.ServerClass;
import com.sylavio.did_alone.serial.CheckSum;
import com.sylavio.did_alone.serial.CustomProber;
import com.sylavio.did_alone.serial.SerialListener;
import com.sylavio.did_alone.serial.SerialService;
import com.sylavio.did_alone.serial.SerialSocket;
import com.sylavio.did_alone.setting.ColorValue;
import com.sylavio.did_alone.setting.SettingActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Serves as its own ServiceConnection for SerialService and as the SerialListener that reports
 * serial connection, data and I/O errors.
 */
public final class RunActivity extends BaseActivity implements ServiceConnection, SerialListener
{
    /**
     * Created in onCreate, registered in onResume and unregistered in onPause, so USB permission
     * answers are handled only while the activity is resumed.
     */
    private BroadcastReceiver broadcastReceiver;

    /**
     * Set to Pending just before the socket opens, to True by onSerialConnect and to False by
     * disconnect; onDestroy disconnects only when the state is not False.
     */
    private enum Connected { False, Pending, True }
    private Connected connected = Connected.False;

    /**
     * Makes sure the first connect runs once, from onServiceConnected or onResume, whichever sees
     * a bound service while the flag is still true.
     */
    private boolean initialStart = true;
    private SerialService service;
    private SerialSocket socket;

    private static final String DEVICE_NAME = "DEVICE_NAME";
    /**
     * Used both as the action of the permission PendingIntent and as the receiver's IntentFilter,
     * so the two must stay identical for the grant result to reach connect(Boolean).
     */
    public static final String INTENT_ACTION_GRANT_USB = "com.hoho.android.usbserial.GRANT_USB";

    /**
     * These Handlers are created while the activity is constructed on the main thread, so the
     * runnables they post touch views on that thread.
     */
    final Handler SoundHandler = new Handler();
    final Handler reconnectHandler = new Handler();
    /**
     * Its background thread runs the short-lived task that onResume schedules; mSoundTimerTask
     * holds the current task so it can be cancelled.
     */
    Timer SoundTimer = new Timer();
    TimerTask mSoundTimerTask;

    /**
     * Clears the field after cancelling so the next onResume starts a fresh task; the task also
     * calls this on itself once its work is done.
     */
    public void stopSoundTimerTask() {
        try {
            if (mSoundTimerTask != null) {
                mSoundTimerTask.cancel();
                mSoundTimerTask = null;
            }
        } catch( Exception e ) {
            toastMessage("E9"+e.getMessage());
        }
    }

    /**
     * Serial is tried only when communicationInterface is 1 or 2; with 0, which is the default,
     * only the network server from onCreate runs. The null argument marks an attempt that does not
     * follow a permission answer.
     */
    private void connect() {
        Log.i("KTY", "connect");
            if( communicationInterface == 1 || communicationInterface == 2 )
            {
                connect(null);
            }
    }

    /**
     * permissionGranted is null on ordinary attempts and holds the user's answer when the
     * permission broadcast calls back in; a non-null value stops the method from asking for
     * permission again.
     */
    public void connect(Boolean permissionGranted) {
        try
        {
            UsbDevice device = null;
            UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
            int device_id = 0;
            // The first pass keeps the id of the last Silicon Labs device in iteration order; if
            // none matches, device_id stays 0 and the second pass only picks a device whose id is
            // 0.
            for(UsbDevice v : usbManager.getDeviceList().values()) {

                if( v.getManufacturerName() != null ) {
                    if( v.getManufacturerName().equals("Silicon Labs")) {
                        device_id = v.getDeviceId();
                    }
                }
            }
            for(UsbDevice v : usbManager.getDeviceList().values())
                if(v.getDeviceId() == device_id) {
                    device = v;
                }

            if(device == null) {
                toastMessage("connection failed: device not found");
                return;
            }
            // The library's default prober is tried first; CustomProber covers devices that the
            // default table does not know.
            UsbSerialDriver driver = UsbSerialProber.getDefaultProber().probeDevice(device);
            if(driver == null)
            {
                driver = CustomProber.getCustomProber().probeDevice(device);
            }

            if(driver == null) {
                toastMessage("connection failed: no driver for device");
                return;
            }
            if(driver.getPorts().size() < 0) {
                toastMessage("connection failed: not enough ports at device");
                return;
            }
            // Only the first port of the driver is ever used.
            UsbSerialPort usbSerialPort = driver.getPorts().get(0);
            // openDevice gives null when the app lacks permission for the device, which the next
            // two checks tell apart.
            UsbDeviceConnection usbConnection = usbManager.openDevice(driver.getDevice());

            // Permission is requested only on a first attempt with no permission held; the
            // broadcast then calls connect(granted), which skips this block, so a refusal ends in
            // the "permission denied" message instead of a new request.
            if(usbConnection == null && permissionGranted == null && !usbManager.hasPermission(driver.getDevice()))
            {
                PendingIntent usbPermissionIntent = PendingIntent.getBroadcast(this, 0, new Intent(INTENT_ACTION_GRANT_USB), 0);
                usbManager.requestPermission(driver.getDevice(), usbPermissionIntent);
                return;
            }
            // At this point the permission answer is known, so a null connection is reported as
            // either a refusal or an open failure, and no retry is scheduled.
            if (usbConnection == null)
            {
                if (!usbManager.hasPermission(driver.getDevice()))
                    toastMessage("connection failed: permission denied");
                else
                    toastMessage("connection failed: open failed");
                return;
            }

            // Pending is set before the socket opens; onSerialConnect is called directly once
            // socket.connect returns normally, which sets True. If service is still null here, the
            // exception goes to the catch below.
            connected = Connected.Pending;
            socket = new SerialSocket();
            service.connect(this, "Connected");
            // The baud rate is fixed at 9600 and is not read from the settings.
            socket.connect(this, service, usbConnection, usbSerialPort, 9600 );
            onSerialConnect();
        } catch (Exception e) {
            // onSerialConnectError disconnects and starts another attempt through connect() a
            // second later.
            onSerialConnectError(e);
        }
    }

    /**
     * The state drops to False before the service and socket calls, so it stays False even if one
     * of them throws; any exception is caught and shown as an E2 toast.
     */
    private void disconnect() {
        try {
            connected = Connected.False;
            service.disconnect();
            socket.disconnect();
            socket = null;
        } catch( Exception e )
        {
            toastMessage("E2 " + e.getMessage());
        }
    }

    /**
     * APP_DIRECTORY ends with a slash so bare file names can be appended, e.g. ROOT_DIRECTORY +
     * "/Download/" + "STORE_IMAGE.PNG"; the value is computed once when the class loads.
     */
    public static final String SAVE_DIRECTORY_NAME = "Download/";
    public static final String ROOT_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath(); //접두어
    public static final String APP_DIRECTORY = ROOT_DIRECTORY + "/" + SAVE_DIRECTORY_NAME;
    /**
     * Static and shared by toastMessage and toastMessage3; each call replaces the previous toast
     * reference.
     */
    static Toast toastWait;

    private static final SimpleDateFormat timeformat = new SimpleDateFormat("HH:mm:ss.SSS");

    Button btnSetup;

    FrameLayout mainFrame ;
    FrameLayout flDisplay1;
    ImageView ivTopImage;                 // top Image
    ImageView ivPlayImage;                // play Image
    public VideoView videoView;
    /**
     * Holds the rows that initCallDisp builds; setImage may give it a CALL_IMAGE background.
     */
    TableLayout tlCallDisp2_1;       // input Tablelayout

    /**
     * One view per call slot; index 0 is the large slot for the newest number, and
     * callNumberDisplay expects at least seven entries.
     */
    TextView[] tvCall1;

    final Handler autoDeleteHandler = new Handler();    // 콜내용 지우기용 핸들러
    final Handler blinkHandler = new Handler();         // 콜 깜빡임용 핸들러
    /**
     * Each Timer runs its tasks on its own background thread; the tasks only post to main-thread
     * handlers or runOnUiThread, so the view changes happen on the main thread.
     */
    Timer autoDeleteTimer = new Timer();
    Timer blinkTimer = new Timer();
    Timer playTimer = new Timer();

    TimerTask mAutoDeleteTimerTask;
    TimerTask mBlinkTimerTask;
    TimerTask mPlayTimerTask;

    /**
     * Used by the play timer to reach runOnUiThread from its background thread.
     */
    Activity _MAIN;

    CheckSum checkSum;

    private ColorValue colorValue = new ColorValue();

    private DatabaseHelper dbHelper;
    private ServerModule contentServer;

    private TextToSpeech tts;
    private ProgressBar mProgress;
    /**
     * Its seven empty entries set the number of call slots that initCallDisp builds.
     */
    String[] strCall = new String[7];

    /**
     * Newest call first, capped at seven by goShow; callListTime1 holds the remaining seconds for
     * the entry at the same index, so every insert and removal must change both lists together.
     */
    List<String> callList1 = new ArrayList<>();

    /**
     * Bare file names inside APP_DIRECTORY, in sorted order; the play timer adds the directory
     * when it loads each item.
     */
    public List<String> playList = new ArrayList<>();

    List<Integer> callListTime1 = new ArrayList<>();

    /**
     * blinkBackPaletteColor is 0, a fully transparent ARGB value, so during the "hide" half of a
     * blink the number vanishes against the background.
     */
    private int blinkTextPaletteColor;
    private int nomalTextPaletteColor;
    private int nomalBackPaletteColor;
    private int blinkBackPaletteColor = 0;
    /**
     * getCallBlinkTime counts blink cycles, getAutoDelTime counts the seconds a call stays listed,
     * and getImageInterval counts the seconds each slideshow image stays on screen.
     */
    private int getCallBlinkTime;
    private int getAutoDelTime;
    private int melodyType;
    private int getImageInterval;
    /**
     * 0 starts only the network server, 1 only the USB serial link, and 2 both, as checked in
     * onCreate and connect().
     */
    private int communicationInterface;
    private String topImage = null;
    private String captionContent = null;

    /**
     * blinkCnt2_1 counts the finished blink cycles of slot 0; it starts at the limit so the blink
     * task has nothing to do until goShow resets it to 0.
     */
    private int blinkCnt2_1;
    private int blinkCnt2_2;
    private int blinkCnt3_1;
    private int blinkCnt3_2;
    private int blinkCnt3_3;

    /**
     * group1Enable marks the call list as changed so that callNumberDisplay redraws it; isViewShow
     * is the current blink phase and carries over from one blink run to the next.
     */
    boolean group1Enable = false;
    boolean isViewShow = true;

    private BackPressCloseHandler backPressCloseHandler;

    /**
     * A concurrent queue, because goShow adds numbers on the caller's thread while the playback
     * thread in onCreate removes them.
     */
    private Queue<String> callQueue = new ConcurrentLinkedQueue<String>();

    Sound sound;
    /**
     * nosound stays null until the second tick of the sound task that onResume starts, about a
     * second after the first resume.
     */
    NoSound nosound;

    private static final String LOG = "LOG";
    private String mMountPath = null;
    private String path = null;
    /**
     * isContentFinish true lets the next play-timer tick move to the next item; the video
     * completion listener, the image interval count and onResume set it.
     */
    public boolean isContentFinish = true;
    /**
     * playIndex is the next playList entry to show; playCnt counts the seconds since the last
     * image was loaded.
     */
    public int playIndex = 0;
    public int playCnt = 0;

    @Override
    protected void onCreate( Bundle bundle )
    {
        // The receiver must exist before onResume registers it, and bindService here leads to
        // onServiceConnected, which starts the first serial attempt.
        super.onCreate(bundle);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_run);
        broadcastReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                Log.i("KTY", "onReceive");
                if(intent.getAction().equals(INTENT_ACTION_GRANT_USB)) {
                    Log.i("KTY", "onReceive1");
                    Boolean granted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
                    connect(granted);
                }
            }
        };

        // Any permission dialog is answered later, so the check further down sees the state at
        // this moment; on a first run without permission, this pass does not load images or the
        // playlist.
        grantExternalStoragePermission();

        try
         {
             _MAIN = this;
             // Publishes this activity through ConstClass statics; toastMessage3 and initProc read
             // ConstClass._MAIN as their context.
             ConstClass._MAIN = this;
             ConstClass._INFLATER = (LayoutInflater) getSystemService( LAYOUT_INFLATER_SERVICE );

             checkSum = new CheckSum();

             bindService(new Intent(this, SerialService.class), this, Context.BIND_AUTO_CREATE);

             sound = new Sound(this);

             colorValue.addColorList();

             // Display settings come from the "SETTING" store, while initProc reads SERIAL from
             // the default shared preferences, a separate store.
             SharedPreferences pref = getSharedPreferences("SETTING", MODE_PRIVATE);
             backPressCloseHandler = new BackPressCloseHandler(this);

             String downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();

             // Defaults: calls clear after 60 seconds, blink for 10 cycles, and images change
             // every 5 seconds.
             getAutoDelTime = pref.getInt("AUTO_DELETE_TIME", 60);

             getCallBlinkTime = pref.getInt("CALL_BLINK_TIME", 10);
             getImageInterval = pref.getInt("IMAGE_INTERVAL_TIME", 5);
             melodyType = pref.getInt("melodyType",1);
             // Both colour defaults are opaque ARGB values with 0xFF in the alpha byte.
             blinkTextPaletteColor = pref.getInt("blinkTextPaletteColor",0xFFFFFF00);
             nomalTextPaletteColor = pref.getInt("nomalTextPaletteColor",0xFF0002FF);
             blinkBackPaletteColor = 0;
             communicationInterface = pref.getInt("communicationInterface",0);

            btnSetup = findViewById(R.id.btnSetup);
            btnSetup.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     Intent intent = new Intent(RunActivity.this, SettingActivity.class);
                     startActivity(intent);
                 }
             });
             strCall[0] = "";
             strCall[1] = "";
             strCall[2] = "";
             strCall[3] = "";
             strCall[4] = "";
             strCall[5] = "";
             strCall[6] = "";

             // Starting the counters at the limit keeps the blink task idle until goShow sets
             // blinkCnt2_1 back to 0.
             blinkCnt2_1 = getCallBlinkTime;
             blinkCnt2_2 = getCallBlinkTime;

             blinkCnt3_1 = getCallBlinkTime;
             blinkCnt3_2 = getCallBlinkTime;
             blinkCnt3_3 = getCallBlinkTime;

             mainFrame = findViewById(R.id.flyMainBack);
             ConstClass._FRAME = mainFrame;
             flDisplay1 = findViewById(R.id.display1);

             ivPlayImage = findViewById(R.id.ivPlayImage);
            ivTopImage = findViewById(R.id.ivTopImage);

             tlCallDisp2_1 = findViewById(R.id.tlCallDisp2_1);
            // The views found just above must already be in place, because initCallDisp shows
            // flDisplay1 and fills the table.
            initCallDisp(strCall);
            toastMessage("Please wait a minute.");

            // Plays queued call numbers away from the UI thread, one at a time, in arrival order,
            // until the activity is destroyed.
            Thread thread = new Thread(){
                public void run(){    //스레드 실행 영역
                    while (!isDestroyed()) {
                        if(callQueue.peek() != null) {
                            String a = callQueue.poll();
                            sound.playSound(a);
                        }
                    }
                }
            };
            thread.start();

            videoView = findViewById(R.id.videoView);
            // A finished video lets the next play-timer tick advance, since the timer deliberately
            // stops counting while a video plays.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    isContentFinish = true;
                }
            });

            // Resets the MediaPlayer after a playback error; returning false reports the error as
            // not handled by this listener.
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.d("TAG", "==============> release");
                    mp.reset();
                    return false;
                }
            });

            // Images and the playlist are loaded only when both read and write storage permissions
            // are already granted.
            int permissionResultRead = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            int permissionResultWrite = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (permissionResultWrite == PackageManager.PERMISSION_GRANTED && permissionResultRead == PackageManager.PERMISSION_GRANTED) {
                setImage();
                setPlayList();
            }

            // Starts even with an empty playlist; each tick then does nothing past the interval
            // count.
            doPlayTimerTask();

            Log.i("KTY", "communicationInterface "+communicationInterface);
            if( communicationInterface == 0 || communicationInterface == 2 )
            {
                ServerClass serverClass = new ServerClass();
                serverClass.startServer();
            }

            // Runs after the views and timers are set up because its error paths show toasts
            // through ConstClass._MAIN.
            initProc();

        } catch( Exception e )
        {
            toastMessage2("E1: "+e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        backPressCloseHandler.onBackPressed();
    }

    /**
     * Checks the stored device serial against the server. With no serial, or when the server
     * answers "false" or "used", a SerialClass is constructed; "used" also clears the stored
     * serial first. Other error answers show a large failure toast.
     */
    private void initProc()
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ConstClass._MAIN);
        String serial = prefs.getString("SERIAL", "");

        if( UtilClass.isNull(serial) ) {
            SerialClass serialClass = new SerialClass();
        }
        else
        {
            try {
                // MAC 주소 구하기
                String strMac = "";
                // Only the interface named wlan0 is used. Each byte is printed as two upper-case
                // hex digits plus a colon, and the last colon is removed, e.g. {0x0A, (byte)0xFF}
                // gives "0A:FF:" and then "0A:FF".
                List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface nif : all) {
                    if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        continue;
                    }

                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        res1.append(String.format("%02X:", b));
                    }

                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    strMac = res1.toString().trim();
                    break;
                }

                // Without a wlan0 address the boot message is never sent; the HJException goes to
                // the catch, which shows it through UtilClass.showMessage.
                if (UtilClass.isNull(strMac)) {
                    throw new HJException("기기의 인터넷 정보가 없습니다.");
                }

                // 결과 스트링 (시리얼,MAC,앱이름)
                String resStr = serial + "〃" + strMac + "〃" + ConstClass.APP_NAME;
                ResultClass rc = ClientClass.sendMessage( resStr, "boot");
                // Only error results are examined; a normal reply goes straight to the success log
                // line.
                if (rc.mError) {
                    if (rc.mResult.equals("false")) {
                        Log.d("SERIAL","등록2 : "+serial);
                        SerialClass serialClass = new SerialClass();
                    } else if (rc.mResult.equals("used")) {
                        Log.d("SERIAL","등록3 : "+serial);
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ConstClass._MAIN).edit();
                        editor.putString("SERIAL", "");
                        editor.apply();
                        editor.commit();
                        SerialClass serialClass = new SerialClass();
                    } else if (rc.mResult.equals("서버연결실패")) {
                        // 서버연결실패
                        toastMessage3("서버 접속에 실패하였습니다. 인증 후 사용하세요!");
                    } else {
                        toastMessage3("서버 접속에 실패하였습니다. 인증 후 사용하세요!");
                    }
                }
                Log.d("SERIAL","성공 : "+serial);
            } catch (Exception e) {
                UtilClass.showMessage(UtilClass.toErrorStr(e));
            }
        }
    }


    /**
     * Rebuilds the call table from param: index 0 sits alone in the top row, then each even index
     * adds a row holding i-1 and i. Seven entries give the rows [0], [1,2], [3,4] and [5,6]; with
     * an even length the last odd index is never added to a row.
     */
    public void initCallDisp( String[] param )
    {
        try {
            flDisplay1.setVisibility(View.VISIBLE);

            TableLayout tl = findViewById(R.id.tlCallDisp2_1);
            // Removes the old rows so that a second call rebuilds the table instead of appending
            // to it.
            tl.removeAllViewsInLayout();
            tvCall1 = new TextView[param.length];

            // 7개 항목 Loop
            for (int i = 0; i < param.length; i++) {

                // 텍스트뷰 생성
                tvCall1[i] = new TextView(RunActivity.this);
                tvCall1[i].setText(param[i]);

                tvCall1[i].setTextColor(Color.parseColor("#0000ff"));
                tvCall1[i].setTextSize(80);         // 글자 크기
                tvCall1[i].setWidth(300);              // 폭 넓이
                tvCall1[i].setHeight(150);             // 폭 높이
                tvCall1[i].setTypeface(null, Typeface.BOLD);  // 글꼴
                tvCall1[i].setGravity(Gravity.CENTER);
                // The negative padding pulls the glyphs closer together than the fixed 300 by 150
                // cell would leave them.
                tvCall1[i].setPadding(-5, 0, -5, -20);

                // Replaces the blue set a few lines up with the configured normal colour, so only
                // the size and padding settings above still apply.
                tvCall1[i].setTextColor(nomalTextPaletteColor);

                // Slot 0 gets larger text and a taller row because it shows the newest call.
                if( i == 0 )
                {
                    tvCall1[i].setTextSize(130);            // 글자 크기
                    tvCall1[i].setHeight(220);              // 폭 높이
                    tvCall1[i].setPadding(-5, -15, -5, -5);
                    TableRow tr = new TableRow(RunActivity.this);
                    TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 1);
                    tr.addView(tvCall1[0], layoutParams );
                    TableLayout.LayoutParams layoutParams2 = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT);
                    tl.addView(tr, layoutParams2);
                }
                else if( i != 0 && i % 2 == 0 )
                {
                    TableRow tr = new TableRow(RunActivity.this);
                    TableRow.LayoutParams layoutParams1 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1);
                    tr.addView(tvCall1[i - 1], layoutParams1 );
                    TableRow.LayoutParams layoutParams2 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1);
                    tr.addView(tvCall1[i], layoutParams2 );
                    TableLayout.LayoutParams layoutParams3 = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT);
                    tl.addView(tr, layoutParams3 );
                }
            }
        } catch( Exception e )
        {
            toastMessage2("E6: "+e.getMessage());
        }
    }

    /**
     * Redraws all seven slots from callList1 on the main thread, clearing each slot first so that
     * removed entries disappear. The list must not grow past the number of views, which goShow
     * enforces with its cap of seven.
     */
    private void callNumberDisplay()
    {
        // The flag is checked and cleared on the calling thread before the post, so a second call
        // before the redraw runs does not queue another.
        if (group1Enable) {
            group1Enable = false;
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        for (int j = 0; j < 7; j++) {
                            tvCall1[j].setText("");
                        }
                        for (int i = 0; i < callList1.size(); i++) {
                            tvCall1[i].setText(callList1.get(i));
                        }
                    } catch( Exception e )
                    {
                        toastMessage2("E7: "+e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * 디바이스에서 등록된 이미지 및 동영상 불러오기
     */
    public void setPlayList(){
        // Fills playList from APP_DIRECTORY in sorted path order. Names containing STORE_IMAGE or
        // CALL_IMAGE in either case are skipped because setImage uses them; other names must
        // contain one of the listed extensions in all lower or all upper case, so "01.jpg" and
        // "02.MP4" are kept but "x.Jpg" is not.
        try{
            File folder = new File(APP_DIRECTORY);
            // listFiles returns null when the directory cannot be read; Arrays.sort then throws,
            // and the catch leaves playList as it was, because clear() is not reached.
            File [] fileList = folder.listFiles();
            Arrays.sort(fileList);

            playList.clear();

            for(int i = 0; i < fileList.length; i++){

                if(fileList[i].getName().contains("store_image") || fileList[i].getName().contains("STORE_IMAGE") || fileList[i].getName().contains("call_image") || fileList[i].getName().contains("CALL_IMAGE")){

                } else {
                    if(fileList[i].getName().contains(".png")){
                        playList.add(fileList[i].getName());
                    }else if(fileList[i].getName().contains(".jpg")){
                        playList.add(fileList[i].getName());
                    }else  if(fileList[i].getName().contains(".jpeg")){
                        playList.add(fileList[i].getName());
                    }else  if(fileList[i].getName().contains(".gif")){
                        playList.add(fileList[i].getName());
                    }else  if(fileList[i].getName().contains(".bmp")){
                        playList.add(fileList[i].getName());
                    }else  if(fileList[i].getName().contains(".mp4")){
                        playList.add(fileList[i].getName());
                    }else  if(fileList[i].getName().contains(".PNG")){
                        playList.add(fileList[i].getName());
                    }else  if(fileList[i].getName().contains(".JPG")){
                        playList.add(fileList[i].getName());
                    }else  if(fileList[i].getName().contains(".JPEG")){
                        playList.add(fileList[i].getName());
                    }else  if(fileList[i].getName().contains(".GIF")){
                        playList.add(fileList[i].getName());
                    }else  if(fileList[i].getName().contains(".BMP")){
                        playList.add(fileList[i].getName());
                    }else  if(fileList[i].getName().contains(".MP4")){
                        playList.add(fileList[i].getName());
                    }
                }
            }
        } catch (Exception e) {
            toastMessage2("E9: "+e.getMessage());
        }
    }

    /**
     * Sets the top image and the call-table background from fixed upper-case names, checking PNG,
     * then JPG, then JPEG. Each match overwrites the previous one, so when several exist the JPEG
     * wins. The shared path field is overwritten along the way.
     */
    private void setImage(){

        try{

            if( new File( path = APP_DIRECTORY + "STORE_IMAGE.PNG" ).exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(new File(path).getAbsolutePath());
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
                ivTopImage.setBackground(bitmapDrawable);
            }
            if( new File( path = APP_DIRECTORY + "STORE_IMAGE.JPG" ).exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(new File(path).getAbsolutePath());
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
                ivTopImage.setBackground(bitmapDrawable);
            }
            if( new File( path = APP_DIRECTORY + "STORE_IMAGE.JPEG" ).exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(new File(path).getAbsolutePath());
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
                ivTopImage.setBackground(bitmapDrawable);
            }
            if( new File( path = APP_DIRECTORY + "CALL_IMAGE.PNG" ).exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(new File(path).getAbsolutePath());
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
                tlCallDisp2_1.setBackground(bitmapDrawable);
            }
            if( new File( path = APP_DIRECTORY + "CALL_IMAGE.JPG" ).exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(new File(path).getAbsolutePath());
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
                tlCallDisp2_1.setBackground(bitmapDrawable);
            }
            if( new File( path = APP_DIRECTORY + "CALL_IMAGE.JPEG" ).exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(new File(path).getAbsolutePath());
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
                tlCallDisp2_1.setBackground(bitmapDrawable);
            }

        } catch( Exception e )
        {
            toastMessage2("E10: "+e.getMessage());
        }
    }

    /**
     * Every second, after a one-second delay, the task decrements each entry's countdown on the
     * main thread. The first entry found already at 0 is removed and the loop stops, so at most
     * one call leaves per tick and the entries after it skip that tick's decrement. An entry added
     * with 60 reaches 0 after 60 ticks and is removed on the 61st.
     */
    public void doAutoDeleteTimerTask() {
        mAutoDeleteTimerTask = new TimerTask() {
            @Override
            public void run() {
                autoDeleteHandler.post(new Runnable() {
                    public void run() {
                        try {
                            int timeLength = callListTime1.size();
                            int i, timeCount;

                            for (i = 0; i < timeLength; i++) {
                                timeCount = callListTime1.get(i);
                                if (timeCount > 0) {
                                    timeCount--;
                                    callListTime1.set(i, timeCount);
                                } else {
                                    // 콜 리스트내에서 삭제
                                    callList1.remove(i);
                                    // Removing from both lists at the same index keeps each
                                    // countdown aligned with its number.
                                    callListTime1.remove(i);
                                    group1Enable = true;
                                    callNumberDisplay();
                                    break;
                                }
                            }

                            if (callListTime1.size() == 0) {
                                // Cancelling once the list is empty also clears
                                // mAutoDeleteTimerTask, which lets goShow schedule a new task for
                                // the next call.
                                stopAutoDeleteTimerTask();
                            }

                        } catch (Exception e) {
                            addToLog("E11:" + e.getMessage());
                        }
                    }
                });
            }
        };
        autoDeleteTimer.schedule(mAutoDeleteTimerTask, 1000, 1000);
    }

    public void stopAutoDeleteTimerTask() {
        try {
            if (mAutoDeleteTimerTask != null) {
                mAutoDeleteTimerTask.cancel();
                mAutoDeleteTimerTask = null;
            }
        } catch (Exception e) {
            toastMessage2("E12" + e.getMessage());
        }
    }


    /**
     * Every 500 ms the task alternates phases: the "show" half paints slot 0 in the blink colour,
     * and the "hide" half paints it in blinkBackPaletteColor and counts one cycle. With
     * getCallBlinkTime 10, a goShow reset gives 10 cycles, about 10 seconds, before the normal
     * colour returns and the task stops.
     */
    public void doBlinkTimerTask() {
        mBlinkTimerTask = new TimerTask() {
            @Override
            public void run() {
                blinkHandler.post(new Runnable() {
                    public void run() {
                        try {

                            if (isViewShow == true)
                            {
                                // 보임
                                isViewShow = false;
                                if( getCallBlinkTime > blinkCnt2_1 )
                                    tvCall1[0].setTextColor(blinkTextPaletteColor);
                            }
                            else                                    // False면 감춤
                            {
                                isViewShow = true;
                                if( getCallBlinkTime > blinkCnt2_1 ) {
                                    blinkCnt2_1++;
                                    tvCall1[0].setTextColor(blinkBackPaletteColor);
                                }
                            }

                            // Once the cycle count reaches the limit, the normal colour is
                            // restored before the task stops, so the number never stays in the
                            // blink or transparent colour.
                            if( blinkCnt2_1 == getCallBlinkTime ) {
                                tvCall1[0].setTextColor(nomalTextPaletteColor);
                            }

                            if( blinkCnt2_1 == getCallBlinkTime )
                                stopBlinkTimerTask();

                        } catch( Exception e )
                        {
                            addToLog("E13:" + e.getMessage());
                        }
                    }
                });
            }
        };
        // Both the first delay and the period are 500 ms, so one full blink cycle takes one
        // second.
        blinkTimer.schedule(mBlinkTimerTask, 500, 500);
    }

    public void stopBlinkTimerTask() {
        try {
            if (mBlinkTimerTask != null) {
                mBlinkTimerTask.cancel();
                mBlinkTimerTask = null;
            }
        } catch (Exception e) {
            toastMessage2("E14" + e.getMessage());
        }
    }

    /**
     * Once a second, on the main thread, the task shows the next playList item when the current
     * one is finished. Images advance after getImageInterval ticks: with 5, the count goes 1 to 5
     * after an image loads, and on the fifth tick the next item is shown in the same tick and the
     * count restarts at 0.
     */
    public void doPlayTimerTask() {
        mPlayTimerTask = new TimerTask() {
            @Override
            public void run() {
                _MAIN.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // The count stops at getImageInterval+1, a value it can never pass, so
                            // parking it there after a video means the interval check cannot fire
                            // and only the completion listener ends the video.
                            if(playCnt < getImageInterval+1){
                                playCnt++;
                            }

                            if(playCnt == getImageInterval){
                                isContentFinish = true;
                            }

                            if(isContentFinish && playList.size() > 0) {

                                String fileName = playList.get(playIndex);
                                Log.d("~~~~~~~~TAG~~~~~~~~","timer : RUN");
                                if(fileName.contains(".mp4") || fileName.contains(".MP4")){
                                    videoView.setVisibility(View.VISIBLE);
                                    ivPlayImage.setVisibility(View.INVISIBLE);

                                    path = APP_DIRECTORY + fileName;
                                    Log.d("~~~~~~~~TAG~~~~~~~~","timer : "+path);
                                    videoView.setVideoPath(path);
                                    videoView.setMediaController(new MediaController(RunActivity.this));
                                    videoView.requestFocus();
                                    videoView.start();
                                    // Parks the counter past the interval so the timer waits for
                                    // the video's completion listener instead of cutting the video
                                    // off.
                                    playCnt = getImageInterval+1;

                                } else {
                                    videoView.setVisibility(View.GONE);
                                    ivPlayImage.setVisibility(View.VISIBLE);

                                    path = APP_DIRECTORY + fileName;
                                    File file = new File(path);
                                    // When the image file is missing, nothing is drawn and playCnt
                                    // is left as it was, while the index still moves on.
                                    if(file.exists()) {
                                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
                                        ivPlayImage.setBackground(bitmapDrawable);
                                        playCnt = 0;
                                    }
                                }
                                // Wraps to 0 after the last entry so the slideshow loops.
                                playIndex++;

                                if(playList.size() == playIndex){
                                    playIndex = 0;
                                }

                                isContentFinish = false;
                            }

                        } catch( Exception e )
                        {
                            toastMessage2("E4" + e.getMessage() );
                        }
                    }
                });
            }
        };
        playTimer.schedule(mPlayTimerTask, 0, 1000);
    }

    /**
     * Cancels only the task; playTimer itself is cancelled in onDestroy.
     */
    public void stopPlayTimerTask() {
        try {
            if (mPlayTimerTask != null) {
                mPlayTimerTask.cancel();
                mPlayTimerTask = null;
            }
        } catch (Exception e) {
            toastMessage2("E5" + e.getMessage());
        }
    }

    /**
     * Appends a timestamped line to the shared ConstClass.Log, then drops the oldest entry once
     * the size reaches MAX_LOG_LINES. With a limit of 100, the add that makes 100 entries is
     * followed by a removal back to 99. An empty str adds nothing, but the trim still runs.
     */
    public void addToLog(String str) {
        try {
            long now = System.currentTimeMillis();
            Date date = new Date(now);
            SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            String formatDate = sdfNow.format(date);

            if (str.length() > 0) {
                ConstClass.Log.add(formatDate + ": " + str);
            }
            if (ConstClass.Log.size() >= ConstClass.MAX_LOG_LINES) {
                ConstClass.Log.remove(0);
            }
        } catch( Exception e )
        {
            toastMessage("E16: "+e.getMessage());
        }
    }

    /**
     * Appends one line to a file per day named Pictures/log_yyyyMMdd.txt under external storage,
     * opening and closing the writer on each call. The line that creates the file uses " => " as
     * its separator and later lines use " : ".
     */
    void writeLog( String data )
    {
        try
        {
            long now = System.currentTimeMillis();
            Date date = new Date(now);
            SimpleDateFormat sdfDate = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            String day = sdfDate.format(date);

            SimpleDateFormat sdfNow = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            String formatDate = sdfNow.format(date);

            String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            String filePath = sdcardPath + "/" + "Pictures/" + "log_" + day + ".txt";

            File log = new File(filePath);
            if (!log.exists()) {
                try {
                    log.createNewFile();

                    BufferedWriter writer = new BufferedWriter(new FileWriter(filePath, true));
                    writer.write(formatDate + " => " + data);
                    writer.write("\n");
                    writer.flush();
                    writer.close();
                } catch (FileNotFoundException e) {
                    toastMessage("E9"+e.getMessage());
                } catch (IOException e) {
                    toastMessage("E10"+e.getMessage());
                }
            } else {
                try {
                    BufferedWriter writer = new BufferedWriter(new FileWriter(filePath, true));
                    writer.write(formatDate + " : " + data);
                    writer.write("\n");
                    writer.flush();
                    writer.close();
                } catch (FileNotFoundException e) {
                    toastMessage("E11"+e.getMessage());
                } catch (IOException e) {
                    toastMessage("E12"+e.getMessage());
                }
            }

        } catch( Exception e )
        {
            toastMessage("E13"+e.getMessage());
        }
    }

    /**
     * Shows nothing on screen; it only records the message in the in-memory log and the daily
     * file.
     */
    public void toastMessage2( String str )
    {
        addToLog(" msg_"+str);
        writeLog(str);
    }

    /**
     * Shows a centred long toast with 60sp text by reaching into the toast's own view for its
     * first TextView; unlike toastMessage it does not write to the log.
     */
    public void toastMessage3( String str )
    {
        toastWait = Toast.makeText( ConstClass._MAIN, str, Toast.LENGTH_LONG);
        toastWait.setGravity(Gravity.CENTER,0,0);
        toastWait.show();
        ViewGroup group = (ViewGroup)toastWait.getView();
        TextView messageTextView = (TextView)group.getChildAt(0);
        messageTextView.setTextSize(60);
    }

    /**
     * Logs the message, then shows a centred long toast with 20sp text, using the same
     * child-TextView lookup as toastMessage3.
     */
    public void toastMessage( String str )
    {
        addToLog("msg_"+str);

        toastWait = Toast.makeText( getApplicationContext(), str, Toast.LENGTH_LONG);
        toastWait.setGravity(Gravity.CENTER,0,0);
        toastWait.show();
        ViewGroup group = (ViewGroup)toastWait.getView();
        TextView messageTextView = (TextView)group.getChildAt(0);
        messageTextView.setTextSize(20);
    }

    /**
     * The dialog cannot be dismissed without pressing OK, which opens SettingActivity.
     */
    public void alertDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(RunActivity.this);
        builder.setTitle("Message");
        builder.setMessage("The BT device was not found. Press the BTConnect button.").setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick( DialogInterface dialog, int which)
                            {
                                Intent intent = new Intent(RunActivity.this, SettingActivity.class);
                                startActivity(intent);
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * readMessage collects serial bytes across reads until a full frame is seen; isHandlerRun
     * allows only one pending flush at a time, and flushCount counts the flushes that have run.
     */
    int  flushCount = 0;
    boolean isHandlerRun = true;
    StringBuilder readMessage = new StringBuilder(  );

    byte[] getBytes;

    /**
     * Buffers each chunk until the buffer starts with STX and ends with ETX. A frame of exactly 11
     * bytes whose CRC8 over the first 9 bytes equals byte 9 goes to appendLog and the buffer is
     * cleared. A frame split into 4 and 7 bytes waits after the first chunk because its last byte
     * is not ETX, and is checked after the second.
     */
    private void receive( final byte[] data) {

        try {
            int length = data.length;

            // ISO-8859-1 maps each byte to one char and back, so the check runs on the wire bytes.
            String data2 = new String(data, 0, length, StandardCharsets.ISO_8859_1);
            readMessage.append(data2);

            // Turning the whole buffer back into bytes with the same charset gives the exact wire
            // bytes for the STX, ETX and CRC checks.
            getBytes = readMessage.toString().getBytes(StandardCharsets.ISO_8859_1);

            if (getBytes[0] == TYPE.STX) {
                if (getBytes[getBytes.length - 1] == TYPE.ETX) {

                    // Frames with the right delimiters but the wrong length or CRC are reported
                    // and stay in the buffer until the next flush clears them.
                    if (getBytes.length == 11)  // 데이터 길이 확인
                    {
                        // CRC 확인
                        if (checkSum.CRC8_Calculate(getBytes, 9) == getBytes[9]) {

                            if (readMessage != null) {
                                appendLog(readMessage + "");
                                Log.i("KTY", readMessage + "");
                                readMessage.setLength(0);
                            }
                        } else {
                            toastMessage("Err3.1 : crc wrong rcv");
                        }
                    } else {
                        toastMessage("Err3.2 : wrong getBytes.length");
                    }
                }
            }

            // The first read arms a one-second flush on the main looper that discards whatever is
            // left in the buffer, so a partial or bad frame cannot block the frames that follow
            // it; the flag lets the next read arm a new flush.
            if (isHandlerRun) {
                isHandlerRun = false;
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        flushCount++;
                        if (!readMessage.toString().equals("")) {
                            readMessage.setLength(0);
                        }
                        isHandlerRun = true;
                    }
                }, 1000);
            }
        }catch (Exception e) {
            toastMessage("E3 "+e.getMessage());
        }
    }


    /**
     * Decodes a frame whose COMMAND byte equals CMD. The two group bytes must form an integer or
     * the frame is rejected. The four ID bytes have spaces changed to '0' and are then parsed, so
     * ' ', ' ', '4', '2' becomes "0042", then 42, and goShow receives "42". Non-digit IDs throw,
     * are logged as E17, and show nothing.
     */
    void appendLog( String data )
    {
        byte [] getInput;
        String getData;
        String getPosition;

        getInput = data.getBytes(StandardCharsets.ISO_8859_1);

        try {
            if(getInput[TYPE.COMMAND] == TYPE.CMD) {
                String a = String.valueOf((char) getInput[TYPE.GROUPXX]);
                String b = String.valueOf((char) getInput[TYPE.GROUPX]);
                String getData4;
                String getData5;
                String getData6;
                String getData7;

                // Replacing 0x20 with 0x30 turns space padding into leading zeros, which
                // Integer.parseInt accepts.
                if(getInput[TYPE.IDXXXX] == 0x20)
                    getInput[TYPE.IDXXXX] = 0x30;
                if(getInput[TYPE.IDXXX] == 0x20)
                    getInput[TYPE.IDXXX] = 0x30;
                if(getInput[TYPE.IDXX] == 0x20)
                    getInput[TYPE.IDXX] = 0x30;
                if(getInput[TYPE.IDX] == 0x20)
                    getInput[TYPE.IDX] = 0x30;

                getData4 = String.valueOf((char)getInput[TYPE.IDXXXX]);
                getData5 = String.valueOf((char)getInput[TYPE.IDXXX]);
                getData6 = String.valueOf((char)getInput[TYPE.IDXX]);
                getData7 = String.valueOf((char)getInput[TYPE.IDX]);

                getPosition  = a + b;
                getData = getData4 + getData5 + getData6 + getData7;
                Integer.parseInt(getPosition);   // 위치 값이 숫자가 아니면 예외로 처리
                goShow( String.valueOf(Integer.parseInt(getData)) );
             }
        }
         catch (Exception e) {
            toastMessage2("E17" + e.getMessage());
        }
    }

    /**
     * Moves the number to the front with a fresh countdown, redraws the slots, restarts the blink
     * and makes sure both timers are running. If the list is [5, 12, 7] and 12 arrives, it becomes
     * [12, 5, 7], and 12's countdown resets to getAutoDelTime.
     */
    public void goShow(final String data )
    {
        try {
            group1Enable = true;

            int index = callList1.indexOf(data);
            // An existing entry is removed first so the same number never takes two slots.
            if( index >= 0 )
            {
                callList1.remove(index);
                callListTime1.remove(index);
            }

            callList1.add(0, data);
            callListTime1.add(0, getAutoDelTime);

            // At most one number is added per call, so dropping the entry at index 7 is enough to
            // keep the list within the seven views.
            if (callList1.size() > 7)
            {
                callList1.remove(7);
                callListTime1.remove(7);
            }

            callNumberDisplay();

            // Resetting the counter makes a blink run that is still going restart its ten cycles
            // for the new number instead of a second task being started.
            blinkCnt2_1 = 0;
            blinkCnt3_1 = 0;

            if (mBlinkTimerTask == null) {
                doBlinkTimerTask();
            }

            if (mAutoDeleteTimerTask == null) {
                doAutoDeleteTimerTask();
            }

            Log.i("LOG_TEST", "goShow");
            // nosound.playSound(1) runs for every call. melodyType 0 then plays sound 0 directly
            // on this thread, 1 hands the number to the playback thread, and any other value adds
            // no call sound.
            nosound.playSound(1);

            if(melodyType == 0){
                sound.playSound(0);
            }else if(melodyType == 1){
                callQueue.offer(data);
            }
        } catch( Exception e )
        {
            toastMessage2("E18" + e.getMessage() );
        }
    }

    /**
     * On API 23 and above, asks for write storage permission with request code 1 when it is
     * missing and returns false; the answer arrives later in onRequestPermissionsResult. Older
     * versions grant it at install, so the method only shows a toast.
     */
    private boolean grantExternalStoragePermission() {

        if (Build.VERSION.SDK_INT >= 23) {

            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("KYS","Permission is granted");
                return true;

            } else {
                Log.v("KYS","Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Toast.makeText(this, "External Storage Permission is Grant", Toast.LENGTH_SHORT).show();
            Log.d("KYS", "External Storage Permission is Grant ");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (Build.VERSION.SDK_INT >= 23) {

            if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                Log.v("KYS","Permission: "+permissions[0]+ "was "+grantResults[0]);
            }
        }
    }

    /*
     * ServiceConnection, SerialListener
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        Log.i("KTY", "onServiceConnected");
        // Keeps the service for connect, disconnect and the lifecycle attach and detach calls;
        // only the first connection, while initialStart is still true, starts a serial attempt.
        service = ((SerialService.SerialBinder) binder).getService();
        if(initialStart) {
            initialStart = false;
            runOnUiThread(this::connect);
            Log.i("KTY", "onServiceConnected1");
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.i("KTY", "onServiceDisconnected");
        // While service is null, connect attempts throw into onSerialConnectError, which keeps
        // retrying every second.
        service = null;
    }

    @Override
    public void onSerialConnect() {
        // Called directly from connect(Boolean) once the socket opens without throwing.
        Log.i("KTY", "onSerialConnect");
        toastMessage("접속 성공!");
        connected = Connected.True;
    }

    @Override
    public void onSerialConnectError(Exception e) {
        Log.i("KTY", "onSerialConnectError");
        toastMessage("connection failed: " + e.getMessage());
        disconnect();
        // The retry uses the no-argument connect, so the next attempt may ask for USB permission
        // again; onDestroy removes any retry still pending.
        reconnectHandler.postDelayed(this::connect, 1000);
    }

    @Override
    public void onSerialRead(byte[] data) {
        receive(data);
    }

    @Override
    public void onSerialIoError(Exception e) {
        // Unlike a failed connect, a lost connection reconnects at once; if that attempt fails,
        // the delayed retries of onSerialConnectError take over.
        Log.i("KTY", "onSerialIoError");
        toastMessage("connection lost: " + e.getMessage());
        disconnect();
        connect();
    }

    /**
     * count is never reset, so only the first onResume creates nosound and plays it. Later resumes
     * only cancel their own task.
     */
    int count = 0;
    @Override
    public synchronized void onResume() {

        super.onResume();
        try {
            isContentFinish = true;
            playCnt = 0;

            registerReceiver(broadcastReceiver, new IntentFilter(INTENT_ACTION_GRANT_USB));
            Log.i("KTY", "onResumeinitialStart=" + initialStart);
            // Covers the case where the service was bound before this resume but no attempt has
            // been made yet.
            if (initialStart && service != null) {
                Log.i("KTY", "onResume1");
                initialStart = false;
                runOnUiThread(this::connect);
            }
            // Ticks at about 1 ms, 1 s and 2 s. The second tick creates nosound, and the third
            // plays it once and cancels the task; on a later resume the first tick cancels it.
            stopSoundTimerTask();
            mSoundTimerTask = new TimerTask() {
                @Override
                public void run() {
                    SoundHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            count++;
                            if (count == 2) {
                                nosound = new NoSound(RunActivity.this);
                            } else if (count == 3) {
                                nosound.playSound(1);
                                stopSoundTimerTask();
                            } else if (count > 3) {
                                stopSoundTimerTask();
                            }
                        }
                    });
                }
            };
            SoundTimer.schedule(mSoundTimerTask, 1, 1000);
        } catch (Exception e) {
            toastMessage("E17" + e.getMessage());
        }
    }

    @Override
    public void onStart() {
        Log.i("KTY", "onStart");
        super.onStart();
        if(service != null) {
            service.attach(this);
            Log.i("KTY", "onStart1");
        }
        else {
            Log.i("KTY", "onStart2");
            startService(new Intent(this, SerialService.class));
        }
    }

    @Override
    protected void onDestroy() {
        try
        {
            Log.i("KTY", "onDestroy");
            if( connected != Connected.False )
            {
                Log.i("KTY", "onDestroy1");
                disconnect();
            }
            stopService(new Intent(this, SerialService.class));
            unbindService(this);
            if (contentServer != null)
                contentServer.stop();
            // Removes the delayed connect posted by onSerialConnectError so it cannot run after
            // the activity is gone.
            reconnectHandler.removeCallbacksAndMessages(null);
            playTimer.cancel();
            blinkTimer.cancel();
            autoDeleteTimer.cancel();
            SoundTimer.cancel();
            sound.release();
            if (nosound != null)
                nosound.release();
        }
        catch( Exception e)
        {

        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        Log.i("KTY", "onStop");
        if(service != null && !isChangingConfigurations()) {
            Log.i("KTY", "onStop1");
            service.detach();
        }
        super.onStop();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        Log.i("KTY", "onPause");
        unregisterReceiver(broadcastReceiver);
        super.onPause();
    }
}
