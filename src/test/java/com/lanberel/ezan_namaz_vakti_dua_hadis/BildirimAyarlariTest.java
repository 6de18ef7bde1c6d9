/*
 * Covers the notification settings screens through their real navigation: main screen, settings
 * list, a chosen settings button, then the sound and minutes pickers those screens open. Before
 * each test a month of times is stored and media info is registered for every raw sound. Each
 * screen is built from the intent the previous one started. A second trip from the main screen
 * then checks that choices were persisted, not just shown. Small helpers read a view's text, a
 * switch's state and whether a view is visible.
 */
package com.lanberel.ezan_namaz_vakti_dua_hadis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 6, 7 and 8: the notification settings screens, Sesler and Dakikalar. */
@RunWith(RobolectricTestRunner.class)
public class BildirimAyarlariTest {

    @Before
    public void setUp() {
        TestOrtami.yeniSurec();
        // Needed before any test taps a row in Sesler, because the player's shadow plays only
        // sources it has media info for.
        TestOrtami.sesleriTanit();
        // Times give the main screen stored data, so it stays on the main screen rather than
        // opening the place choice.
        TestOrtami.vakitleriKaydet(TestOrtami.vakitJson(31, 300, 420, 750, 930, 1080, 1200), "İSTANBUL", "ÜSKÜDAR");
    }

