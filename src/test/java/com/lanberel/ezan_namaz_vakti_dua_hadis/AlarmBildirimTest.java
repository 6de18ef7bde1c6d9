/*
 * Drives AlarmClockService through each way it is started: MainActivity's alarm, the boot
 * broadcast, a plain startService, the wakeful receiver and Ayarlar's switch. Static helpers store
 * today's six prayer times as offsets from the current minute. They run the most recently started
 * service synchronously, and index the AlarmBroadcast alarms by request code so each test can
 * check the notification, the sound and the next alarms. Every check compares against the minute
 * read by simdi, so a test must finish inside that minute.
 */
package com.lanberel.ezan_namaz_vakti_dua_hadis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.widget.Switch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.TreeMap;

/** Job 5: the alarm chain, its notifications and next alarms, boot, and Ayarlar's alarm settings. */
@RunWith(RobolectricTestRunner.class)
public class AlarmBildirimTest {

    private Application app;

    @Before
    public void setUp() {
        TestOrtami.yeniSurec();
        app = RuntimeEnvironment.getApplication();
        TestOrtami.sesleriTanit();
    }

    /** Minute of the day now; waits out a minute's last seconds so a test runs inside one minute. */
    static int simdi() throws InterruptedException {
        Calendar c = Calendar.getInstance();
        // Near the end of a minute this sleeps to one second past the next minute. For example, at
        // second 50 it sleeps (61−50)·1000 = 11000 ms, so the minute it returns stays valid for
        // the test's run.
        if (c.get(Calendar.SECOND) >= 45) Thread.sleep((61 - c.get(Calendar.SECOND)) * 1000L);
        c = Calendar.getInstance();
        return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
    }

    static int gunIcinde(int m) {
        // The double modulo also wraps negative values. For example, −30 becomes 1410 (23:30) and
        // 1500 becomes 60 (01:00), so offsets around the current minute stay valid near midnight.
        return (m % 1440 + 1440) % 1440;
    }

    /** Stores today's six times, minutes of the day taken around the clock. */
    static void vakitler(int... m) {
        int[] d = new int[6];
        // Only the first six values are used; passing fewer than six throws.
        for (int i = 0; i < 6; i++) d[i] = gunIcinde(m[i]);
        TestOrtami.vakitleriKaydet(TestOrtami.vakitJson(31, d), "İSTANBUL", "ÜSKÜDAR");
    }

    /** Runs the service the receivers or screens started last, as Android would. */
    static void servisiCalistir() {
        Intent i = null;
        // Drains the started-service queue and keeps only the last intent, so an earlier start,
        // such as one from MainActivity's setup, is not run as well.
        for (Intent j; (j = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) i = j;
        assertNotNull(i);
        assertEquals(AlarmClockService.class.getName(), i.getComponent().getClassName());
        // Calls onHandleIntent directly on the test thread after create(), so its notifications
        // and alarms exist as soon as this returns.
        Robolectric.buildService(AlarmClockService.class, i).create().get().onHandleIntent(i);
    }

    static ShadowAlarmManager alarmlar() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /** The alarms set to AlarmBroadcast, by request code. */
    static TreeMap<Integer, ShadowAlarmManager.ScheduledAlarm> kurulanlar() {
        TreeMap<Integer, ShadowAlarmManager.ScheduledAlarm> m = new TreeMap<>();
        for (ShadowAlarmManager.ScheduledAlarm a : alarmlar().getScheduledAlarms()) {
            // Only alarms aimed at AlarmBroadcast are kept; if two share a request code, the later
            // one in the list replaces the earlier.
            if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(AlarmBroadcast.class.getName()))
                m.put(shadowOf(a.operation).getRequestCode(), a);
        }
        return m;
    }

    /** Fires an alarm as Android would and runs the service its receivers start. */
    static void alarmiCalistir(ShadowAlarmManager.ScheduledAlarm a) {
        alarmlar().fireAlarm(a);
        // Idling the main looper delivers the alarm's broadcast to its receivers, which start the
        // service that servisiCalistir then runs.
        shadowOf(Looper.getMainLooper()).idle();
        servisiCalistir();
    }

