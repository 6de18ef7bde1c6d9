/*
 * Checks that MainActivity refetches the stored place's month when only a few stored days remain.
 * The test seeds a 31-day list that began 26 days ago, with times the service never returns. It
 * then checks that the refreshed list has 31 rows, that exactly one row (today's) is marked, and
 * that this row shows the service's times.
 */
package com.lanberel.ezan_namaz_vakti_dua_hadis;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Job 2: the monthly list on the main screen and its refresh when the stored days run low. */
@RunWith(RobolectricTestRunner.class)
public class AylikListeTest {

    @Before
    public void setUp() {
        TestOrtami.yeniSurec();
    }

    @Test
    public void fewDaysLeftFetchesTheStoredPlaceAgainAndListsEveryDayWithTodayMarked() throws Exception {
        // stored 26 days ago: today is row 27 of the stored list, with times the service never gives
        Calendar c = Calendar.getInstance();
        // Starting 26 days back puts today at index 26, leaving only four stored days after today.
        c.add(Calendar.DATE, -26);
        StringBuilder eski = new StringBuilder("{\"GetDiyanetVakitResult\":[");
        for (int g = 0; g < 31; g++, c.add(Calendar.DATE, 1)) {
            // Times from 00:01 to 00:06 cannot come from the service, so today's row showing the
            // service's imsak and yatsı proves that the list was fetched again.
            eski.append(g == 0 ? "" : ",").append("{\"tarih\":\"").append(new SimpleDateFormat("dd.MM.yyyy").format(c.getTime()))
                    .append("\",\"imsak\":\"00:01\",\"gunes\":\"00:02\",\"ogle\":\"00:03\",\"ikindi\":\"00:04\",\"aksam\":\"00:05\",\"yatsi\":\"00:06\"}");
        }
        TestOrtami.vakitleriKaydet(eski.append("]}").toString(), "İSTANBUL", "ÜSKÜDAR");
        // Stores the codes 1, 34 and 3402 for the place; the test later asks the service for the
        // same codes to get the expected times.
        new YardimciSinifVt().SethizliVtKaydi(StatiklerSinifi.statik_kntx, "TÜRKİYE", "İSTANBUL", "ÜSKÜDAR", "1", "34", "3402");

        MainActivity ana = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits up to about 20 s for a shown "Hızlı Güncelle" view before reading the list.
        Akis.yazili(ana, "Hızlı Güncelle");

        // The rows are the children of the single inner layout under lnr_imsakiye_liste.
        LinearLayout liste = (LinearLayout) ((LinearLayout) ana.findViewById(R.id.lnr_imsakiye_liste)).getChildAt(0);
        assertEquals(31, liste.getChildCount());
        List<View> isaretli = new ArrayList<>();
        for (int i = 0; i < liste.getChildCount(); i++) {
            View satir = liste.getChildAt(i);
            // A marked row is one whose background colour is not white; every row must have a
            // ColorDrawable background, or this cast fails.
            if (((ColorDrawable) satir.getBackground()).getColor() != Color.WHITE) isaretli.add(satir);
        }
        assertEquals(1, isaretli.size());
        // The row's date carries the weekday name in the default locale, for example "01.02.2024
        // Perşembe".
        String bugun = new SimpleDateFormat("dd.MM.yyyy EEEE").format(Calendar.getInstance().getTime());
        assertEquals(bugun, ((TextView) isaretli.get(0).findViewById(R.id.TextView_imsk_trh)).getText().toString());
        // Element 1 of the service's answer is today's entry, per bugunkuVakitler.
        JSONObject servis = Akis.bugunkuVakitler("1", "34", "3402");
        assertEquals(servis.getString("imsak"), ((TextView) isaretli.get(0).findViewById(R.id.tv_imsk_1_imsak)).getText().toString());
        assertEquals(servis.getString("yatsi"), ((TextView) isaretli.get(0).findViewById(R.id.tv_imsk_6_yasti)).getText().toString());
    }
}
