/*
 * Draws each horizontal prayer-time widget as tap-to-open text and, on every update, also
 * schedules a wake-up broadcast to AlarmBroadcast. onUpdate runs updateAppWidget for each widget
 * id. onEnabled, which runs when the first instance is added, starts AlarmClockService, in the
 * foreground on Android O and above. All instances share one alarm PendingIntent, so only the
 * alarm from the last update stays pending.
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

/**
 * Implementation of App Widget functionality.
 */
public class BesVakitAppWidgetYatay extends AppWidgetProvider {

    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.bes_vakit_app_widgetyatay);
        views.setTextViewText(R.id.appwidget_text, "WIDGET BAŞLAT - Aktifleştirmek İçin Dokunun ");

        Intent intent = new Intent(context, MainActivity.class);
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, 0);
        views.setOnClickPendingIntent(R.id.appwidget_text, pi);  // pi burada tıklanınca hangi aktiviteyi başlatacağını belirtiyor...


        appWidgetManager.updateAppWidget(appWidgetId, views);

        // bir dakika sonrası için ilk alarmı kur
        Date gelecekTarih = new YardimciSinifGenel().dakika_once_sonra(new Date(), 1, true);

        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, AlarmBroadcast.class);

        // The fixed request code 111 with FLAG_UPDATE_CURRENT makes every call reuse one
        // PendingIntent, and AlarmManager.set replaces any alarm already set for it. Updating
        // three widgets therefore leaves one pending alarm, not three.
        PendingIntent sonraki_alarm = PendingIntent.getBroadcast(context, 111, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // RTC_WAKEUP takes wall-clock milliseconds and wakes the device; set fires only once, and
        // nothing here repeats it.
        alarm.set(AlarmManager.RTC_WAKEUP, gelecekTarih.getTime(), sonraki_alarm);

        Log.i("BASLANGIC", "BASLANGIC ALARMI");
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

        // ilk widget eklendiğinde alarm servisini başlat
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O this start uses startForegroundService, which requires the service to
            // call startForeground shortly after starting.
            context.startForegroundService(new Intent(context, AlarmClockService.class));
        } else {
            context.startService(new Intent(context, AlarmClockService.class));

        }
    }

    @Override
    public void onDisabled(Context context) {
    }

}
