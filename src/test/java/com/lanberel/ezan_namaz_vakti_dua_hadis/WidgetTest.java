/*
 * Checks that the three home-screen widgets first show a start prompt and arm an alarm, and that
 * after that alarm runs they show the current prayer time, the place and the six times. A
 * Robolectric shadow of AppWidgetManager is installed so that an update sent for a provider
 * reaches that provider's placed widgets. The test picks six times around the present minute so
 * that the current and next times are known in advance. It stores those times, places one widget
 * of each kind and fires the alarm that was armed. It then reads the texts and colours back from
 * each widget's rendered view.
 */
package com.lanberel.ezan_namaz_vakti_dua_hadis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** Job 9: the three widgets, placed, then refreshed by AlarmClockService. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.WidgetSunucusu.class)
public class WidgetTest {

    /** The host's part Robolectric lacks: an update for a provider reaches each of its placed widgets. */
    @Implements(AppWidgetManager.class)
    public static class WidgetSunucusu extends ShadowAppWidgetManager {
        /**
         * Without this override, an update addressed by provider class would not reach widgets
         * created with createWidget. Here it looks up every id placed for that provider and sends
         * the views to each of them.
         */
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    @Before
    public void setUp() {
        // Runs before the test so it starts from the state TestOrtami.yeniSurec sets up rather
        // than one left by an earlier test.
        TestOrtami.yeniSurec();
    }

    private static String yazi(View w, int id) {
        return ((TextView) w.findViewById(id)).getText().toString();
    }

    /** The five-times widget shows the six times, only the current row green on white. */
    private static void altiVakit(View w, int[] v, int satir) {
        int[] vakit = {R.id.appwidget_text1, R.id.appwidget_text2, R.id.appwidget_text3, R.id.appwidget_text4, R.id.appwidget_text5, R.id.appwidget_text6};
        int[] ad = {R.id.ap_wgt_lbl1, R.id.ap_wgt_lbl2, R.id.ap_wgt_lbl3, R.id.ap_wgt_lbl4, R.id.ap_wgt_lbl5, R.id.ap_wgt_lbl6};
        int[] sira = {R.id.ap_wgt_lyt1, R.id.ap_wgt_lyt2, R.id.ap_wgt_lyt3, R.id.ap_wgt_lyt4, R.id.ap_wgt_lyt5, R.id.ap_wgt_lyt6};
        for (int i = 0; i < 6; i++) {
            assertEquals(TestOrtami.saat(v[i]), yazi(w, vakit[i]));
            int yazirengi = i == satir ? Color.parseColor("#06983E") : Color.WHITE;
            assertEquals(yazirengi, ((TextView) w.findViewById(vakit[i])).getCurrentTextColor());
            assertEquals(yazirengi, ((TextView) w.findViewById(ad[i])).getCurrentTextColor());
            // The cast expects each row's background to be a ColorDrawable, so any other kind of
            // background fails the test here.
            assertEquals(i == satir ? Color.WHITE : Color.TRANSPARENT, ((ColorDrawable) w.findViewById(sira[i]).getBackground()).getColor());
        }
    }

    @Test
    public void placedWidgetsStartAlarmThenShowPeriodPlaceAndTimesAfterService() throws Exception {
        // The values appear to be minutes of the day, since 120 is expected to show as "02:00"
        // below.
        int s = AlarmBildirimTest.simdi();
        int[] v;
        String vakit, sonraki;
        int satir;
        // Between 30 and 1400 the six times s-25 to s+25 all fall within the same day. For
        // example, with s = 600 the times are 575, 585, 595, 606, 615 and 625, so the third row
        // (Öğle) is current and İkindi is next at saat(606).
        if (s >= 30 && s <= 1400) {
            v = new int[]{s - 25, s - 15, s - 5, s + 6, s + 15, s + 25};
            vakit = "Öğle";
            sonraki = "İkindi (" + TestOrtami.saat(v[3]) + ")";
            satir = 2;
        } else {
            // Near midnight, fixed times are used instead. Whether the present minute is after
            // 1200 or before 120, the current time is Yatsı and the next one is İmsak at 02:00.
            v = new int[]{120, 400, 700, 900, 1100, 1200};
            vakit = "Yatsı";
            sonraki = "İmsak (02:00)";
            satir = 5;
        }
        AlarmBildirimTest.vakitler(v);
        ShadowAppWidgetManager wm = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        int ana = wm.createWidget(Ana_AppWidget.class, R.layout.ana__app_widget);
        int bes = wm.createWidget(BesVakitAppWidget.class, R.layout.bes_vakit_app_widget);
        int yatay = wm.createWidget(BesVakitAppWidgetYatay.class, R.layout.bes_vakit_app_widgetyatay);
        // Before any refresh the first widget shows exactly the start prompt, while the other two
        // only have to begin with it.
        assertEquals("WIDGET BAŞLAT", yazi(wm.getViewFor(ana), R.id.appwidget_text));
        assertTrue(yazi(wm.getViewFor(bes), R.id.appwidget_text).startsWith("WIDGET BAŞLAT"));
        assertTrue(yazi(wm.getViewFor(yatay), R.id.appwidget_text).startsWith("WIDGET BAŞLAT"));
        ShadowAlarmManager.ScheduledAlarm alarm = AlarmBildirimTest.kurulanlar().get(111);
        // Expects the alarm stored under 111 to be due about 60000 ms (one minute) from now,
        // allowing 10 seconds of slack.
        assertTrue(Math.abs(alarm.triggerAtTime - System.currentTimeMillis() - 60000) < 10000);

        AlarmBildirimTest.alarmiCalistir(alarm);

        assertEquals(vakit + " Vakti (ÜSKÜDAR)", yazi(wm.getViewFor(ana), R.id.appwidget_text));
        assertEquals(sonraki, yazi(wm.getViewFor(ana), R.id.appwidget_text2));
        // The two six-time widgets add "Şimdi" to the same title, one on its own line and the
        // other spaced on a single line.
        assertEquals("Şimdi\n" + vakit + " Vakti (ÜSKÜDAR)", yazi(wm.getViewFor(bes), R.id.appwidget_text));
        altiVakit(wm.getViewFor(bes), v, satir);
        assertEquals("Şimdi  " + vakit + "  Vakti (ÜSKÜDAR)", yazi(wm.getViewFor(yatay), R.id.appwidget_text));
        altiVakit(wm.getViewFor(yatay), v, satir);
    }
}
