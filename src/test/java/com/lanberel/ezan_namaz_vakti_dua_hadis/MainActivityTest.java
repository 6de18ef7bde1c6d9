/*
 * Checks the main screen against times stored just before it opens: the six times, the current
 * period, the next period, the countdown and the hijri date. It also checks that the per-second
 * ticker is queued only while the screen is shown. One test changes the default time zone to move
 * the clock forward through güneş and watches the KERAHAT label clear. Another starts with nothing
 * stored and expects the place choice. The times are built around AlarmBildirimTest.simdi(), used
 * as the current minute of the day.
 */
package com.lanberel.ezan_namaz_vakti_dua_hadis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TestOrtami.yeniSurec();
    }

    private static String metin(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTodaysTimesCurrentPeriodAndCountdown() throws Exception {
        int simdi = AlarmBildirimTest.simdi();
        int[] v;
        String vakit, sonraki;
        int kalanDakika;
        // The shifted times must stay within one day: from simdi − 25 to simdi + 25, so 30..1400
        // keeps every time between 5 and 1425 of 1440.
        if (simdi >= 30 && simdi <= 1400) {
            // now lies in öğle, ikindi comes in about six minutes
            v = new int[]{simdi - 25, simdi - 15, simdi - 5, simdi + 6, simdi + 15, simdi + 25};
            vakit = "ÖĞLE VAKTİ";
            sonraki = "İkindi";
            kalanDakika = 5;
        } else {
            // close to midnight: before imsak or after yatsı, both are yatsı
            v = new int[]{120, 400, 700, 900, 1100, 1200};
            vakit = "YATSI VAKTİ";
            sonraki = "İmsak";
            // −1 skips the minutes check; only the hours' format is checked below.
            kalanDakika = -1;
        }
        TestOrtami.vakitleriKaydet(TestOrtami.vakitJson(31, v), "İSTANBUL", "ÜSKÜDAR");

        ActivityController<MainActivity> ac = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = ac.get();
        // Two seconds of looper time let the first ticks run before the texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(TestOrtami.saat(v[0]), metin(a, R.id.tv_imsakzaman));
        assertEquals(TestOrtami.saat(v[1]), metin(a, R.id.tv_guneszaman));
        assertEquals(TestOrtami.saat(v[2]), metin(a, R.id.tv_oglezaman));
        assertEquals(TestOrtami.saat(v[3]), metin(a, R.id.tv_ikindizaman));
        assertEquals(TestOrtami.saat(v[4]), metin(a, R.id.tv_aksamzaman));
        assertEquals(TestOrtami.saat(v[5]), metin(a, R.id.tv_yatsizaman));
        assertEquals(vakit, metin(a, R.id.tv_vakitne));
        assertEquals(sonraki + " Vaktine Kalan Süre", metin(a, R.id.tv_sonrakinekalancumle));
        assertTrue(metin(a, R.id.tv_iltarih).startsWith("ÜSKÜDAR - "));
        // The hijri date reads as two digits, a month word and a four-digit year.
        assertTrue(metin(a, R.id.tv_hicri).matches("\\d\\d \\S+ \\d{4}"));
        if (kalanDakika >= 0) {
            assertEquals("00:", metin(a, R.id.tv_kalansaat));
            assertEquals(String.format("%02d:", kalanDakika), metin(a, R.id.tv_kalandakika));
        } else {
            assertTrue(metin(a, R.id.tv_kalansaat).matches("\\d\\d:"));
        }

        // one countdown a second while shown, none while the screen is left
        Runnable tik = ReflectionHelpers.getField(a, "ZamanSayaciCalistirici");
        // Pause and stop remove the queued countdown, and resume posts it again, never more than
        // one.
        assertEquals(1, TestOrtami.bekleyenler(tik));
        ac.pause().stop();
        assertEquals(0, TestOrtami.bekleyenler(tik));
        ac.restart().resume();
        assertEquals(1, TestOrtami.bekleyenler(tik));
    }

    /** Sets the device's zone to GMT plus the given hours. */
    private static void saatDilimi(int fark) {
        // For example, 3 gives "GMT+3" and −2 gives "GMT-2".
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", fark)));
    }

    @Test
    public void kerahatEarlyInGunesIsClearedOnceItsWindowHasPassed() throws Exception {
        TimeZone eski = TimeZone.getDefault();
        try {
            // a zone where it is about noon now, so the whole güneş period falls within the day
            int fark = 12 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
            saatDilimi(fark);
            int s = AlarmBildirimTest.simdi();
            // güneş began half an hour ago, öğle is two hours ahead
            TestOrtami.vakitleriKaydet(TestOrtami.vakitJson(31, s - 60, s - 30, s + 120, s + 200, s + 300, s + 400), "İSTANBUL", "ÜSKÜDAR");
            MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals("KERAHAT", metin(a, R.id.tv_kerahat));

            // Moving the zone one hour ahead puts now 90 minutes past güneş and 60 minutes before
            // öğle.
            saatDilimi(fark + 1);  // an hour later, still in güneş
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // The label is shown 30 minutes after güneş and gone at 90 minutes, while still in
            // güneş.
            assertEquals("", metin(a, R.id.tv_kerahat));
        } finally {
            // The default zone is shared by later tests, so it is restored even when an assertion
            // fails.
            TimeZone.setDefault(eski);
        }
    }

    @Test
    public void withNothingStoredOpensPlaceChoice() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent sonraki = shadowOf(a).getNextStartedActivity();
        assertNotNull(sonraki);
        assertEquals(Geciskonum1.class.getName(), sonraki.getComponent().getClassName());
        // With no stored times the main screen finishes itself after starting the place choice.
        assertTrue(a.isFinishing());
    }
}
