/*
 * Carries the reading thread's events to the UI. SerialSocket calls the SerialListener methods
 * here on its own thread. Each call is wrapped as an Event, posted to the main looper, and
 * delivered to whichever listener is attached when it runs. connect sets the listener and puts the
 * service in the foreground with a notification, and disconnect clears the listener and leaves the
 * foreground, while attach and detach only swap the listener. Clients reach the instance through
 * the SerialBinder that onBind returns.
 */
package com.sylavio.did_alone.serial;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.sylavio.did_alone.ConstClass;

/**
 * Keeps the serial link in the foreground and hands each event of the socket to the attached
 * listener on the main thread.
 */
public class SerialService extends Service implements SerialListener
{
    public class SerialBinder extends Binder
    {
        public SerialService getService()
        {
            return SerialService.this;
        }
    }

    /**
     * Bound to the main looper, so events run on the main thread whatever thread calls in.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final IBinder binder = new SerialBinder();
    private SerialListener listener;

    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }

    /**
     * Takes the listener for the socket's events and shows text in a foreground notification.
     */
    public void connect(SerialListener listener, String text)
    {
        this.listener = listener;
        Notification.Builder builder;
        // Notification channels exist from API 26 on; below that the builder takes no channel id.
        if (Build.VERSION.SDK_INT >= 26)
        {
            NotificationChannel channel = new NotificationChannel(ConstClass.NOTIFICATION_CHANNEL, "Serial", NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            builder = new Notification.Builder(this, ConstClass.NOTIFICATION_CHANNEL);
        }
        else
            builder = new Notification.Builder(this);
        builder.setSmallIcon(android.R.drawable.stat_notify_sync).setContentTitle("Serial").setContentText(text);
        // Keeps the service in the foreground while the link is open; stopForeground(true) in
        // disconnect also removes this notification.
        startForeground(ConstClass.NOTIFY_MANAGER_START_FOREGROUND_SERVICE, builder.build());
    }

    public void disconnect()
    {
        listener = null;
        stopForeground(true);
    }

    public void attach(SerialListener listener)
    {
        this.listener = listener;
    }

    public void detach()
    {
        listener = null;
    }

    private void post(final Event event)
    {
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // The listener is read when the runnable runs, not when it is posted. Events
                // queued before detach or disconnect are therefore dropped, and events queued
                // before attach go to the new listener.
                if (listener != null)
                    event.sendTo(listener);
            }
        });
    }

    /**
     * One queued callback; each override below builds it from a method reference or a lambda that
     * captures the argument.
     */
    private interface Event
    {
        void sendTo(SerialListener listener);
    }

    @Override
    public void onSerialConnect()
    {
        post(SerialListener::onSerialConnect);
    }

    @Override
    public void onSerialConnectError(final Exception e)
    {
        post(l -> l.onSerialConnectError(e));
    }

    @Override
    public void onSerialRead(final byte[] data)
    {
        // The array is passed on as it is; SerialSocket already hands over a fresh copy for each
        // read.
        post(l -> l.onSerialRead(data));
    }

    @Override
    public void onSerialIoError(final Exception e)
    {
        post(l -> l.onSerialIoError(e));
    }
}
