/*
 * Drives the counter screen from the main screen and checks how it counts, signals, checks its
 * target and keeps its state. The setup stores a set of times and a place so that MainActivity can
 * open, then opens the counter by tapping its entry. The first test counts towards a target with
 * sound and vibration, resets and stores on back, then reopens to see everything restored. The
 * second test feeds target values that are not allowed and expects them to fall back to 33.
 */
package com.lanberel.ezan_namaz_vakti_dua_hadis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.os.Vibrator;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * State is shared only within one test, because setUp rebuilds both activities before each test.
 */
@RunWith(RobolectricTestRunner.class)
public class ZikirmatikTest {

    private MainActivity ana;
    private Zikirmatik z;

    @Before
    public void setUp() {
        TestOrtami.yeniSurec();
        TestOrtami.sesleriTanit();
        TestOrtami.vakitleriKaydet(TestOrtami.vakitJson(31, 300, 400, 700, 900, 1100, 1200), "İSTANBUL", "ÜSKÜDAR");
        ana = Robolectric.buildActivity(MainActivity.class).setup().get();
        z = ac();
    }

    /** Taps "Zikirmatik" on the main screen and opens what it starts. */
    private Zikirmatik ac() {
        ana.findViewById(R.id.tv_zikirmatik).performClick();
        // Builds the counter from the exact intent that the tap started, so any extras
        // MainActivity adds are kept.
        return Robolectric.buildActivity(Zikirmatik.class, shadowOf(ana).getNextStartedActivity()).setup().get();
    }

    private String yazi(int id) {
        return ((TextView) z.findViewById(id)).getText().toString();
    }

    private Switch sw(int id) {
        return z.findViewById(id);
    }

    private void say() {
        z.findViewById(R.id.alt_frm_lyt).performClick();
    }

    private long titresim() {
        // Returns the duration of the most recent vibration, or the earlier value if no new one
        // has happened.
        return shadowOf((Vibrator) z.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    @Test
    public void countsClicksReachesTargetResetsAndStoresOnBack() {
        // The defaults are a target of 33, a count of 0 and both sound and vibration on.
        assertEquals("33", yazi(R.id.et_hedef));
        assertEquals("0", yazi(R.id.tv_sayacgostergesi));
        assertTrue(sw(R.id.sw_ses).isChecked() && sw(R.id.sw_titresim).isChecked());
        TextView sayac = z.findViewById(R.id.tv_sayacgostergesi);

        ((EditText) z.findViewById(R.id.et_hedef)).setText("2");
        say();
        assertEquals("1", sayac.getText().toString());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(z.mp).getState());
        // Each count below the target gives a 60 ms vibration.
        assertEquals(60, titresim());
        say();
        // Reaching the target (2 of 2) gives a 700 ms vibration, and with vibration on the count
        // stays white.
        assertEquals(700, titresim());
        assertEquals(Color.WHITE, sayac.getCurrentTextColor());

        sw(R.id.sw_titresim).setChecked(false);
        z.findViewById(R.id.iv_sifirla).performClick();
        assertEquals("0", sayac.getText().toString());
        say();
        assertEquals(Color.WHITE, sayac.getCurrentTextColor());
        say();
        // With vibration off, reaching the target turns the count red, and resetting turns it
        // white again.
        assertEquals(Color.RED, sayac.getCurrentTextColor());
        z.findViewById(R.id.iv_sifirla).performClick();
        assertEquals(Color.WHITE, sayac.getCurrentTextColor());
        // Leaves the count at 1 so that the reopened screen can be checked for that value.
        say();

        sw(R.id.sw_ses).setChecked(false);
        ((EditText) z.findViewById(R.id.et_zikiradi)).setText("Sübhanallah");
        ((EditText) z.findViewById(R.id.et_zikirdetay)).setText("sabah namazından sonra");
        // Back must finish the screen, storing the name, detail, target, count and both switches.
        z.onBackPressed();
        assertTrue(z.isFinishing());

        z = ac();
        assertEquals("Sübhanallah", yazi(R.id.et_zikiradi));
        assertEquals("sabah namazından sonra", yazi(R.id.et_zikirdetay));
        assertEquals("2", yazi(R.id.et_hedef));
        assertEquals("1", yazi(R.id.tv_sayacgostergesi));
        assertFalse(sw(R.id.sw_ses).isChecked() || sw(R.id.sw_titresim).isChecked());
    }

    @Test
    public void emptyNonNumericOrOverLimitTargetBecomes33() {
        EditText hedef = z.findViewById(R.id.et_hedef);
        // In order, these are an empty value, a non-number, one above 4444 and a value too long
        // for a long. Each must be replaced by 33 when the next count happens, and the input
        // itself is the failure message.
        for (String h : new String[]{"", "otuz", "4445", "12345678901234567890"}) {
            hedef.setText(h);
            say();
            assertEquals(h, "33", hedef.getText().toString());
        }
        // 4444 is kept, so it is the largest target accepted.
        hedef.setText("4444");
        say();
        assertEquals("4444", hedef.getText().toString());
    }
}
