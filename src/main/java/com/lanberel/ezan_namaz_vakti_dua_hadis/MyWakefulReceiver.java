package com.lanberel.ezan_namaz_vakti_dua_hadis;

import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

/**
 * Starts AlarmClockService while holding a wake lock; the service releases it with
 * completeWakefulIntent when its work is done.
 */
public class MyWakefulReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        startWakefulService(context, new Intent(context, AlarmClockService.class));
    }
}
