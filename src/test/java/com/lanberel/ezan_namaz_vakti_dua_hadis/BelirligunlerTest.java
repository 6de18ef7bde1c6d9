/*
 * Covers the special-days screen (Belirligunler) across three cases. With an empty table it
 * fetches and lists only the days from today on. A switch change and a delete are stored, and a
 * sync with the server restores the server's days while keeping one added by hand. A server whose
 * days have all passed is asked only once. Rows live in the inner layout returned by satirlar,
 * which is rebuilt as a new object on each refresh; the tests detect a refresh by comparing object
 * identity.
 */
package com.lanberel.ezan_namaz_vakti_dua_hadis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/** Job 10: the special days (Belirligunler) from the service, their switch, delete and server sync. */
@RunWith(RobolectricTestRunner.class)
public class BelirligunlerTest {

    @Before
    public void setUp() {
        TestOrtami.yeniSurec();
    }

    private static LinearLayout satirlar(Belirligunler b) {
        // Returns the inner layout under belirliLyt, which is null until the first list is built;
        // callers check for null before counting rows.
        return (LinearLayout) ((LinearLayout) b.findViewById(R.id.belirliLyt)).getChildAt(0);
    }

    private static String metin(View satir, int id) {
        return ((TextView) satir.findViewById(id)).getText().toString();
    }

    @Test
    public void emptyListFetchesTheDaysFromTodayOnWithDaysLeft() throws Exception {
        // Prayer times are stored first, for 31 days at 05:00, 07:00, 12:00, 15:00, 17:00 and
        // 19:00.
        TestOrtami.vakitleriKaydet(TestOrtami.vakitJson(31, 300, 420, 720, 900, 1020, 1140), "İSTANBUL", "ÜSKÜDAR");
        ActivityController<MainActivity> ana = Robolectric.buildActivity(MainActivity.class).setup();
        ana.get().findViewById(R.id.tv_belirligunler).performClick();
        // Akis.ac waits until MainActivity starts Belirligunler and then opens it.
        Belirligunler b = Akis.ac(ana, Belirligunler.class).get();
        Akis.bekle(() -> satirlar(b) != null && satirlar(b).getChildCount() > 0);

        DateTimeFormatter f = DateTimeFormatter.ofPattern("dd.MM.yyyy");
        JSONArray gunler = new JSONArray(Akis.servis("getbelirligunler/123"));
        List<Integer> gelecek = new ArrayList<>();
        for (int i = 0; i < gunler.length(); i++) {
            // A day dated today counts as upcoming, because only days strictly before today are
            // dropped.
            if (!LocalDate.parse(gunler.getJSONObject(i).getString("tarih"), f).isBefore(LocalDate.now())) gelecek.add(i);
        }
        assertEquals(gelecek.size(), satirlar(b).getChildCount());
        View ilk = satirlar(b).getChildAt(0);
        LocalDate tarih = LocalDate.parse(gunler.getJSONObject(gelecek.get(0)).getString("tarih"), f);
        assertEquals(gunler.getJSONObject(gelecek.get(0)).getString("gun"), metin(ilk, R.id.tv_gunadi));
        assertEquals(tarih.format(DateTimeFormatter.ofPattern("dd.MM.yyyy EEEE", Locale.getDefault())), metin(ilk, R.id.tv_guntarih));
        // The days-left column shows the whole days from today to the date, so today's entry shows
        // 0.
        assertEquals(String.valueOf(ChronoUnit.DAYS.between(LocalDate.now(), tarih)), metin(ilk, R.id.tv_kalangun));
    }

