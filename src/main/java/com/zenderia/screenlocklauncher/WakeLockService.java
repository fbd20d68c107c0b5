package com.zenderia.screenlocklauncher;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Keeps WakeLockReceiver registered for ACTION_SCREEN_ON while it runs; that broadcast only
 * reaches receivers registered in code, not in the manifest.
 */
public class WakeLockService extends Service {

    WakeLockReceiver receiver;

    @Override
    public void onCreate() {
        super.onCreate();
        receiver = new WakeLockReceiver();
        registerReceiver(receiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
