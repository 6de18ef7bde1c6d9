/*
 * Drives the add-a-day screen the way a user reaches it. setUp stores a month of prayer times and
 * one existing day, opens the main screen, follows its link into the days list and that list's add
 * button, then builds the add screen from the intent the list started. The list controller is kept
 * paused and stopped so a test can bring it back and see what the add screen stored. Each test
 * fills the name and date and presses the confirm button. It then checks either the finished
 * screen and the list rows, or the toast and that the screen stays open.
 */
package com.lanberel.ezan_namaz_vakti_dua_hadis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class BelirligunlerekleTest {

    /**
     * Kept so a test can return the list to the foreground after the add screen finishes and read
     * its rebuilt rows.
     */
    private ActivityController<Belirligunler> liste;
    private Belirligunlerekle ekle;

    /** Main screen -> "Belirli Günler" (already holding a server day) -> its add button. */
    @Before
    public void setUp() {
        TestOrtami.yeniSurec();
        // AsyncTask bodies run on the calling thread, so background work the screens start is done
        // before the next line.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // With nothing stored the main screen opens the place choice instead, as MainActivityTest
        // checks; 31 days from yesterday on keep it on the main screen.
        TestOrtami.vakitleriKaydet(TestOrtami.vakitJson(31, 300, 400, 700, 900, 1100, 1200), "İSTANBUL", "ÜSKÜDAR");
        // This row, twenty days ahead, is the one the refresh check later expects to be removed.
        new YardimciSinifVt().setBelirliGun("Kandil", gun(20).getTimeInMillis(), "", "", "1");
        MainActivity ana = Robolectric.buildActivity(MainActivity.class).setup().get();
        ana.findViewById(R.id.tv_belirligunler).performClick();
        // The list is built from the exact intent the main screen started, so its component and
        // extras match the real navigation.
        liste = Robolectric.buildActivity(Belirligunler.class, shadowOf(ana).getNextStartedActivity()).setup();
        // Runs the work the list posted, so its rows and add button exist before the click.
        shadowOf(Looper.getMainLooper()).idle();
        liste.get().findViewById(R.id.lnr_belirligunekle).performClick();
        // Pausing and stopping mirror the list going behind the add screen; restart later replays
        // its return.
        liste.pause().stop();
        ekle = Robolectric.buildActivity(Belirligunlerekle.class, shadowOf(liste.get()).getNextStartedActivity()).setup().get();
    }

    /**
     * Now shifted by whole days, keeping the current time of day; negative values give past days.
     */
    private static Calendar gun(int kacGunSonra) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, kacGunSonra);
        return c;
    }

    /** Opens the date picker, picks the day and presses "Seç". */
    private void tarihSec(Calendar c) {
        ekle.findViewById(R.id.bt_tarihsec).performClick();
        // The click shows a date picker, which is the newest dialog Robolectric recorded.
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the picker's callback write the date into the date field before the caller reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses confirm on an entry the screen must refuse: the given text must be the newest toast
     * and the screen must stay open.
     */
    private void tamam(String beklenenToast) {
        ekle.findViewById(R.id.bt_tamam).performClick();
        assertEquals(beklenenToast, ShadowToast.getTextOfLatestToast());
        assertFalse(ekle.isFinishing());
    }

    @Test
    public void laterDayIsStoredByHandAndListed() {
        ((EditText) ekle.findViewById(R.id.et_gunadi)).setText("Annemin doğum günü");
        tarihSec(gun(3));
        // The picked date is written as dd.MM.yyyy, so three days from today appears as its
        // two-digit day, two-digit month and four-digit year.
        assertEquals(new SimpleDateFormat("dd.MM.yyyy").format(gun(3).getTime()),
                ((EditText) ekle.findViewById(R.id.et_tarih)).getText().toString());
        ekle.findViewById(R.id.bt_tamam).performClick();
        // A valid entry finishes the add screen.
        assertTrue(ekle.isFinishing());

        // Bringing the list back rebuilds its rows from storage; the idle runs whatever that
        // posts.
        liste.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup satirlar = (ViewGroup) ((ViewGroup) liste.get().findViewById(R.id.belirliLyt)).getChildAt(0);
        // Two rows: the day added here and the one stored in setUp, with the new day first.
        assertEquals(2, satirlar.getChildCount());
        View satir = satirlar.getChildAt(0);
        assertEquals("Annemin doğum günü", ((TextView) satir.findViewById(R.id.tv_gunadi)).getText().toString());
        // A day added here starts with its main-screen switch on.
        assertTrue(((Switch) satir.findViewById(R.id.sw_anaekrandagoster)).isChecked());
        // stored by hand: a server refresh keeps it
        new YardimciSinifVt().set_SilBelirliGunlerManuelOlmayan();
        new YardimciSinifVt().getBelirliGun();
        // The static name array reflects the last getBelirliGun read, so after the refresh only
        // the hand-entered day is left.
        assertEquals(1, StatiklerSinifi.gunlerinadi_statik.length);
        assertEquals("Annemin doğum günü", StatiklerSinifi.gunlerinadi_statik[0]);
    }

    @Test
    public void refusesEmptyNameEmptyDateAndNotLaterDays() {
        // The name is checked before the date, so an empty form gives the name message.
        tamam("Gün adı girmeniz gerekiyor.");
        ((EditText) ekle.findViewById(R.id.et_gunadi)).setText("Kermes");
        tamam("Tarih seçmeniz gerekiyor.");
        // Today and two days back both break the at-least-one-day-ahead rule.
        tarihSec(gun(0));
        tamam("En az 1 gün sonrası için kayıt oluşturabilirsiniz.");
        tarihSec(gun(-2));
        tamam("En az 1 gün sonrası için kayıt oluşturabilirsiniz.");
        // None of the refused entries reached storage: only the day from setUp is read back.
        new YardimciSinifVt().getBelirliGun();
        assertEquals(1, StatiklerSinifi.gunlerinadi_statik.length);
    }
}
