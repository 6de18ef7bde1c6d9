/*
 * Runs the app's main screen. It opens the shared SQLite database and creates its tables, loads
 * the stored times through helper classes into StatiklerSinifi, works out the current period and
 * the next one, and counts down to it with a Runnable that reposts itself on handlerim. onResume
 * runs the whole sequence each time the screen comes back: database, location check, ilkacilis,
 * alarm, monthly list, Hijri date and ads. onPause stops the countdown. StatiklerSinifi fields
 * such as vktSnf, hangivakitteyiz, mevcutsehir and statik_vtas are the state shared with the
 * helpers, and an AsyncTask builds the monthly list and attaches it to listeLyt.
 */
package com.lanberel.ezan_namaz_vakti_dua_hadis;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.RemoteException;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.text.SimpleDateFormat;
import java.time.chrono.HijrahDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;


public class MainActivity extends AppCompatActivity {

    /**
     * Helper instances are created in onCreate, so any method that uses them must run after
     * onCreate.
     */
    YardimciSinifVt yrdvt;
    YardimciSinifGenel yrdgnl;
    YardimciSinifNet yrdnet;

    /**
     * ana_vt_olusumu assigns vtass only in its branch for a non-null vtass. While vtass is null,
     * the database is opened through StatiklerSinifi.statik_kntx instead.
     */
    SQLiteDatabase vtass;

    /**
     * Read by the update button added in imsakiyeTask.onPostExecute. While it is true, taps on
     * that button are ignored.
     */
    public boolean calisiyormu = false;

    Boolean ekrandami = true;
    TextView tv_kalansaat, tv_kalandakika;
    TextView tv_kalansaniye;
    TextView tv_sonrakivakite;
    /**
     * Name of the next period, set by sonrakiVaktinSaatiniAl and shown in tv_sonrakivakite by
     * vakitleriGoster.
     */
    String sonrakivakitadi = "";

    /**
     * Countdown target for ZamanSayaciCalistirici. It is null until sonrakiVaktinSaatiniAl handles
     * one of the six period names, and it keeps its old value when hangivakitteyiz matches none of
     * them.
     */
    Date sonraki_vakit_saati = null;
    TextView kerahat_tv;
    TextView vakit_tv;
    TextView imsak_tv;
    TextView gunes_tv;
    TextView ogle_tv;
    TextView ikindi_tv;
    TextView aksam_tv;
    TextView yatsi_tv;
    TextView gunes_isaret;
    TextView imsak_isaret;
    TextView ogle_isaret;
    TextView ikindi_isaret;
    TextView aksam_isaret;
    TextView yatsi_isaret;

    ScrollView scrl;

    LinearLayout imsak_lyt, gunes_lyt, ogle_lyt, ikindi_lyt, aksam_lyt, yatsi_lyt;

    TextView il_tarih_tv;
    TextView ayardugmesi;

    /**
     * Created anew in admobreklami_yukle on every onResume. The click listeners call isLoaded on
     * it, and onResume always runs before the activity receives taps.
     */
    InterstitialAd gecisreklamim;
    /**
     * Used only for the single delayed post of imsakiyerunable in onCreate. The countdown uses
     * handlerim, so removing callbacks on one handler never touches the other.
     */
    Handler hndler = new Handler();
    private Handler handlerim = new Handler();
    /**
     * Non-cancelable dialog, shown in imsakiyeTask.onPreExecute and dismissed in onPostExecute or
     * onDestroy.
     */
    ProgressDialog progresim;
    AylikListeSnf aylikSnf = new AylikListeSnf();
    /**
     * Filled by imsakiyeHazirla on both the worker thread and the UI thread. The last call
     * replaces the layout that onPostExecute attaches.
     */
    LinearLayout imsakiyeicinGelecekOlanLyt;
    LinearLayout listeLyt;
    /**
     * Copy of hangivakitteyiz taken in su_vakti_renklendir, which then switches on it.
     */
    String vakitne = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        StatiklerSinifi.statik_kntx = this;

        // A permitAll thread policy turns off StrictMode's thread checks, so disk and network
        // calls on the main thread are not reported.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // The Mobile Ads SDK is initialized here. The banner and interstitial are loaded later, in
        // onResume.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // Starts the install referrer connection; its result arrives later through a listener.
        zorunluSinif();

        yrdvt = new YardimciSinifVt();
        yrdgnl = new YardimciSinifGenel();
        yrdnet = new YardimciSinifNet();

        progresim = new ProgressDialog(this);
        progresim.setCancelable(false);
        progresim.setMessage("Hazırlanıyor...");

        // The tables are created here and again in each onResume.
        ana_vt_olusumu();

        // Views are bound before onResume, whose steps write to them.
        ilk_tvleriAyarla();

