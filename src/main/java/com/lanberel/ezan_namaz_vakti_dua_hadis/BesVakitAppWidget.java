/*
 * Home-screen widget that shows a tap-to-start prompt and opens MainActivity when tapped. Every
 * update also schedules a one-shot wake-up alarm aimed at AlarmBroadcast, and enabling the widget
 * starts AlarmClockService. The alarm time is derived from the current time when the update runs.
 */
package com.lanberel.ezan_namaz_vakti_dua_hadis;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import java.util.Date;

public class BesVakitAppWidget extends AppWidgetProvider {

    /**
     * Resets the widget to its start prompt and schedules an alarm whose time comes from
     * dakika_once_sonra applied to the current time with 1 and true.
     */
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {

        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.bes_vakit_app_widget);
        // Each update puts back this prompt text, and both text views get the same intent that
        // opens MainActivity.
        views.setTextViewText(R.id.appwidget_text, "WIDGET BAŞLAT\nAktifleştirmek İçin Dokunun");

        Intent notificationIntent = new Intent(context, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        views.setOnClickPendingIntent(R.id.appwidget_text, pendingIntent);
        views.setOnClickPendingIntent(R.id.appwidget_text2, pendingIntent);
        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);

        //bir dakika sonrası için başlangıç alarmı kuralım
        Date namaztakibibaslangictarih = new YardimciSinifGenel().dakika_once_sonra(new Date(), 1, true);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmintent = new Intent(context, AlarmBroadcast.class);

        // The fixed request code 111 with FLAG_UPDATE_CURRENT yields the same PendingIntent on
        // every call, so updates for several widgets replace one pending alarm instead of adding
        // more.
        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, 111, alarmintent, PendingIntent.FLAG_UPDATE_CURRENT);
        // set schedules a single alarm; RTC_WAKEUP wakes the device at that wall-clock time.
        alarmManager.set(AlarmManager.RTC_WAKEUP, namaztakibibaslangictarih.getTime(), pendingIntent2);
        Log.i("BASLANGIC", "BASLANGIC ALARMI");


    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            // Each widget id is updated in turn, and each update registers the same alarm again.
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
        // From Android 8 on, a service started from here has to be started with
        // startForegroundService rather than startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, AlarmClockService.class));
        } else {
            context.startService(new Intent(context, AlarmClockService.class));
        }

    }

    @Override
    public void onDisabled(Context context) {
    }
}
