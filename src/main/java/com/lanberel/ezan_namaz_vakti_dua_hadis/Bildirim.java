/*
 * Shows the notification settings for the six daily prayer times, numbered 0 to 5 from imsak to
 * yatsi in every call below. onResume reloads preferences through yrdVT, copies the shared
 * StatiklerSinifi.bildirimSnf flags onto six switches and its sound indexes onto six labels, then
 * starts AlarmClockService. Flipping a switch shows or hides that time's sound row and writes the
 * on/off value through yrdVT. Tapping a sound label opens Sesler with that time's code. A banner
 * ad loads once in onCreate.
 */
package com.lanberel.ezan_namaz_vakti_dua_hadis;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Bildirim extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * One helper instance handles both the preference reads in onResume and the writes in
     * onCheckedChanged.
     */
    YardimciSinifVt yrdVT = new YardimciSinifVt();
    TextView b_tv_imsak, b_tv_gunes, b_tv_ogle, b_tv_ikindi, b_tv_aksam, b_tv_yatsi;
    LinearLayout imsak_ses_lyt, gunes_ses_lyt, ogle_ses_lyt, ikindi_ses_lyt, aksam_ses_lyt, yatsi_ses_lyt;
    Switch sw_imsak, sw_gunes, sw_ogle, sw_ikindi, sw_aksam, sw_yatsi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bildirim);

        imsak_ses_lyt = findViewById(R.id.imsak_ses_lyt);
        gunes_ses_lyt = findViewById(R.id.gunes_ses_lyt);
        ogle_ses_lyt = findViewById(R.id.ogle_ses_lyt);
        ikindi_ses_lyt = findViewById(R.id.ikindi_ses_lyt);
        aksam_ses_lyt = findViewById(R.id.aksam_ses_lyt);
        yatsi_ses_lyt = findViewById(R.id.yatsi_ses_lyt);

        // Sound rows start hidden, and only onCheckedChanged makes them visible, when a switch
        // turns on.
        imsak_ses_lyt.setVisibility(View.GONE);
        gunes_ses_lyt.setVisibility(View.GONE);
        ogle_ses_lyt.setVisibility(View.GONE);
        ikindi_ses_lyt.setVisibility(View.GONE);
        aksam_ses_lyt.setVisibility(View.GONE);
        yatsi_ses_lyt.setVisibility(View.GONE);

        b_tv_imsak = findViewById(R.id.b_tv_imsak);
        b_tv_gunes = findViewById(R.id.b_tv_gunes);
        b_tv_ogle = findViewById(R.id.b_tv_ogle);
        b_tv_ikindi = findViewById(R.id.b_tv_ikindi);
        b_tv_aksam = findViewById(R.id.b_tv_aksam);
        b_tv_yatsi = findViewById(R.id.b_tv_yatsi);

        b_tv_imsak.setOnClickListener(this);
        b_tv_gunes.setOnClickListener(this);
        b_tv_ogle.setOnClickListener(this);
        b_tv_ikindi.setOnClickListener(this);
        b_tv_aksam.setOnClickListener(this);
        b_tv_yatsi.setOnClickListener(this);

        sw_imsak = findViewById(R.id.sw_imsak);
        sw_gunes = findViewById(R.id.sw_gunes);
        sw_ogle = findViewById(R.id.sw_ogle);
        sw_ikindi = findViewById(R.id.sw_ikindi);
        sw_aksam = findViewById(R.id.sw_aksam);
        sw_yatsi = findViewById(R.id.sw_yatsi);

        sw_imsak.setOnCheckedChangeListener(this);
        sw_gunes.setOnCheckedChangeListener(this);
        sw_ogle.setOnCheckedChangeListener(this);
        sw_ikindi.setOnCheckedChangeListener(this);
        sw_aksam.setOnCheckedChangeListener(this);
        sw_yatsi.setOnCheckedChangeListener(this);

        bannerGoster(); // admob

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs before the two setters below, which read StatiklerSinifi.bildirimSnf. It runs
        // on every resume, not only in onCreate, so the values are read again when the user
        // returns from another screen.
        yrdVT.Get_Bildirim_tercihleri();
        bildirim_tercihlerini_ayarla();
        ses_tercihlerini_ayarla();

        // startService is called on each resume; if the service is already running, it only
        // receives another onStartCommand, not a second instance.
        Intent i = new Intent(getApplicationContext(), AlarmClockService.class);
        getApplicationContext().startService(i);
    }

    /**
     * setChecked calls onCheckedChanged only when a switch's state actually changes. On a fresh
     * screen, a stored true therefore shows the sound row and writes the same value back through
     * yrdVT, while a stored false leaves the row hidden from onCreate and writes nothing.
     */
    private void bildirim_tercihlerini_ayarla() {

        if (StatiklerSinifi.bildirimSnf.imsak_bildir) sw_imsak.setChecked(true);
        else sw_imsak.setChecked(false);

        if (StatiklerSinifi.bildirimSnf.gunes_bildir) sw_gunes.setChecked(true);
        else sw_gunes.setChecked(false);

        if (StatiklerSinifi.bildirimSnf.ogle_bildir) sw_ogle.setChecked(true);
        else sw_ogle.setChecked(false);

        if (StatiklerSinifi.bildirimSnf.ikindi_bildir) sw_ikindi.setChecked(true);
        else sw_ikindi.setChecked(false);

        if (StatiklerSinifi.bildirimSnf.aksam_bildir) sw_aksam.setChecked(true);
        else sw_aksam.setChecked(false);

        if (StatiklerSinifi.bildirimSnf.yatsi_bildir) sw_yatsi.setChecked(true);
        else sw_yatsi.setChecked(false);


    }

    /**
     * Each stored sound index picks a name from R.array.sesadlari; for example, an imsak_sesindeks
     * of 2 makes the imsak label read ses_adlari[2] + " >". An index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private void ses_tercihlerini_ayarla() {

        String[] ses_adlari = getResources().getStringArray(R.array.sesadlari);

        b_tv_imsak.setText(ses_adlari[StatiklerSinifi.bildirimSnf.imsak_sesindeks] + " >");
        b_tv_gunes.setText(ses_adlari[StatiklerSinifi.bildirimSnf.gunes_sesindeks] + " >");
        b_tv_ogle.setText(ses_adlari[StatiklerSinifi.bildirimSnf.ogle_sesindeks] + " >");
        b_tv_ikindi.setText(ses_adlari[StatiklerSinifi.bildirimSnf.ikindi_sesindeks] + " >");
        b_tv_aksam.setText(ses_adlari[StatiklerSinifi.bildirimSnf.aksam_sesindeks] + " >");
        b_tv_yatsi.setText(ses_adlari[StatiklerSinifi.bildirimSnf.yatsi_sesindeks] + " >");

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Fills the shared context from the application context if it is still null, before any
        // yrdVT write below.
        if (StatiklerSinifi.statik_kntx == null) StatiklerSinifi.statik_kntx = getApplicationContext();

        switch (buttonView.getId()) {

            case R.id.sw_imsak:
                if (isChecked) {
                    imsak_ses_lyt.setVisibility(View.VISIBLE);
                    // The first argument is the time index 0 to 5 (imsak here), and the second is
                    // 1 for on and 0 for off; the other cases follow the same pattern.
                    yrdVT.Set_Bildirim_ac_kapa(0, 1);
                } else {
                    imsak_ses_lyt.setVisibility(View.GONE);
                    yrdVT.Set_Bildirim_ac_kapa(0, 0);
                }
                break;

            case R.id.sw_gunes:
                if (isChecked) {
                    gunes_ses_lyt.setVisibility(View.VISIBLE);
                    yrdVT.Set_Bildirim_ac_kapa(1, 1);
                } else {
                    gunes_ses_lyt.setVisibility(View.GONE);
                    yrdVT.Set_Bildirim_ac_kapa(1, 0);
                }
                break;
            case R.id.sw_ogle:
                if (isChecked) {
                    ogle_ses_lyt.setVisibility(View.VISIBLE);
                    yrdVT.Set_Bildirim_ac_kapa(2, 1);
                } else {
                    ogle_ses_lyt.setVisibility(View.GONE);
                    yrdVT.Set_Bildirim_ac_kapa(2, 0);
                }
                break;
            case R.id.sw_ikindi:
                if (isChecked) {
                    ikindi_ses_lyt.setVisibility(View.VISIBLE);
                    yrdVT.Set_Bildirim_ac_kapa(3, 1);
                } else {
                    ikindi_ses_lyt.setVisibility(View.GONE);
                    yrdVT.Set_Bildirim_ac_kapa(3, 0);
                }
                break;
            case R.id.sw_aksam:
                if (isChecked) {
                    aksam_ses_lyt.setVisibility(View.VISIBLE);
                    yrdVT.Set_Bildirim_ac_kapa(4, 1);
                } else {
                    aksam_ses_lyt.setVisibility(View.GONE);
                    yrdVT.Set_Bildirim_ac_kapa(4, 0);
                }
                break;
            case R.id.sw_yatsi:
                if (isChecked) {
                    yatsi_ses_lyt.setVisibility(View.VISIBLE);
                    yrdVT.Set_Bildirim_ac_kapa(5, 1);
                } else {
                    yatsi_ses_lyt.setVisibility(View.GONE);
                    yrdVT.Set_Bildirim_ac_kapa(5, 0);
                }
                break;
        }
    }

    // Sesler aktivitesine tıklanan vaktin kodu gönderilir.
    @Override
    public void onClick(View view) {
        // Defaults to 0, so a click from any view not listed below would open Sesler for imsak;
        // the codes match those passed to Set_Bildirim_ac_kapa.
        int vakit_kodu = 0;

        switch (view.getId()) {
            case R.id.b_tv_imsak:
                vakit_kodu = 0;
                break;
            case R.id.b_tv_gunes:
                vakit_kodu = 1;
                break;
            case R.id.b_tv_ogle:
                vakit_kodu = 2;
                break;
            case R.id.b_tv_ikindi:
                vakit_kodu = 3;
                break;
            case R.id.b_tv_aksam:
                vakit_kodu = 4;
                break;
            case R.id.b_tv_yatsi:
                vakit_kodu = 5;
                break;
        }

        // Sesler receives the time code in the "vakitkodu" extra, and "oncemi" is always false
        // when Sesler is opened from this screen.
        Intent i = new Intent(this, Sesler.class);
        i.putExtra("vakitkodu", vakit_kodu);
        i.putExtra("oncemi", false);
        startActivity(i);
        // Must come directly after startActivity to replace the default transition with the left
        // and right animations.
        overridePendingTransition(R.anim.left, R.anim.right);

    }


    /**
     * Loads the adView from the layout using the request built by YardimciSinifGenel. It is called
     * from onCreate after setContentView, because findViewById needs the inflated layout.
     */
    private void bannerGoster() {
        YardimciSinifGenel yrdGenel = new YardimciSinifGenel();

        AdView banner = this.findViewById(R.id.adView);

        AdRequest adRequest = yrdGenel.admob_reklam_request();

        banner.loadAd(adRequest);

    }


    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // super.onBackPressed finishes the activity first, and the call right after it applies the
        // same animations used when opening Sesler.
        overridePendingTransition(R.anim.left, R.anim.right);
    }
}