    @Test
    public void switchAndDeleteAreStoredAndServerSyncKeepsTheDaysAddedByHand() throws Exception {
        TestOrtami.vakitleriKaydet(TestOrtami.vakitJson(31, 300, 420, 720, 900, 1020, 1140), "İSTANBUL", "ÜSKÜDAR");
        ActivityController<Belirligunler> bc = Robolectric.buildActivity(Belirligunler.class).setup();
        Belirligunler b = bc.get();
        Akis.bekle(() -> satirlar(b) != null && satirlar(b).getChildCount() > 0);
        int sayi = satirlar(b).getChildCount();
        // The second row's name is kept so the test can confirm that the row is gone after the
        // refresh.
        String silinen = metin(satirlar(b).getChildAt(1), R.id.tv_gunadi);

        ((Switch) satirlar(b).getChildAt(0).findViewById(R.id.sw_anaekrandagoster)).performClick();
        satirlar(b).getChildAt(1).findViewById(R.id.bt_sil).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A date three years ahead, so the hand-added day is still in the future whenever the test
        // runs.
        long ucYilSonra = new YardimciSinifGenel().tarihiLongaCevir(LocalDate.now().plusYears(3).format(DateTimeFormatter.ofPattern("dd.MM.yyyy")));
        new YardimciSinifVt().setBelirliGun("Doğum Günü", ucYilSonra, "", "1", "1");  // as Belirligunlerekle stores it

        LinearLayout once = satirlar(b);
        bc.pause().resume();  // back on the screen: the list is built again from the table
        // The container being a different object shows that the list was rebuilt.
        Akis.bekle(() -> satirlar(b) != once);
        // One row deleted plus one added by hand leaves the count unchanged.
        assertEquals(sayi, satirlar(b).getChildCount());
        assertFalse(((Switch) satirlar(b).getChildAt(0).findViewById(R.id.sw_anaekrandagoster)).isChecked());
        assertFalse(silinen.equals(metin(satirlar(b).getChildAt(1), R.id.tv_gunadi)));

        LinearLayout elle = satirlar(b);
        b.findViewById(R.id.btn_sunucuguncelle).performClick();
        Akis.bekle(() -> satirlar(b) != elle);
        // The sync brings back the deleted day and keeps the hand-added one, giving one row more
        // than at first.
        assertEquals(sayi + 1, satirlar(b).getChildCount());
        assertTrue(((Switch) satirlar(b).getChildAt(0).findViewById(R.id.sw_anaekrandagoster)).isChecked());

        b.findViewById(R.id.lnr_belirligunekle).performClick();
        // The add button opens Belirligunlerekle.
        assertEquals(Belirligunlerekle.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverWithOnlyPastDaysIsAskedOnceAndTheListStaysEmpty() throws Exception {
        // a server whose days have all passed
        AtomicInteger istekler = new AtomicInteger();
        // Port 0 lets the system pick a free port; the context on "/" answers every path with the
        // same body.
        HttpServer sunucu = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        sunucu.createContext("/", h -> {
            istekler.incrementAndGet();
            byte[] govde = "[{\"gun\":\"Aşure Günü\",\"tarih\":\"19.08.2020\",\"tur\":\"gün\"}]".getBytes(StandardCharsets.UTF_8);
            h.sendResponseHeaders(200, govde.length);
            h.getResponseBody().write(govde);
            h.close();
        });
        sunucu.start();
        // The old proxy port is saved, and the app's HTTP requests are sent through this local
        // server for the rest of the test.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(sunucu.getAddress().getPort()));
        try {
            TestOrtami.vakitleriKaydet(TestOrtami.vakitJson(31, 300, 420, 720, 900, 1020, 1140), "İSTANBUL", "ÜSKÜDAR");
            Belirligunler b = Robolectric.buildActivity(Belirligunler.class).setup().get();
            // Runs the looper for a fixed time of about 3.5 s instead of waiting on a condition,
            // because the expected outcome is that nothing more happens.
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
                Thread.sleep(100);
            }
            // Exactly one request: an answer holding only past days must not trigger another
            // fetch.
            assertEquals(1, istekler.get());
            assertEquals(0, satirlar(b).getChildCount());
        } finally {
            // Restores the previous proxy port and stops the server even when an assertion fails.
            System.setProperty("http.proxyPort", port);
            sunucu.stop(0);
        }
    }
}
