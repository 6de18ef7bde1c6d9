/*
 * Checks choosing the place by the device's location. The location manager's shadow supplies the
 * last known fix, the place-choice screen turns it into a country-district text, and the main
 * screen then shows that place's times. The first test also moves the device and refreshes. It
 * holds the times' fetch failing for a while and expects the new place only once the service
 * answers. The second test covers a refused permission and then a granted one with no fix.
 */
package com.lanberel.ezan_namaz_vakti_dua_hadis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.Switch;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Job 4: the place by GPS (Geciskonum1's switch, the main screen's refresh, the per-tick check). */
@RunWith(RobolectricTestRunner.class)
public class GpsKonumTest {

    @Before
    public void setUp() {
        TestOrtami.yeniSurec();
    }

    /** The device's fix, as the location provider gives it (the host's part). */
    private static void konum(double enlem, double boylam) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(enlem);
        l.setLongitude(boylam);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Only the last known location is set; nothing is pushed to listeners, so the code under
        // test must ask for it.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    private static String metin(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ActivityController<Geciskonum1> yerSecimi() throws Exception {
        // setUp leaves nothing stored, so a freshly set-up main screen starts the place choice,
        // which is opened from there.
        return Akis.ac(Robolectric.buildActivity(MainActivity.class).setup(), Geciskonum1.class);
    }

    @Test
    public void fixShowsThePlaceContinueFetchesItAndAMovedDeviceGetsTheNewPlaceOnceTheServiceAnswers() throws Exception {
        // Permission is granted before the switch is turned on, so no request is needed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        konum(41.02, 29.01);
        ActivityController<Geciskonum1> gc = yerSecimi();
        Geciskonum1 gecis = gc.get();
        // Turning the switch on and continuing resolves the fix into the shown place text.
        gecis.findViewById(R.id.sw_otomatikvakit).performClick();
        Akis.yazili(gecis, "Devam Et").performClick();
        assertEquals("TÜRKİYE-İSTANBUL-ÜSKÜDAR", metin(gecis, R.id.tv_gpssehri));
        MainActivity ana = Akis.ac(gc, MainActivity.class).get();
        // Once the main screen is open, no run of the place screen's rnblShrHt is left waiting in
        // the main queue.
        assertEquals(0, TestOrtami.bekleyenler(gecis.rnblShrHt));
        // Reference times fetched for the same place, which the screen must match.
        String uskudarImsak = Akis.bugunkuVakitler("1", "34", "3402").getString("imsak");
        assertEquals(uskudarImsak, metin(ana, R.id.tv_imsakzaman));
        assertTrue(metin(ana, R.id.tv_iltarih).startsWith("ÜSKÜDAR - "));

        // the place is found, then the times' fetch fails: Üsküdar stays, and is left once they come
        konum(39.93, 32.86);
        // The refresh looks the moved fix up again.
        Akis.yazili(ana, "Hızlı Güncelle").performClick();
        // the place lookups' background work ends; their results wait on the main looper
        CountDownLatch aramalar = new CountDownLatch(1);
        // A task on AsyncTask's serial executor runs only after those queued before it, so its
        // countdown marks the lookups' background parts as done; the wait is capped at 20 seconds.
        AsyncTask.SERIAL_EXECUTOR.execute(aramalar::countDown);
        assertTrue(aramalar.await(20, TimeUnit.SECONDS));
        String port = System.getProperty("http.proxyPort");
        // The proxy port is set to 1 only while the queued results run; the finally block restores
        // the previous value even if an assertion fails.
        System.setProperty("http.proxyPort", "1");
        try {
            // Three seconds of looper time deliver the lookups' results while Üsküdar's times must
            // stay on screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(uskudarImsak, metin(ana, R.id.tv_imsakzaman));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        // With the port restored, the test waits until the header names the new place.
        Akis.bekle(() -> metin(ana, R.id.tv_iltarih).startsWith("ANKARA - "));
        JSONObject ankara = Akis.bugunkuVakitler("1", "6", "601");
        assertTrue(metin(ana, R.id.tv_iltarih).startsWith("ANKARA - "));
        assertEquals(ankara.getString("imsak"), metin(ana, R.id.tv_imsakzaman));
        assertEquals(ankara.getString("yatsi"), metin(ana, R.id.tv_yatsizaman));
        // Exactly one countdown runnable is queued, so the refresh did not start a second ticker.
        assertEquals(1, TestOrtami.bekleyenler(ReflectionHelpers.getField(ana, "ZamanSayaciCalistirici")));
    }

    @Test
    public void permissionRefusedTurnsTheSwitchOffAndNoFixOffersTheSettings() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Geciskonum1 gecis = yerSecimi().get();
        Switch sw = gecis.findViewById(R.id.sw_otomatikvakit);
        sw.performClick();
        // Turning the switch on asks for fine location first.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(gecis).getLastRequestedPermission().requestedPermissions[0]);
        // The refusal turns the switch back off and stores GPS use as false.
        assertFalse(sw.isChecked());
        new YardimciSinifVt().GetGpsKullanimi(gecis);
        assertFalse(StatiklerSinifi.gpskonumunukullan);

        // granted now, but the device has no fix at all
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        sw.performClick();
        // With permission but no fix, a dialog titled "Konum Ayarları" is shown and the place text
        // reads HATA.
        ShadowAlertDialog d = Shadow.extract(ShadowDialog.getLatestDialog());
        assertEquals("Konum Ayarları", d.getTitle());
        assertEquals("HATA", metin(gecis, R.id.tv_gpssehri));
    }
}
