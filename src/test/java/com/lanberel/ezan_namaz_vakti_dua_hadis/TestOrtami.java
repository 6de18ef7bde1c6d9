package com.lanberel.ezan_namaz_vakti_dua_hadis;

import android.os.Looper;
import android.os.Message;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The host's part for the tests: a fresh process state (the app keeps everything in statics) and
 * times in the web service's shape, stored through the app's own code.
 */
public final class TestOrtami {

    private TestOrtami() {
    }

    /** What a new process would hold: every static the app keeps across screens, cleared. */
    public static void yeniSurec() {
        StatiklerSinifi.statik_vtas = null;
        StatiklerSinifi.statik_mp = null;
        StatiklerSinifi.statik_kntx = null;
        StatiklerSinifi.bildirimSnf = null;
        StatiklerSinifi.otomatikguncellendimi = false;
        StatiklerSinifi.vtdeverivar = false;
        StatiklerSinifi.uzaktanGelenVakitler = null;
        StatiklerSinifi.hangivakitteyiz = "";
        StatiklerSinifi.mevcutsehir = null;
        StatiklerSinifi.stk_belirligunbilgileriSnf = null;
        StatiklerSinifi.vakitOncesiZamanlar = null;
        StatiklerSinifi.diziAdlar = null;
        StatiklerSinifi.diziKodlar = null;
        StatiklerSinifi.yerBilgileri = null;
        StatiklerSinifi.gpskonumunukullan = false;
        StatiklerSinifi.enlemApi = 0.0;
        StatiklerSinifi.boylamApi = 0.0;
        StatiklerSinifi.vktSnf = null;
        YardimciSinifGps.enlemGpsSnf = 0.0;
        YardimciSinifGps.boylamGpsSnf = 0.0;
    }

    /** "HH:mm" of minute m of the day. */
    public static String saat(int m) {
        return String.format(Locale.ROOT, "%02d:%02d", m / 60, m % 60);
    }

    /**
     * A getdiyanetvakit answer for yesterday, today and the next gunSayisi-2 days, each day with
     * the same six minutes of the day.
     */
    public static String vakitJson(int gunSayisi, int... dakikalar) {
        SimpleDateFormat f = new SimpleDateFormat("dd.MM.yyyy", Locale.ROOT);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -1);
        StringBuilder sb = new StringBuilder("{\"GetDiyanetVakitResult\":[");
        String[] adlar = {"imsak", "gunes", "ogle", "ikindi", "aksam", "yatsi"};
        for (int g = 0; g < gunSayisi; g++) {
            sb.append(g == 0 ? "{" : ",{").append("\"tarih\":\"").append(f.format(c.getTime())).append('"');
            for (int i = 0; i < 6; i++) {
                sb.append(",\"").append(adlar[i]).append("\":\"").append(saat(dakikalar[i])).append('"');
            }
            sb.append('}');
            c.add(Calendar.DATE, 1);
        }
        return sb.append("]}").toString();
    }

    /** Creates the app's tables as MainActivity does on its start, then stores the given answer. */
    public static void vakitleriKaydet(String json, String ulke, String sehir) {
        StatiklerSinifi.statik_kntx = RuntimeEnvironment.getApplication();
        new MainActivity().ana_vt_olusumu();
        new YardimciSinifVt().kendiSitemizdenVakitleriEkle(StatiklerSinifi.statik_kntx, json, ulke, sehir, "");
    }

    /** How many runs of r wait in the main looper's queue, as Android's looper holds them. */
    public static int bekleyenler(Runnable r) {
        int n = 0;
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null;
                m = ReflectionHelpers.getField(m, "next")) {
            if (m.getCallback() == r) n++;
        }
        return n;
    }

    /** The host's part: media info for the raw sounds, so MediaPlayer's shadow can play them. */
    public static void sesleriTanit() {
        for (java.lang.reflect.Field f : R.raw.class.getFields()) {
            try {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                        + RuntimeEnvironment.getApplication().getPackageName() + "/" + f.getInt(null)),
                        new ShadowMediaPlayer.MediaInfo(1000, 0));
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
    }
}
