/*
 * Passes the alarm broadcast on to a new MyWakefulReceiver, then holds a partial wake lock for a
 * short time. The lock is taken in onReceive with a 60-second cap, and a Handler runs
 * releaseRunnable after 4 seconds, which releases the lock stored in the wakeLock field.
 */
package com.lanberel.ezan_namaz_vakti_dua_hadis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;

public class AlarmBroadcast extends BroadcastReceiver {

    PowerManager.WakeLock wakeLock;

    Runnable releaseRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Any exception from release, such as when the lock has already been let go, is
                // ignored.
                wakeLock.release();
            }
            catch (Exception e){
                //
            }
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {

        new MyWakefulReceiver().onReceive(context, intent);


        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        this.wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "alarm:mkok");


        // The 60000 ms timeout lets the lock expire by itself even if the delayed release never
        // runs.
        this.wakeLock.acquire(60000);

        Log.i("Amngr AS","AMÇalıştı.");


        // Wake lock'u 4 saniye sonra bırak.
        new Handler().postDelayed(releaseRunnable, 4000);
    }
}