        scrl = findViewById(R.id.skrl);
        listeLyt = findViewById(R.id.lnr_imsakiye_liste);
        // After one second, imsakiyeTask builds the monthly list off the UI thread.
        hndler.postDelayed(imsakiyerunable, 1000);
        TextView gpsguncelle_tv = findViewById(R.id.tv_gpsguncelle);
        gpsguncelle_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gpsKullaniliyor();
            }
        });
    }

    /**
     * A new AsyncTask is created on each run because an AsyncTask instance can be executed only
     * once.
     */
    public Runnable imsakiyerunable = new Runnable() {
        @Override
        public void run() {
            new imsakiyeTask().execute();
        }
    };

    /**
     * Called on the UI thread from onResume and on a worker thread from
     * imsakiyeTask.doInBackground. listedoldur receives listeLyt and returns the layout that gets
     * stored.
     */
    public void imsakiyeHazirla() {
        imsakiyeicinGelecekOlanLyt = aylikSnf.listedoldur(getBaseContext(), listeLyt);
    }

    /**
     * Binds every view that later methods write to. It also wires five taps, each of which opens a
     * screen with the slide animation and then shows the interstitial if it has loaded.
     */
    private void ilk_tvleriAyarla() {
        kerahat_tv = findViewById(R.id.tv_kerahat);
        il_tarih_tv = findViewById(R.id.tv_iltarih);
        tv_kalansaat = findViewById(R.id.tv_kalansaat);
        tv_kalandakika = findViewById(R.id.tv_kalandakika);
        tv_kalansaniye = findViewById(R.id.tv_kalansaniye);
        tv_sonrakivakite = findViewById(R.id.tv_sonrakinekalancumle);
        vakit_tv = findViewById(R.id.tv_vakitne);
        imsak_tv = findViewById(R.id.tv_imsakzaman);
        gunes_tv = findViewById(R.id.tv_guneszaman);
        ogle_tv = findViewById(R.id.tv_oglezaman);
        ikindi_tv = findViewById(R.id.tv_ikindizaman);
        aksam_tv = findViewById(R.id.tv_aksamzaman);
        yatsi_tv = findViewById(R.id.tv_yatsizaman);
        imsak_isaret = findViewById(R.id.tv_imsakisaret);
        gunes_isaret = findViewById(R.id.tv_gunesisaret);
        ogle_isaret = findViewById(R.id.tv_ogleisaret);
        ikindi_isaret = findViewById(R.id.tv_ikindiisaret);
        aksam_isaret = findViewById(R.id.tv_aksamisaret);
        yatsi_isaret = findViewById(R.id.tv_yatsiisaret);
        imsak_lyt = findViewById(R.id.lyt_imsak);
        gunes_lyt = findViewById(R.id.lyt_gunes);
        ogle_lyt = findViewById(R.id.lyt_ogle);
        ikindi_lyt = findViewById(R.id.lyt_ikindi);
        aksam_lyt = findViewById(R.id.lyt_aksam);
        yatsi_lyt = findViewById(R.id.lyt_yatsi);

        ayardugmesi = findViewById(R.id.tv_ayarlar);
        ayardugmesi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, Ayarlar.class);
                startActivity(intent);
                overridePendingTransition(R.anim.left, R.anim.right);
                if (gecisreklamim.isLoaded()) {
                    gecisreklamim.show();
                }
            }
        });

        // The period label opens the same Ayarlar screen as the settings button.
        vakit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, Ayarlar.class);
                startActivity(intent);
                overridePendingTransition(R.anim.left, R.anim.right);
                if (gecisreklamim.isLoaded()) {
                    gecisreklamim.show();
                }
            }
        });

        TextView kibleTv = findViewById(R.id.tv_kible);
        kibleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, MapsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.left, R.anim.right);
                if (gecisreklamim.isLoaded()) {
                    gecisreklamim.show();
                }
            }
        });

        TextView belirligunlerTv = findViewById(R.id.tv_belirligunler);
        belirligunlerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, Belirligunler.class);
                startActivity(intent);
                overridePendingTransition(R.anim.left, R.anim.right);
                if (gecisreklamim.isLoaded()) {
                    gecisreklamim.show();
                }
            }
        });

        TextView zikirmatikTv = findViewById(R.id.tv_zikirmatik);
        zikirmatikTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, Zikirmatik.class);
                startActivity(intent);
                overridePendingTransition(R.anim.left, R.anim.right);
                if (gecisreklamim.isLoaded()) {
                    gecisreklamim.show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        StatiklerSinifi.statik_kntx = this;
        ekrandami = true;
        yrdgnl.buildGoogleApiClient();
        // Stops any playing sound each time the screen is shown.
        sesi_kapat();

        ana_vt_olusumu();

        // Called before ilkKonumKontrol, which reads StatiklerSinifi.gpskonumunukullan.
        yrdvt.GetGpsKullanimi(this);
        ilkKonumKontrol();
        // Clears any pending countdown tick and starts a fresh one through ilkacilis.
        sifirdan_acilis();
        alarm_kur();
        azkaldiKontrol();
        // Rebuilds the monthly list synchronously here as well. imsakiyeTask, posted in onCreate,
        // also builds it.
        imsakiyeHazirla();
        hicriTarihiGoster();
        banner_yukle();
        admobreklami_yukle();
    }

    private void ilkKonumKontrol() {
        if (StatiklerSinifi.gpskonumunukullan) {
            gpsKullaniliyor();
        }
    }

    /**
     * Compares the stored quick-location row (hizliId) with the current GPS data in yerBilgileri.
     * With no stored index 5, it fetches GPS times and reloads. If the city in yerBilgileri[4],
     * uppercased, differs from mevcutsehir, it fetches and reloads. Otherwise it fetches only when
     * hizliId[5] differs from yerBilgileri[2], and reloads again when hizliId[2] differs from
     * mevcutsehir.
     */
    private void gpsKullaniliyor() {
        yrdgnl.gpsTiklandi();

        if (StatiklerSinifi.yerBilgileri != null) {
            String[] hizliId = yrdvt.GethizliBilgiler(this);
            // Without yerBilgileri[2] there is nothing to compare, so no fetch or reload takes
            // place.
            if (StatiklerSinifi.yerBilgileri[2] == null) {
                return;
            }
            if (hizliId[5] == null) {
                yrdnet.GpsVakitleriAl(this);
                // runOnUiThread runs the toast at once when called on the UI thread, as it is from
                // the click listeners.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.this, "Güncelleniyor.", Toast.LENGTH_SHORT).show();
                    }
                });
                // ilkacilis may run twice in this branch. Each call removes the pending tick
                // before posting, so only one countdown chain is left.
                ilkacilis();
                // Appending "" turns a null mevcutsehir into "null", so the comparison returns
                // false instead of throwing.
                if (!StatiklerSinifi.yerBilgileri[4].toUpperCase().equals(StatiklerSinifi.mevcutsehir + "")) {
                    ilkacilis();
                }
            } else {
                if (!StatiklerSinifi.yerBilgileri[4].toUpperCase().equals(StatiklerSinifi.mevcutsehir + "")) {
                    yrdnet.GpsVakitleriAl(this);
                    ilkacilis();
                } else {
                    if (!hizliId[5].equals(StatiklerSinifi.yerBilgileri[2])) {
                        yrdnet.GpsVakitleriAl(this);
                        Log.i("YENI KONUM", "Yeni konumun verileri alındı." + StatiklerSinifi.yerBilgileri[5]);
                        ilkacilis();
                    }
                    if (!hizliId[2].equals(StatiklerSinifi.mevcutsehir)) {
                        ilkacilis();
                    }
                }
            }
        }
    }

    /**
     * Runs on every countdown tick and uses the same comparisons as the matching branch of
     * gpsKullaniliyor. Here hizliId[2] is uppercased before comparing, and any exception from
     * these steps is swallowed.
     */
    private void konumYenilendimiKontrol() {
        if (StatiklerSinifi.gpskonumunukullan) {
            if (StatiklerSinifi.yerBilgileri != null) {
                String[] hizliId = yrdvt.GethizliBilgiler(this);
                // A missing stored index 5 or GPS index 2 makes the tick skip the check and log a
                // tag.
                if (hizliId[5] == null) {
                    Log.i("hata_null", "main_180");
                    return;
                }
                if (StatiklerSinifi.yerBilgileri[2] == null) {
                    Log.i("hata_null", "main_185");
                    return;
                }
                try {
                    if (!hizliId[5].equals(StatiklerSinifi.yerBilgileri[2])) {
                        yrdnet.GpsVakitleriAl(this);
                        Log.i("YENI KONUM", "Yeni konumun verileri alındı." + StatiklerSinifi.yerBilgileri[5]);
                        ilkacilis();
                    }
                    if (!hizliId[2].toUpperCase().equals(StatiklerSinifi.mevcutsehir)) {
                        Log.i("SEHIRLER2", hizliId[2].toUpperCase() + " - " + StatiklerSinifi.mevcutsehir);
                        ilkacilis();
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Schedules an RTC_WAKEUP alarm at the current time that broadcasts to AlarmBroadcast. The
     * request code 772 with the same intent yields the same PendingIntent, so each call replaces
     * the previous alarm instead of adding another.
     */
    public void alarm_kur() {

        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
        Long now = System.currentTimeMillis();
        AlarmManager alarmManager = (AlarmManager) getBaseContext().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(getBaseContext(), AlarmBroadcast.class);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(getBaseContext(), 772, intent, 0);
        alarmManager.set(AlarmManager.RTC_WAKEUP, now, pendingIntent);

    }

    /**
     * Removal errors are ignored; ilkacilis removes the tick again before reposting it.
     */
    private void sifirdan_acilis() {
        try {
            handlerim.removeCallbacks(ZamanSayaciCalistirici);
        } catch (Exception ignored) {
        }

        ilkacilis();

    }

    /**
     * The order matters. Times are loaded first, the current period is computed from them, the
     * next target from the period, and the display from both. Posting last leaves exactly one tick
     * chain. For example, a period of "öğle" gives a target of today's ikindi time.
     */
    public void ilkacilis() {
        handlerim.removeCallbacks(ZamanSayaciCalistirici);
        // Points the shared context back at this activity, which may have been replaced by another
        // screen.
        StatiklerSinifi.statik_kntx = MainActivity.this;
        yrdvt.vtdenVakitleriAl();
        StatiklerSinifi.hangivakitteyiz = yrdgnl.hangiVakitteyiz();
        sonrakiVaktinSaatiniAl();
        vakitleriGoster();
        handlerim.postDelayed(ZamanSayaciCalistirici, 1000);
    }

    private void sonrakiVaktinSaatiniAl() {
        // An empty yatsi time sends the user to Geciskonum1 and finishes this screen. ilkacilis
        // still goes on to vakitleriGoster and the tick post after this returns.
        if (StatiklerSinifi.vktSnf.yatsi.equals("")) {
            Intent intent = new Intent(MainActivity.this, Geciskonum1.class);
            startActivity(intent);
            finish();
            return;
        }
        Date simdikizaman = new Date();
        // Today's date in dd.MM.yyyy is joined with a space and a stored time string to form the
        // value passed to tarihecevirelim.
        SimpleDateFormat tarihFormat = new SimpleDateFormat("dd.MM.yyyy");
        String tarih = tarihFormat.format(simdikizaman);

        // The KERAHAT label is cleared each time a new target is computed.
        kerahat_tv.setText("");

        // Içinde bulunulan vakte göre bir sonraki vaktin saatini ve adını belirler
        switch (StatiklerSinifi.hangivakitteyiz) {
            case "imsak": {
                sonraki_vakit_saati = yrdgnl.tarihecevirelim(tarih + " " + StatiklerSinifi.vktSnf.gunes);
                sonrakivakitadi = "Güneş";
            }
            break;
            case "güneş": {
                sonraki_vakit_saati = yrdgnl.tarihecevirelim(tarih + " " + StatiklerSinifi.vktSnf.ogle);
                sonrakivakitadi = "Öğle";
            }
            break;
            case "öğle": {
                sonraki_vakit_saati = yrdgnl.tarihecevirelim(tarih + " " + StatiklerSinifi.vktSnf.ikindi);
                sonrakivakitadi = "İkindi";
            }
            break;
            case "ikindi": {
                sonraki_vakit_saati = yrdgnl.tarihecevirelim(tarih + " " + StatiklerSinifi.vktSnf.aksam);
                sonrakivakitadi = "Akşam";
            }
            break;
            case "akşam": {
                sonraki_vakit_saati = yrdgnl.tarihecevirelim(tarih + " " + StatiklerSinifi.vktSnf.yatsi);
                sonrakivakitadi = "Yatsı";
            }
            break;
            case "yatsı": {

                // HH gives the hour from 0 to 23. At 22:30, hour 22 falls in 13–23, so tomorrow's
                // imsak is used. At 01:00, hour 1 does not, so today's imsak is used.
                int saat = Integer.parseInt(new SimpleDateFormat("HH").format(simdikizaman));

                // Gece yarısından önceyse imsak yarının tarihine göre alınır
                if (saat > 12 && saat < 24) {

                    sonraki_vakit_saati = yrdgnl.tarihecevirelim(yrdgnl.yarinin_tarihi_String() + " " + StatiklerSinifi.vktSnf.imsak);

                } else {
                    sonraki_vakit_saati = yrdgnl.tarihecevirelim(tarih + " " + StatiklerSinifi.vktSnf.imsak);
                }

                sonrakivakitadi = "İmsak";
            }
            break;
        }

    }

    /**
     * Runs once a second and reposts itself at the end. The early returns for a null vktSnf or a
     * null or empty sehir stop the chain until the next ilkacilis. Only the exception path
     * reschedules, after 2000 ms. It is stopped in onPause; onResume starts it again.
     */
    private Runnable ZamanSayaciCalistirici = new Runnable() {
        @Override
        public void run() {

            // May call ilkacilis, which posts its own tick; the removal at the end of this run
            // keeps a single chain.
            konumYenilendimiKontrol();
            if (StatiklerSinifi.vktSnf == null) return;

            try {
                if (StatiklerSinifi.vktSnf.sehir == null) return;
            } catch (Exception hata) {
                Log.i("SEHIR_NULL", "Sehir Null geldi" + hata.getMessage());
                handlerim.removeCallbacks(ZamanSayaciCalistirici);
                handlerim.postDelayed(ZamanSayaciCalistirici, 2000);
                return;
            }

            if (StatiklerSinifi.vktSnf.sehir.equals("")) return;


            Date simdikizaman = new Date();

            // Indexes 0, 1 and 2 of the returned array are shown as hours, minutes and seconds.
            long[] onceniSonraya = yrdgnl.kalan_sureler(simdikizaman, sonraki_vakit_saati);

            // %02d pads to two digits, so 5 becomes "05".
            String saat = String.format("%02d", onceniSonraya[0]);
            String dakika = String.format("%02d", onceniSonraya[1]);
            String saniye = String.format("%02d", onceniSonraya[2]);


            tv_kalansaat.setText(saat + ":");
            tv_kalandakika.setText(dakika + ":");
            tv_kalansaniye.setText(saniye);

            // A sum below 1, such as 0+0+0 at the target moment, means the target has been
            // reached. sifirdan_acilis then recomputes the period and the next target.
            if (onceniSonraya[0] + onceniSonraya[1] + onceniSonraya[2] < 1) {
                sifirdan_acilis();
            }

            // The KERAHAT label is only ever set during güneş and ikindi. It is cleared when
            // sonrakiVaktinSaatiniAl runs, and during güneş once its window has passed.
            if (StatiklerSinifi.hangivakitteyiz.equals("güneş") || StatiklerSinifi.hangivakitteyiz.equals("ikindi")) {
                kerahat_kontrol();

            }

            // ilkacilis may have run above and posted a tick already; one chain is kept.
            handlerim.removeCallbacks(ZamanSayaciCalistirici);
            handlerim.postDelayed(ZamanSayaciCalistirici, 1000L);
        }
    };

    /**
     * Sets or clears the KERAHAT label for the current period, building each limit from today's
     * date and a stored time shifted by 45 minutes.
     */
    private void kerahat_kontrol() {

        Date simdikizaman = new Date();
        // A pattern without a locale argument formats with the default locale.
        SimpleDateFormat tarihFormat = new SimpleDateFormat("dd.MM.yyyy");
        String tarih = tarihFormat.format(simdikizaman);
        switch (StatiklerSinifi.hangivakitteyiz) {
            case "güneş": {
                // During güneş, KERAHAT is shown while now is before the güneş time shifted by 45
                // minutes with the flag true. It is also shown once now is after the öğle time
                // shifted by 45 minutes with the flag false, and cleared in between.
                Date yarisaatgeri = yrdgnl.dakika_once_sonra(yrdgnl.tarihecevirelim(tarih + " " + StatiklerSinifi.vktSnf.gunes), 45, true);

                if (simdikizaman.before(yarisaatgeri)) {
                    kerahat_tv.setText("KERAHAT");
                } else {
                    Date plus45Dakika = yrdgnl.dakika_once_sonra(yrdgnl.tarihecevirelim(tarih + " " + StatiklerSinifi.vktSnf.ogle), 45, false);
                    if (simdikizaman.after(plus45Dakika)) {
                        kerahat_tv.setText("KERAHAT");
                    } else {
                        kerahat_tv.setText("");
                    }
                }
            }
            break;
            // In ikindi, KERAHAT is shown once now is after the akşam time shifted by 45 minutes
            // with the flag false. This case only sets the label and never clears it.
            case "ikindi": {
                Date plus45Dakika = yrdgnl.dakika_once_sonra(yrdgnl.tarihecevirelim(tarih + " " + StatiklerSinifi.vktSnf.aksam), 45, false);
                if (simdikizaman.after(plus45Dakika)) {
                    kerahat_tv.setText("KERAHAT");
                }
            }
            break;
            // From the tick, only güneş and ikindi reach this switch, so this branch matters only
            // for other callers.
            default: {
                kerahat_tv.setText("");
            }
            break;
        }
    }

    /**
     * stop and release throw when statik_mp is null or already released. Those cases are
     * swallowed, so the method can be called repeatedly.
     */
    private void sesi_kapat() {
        try {
            StatiklerSinifi.statik_mp.stop();
            StatiklerSinifi.statik_mp.release();
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns without touching the views when vtdeverivar is false. Otherwise it writes the six
     * times, the period label, the city and date line, and the next-period sentence, then
     * highlights the current row.
     */
    private void vakitleriGoster() {
        if (!StatiklerSinifi.vtdeverivar) {
            return;
        }

        imsak_tv.setText(StatiklerSinifi.vktSnf.imsak);
        gunes_tv.setText(StatiklerSinifi.vktSnf.gunes);
        ogle_tv.setText(StatiklerSinifi.vktSnf.ogle);
        ikindi_tv.setText(StatiklerSinifi.vktSnf.ikindi);
        aksam_tv.setText(StatiklerSinifi.vktSnf.aksam);
        yatsi_tv.setText(StatiklerSinifi.vktSnf.yatsi);

        // toUpperCase uses the default locale, so "öğle" becomes "ÖĞLE VAKTI".
        // su_vakti_renklendir, called at the end, overwrites this text for each of the six known
        // period names.
        vakit_tv.setText((StatiklerSinifi.hangivakitteyiz + " Vakti").toUpperCase());

        // A time part is appended to vktSnf.tarih before parsing. EEEE and dd MMMM then give the
        // weekday and the day and month names in the default locale.
        Date tarihcek = yrdgnl.tarihecevirelim(StatiklerSinifi.vktSnf.tarih + " 00:01");
        String gunadi = new SimpleDateFormat("EEEE").format(tarihcek);
        String tarihadi = new SimpleDateFormat("dd MMMM").format(tarihcek);

        // mevcutsehir is set here, and gpsKullaniliyor and konumYenilendimiKontrol compare against
        // it.
        StatiklerSinifi.mevcutsehir = StatiklerSinifi.vktSnf.sehir;
        il_tarih_tv.setText(StatiklerSinifi.vktSnf.sehir + " - " + tarihadi.toUpperCase() + " " + gunadi.toUpperCase());
        tv_sonrakivakite.setText(sonrakivakitadi + " Vaktine Kalan Süre");

        su_vakti_renklendir();
    }

    /**
     * Looks the six row layouts up again into locals that shadow the fields. It resets every row
     * to the white oval with green text, then marks the current period with the green shape and
     * blue text.
     */
    private void vakitRenklendir() {

        LinearLayout imsak_lyt = findViewById(R.id.lyt_imsak);
        LinearLayout gunes_lyt = findViewById(R.id.lyt_gunes);
        LinearLayout ogle_lyt = findViewById(R.id.lyt_ogle);
        LinearLayout ikindi_lyt = findViewById(R.id.lyt_ikindi);
        LinearLayout aksam_lyt = findViewById(R.id.lyt_aksam);
        LinearLayout yatsi_lyt = findViewById(R.id.lyt_yatsi);

        imsak_lyt.setBackgroundResource(R.drawable.beyazlioval);
        gunes_lyt.setBackgroundResource(R.drawable.beyazlioval);
        ogle_lyt.setBackgroundResource(R.drawable.beyazlioval);
        ikindi_lyt.setBackgroundResource(R.drawable.beyazlioval);
        aksam_lyt.setBackgroundResource(R.drawable.beyazlioval);
        yatsi_lyt.setBackgroundResource(R.drawable.beyazlioval);
        imsak_tv.setTextColor(Color.parseColor("#095218"));
        gunes_tv.setTextColor(Color.parseColor("#095218"));
        ogle_tv.setTextColor(Color.parseColor("#095218"));
        ikindi_tv.setTextColor(Color.parseColor("#095218"));
        aksam_tv.setTextColor(Color.parseColor("#095218"));
        yatsi_tv.setTextColor(Color.parseColor("#095218"));

        switch (StatiklerSinifi.hangivakitteyiz) {
            case "imsak": {
                imsak_lyt.setBackgroundResource(R.drawable.buttonshape_yesil3);
                imsak_tv.setTextColor(Color.parseColor("#3C83FC"));
            }
            break;

            case "güneş": {
                gunes_lyt.setBackgroundResource(R.drawable.buttonshape_yesil3);
                gunes_tv.setTextColor(Color.parseColor("#3C83FC"));

            }
            break;
            case "öğle": {
                ogle_lyt.setBackgroundResource(R.drawable.buttonshape_yesil3);
                ogle_tv.setTextColor(Color.parseColor("#3C83FC"));

            }
            break;
            case "ikindi": {
                ikindi_lyt.setBackgroundResource(R.drawable.buttonshape_yesil3);
                ikindi_tv.setTextColor(Color.parseColor("#3C83FC"));

            }
            break;
            case "akşam": {
                aksam_lyt.setBackgroundResource(R.drawable.buttonshape_yesil3);
                aksam_tv.setTextColor(Color.parseColor("#3C83FC"));

            }
            break;
            case "yatsı": {
                yatsi_lyt.setBackgroundResource(R.drawable.buttonshape_yesil3);
                yatsi_tv.setTextColor(Color.parseColor("#3C83FC"));

            }
            break;
        }
    }

    private void vaktiRenklendir() {
    }

    /**
     * Resets all rows, then marks the current period with the online indicator, the green
     * background, white text and its label. Any other value, such as an empty string, leaves every
     * row reset and keeps the label set by vakitleriGoster.
     */
    private void su_vakti_renklendir() {

        this.vakitne = StatiklerSinifi.hangivakitteyiz;
        zaman_renkleri_sifirla();

        // A switch on a null String throws NullPointerException, so hangivakitteyiz must be
        // non-null here.
        switch (vakitne) {
            case "imsak": {
                imsak_isaret.setBackgroundResource(android.R.drawable.presence_online);
                imsak_lyt.setBackgroundResource(R.drawable.buttonshape_yesil3);
                vakit_tv.setText("İMSAK VAKTİ");
                imsak_tv.setTextColor(Color.WHITE);

            }
            break;

            case "güneş": {
                gunes_isaret.setBackgroundResource(android.R.drawable.presence_online);
                gunes_lyt.setBackgroundResource(R.drawable.buttonshape_yesil3);
                // The güneş period is labeled KUŞLUK VAKTİ rather than from its own name.
                vakit_tv.setText("KUŞLUK VAKTİ");
                gunes_tv.setTextColor(Color.WHITE);

            }
            break;
            case "öğle": {
                ogle_isaret.setBackgroundResource(android.R.drawable.presence_online);
                ogle_lyt.setBackgroundResource(R.drawable.buttonshape_yesil3);
                vakit_tv.setText("ÖĞLE VAKTİ");
                ogle_tv.setTextColor(Color.WHITE);

            }
            break;
            case "ikindi": {
                ikindi_isaret.setBackgroundResource(android.R.drawable.presence_online);
                ikindi_lyt.setBackgroundResource(R.drawable.buttonshape_yesil3);
                vakit_tv.setText("İKİNDİ VAKTİ");
                ikindi_tv.setTextColor(Color.WHITE);

            }
            break;
            case "akşam": {
                aksam_isaret.setBackgroundResource(android.R.drawable.presence_online);
                aksam_lyt.setBackgroundResource(R.drawable.buttonshape_yesil3);
                vakit_tv.setText("AKŞAM VAKTİ");
                aksam_tv.setTextColor(Color.WHITE);

            }
            break;
            case "yatsı": {
                yatsi_isaret.setBackgroundResource(android.R.drawable.presence_online);
                yatsi_lyt.setBackgroundResource(R.drawable.buttonshape_yesil3);
                if (StatiklerSinifi.hangivakitteyiz != null && !StatiklerSinifi.hangivakitteyiz.equals("")) {
                    vakit_tv.setText("YATSI VAKTİ");
                } else {
                    vakit_tv.setText("VAKİTLERİ GÜNCELLE");
                }
                yatsi_tv.setTextColor(Color.WHITE);

            }
            break;
        }
    }

    /**
     * Background resource 0 removes the indicator image. The rows go back to the white oval with
     * grey text.
     */
    private void zaman_renkleri_sifirla() {

        imsak_isaret.setBackgroundResource(0);
        gunes_isaret.setBackgroundResource(0);
        ogle_isaret.setBackgroundResource(0);
        ikindi_isaret.setBackgroundResource(0);
        aksam_isaret.setBackgroundResource(0);
        yatsi_isaret.setBackgroundResource(0);

        imsak_lyt.setBackgroundResource(R.drawable.beyazlioval);
        gunes_lyt.setBackgroundResource(R.drawable.beyazlioval);
        ogle_lyt.setBackgroundResource(R.drawable.beyazlioval);
        ikindi_lyt.setBackgroundResource(R.drawable.beyazlioval);
        aksam_lyt.setBackgroundResource(R.drawable.beyazlioval);
        yatsi_lyt.setBackgroundResource(R.drawable.beyazlioval);
        imsak_tv.setTextColor(Color.parseColor("#4D4F59"));
        gunes_tv.setTextColor(Color.parseColor("#4D4F59"));
        ogle_tv.setTextColor(Color.parseColor("#4D4F59"));
        ikindi_tv.setTextColor(Color.parseColor("#4D4F59"));
        aksam_tv.setTextColor(Color.parseColor("#4D4F59"));
        yatsi_tv.setTextColor(Color.parseColor("#4D4F59"));

    }

    /**
     * Splits the difference by repeated division and subtraction. For 3,725,000 ms: 0 days, 1 hour
     * (3,600,000), 2 minutes (120,000) and 5 seconds, giving {1,2,5}. Days are subtracted but not
     * returned, so 25 hours gives {1,0,0]. Java division truncates toward zero, so -90,000 ms
     * gives {0,-1,-30}.
     */
    private long[] kalan_sureler(Date birinci, Date ikinci) {

        long gun, saat, dakika, saniye;
        long tempdate = ikinci.getTime() - birinci.getTime();
        // 24*60*60*1000 is 86,400,000, which fits in an int before being widened to long.
        gun = (tempdate / (24 * 60 * 60 * 1000));
        tempdate -= (gun * (24 * 60 * 60 * 1000));
        saat = (tempdate / (60 * 60 * 1000));
        tempdate -= (saat * (60 * 60 * 1000));
        dakika = (tempdate / (60 * 1000));
        tempdate -= (dakika * (60 * 1000));
        saniye = (tempdate / (1000));
        long[] onceniSonraya = {saat, dakika, saniye};
        return onceniSonraya;
    }

    /**
     * Runs the quick update at most once per process, because otomatikguncellendimi is static and
     * set true here. A kimlikno of "26" triggers it and "25" does not. A non-numeric kimlikno
     * makes Integer.valueOf throw NumberFormatException.
     */
    private void azkaldiKontrol() {
        if (StatiklerSinifi.otomatikguncellendimi) return;
        if (StatiklerSinifi.vktSnf == null) return;
        if (StatiklerSinifi.vktSnf.kimlikno == null || StatiklerSinifi.vktSnf.kimlikno.equals("")) return;
        if (Integer.valueOf(StatiklerSinifi.vktSnf.kimlikno) > 25) {
            Xvakitler vktlr = new Xvakitler();
            vktlr.hizliVakitleri_al(this);
            StatiklerSinifi.otomatikguncellendimi = true;
            Log.i("hizliguncelleniyor", "hizli");
        }
    }

    /**
     * Every statement uses CREATE TABLE IF NOT EXISTS, so repeated calls from onCreate and
     * onResume leave existing tables and rows unchanged. All columns are VARCHAR except tarih in
     * ezan_tbl_belirligunler, which is BIGINT.
     */
    public void ana_vt_olusumu() {
        // Falls back to the base context when no shared context has been set.
        if (StatiklerSinifi.statik_kntx == null)
            StatiklerSinifi.statik_kntx = getBaseContext();

        if (vtass == null) {
            Log.i("anavtyebakildi", "null");
            // The opened database is kept in StatiklerSinifi.statik_vtas for use by other classes.
            StatiklerSinifi.statik_vtas = StatiklerSinifi.statik_kntx.openOrCreateDatabase("EzanVT", Context.MODE_PRIVATE, null);
        } else {
            vtass = openOrCreateDatabase("EzanVT", Context.MODE_PRIVATE, null);
            StatiklerSinifi.statik_vtas = vtass;
        }
        StatiklerSinifi.statik_vtas.execSQL("CREATE TABLE IF NOT EXISTS ezan_tbl (kimlikno VARCHAR,tarih VARCHAR,ulke VARCHAR,sehir VARCHAR,imsak VARCHAR,gunes VARCHAR,ogle VARCHAR,ikindi VARCHAR,aksam VARCHAR,yatsi VARCHAR,songuncelleme VARCHAR);");
        StatiklerSinifi.statik_vtas.execSQL("CREATE TABLE IF NOT EXISTS ezan_b_tbl(kimlikno VARCHAR,tumu VARCHAR,imsak_b VARCHAR,gunes_b VARCHAR, ogle_b VARCHAR, ikindi_b VARCHAR,aksam_b VARCHAR,yatsi_b VARCHAR,imsak_s VARCHAR,gunes_s VARCHAR, ogle_s VARCHAR, ikindi_s VARCHAR,aksam_s VARCHAR,yatsi_s VARCHAR,b0 VARCHAR,b1 VARCHAR,b2 VARCHAR, b3 VARCHAR,b4 VARCHAR,b5 VARCHAR,imsaktami VARCHAR);");
        StatiklerSinifi.statik_vtas.execSQL("CREATE TABLE IF NOT EXISTS ezan_ob_tbl (kimlikno VARCHAR,tumu VARCHAR,imsak_ob VARCHAR,gunes_ob VARCHAR, ogle_ob VARCHAR, ikindi_ob VARCHAR,aksam_ob VARCHAR,yatsi_ob VARCHAR,imsak_os VARCHAR,gunes_os VARCHAR, ogle_os VARCHAR, ikindi_os VARCHAR,aksam_os VARCHAR,yatsi_os VARCHAR,imsak_od VARCHAR,gunes_od VARCHAR, ogle_od VARCHAR, ikindi_od VARCHAR,aksam_od VARCHAR,yatsi_od VARCHAR,bos_ob VARCHAR);");
        StatiklerSinifi.statik_vtas.execSQL("CREATE TABLE IF NOT EXISTS ezan_tbl_hizli (kimlikno VARCHAR,ulke VARCHAR,sehir VARCHAR,ilce VARCHAR,ulkekod VARCHAR,sehirkod VARCHAR,ilcekod VARCHAR);");
        StatiklerSinifi.statik_vtas.execSQL("CREATE TABLE IF NOT EXISTS ezan_tbl_gps (kimlikno VARCHAR,gpskullan VARCHAR);");
        StatiklerSinifi.statik_vtas.execSQL("CREATE TABLE IF NOT EXISTS ezan_tbl_gunler (kimlikno VARCHAR,gunadi VARCHAR,tarih VARCHAR,tur VARCHAR,manuel VARCHAR,goster VARCHAR,yedek1 VARCHAR,yedek2 VARCHAR);");
        StatiklerSinifi.statik_vtas.execSQL("CREATE TABLE IF NOT EXISTS ezan_tbl_belirligunler (kimlikno VARCHAR,gunadi VARCHAR,tarih BIGINT,tur VARCHAR,manuel VARCHAR,goster VARCHAR);");
        StatiklerSinifi.statik_vtas.execSQL("CREATE TABLE IF NOT EXISTS ezan_tbl_zikirmatik (kimlikno VARCHAR,zikiradi VARCHAR,zikirdetay VARCHAR,hedef VARCHAR,sayac VARCHAR,ses VARCHAR,titresim VARCHAR,yedek1 VARCHAR,yedek2 VARCHAR);");
        // ezan_genel is created only on API 19 and above; on older devices the table does not
        // exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatiklerSinifi.statik_vtas.execSQL("CREATE TABLE IF NOT EXISTS ezan_genel (kimlikno VARCHAR,alan1 VARCHAR,alan2 VARCHAR,alan3 VARCHAR);");
        }
    }

    /**
     * Only on API 26 and above, where java.time is available; otherwise tv_hicri is left
     * unchanged. HijrahDate.now uses the system clock and default time zone, and the month name
     * follows the default locale.
     */
    private void hicriTarihiGoster() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            HijrahDate hicritarih = HijrahDate.now();

            DateTimeFormatter formatterDay = DateTimeFormatter.ofPattern("dd");
            DateTimeFormatter formatterMonth = DateTimeFormatter.ofPattern("MMMM");
            DateTimeFormatter formatterYear = DateTimeFormatter.ofPattern("yyyy");

            String gun = formatterDay.format(hicritarih);
            String ay = formatterMonth.format(hicritarih);
            String yil = formatterYear.format(hicritarih);

            final String hicritarihimiz = gun + " " + ay + " " + yil;

            final TextView tv_hicri = findViewById(R.id.tv_hicri);
            // post queues setText on the view's message queue instead of setting it directly.
            tv_hicri.post(new Runnable() {
                @Override
                public void run() {
                    tv_hicri.setText(hicritarihimiz);
                }
            });


        }
    }

    /**
     * Each call builds a new request through a fresh helper and loads it into the layout's banner.
     */
    private void banner_yukle() {

        AdView adline = findViewById(R.id.adView);
        YardimciSinifGenel mbyrdgnl = new YardimciSinifGenel();
        AdRequest reklamistegim = mbyrdgnl.admob_reklam_request();
        adline.loadAd(reklamistegim);

    }

    /**
     * Replaces the interstitial on every onResume, so the click listeners always check the newest
     * instance.
     */
    public void admobreklami_yukle() {

        gecisreklamim = new InterstitialAd(this);
        gecisreklamim.setAdUnitId(getResources().getString(R.string.gecis_ad_unit_id));
        YardimciSinifGenel mbyrdgnl = new YardimciSinifGenel();
        AdRequest reklamistegim = mbyrdgnl.admob_reklam_request();
        gecisreklamim.loadAd(reklamistegim);

    }

    @Override
    public void onBackPressed() {
        sesi_kapat();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        sesi_kapat();
        // A left screen's countdown would go on querying the database; onResume starts it again.
        handlerim.removeCallbacks(ZamanSayaciCalistirici);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (progresim != null && progresim.isShowing()) {
            progresim.cancel();
        }
    }

    /**
     * onPreExecute shows the dialog, doInBackground builds the list layout, and onPostExecute
     * attaches it on the UI thread.
     */
    class imsakiyeTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            // onPreExecute already runs on the UI thread, so runOnUiThread runs this block at
            // once. A failure to show is only logged.
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        progresim.show();
                    } catch (Exception hata) {
                        Log.i("hata_progres", "calismadi: " + hata.getMessage());
                    }
                }
            });

            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Previous content is removed before the newly built layout is added full-width and
            // centered.
            listeLyt.removeAllViews();
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp2.gravity = Gravity.CENTER;
            imsakiyeicinGelecekOlanLyt.setOrientation(LinearLayout.VERTICAL);
            listeLyt.addView(imsakiyeicinGelecekOlanLyt, lp2);
            // The update button and the scroll run only when the built layout has more than one
            // child.
            if (imsakiyeicinGelecekOlanLyt.getChildCount() > 1) {
                Button guncellebtn = new Button(MainActivity.this);
                guncellebtn.setText(getBaseContext().getResources().getString(R.string.hizliguncelle));
                guncellebtn.setBackgroundResource(R.drawable.mavioval);
                LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp3.setMargins(8, 5, 8, 5);
                listeLyt.addView(guncellebtn, lp3);

                guncellebtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (calisiyormu) return;
                        gpsKullaniliyor();
                        // Calls onResume directly, which re-runs the whole resume sequence,
                        // including reloading ads and rebuilding the list.
                        onResume();
                    }
                });

                // A one-second timer whose 20 ms ticks do nothing. It delays the scroll until the
                // new rows are laid out.
                CountDownTimer cnt = new CountDownTimer(1000, 20) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        // The scroll target is the row's top minus its height. With a top of 800
                        // and a height of 60, it scrolls to 740, leaving one row's height above
                        // it.
                        scrl.smoothScrollTo(0, AylikListeSnf.bugunkuview.getTop() - AylikListeSnf.bugunkuview.getHeight());
                    }
                };
                cnt.start();
            }
            progresim.dismiss();
            super.onPostExecute(aVoid);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            imsakiyeHazirla();
            return null;
        }
    }

    /**
     * Connects to the install referrer service. On OK it reads the referrer string and logs a
     * marker; the other handled codes do nothing. The connection is ended after any response code.
     */
    private void zorunluSinif() {
        final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(this).build();

        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        try {
                            // getInstallReferrer can throw RemoteException, which is caught and
                            // printed.
                            ReferrerDetails response = referrerClient.getInstallReferrer();
                            String referrer = response.getInstallReferrer();
                            Log.i("buracalisti_1", "1");

                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // API not available on the current Play Store app.
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection couldn't be established.
                        break;
                }
                referrerClient.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }

        });
    }


}
