/*
 * Activity that shows the special-days list and keeps it filled. On each resume gunlerTask shows a
 * progress dialog, then asks BelirligunSnf for a fresh list and nests it inside lytliste. If that
 * list is empty, vakitleriGuncelle downloads days from the server, replaces the records not added
 * by hand and redraws through tasksizHazirla. Tapping the header opens Belirligunlerekle and shows
 * the preloaded interstitial ad, and a button forces the server sync. Because onResume rebuilds
 * the list, returning from the add screen shows the new day.
 */
package com.lanberel.ezan_namaz_vakti_dua_hadis;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Belirligunler extends AppCompatActivity {

    LinearLayout gunlericinGelecekOlanLyt;
    ProgressDialog progresim;
    LinearLayout lytliste;
    ScrollView scrl;
    /**
     * A single instance is reused across rebuilds; listedoldur resets its fields on every call.
     */
    BelirligunSnf belirliSnf = new BelirligunSnf();
    InterstitialAd gecisreklamim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.belirligunler);
        lytliste = findViewById(R.id.belirliLyt);
        scrl = findViewById(R.id.belirliScrl);
        progresim = new ProgressDialog(this);
        progresim.setCancelable(false);
        progresim.setMessage("Günler listeleniyor...");
        progresim.setTitle("Lütfen Bekleyin!");

        LinearLayout lnr_belirligunekle = findViewById(R.id.lnr_belirligunekle);
        lnr_belirligunekle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Belirligunler.this, Belirligunlerekle.class);
                startActivity(i);

                // The interstitial is shown only after it has loaded; before that, the tap just
                // opens the add screen.
                if (gecisreklamim.isLoaded()) {
                    gecisreklamim.show();
                }
            }
        });

        Button btn_sunucuguncelle = findViewById(R.id.btn_sunucuguncelle);
        btn_sunucuguncelle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vakitleriGuncelle();
            }
        });

        bannerGoster();
        admobreklami_yukle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The static context is filled here before gunlerTask runs, because other classes, such as
        // AylikListeSnf, open the database through it.
        if (StatiklerSinifi.statik_kntx == null) {
            StatiklerSinifi.statik_kntx = getApplicationContext();
        }
        gunlerBaslat();
    }

    /**
     * Replaces stored days only when belirliGunleriAl returns "tamam"; any other result leaves the
     * table unchanged and shows an error toast.
     */
    private void vakitleriGuncelle() {
        YardimciSinifNet ysn = new YardimciSinifNet();
        YardimciSinifGenel ysg = new YardimciSinifGenel();
        YardimciSinifVt ysv = new YardimciSinifVt();
        //sunucudan belirli günlerin taze hallerini çekelim
        if (ysn.belirliGunleriAl().equals("tamam")) {
            //manuel eklenenler korunsun diye yalnızca manuel olmayanları silelim
            ysv.set_SilBelirliGunlerManuelOlmayan();
            //şimdi sunucudan gelen tüm belirligünleri ekleyelim
            for (int i = 0; i < StatiklerSinifi.stk_belirligunbilgileriSnf.length; i++) {
                // The loop reads StatiklerSinifi.stk_belirligunbilgileriSnf right after the fetch,
                // so it relies on that array holding the downloaded days; each dd.MM.yyyy date is
                // turned into the numeric form kept in the tarih column.
                long trh = ysg.tarihiLongaCevir(
                        StatiklerSinifi.stk_belirligunbilgileriSnf[i].tarih);
                // Server days use the same last argument "1" as days added by hand in
                // Belirligunlerekle, but an empty fourth argument where those pass "1".
                ysv.setBelirliGun(
                        StatiklerSinifi.stk_belirligunbilgileriSnf[i].gunadi,
                        trh, "", "", "1");
            }

            // Redraw with the replaced rows, without the server fallback: days all in the past would
            // leave the list empty and start the sync again, endlessly.
            tasksizHazirla();

            Toast.makeText(this, "Sunucu ile eşleştirme tamamlandı!", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "HATA! Gün bilgileri sunucudan alınamadı!", Toast.LENGTH_LONG).show();
        }
    }

    private void bannerGoster(){
        YardimciSinifGenel ysg = new YardimciSinifGenel();
        AdView mAdView = findViewById(R.id.adView);
        mAdView.loadAd(ysg.admob_reklam_request());
    }

    public void admobreklami_yukle() {
        gecisreklamim = new InterstitialAd(this);
        gecisreklamim.setAdUnitId(getResources().getString(R.string.gecis_ad_unit_id));
        YardimciSinifGenel ysg = new YardimciSinifGenel();
        gecisreklamim.loadAd(ysg.admob_reklam_request());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left, R.anim.right);
    }

    private void gunlerBaslat() {
        new gunlerTask().execute();
    }

    public void gunlerHazirla() {
        gunlericinGelecekOlanLyt = belirliSnf.listedoldur(getBaseContext(), lytliste);
    }

    /**
     * Does the same drawing as gunlerTask.onPostExecute, but without the progress dialog and
     * without the empty-list check.
     */
    private void tasksizHazirla() {
        lytliste.removeAllViews();
        gunlericinGelecekOlanLyt = belirliSnf.listedoldur(Belirligunler.this, lytliste);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // listedoldur returns a new container each time, so the removeAllViews above keeps only
        // one list nested in lytliste.
        gunlericinGelecekOlanLyt.setOrientation(LinearLayout.VERTICAL);
        lytliste.addView(gunlericinGelecekOlanLyt, layoutParams);
    }

    /**
     * doInBackground does nothing, so showing the progress dialog and building the list both run
     * on the main thread, as separate steps in onPreExecute and onPostExecute.
     */
    class gunlerTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            progresim.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            lytliste.removeAllViews();
            gunlericinGelecekOlanLyt = belirliSnf.listedoldur(Belirligunler.this, lytliste);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            gunlericinGelecekOlanLyt.setOrientation(LinearLayout.VERTICAL);
            lytliste.addView(gunlericinGelecekOlanLyt, layoutParams);

            progresim.dismiss();


            //listede hiç gün yoksa sunucudan alalım
            if (gunlericinGelecekOlanLyt.getChildCount() < 1) {
                // Reached only when no stored day is today or later, either because the table is
                // empty or because every day has passed; only then is the server asked.
                Log.i("belirligunyok", "gunyok");
                vakitleriGuncelle();
            }
            super.onPostExecute(aVoid);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a progress dialog that is still showing, so it is not left attached to the
        // destroyed activity.
        if (progresim != null) {
            if (progresim.isShowing()) progresim.cancel();
        }

    }
}
