/*
 * Home-screen widget provider that draws a fixed two-line prompt which opens MainActivity when
 * tapped, and schedules a one-shot alarm. onUpdate calls updateAppWidget for each widget id. Each
 * call sets the views and sets an RTC_WAKEUP alarm that delivers a broadcast to AlarmBroadcast.
 * onEnabled starts AlarmClockService, as a foreground service from Android O on, and onDisabled
 * does nothing.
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

public class Ana_AppWidget extends AppWidgetProvider {


    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.ana__app_widget);

        views.setTextViewText(R.id.appwidget_text,"WIDGET BAŞLAT");
        views.setTextViewText(R.id.appwidget_text2,"Aktifleştirmek İçin Dokunun");
        // Both text views share this one PendingIntent, so tapping either line opens MainActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0);
        views.setOnClickPendingIntent(R.id.appwidget_text, pendingIntent);
        views.setOnClickPendingIntent(R.id.appwidget_text2, pendingIntent);

        appWidgetManager.updateAppWidget(appWidgetId, views);



        // bir dakika sonra olamı iqalet et
        Date dt = new YardimciSinifGenel().dakika_once_sonra(new Date(),1,true);
        AlarmManager alm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Request code 111 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every call.
        // With three widget ids, the second and third set calls replace the pending alarm instead
        // of adding more, so one alarm remains.
        PendingIntent alarmint = PendingIntent.getBroadcast(context, 111,
                new Intent(context, AlarmBroadcast.class), PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC_WAKEUP fires at the wall-clock time from dakika_once_sonra and wakes the device if
        // it is asleep.
        alm.set(AlarmManager.RTC_WAKEUP, dt.getTime(), alarmint);
        Log.i("BASLANGIC","BASLANGIC ALARMI");
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }


    @Override
    public void onEnabled(Context context) {
        // Servisi başlat ve ilk başlangıç ile çalıştır.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            context.startForegroundService(new Intent(context, AlarmClockService.class));
        else
            context.startService(new Intent(context, AlarmClockService.class));
    }

    @Override
    public void onDisabled(Context context) {
    }}
