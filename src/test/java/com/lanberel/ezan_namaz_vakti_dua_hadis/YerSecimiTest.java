/*
 * Walks the first-run place choice from start to finish. With nothing stored, MainActivity opens
 * Geciskonum1, and picking "Listeden Seçin" leads to Xvakitler, where a country, city and district
 * are tapped in turn. The main screen that follows must show that district's times, and the
 * district code must be stored. A second test points the HTTP proxy at an unusable port and
 * expects the error dialog.
 */
package com.lanberel.ezan_namaz_vakti_dua_hadis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Job 3: the place from the lists (Geciskonum1 -> Xvakitler -> MainActivity). */
@RunWith(RobolectricTestRunner.class)
public class YerSecimiTest {

    @Before
    public void setUp() {
        TestOrtami.yeniSurec();
    }

    @Test
    public void countryCityDistrictFetchesStoresAndShowsThatPlacesTimes() throws Exception {
        // first start: nothing stored, so the app opens the place choice
        ActivityController<Geciskonum1> gecis = Akis.ac(Robolectric.buildActivity(MainActivity.class).setup(), Geciskonum1.class);
        Akis.yazili(gecis.get(), "Listeden Seçin").performClick();
        ActivityController<Xvakitler> xc = Akis.ac(gecis, Xvakitler.class);
        Xvakitler x = xc.get();

        Akis.yazili(x, "TÜRKİYE").performClick();
        Akis.yazili(x, "İSTANBUL").performClick();
        Akis.yazili(x, "ÜSKÜDAR").performClick();
        // After the district is tapped, the next activity started must be MainActivity, which is
        // then driven through its lifecycle.
        MainActivity ana = Akis.ac(xc, MainActivity.class).get();

        // The codes are passed as country, city and district, in the same order as the times
        // request path.
        JSONObject bugun = Akis.bugunkuVakitler("1", "34", "3402");
        assertEquals(bugun.getString("imsak"), ((TextView) ana.findViewById(R.id.tv_imsakzaman)).getText().toString());
        assertEquals(bugun.getString("yatsi"), ((TextView) ana.findViewById(R.id.tv_yatsizaman)).getText().toString());
        assertTrue(((TextView) ana.findViewById(R.id.tv_iltarih)).getText().toString().startsWith("ÜSKÜDAR - "));
        // The stored quick-info array keeps the chosen district code at index 5.
        assertEquals("3402", new YardimciSinifVt().GethizliBilgiler(ana)[5]);
    }

    @Test
    public void serviceUnreachableShowsTheErrorDialog() {
        String port = System.getProperty("http.proxyPort");
        // Port 1 makes every request fail to connect, so Xvakitler cannot load its lists. The
        // previous value is put back in finally so that later tests reach the service again.
        System.setProperty("http.proxyPort", "1");
        try {
            Robolectric.buildActivity(Xvakitler.class).setup();
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("VERİLER ALINAMIYOR", ((ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(d)).getTitle());
    }
}
