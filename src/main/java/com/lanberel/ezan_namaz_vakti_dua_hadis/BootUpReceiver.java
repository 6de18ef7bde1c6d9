/*
 * Handles a broadcast by passing the context and intent straight to a new MyWakefulReceiver. It
 * then holds a partial wake lock around a single log line.
 */
package com.lanberel.ezan_namaz_vakti_dua_hadis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

public class BootUpReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        new MyWakefulReceiver().onReceive(context, intent);

        final PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        final PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "alarm:mkok");

        // The lock is released right after the log call, so it covers only that line.
        wl.acquire();

        Log.i("Amngr Otomatik AS", "Oto App Calisti.");

        wl.release();
    }


}