    /**
     * Epoch millis for minute m on the day gun days from today, with seconds and millis zeroed;
     * for example, m=62 and gun=1 give tomorrow 01:02:00.000.
     */
    private static long bugun(int m, int gun) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, gun);
        c.set(Calendar.HOUR_OF_DAY, m / 60);
        c.set(Calendar.MINUTE, m % 60);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Each given minute still ahead today has its alarm under ilkKod + its index, the others none;
     * 322 wakes tomorrow at 01:02; all of them set with setAlarmClock or with set.
     */
    private static void sonrakiAlarmlar(int s, boolean saatli, int ilkKod, int... m) {
        TreeMap<Integer, ShadowAlarmManager.ScheduledAlarm> k = kurulanlar();
        for (int i = 0; i < m.length; i++) {
            int d = gunIcinde(m[i]);
            // Only a time strictly after s may have an alarm. For example, with s=600 and ilkKod
            // 316, the entry at index 2 equal to 600 has already fired, so code 318 must be
            // absent.
            assertEquals("kod " + (ilkKod + i), d > s, k.containsKey(ilkKod + i));
            if (d > s) assertEquals(bugun(d, 0), k.get(ilkKod + i).triggerAtTime);
        }
        assertEquals(bugun(62, 1), k.get(322).triggerAtTime);
        for (ShadowAlarmManager.ScheduledAlarm a : k.values())
            if (shadowOf(a.operation).getRequestCode() >= 310) assertEquals(saatli, a.getAlarmClockInfo() != null);
    }

    private Notification bildirim() {
        // The service posts its notification under id 2003; null means nothing was posted.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2003);
    }

    private void bildirimVar(String baslik, String metin) {
        Notification n = bildirim();
        assertNotNull(n);
        assertEquals(baslik, n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(metin, n.extras.getString(Notification.EXTRA_TEXT));
    }

    private static void sesCaliyor(int ses) {
        assertTrue(StatiklerSinifi.statik_mp.isPlaying());
        // Checks both that the shared static MediaPlayer is playing and which raw resource it was
        // built from.
        assertEquals(ses, shadowOf(StatiklerSinifi.statik_mp).getSourceResId());
    }

    @Test
    public void mainActivitysAlarmAtPrayerMinuteNotifiesWithSoundAndSetsNextAlarms() throws Exception {
        int s = simdi();
        // The third time (öğle) falls on the current minute, so firing code 772 must notify for
        // Öğle; codes 316–321 follow the six times in order.
        int[] v = {s - 300, s - 200, s, s + 120, s + 240, s + 300};
        vakitler(v);

        Robolectric.buildActivity(MainActivity.class).setup();
        // 772 is the alarm MainActivity's setup leaves among the AlarmBroadcast alarms; firing it
        // runs the whole receiver-to-service chain.
        alarmiCalistir(kurulanlar().get(772));

        bildirimVar("Ezan Vakti", "Öğle Vaktine Girildi! (" + TestOrtami.saat(s) + ")");
        sesCaliyor(R.raw.ses1);
        sonrakiAlarmlar(s, true, 316, v);
    }

    @Test
    public void bootAtReminderMinuteNotifiesAndSetsTimeAndReminderAlarms() throws Exception {
        int s = simdi();
        // The fourth time (ikindi) is 45 minutes ahead, which meets the default 45-minute reminder
        // at the current minute.
        int[] v = {s - 300, s - 200, s - 100, s + 45, s + 200, s + 300};
        vakitler(v);

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        servisiCalistir();

        bildirimVar("Hatırlatma", "İkindi Vakti Yaklaştı! (45 dk)");
        sesCaliyor(R.raw.ses3);
        sonrakiAlarmlar(s, true, 316, v);
        // Reminder alarms use codes 310–315 at each time minus 45; here v[3]−45 equals s, so code
        // 313 must be absent.
        sonrakiAlarmlar(s, true, 310, v[0] - 45, v[1] - 45, v[2] - 45, v[3] - 45, v[4] - 45, v[5] - 45);
    }

    @Test
    public void onlySwitchedOnTimesNotifyReminderUsesItsOwnMinutesAndOnceAMinute() throws Exception {
        int s = simdi();
        // güneş's notification is off by default
        vakitler(s - 300, s, s + 100, s + 200, s + 300, s + 400);
        // The time at s is the second one (güneş), so no notification may be posted.
        servisiniBaslat();
        assertNull(bildirim());

        // akşam reminds 10 minutes ahead, the others 45
        new YardimciSinifVt().Set_Once_dakika_Ayarla_once(4, "10");
        // The fifth time (akşam) is 10 minutes ahead and matches its own 10-minute reminder. The
        // sixth, at s+100, would need 100 minutes, so it does not match the 45-minute default.
        vakitler(s - 300, s - 200, s - 100, s - 50, s + 10, s + 100);
        servisiniBaslat();
        bildirimVar("Hatırlatma", "Akşam Vakti Yaklaştı! (10 dk)");

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // A second run in the same minute, after the notification was cleared, must not post
        // again.
        servisiniBaslat();
        assertNull(bildirim());
    }

    @Test
    public void wakeLockOfTheAlarmIsReleasedFiveSecondsAfterTheServiceEnds() throws Exception {
        int s = simdi();
        vakitler(s - 300, s - 200, s - 100, s + 100, s + 200, s + 300);
        // The receiver starts the service with a wake lock; getLatestWakeLock returns that lock.
        new MyWakefulReceiver().onReceive(app, new Intent());
        PowerManager.WakeLock kilit = ShadowPowerManager.getLatestWakeLock();
        assertTrue(kilit.isHeld());

        // as Android runs it: the intent on the service's worker thread, then the service ends
        ServiceController<AlarmClockService> sc = Robolectric.buildService(AlarmClockService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Idling the service's private worker looper, read by field name, delivers the start
        // command to onHandleIntent as the platform's IntentService would.
        shadowOf((Looper) ReflectionHelpers.getField(sc.get(), "mServiceLooper")).idle();
        // Code 322 being set shows that the intent was handled before the service is destroyed.
        assertTrue(kurulanlar().containsKey(322));
        sc.destroy();
        // The lock's release goes through the main looper, so it is checked only after five
        // seconds of simulated time pass there.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(kilit.isHeld());
    }

    private static void dugme(int hangisi) {
        // Clicks a button of the most recent alert dialog, then idles the main looper so its click
        // handler and anything it posts have run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(hangisi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void servisiniBaslat() {
        // A plain start without a wake lock, so the service runs as it would when the app's
        // screens start it.
        app.startService(new Intent(app, AlarmClockService.class));
        servisiCalistir();
    }

    @Test
    public void ayarlarSwitchChoosesAlarmClockOrSetAndBatteryButtonOpensSettings() throws Exception {
        int s = simdi();
        int[] v = {s - 300, s - 200, s - 100, s + 100, s + 200, s + 300};
        vakitler(v);
        Ayarlar a = Robolectric.buildActivity(Ayarlar.class).setup().get();
        Switch sw = a.findViewById(R.id.swc_bildirimzorla);
        // The switch is on by default.
        assertTrue(sw.isChecked());

        // turned off, the warning's "AÇIK KALSIN" turns it back on
        sw.performClick();
        dugme(DialogInterface.BUTTON_POSITIVE);
        assertTrue(sw.isChecked());
        // Runs the service that Ayarlar starts after the choice; with the switch on, alarms must
        // carry AlarmClockInfo.
        servisiCalistir();
        sonrakiAlarmlar(s, true, 316, v);

        sw.performClick();
        // The negative button leaves the switch off, so the restarted service must use plain set.
        dugme(DialogInterface.BUTTON_NEGATIVE);
        servisiCalistir();
        sonrakiAlarmlar(s, false, 316, v);

        a.findViewById(R.id.btn_pilKullanimEkrani).performClick();
        // The battery button must open the system's ignore-battery-optimization settings screen.
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
    }
}
