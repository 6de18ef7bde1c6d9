package com.lanberel.ezan_namaz_vakti_dua_hadis;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start in its host (not a test: it asserts nothing). Launches MainActivity under
 * Robolectric, follows the activities each screen starts as Android would, taps the views whose
 * text is listed in -Ddokun="A,B,..." one after the other, then prints the texts of the screen it
 * ends on and writes its picture to target/screenshots/. It starts the web service stand-in;
 * -Dkonum="lat,lon" gives the device a location fix and the location permission.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Baslatici {

    private Activity ekran;
    private ActivityController<? extends Activity> kontrol;

    @Test
    public void uygulamayiBaslat() throws Exception {
        TestOrtami.sesleriTanit();
        vakitservis.VakitServisi.baslat();
        String konum = System.getProperty("konum", "");
        if (!konum.isEmpty()) {
            // the device's location fix ("lat,lon") and the user's yes to the location permission
            Location l = new Location(LocationManager.GPS_PROVIDER);
            l.setLatitude(Double.parseDouble(konum.split(",")[0]));
            l.setLongitude(Double.parseDouble(konum.split(",")[1]));
            LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
            shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        kontrol = Robolectric.buildActivity(MainActivity.class).setup();
        ekran = kontrol.get();
        izle();
        for (String yazi : System.getProperty("dokun", "").split(",")) {
            if (yazi.trim().isEmpty()) continue;
            View v = Akis.yazili(ekran.getWindow().getDecorView(), yazi.trim());
            System.out.println("DOKUN " + yazi + (v == null ? ": bulunamadı" : ""));
            if (v == null) break;
            tiklanan(v).performClick();
            izle();
        }
        yaz();
    }

    /**
     * Lets the screen run a few seconds (and its background work end), opens every activity it
     * starts and ends the screen that finished, as Android would.
     */
    private void izle() throws InterruptedException {
        for (int i = 0, bos = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent sonraki = shadowOf(ekran).getNextStartedActivity();
            if (sonraki == null && ++bos < 3) {
                Thread.sleep(500);
                continue;
            }
            if (sonraki == null || sonraki.getComponent() == null) return;
            try {
                Class<? extends Activity> sinif =
                        Class.forName(sonraki.getComponent().getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> yeni = Robolectric.buildActivity(sinif, sonraki).setup();
                if (ekran.isFinishing()) kontrol.pause().stop().destroy();
                kontrol = yeni;
                ekran = yeni.get();
            } catch (ClassNotFoundException e) {
                System.out.println("BAŞKA UYGULAMA: " + sonraki);
                return;
            }
        }
    }

    private static View tiklanan(View v) {
        View p = v;
        while (!p.isClickable() && p.getParent() instanceof View) p = (View) p.getParent();
        return p.isClickable() ? p : v;
    }

    private void yaz() throws Exception {
        System.out.println("EKRAN: " + ekran.getClass().getSimpleName());
        View kok = ekran.getWindow().getDecorView().getRootView();
        metinler(kok);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            System.out.println("PENCERE:");
            metinler(d.getWindow().getDecorView());
        }
        Bitmap resim = Bitmap.createBitmap(kok.getWidth(), kok.getHeight(), Bitmap.Config.ARGB_8888);
        kok.draw(new Canvas(resim));
        File dosya = new File("target/screenshots/" + ekran.getClass().getSimpleName() + ".png");
        dosya.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(dosya)) {
            resim.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("RESİM: " + dosya.getAbsolutePath());
    }

    private static void metinler(View v) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) metinler(((ViewGroup) v).getChildAt(i));
        }
    }
}