    /** Opens the activity the given one started, as Android would. */
    private static <T extends Activity> T acilan(Activity a, Class<T> sinif) {
        // Takes the next started intent and removes it from the queue, so a later call sees the
        // one after it.
        Intent i = shadowOf(a).getNextStartedActivity();
        // Fails at once if the screen went elsewhere, rather than building the wrong class from a
        // wrong intent.
        assertEquals(sinif.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(sinif, i).setup().get();
    }

    /** The user's way: the main screen, its settings text, then the settings button. */
    private static <T extends Activity> T ayarlardan(String dugme, Class<T> sinif) {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.findViewById(R.id.tv_ayarlar).performClick();
        Ayarlar a = acilan(m, Ayarlar.class);
        // The button is picked by the label passed in, such as "Bildirimler" or "Vakit Öncesi
        // Bildirimler".
        Akis.yazili(a.getWindow().getDecorView(), dugme).performClick();
        return acilan(a, sinif);
    }

    private static String yazi(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean acik(Activity a, int id) {
        return ((Switch) a.findViewById(id)).isChecked();
    }

    private static boolean gorunur(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void bildirimSwitchesAreStoredWithTheirSoundRowsAndSoundLabelOpensSeslerForItsTime() {
        Bildirim b = ayarlardan("Bildirimler", Bildirim.class);
        // Defaults before any change: güneş is off with its sound row hidden, öğle is on with its
        // row shown, and each sound row follows its switch.
        assertFalse(acik(b, R.id.sw_gunes));
        assertFalse(gorunur(b, R.id.gunes_ses_lyt));
        assertTrue(acik(b, R.id.sw_ogle));
        assertTrue(gorunur(b, R.id.ogle_ses_lyt));
        // Kept to check later that toggling other switches leaves the imsak sound label as it was.
        String imsakSesi = yazi(b, R.id.b_tv_imsak);

        b.findViewById(R.id.sw_gunes).performClick();
        b.findViewById(R.id.sw_ogle).performClick();
        // The sound rows follow the switches at once, without leaving the screen.
        assertTrue(gorunur(b, R.id.gunes_ses_lyt));
        assertFalse(gorunur(b, R.id.ogle_ses_lyt));

        // The yatsı label opens Sesler with time code 5 and oncemi false; the same kind of label
        // on the before-time screen passes true.
        b.findViewById(R.id.b_tv_yatsi).performClick();
        Sesler s = acilan(b, Sesler.class);
        assertEquals(5, s.getIntent().getIntExtra("vakitkodu", -1));
        assertFalse(s.getIntent().getBooleanExtra("oncemi", true));

        // A fresh trip from the main screen rebuilds Bildirim from storage, so these checks prove
        // the toggles were saved.
        Bildirim yeni = ayarlardan("Bildirimler", Bildirim.class);
        assertTrue(acik(yeni, R.id.sw_gunes));
        assertTrue(gorunur(yeni, R.id.gunes_ses_lyt));
        assertFalse(acik(yeni, R.id.sw_ogle));
        assertFalse(gorunur(yeni, R.id.ogle_ses_lyt));
        assertEquals(imsakSesi, yazi(yeni, R.id.b_tv_imsak));
    }

    @Test
    public void seslerPlaysAndMarksTappedRowAndStoresItForItsTime() {
        Bildirim b = ayarlardan("Bildirimler", Bildirim.class);
        b.findViewById(R.id.b_tv_ikindi).performClick();
        Sesler s = acilan(b, Sesler.class);
        // Sound names come from the sesadlari array, and Sesler shows one row per name.
        String[] adlar = s.getResources().getStringArray(R.array.sesadlari);
        ViewGroup liste = s.findViewById(R.id.lyt_ses_analyt);
        assertEquals(adlar.length, liste.getChildCount());

        // Rows are found by their names: index 2 is expected to play ses2 and index 1 to play
        // ses1.
        TextView uzun = Akis.yazili(liste, adlar[2]), cift = Akis.yazili(liste, adlar[1]);
        uzun.performClick();
        assertTrue(s.sesler_mp.isPlaying());
        assertEquals(R.raw.ses2, shadowOf(s.sesler_mp).getSourceResId());
        // The tapped row turns red; after the next tap only the newer row stays red and the
        // earlier one goes back to black.
        assertEquals(Color.RED, uzun.getCurrentTextColor());
        cift.performClick();
        assertEquals(R.raw.ses1, shadowOf(s.sesler_mp).getSourceResId());
        assertEquals(Color.RED, cift.getCurrentTextColor());
        assertEquals(Color.BLACK, uzun.getCurrentTextColor());
        // The row image follows the same mark and is shown only on the last tapped row.
        assertTrue(((View) cift.getParent()).findViewById(R.id.iv_ses_satir_image).isShown());
        assertFalse(((View) uzun.getParent()).findViewById(R.id.iv_ses_satir_image).isShown());

        s.findViewById(R.id.button_ses_tamam).performClick();
        Intent geri = shadowOf(s).peekNextStartedActivity();
        // Tamam goes back with CLEAR_TOP, so the settings screen already in the stack is reused
        // rather than stacking a new one; peek leaves the intent for acilan to take.
        assertTrue((geri.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        Bildirim donus = acilan(s, Bildirim.class);
        // The label shows the chosen sound name followed by " >".
        assertEquals(adlar[1] + " >", yazi(donus, R.id.b_tv_ikindi));
    }

    @Test
    public void bildirimOnceSwitchSoundAndMinutesAreStoredAndShownBack() {
        Bildirim_once b = ayarlardan("Vakit Öncesi Bildirimler", Bildirim_once.class);
        assertFalse(acik(b, R.id.sw_imsak));
        assertFalse(gorunur(b, R.id.imsak_dses_lyt));
        b.findViewById(R.id.sw_imsak).performClick();
        // Turning imsak on reveals both its sound row and its minutes row.
        assertTrue(gorunur(b, R.id.imsak_ses_lyt));
        assertTrue(gorunur(b, R.id.imsak_dses_lyt));

        b.findViewById(R.id.b_tv_imsak).performClick();
        Sesler s = acilan(b, Sesler.class);
        // Opened from the before-time screen, Sesler gets oncemi true.
        assertTrue(s.getIntent().getBooleanExtra("oncemi", false));
        String[] adlar = s.getResources().getStringArray(R.array.sesadlari);
        Akis.yazili(s.findViewById(R.id.lyt_ses_analyt), adlar[0]).performClick();
        s.findViewById(R.id.button_ses_tamam).performClick();
        b = acilan(s, Bildirim_once.class);
        assertEquals(adlar[0] + " >", yazi(b, R.id.b_tv_imsak));

        b.findViewById(R.id.b_dtv_imsak).performClick();
        Dakikalar d = acilan(b, Dakikalar.class);
        // The minutes screen starts at 45.
        assertEquals("45", yazi(d, R.id.tv_dk));
        for (int i = 0; i < 3; i++) d.findViewById(R.id.img_azalt).performClick();
        // Three presses down and one up: 45 − 3 + 1 = 43.
        d.findViewById(R.id.img_artir).performClick();
        d.findViewById(R.id.button_dk_tamam).performClick();
        b = acilan(d, Bildirim_once.class);
        assertEquals("43 >", yazi(b, R.id.b_dtv_imsak));

        // A fresh trip shows the switch, sound and minutes all read back from storage.
        Bildirim_once yeni = ayarlardan("Vakit Öncesi Bildirimler", Bildirim_once.class);
        assertTrue(acik(yeni, R.id.sw_imsak));
        assertEquals(adlar[0] + " >", yazi(yeni, R.id.b_tv_imsak));
        assertEquals("43 >", yazi(yeni, R.id.b_dtv_imsak));
    }

    @Test
    public void dakikalarKeepsMinutesWithin1To90AndSavesOnlyOnTamam() {
        Bildirim_once b = ayarlardan("Vakit Öncesi Bildirimler", Bildirim_once.class);
        b.findViewById(R.id.b_dtv_aksam).performClick();
        Dakikalar d = acilan(b, Dakikalar.class);
        // Fifty presses up from 45 would give 95, but the value stops at 90.
        for (int i = 0; i < 50; i++) d.findViewById(R.id.img_artir).performClick();
        assertEquals("90", yazi(d, R.id.tv_dk));
        // Leaving with back saves nothing, so a new trip still shows 45.
        d.onBackPressed();
        assertEquals("45 >", yazi(ayarlardan("Vakit Öncesi Bildirimler", Bildirim_once.class), R.id.b_dtv_aksam));

        // The first Bildirim_once instance is used again to open the minutes screen once more.
        b.findViewById(R.id.b_dtv_aksam).performClick();
        d = acilan(b, Dakikalar.class);
        // Fifty presses down from 45 would go below zero, but the value stops at 1.
        for (int i = 0; i < 50; i++) d.findViewById(R.id.img_azalt).performClick();
        assertEquals("1", yazi(d, R.id.tv_dk));
        d.findViewById(R.id.button_dk_tamam).performClick();
        // Only Tamam stores the value, and the returned screen shows "1 >".
        assertEquals("1 >", yazi(acilan(d, Bildirim_once.class), R.id.b_dtv_aksam));
    }
}
