package com.lanberel.ezan_namaz_vakti_dua_hadis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The host's part for the web-service jobs' tests: following screens, finding views by text, asking the stand-in. */
final class Akis {

    private Akis() {
    }

    /**
     * Runs the main looper (and lets background work end) until the screen starts an activity;
     * opens it, and ends the screen if it finished, as Android would.
     */
    static <T extends Activity> ActivityController<T> ac(ActivityController<?> ekran, Class<T> sinif) throws InterruptedException {
        Intent[] sonraki = new Intent[1];
        bekle(() -> (sonraki[0] = shadowOf(ekran.get()).getNextStartedActivity()) != null);
        assertNotNull("no activity started from " + ekran.get().getClass().getSimpleName(), sonraki[0]);
        assertEquals(sinif.getName(), sonraki[0].getComponent().getClassName());
        ActivityController<T> yeni = Robolectric.buildActivity(sinif, sonraki[0]).setup();
        if (ekran.get().isFinishing()) ekran.pause().stop().destroy();
        return yeni;
    }

    /** Runs the main looper, letting background work go on, until kosul holds (at most about 20 s). */
    static void bekle(BooleanSupplier kosul) throws InterruptedException {
        for (int i = 0; i < 200 && !kosul.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(100);
        }
    }

    /** The shown view whose text is yazi. */
    static TextView yazili(View v, String yazi) {
        if (v instanceof TextView && yazi.equals(((TextView) v).getText().toString()) && v.isShown()) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView b = yazili(((ViewGroup) v).getChildAt(i), yazi);
                if (b != null) return b;
            }
        }
        return null;
    }

    /** The shown view whose text is yazi, once the screen has it. */
    static TextView yazili(Activity a, String yazi) throws InterruptedException {
        bekle(() -> yazili(a.getWindow().getDecorView(), yazi) != null);
        TextView v = yazili(a.getWindow().getDecorView(), yazi);
        assertNotNull("no view with text " + yazi, v);
        return v;
    }

    /** The stand-in's answer to a call under /service1.svc/. */
    static String servis(String yol) throws Exception {
        try (InputStream in = new URL("http://vakit.example/service1.svc/" + yol).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Today's element of the stand-in's getdiyanetvakit answer for a place. */
    static JSONObject bugunkuVakitler(String ulke, String il, String ilce) throws Exception {
        return new JSONObject(servis("getdiyanetvakit/" + ulke + "/" + il + "/" + ilce))
                .getJSONArray("GetDiyanetVakitResult").getJSONObject(1);
    }
}
