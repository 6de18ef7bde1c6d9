/*
 * Settings screen with one row per time slot (imsak, gunes, ogle, ikindi, aksam, yatsi), each row
 * holding an on/off switch, a sound label and a minutes label. onResume loads the stored
 * preferences through yrdVT and copies them from StatiklerSinifi.bildirimSnf into the widgets,
 * then starts AlarmClockService. Flipping a switch shows or hides that row's two sub-layouts and
 * saves the choice under a slot index from 0 to 5, in the order listed above. Tapping a sound
 * label opens Sesler and tapping a minutes label opens Dakikalar, both passing the slot index as
 * vakitkodu. When those screens return here, the labels are refreshed on the next onResume.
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

import com.google.android.gms.ads.AdView;

public class Bildirim_once extends AppCompatActivity implements
        CompoundButton.OnCheckedChangeListener,
        View.OnClickListener {

    /**
     * Six switches in slot order imsak, gunes, ogle, ikindi, aksam, yatsi; the same order gives
     * the 0 to 5 index used in onCheckedChanged and onClick.
     */
    Switch sw_imsak, sw_gunes, sw_ogle, sw_ikindi, sw_aksam, sw_yatsi;
    /**
     * Sound labels, one per slot; clicking one opens Sesler for that slot.
     */
    TextView b_tv_imsak, b_tv_gunes, b_tv_ogle, b_tv_ikindi, b_tv_aksam, b_tv_yatsi;
    /**
     * Minute labels, one per slot; clicking one opens Dakikalar for that slot.
     */
    TextView b_dtv_imsak, b_dtv_gunes, b_dtv_ogle, b_dtv_ikindi, b_dtv_aksam, b_dtv_yatsi;
    /**
     * Per-slot containers that are shown only while the slot's switch is on; onCheckedChanged
     * toggles them together with the matching dses containers.
     */
    LinearLayout imsak_ses_lyt, gunes_ses_lyt, ogle_ses_lyt, ikindi_ses_lyt, aksam_ses_lyt, yatsi_ses_lyt;
    LinearLayout imsak_dses_lyt, gunes_dses_lyt, ogle_dses_lyt, ikindi_dses_lyt, aksam_dses_lyt, yatsi_dses_lyt;

    /**
     * Helper for the Get_ call made on resume and the Set_ calls made on each switch change.
     */
    YardimciSinifVt yrdVT = new YardimciSinifVt();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bildirim_once);


        imsak_ses_lyt = findViewById(R.id.imsak_ses_lyt);
        gunes_ses_lyt = findViewById(R.id.gunes_ses_lyt);
        ogle_ses_lyt = findViewById(R.id.ogle_ses_lyt);
        ikindi_ses_lyt = findViewById(R.id.ikindi_ses_lyt);
        aksam_ses_lyt = findViewById(R.id.aksam_ses_lyt);
        yatsi_ses_lyt = findViewById(R.id.yatsi_ses_lyt);
        // Every row starts hidden, and only a switch turning on afterwards makes it visible. A
        // slot stored as off therefore stays hidden, because setting an unchecked switch to false
        // fires no listener.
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

        imsak_dses_lyt = findViewById(R.id.imsak_dses_lyt);
        gunes_dses_lyt = findViewById(R.id.gunes_dses_lyt);
        ogle_dses_lyt = findViewById(R.id.ogle_dses_lyt);
        ikindi_dses_lyt = findViewById(R.id.ikindi_dses_lyt);
        aksam_dses_lyt = findViewById(R.id.aksam_dses_lyt);
        yatsi_dses_lyt = findViewById(R.id.yatsi_dses_lyt);

        imsak_dses_lyt.setVisibility(View.GONE);
        gunes_dses_lyt.setVisibility(View.GONE);
        ogle_dses_lyt.setVisibility(View.GONE);
        ikindi_dses_lyt.setVisibility(View.GONE);
        aksam_dses_lyt.setVisibility(View.GONE);
        yatsi_dses_lyt.setVisibility(View.GONE);

        b_dtv_imsak = findViewById(R.id.b_dtv_imsak);
        b_dtv_gunes = findViewById(R.id.b_dtv_gunes);
        b_dtv_ogle = findViewById(R.id.b_dtv_ogle);
        b_dtv_ikindi = findViewById(R.id.b_dtv_ikindi);
        b_dtv_aksam = findViewById(R.id.b_dtv_aksam);
        b_dtv_yatsi = findViewById(R.id.b_dtv_yatsi);


        b_dtv_imsak.setOnClickListener(this);
        b_dtv_gunes.setOnClickListener(this);
        b_dtv_ogle.setOnClickListener(this);
        b_dtv_ikindi.setOnClickListener(this);
        b_dtv_aksam.setOnClickListener(this);
        b_dtv_yatsi.setOnClickListener(this);

        sw_imsak = findViewById(R.id.sw_imsak);
        sw_gunes = findViewById(R.id.sw_gunes);
        sw_ogle = findViewById(R.id.sw_ogle);
        sw_ikindi = findViewById(R.id.sw_ikindi);
        sw_aksam = findViewById(R.id.sw_aksam);
        sw_yatsi = findViewById(R.id.sw_yatsi);

        // Listeners are attached before any setChecked call, so the first onResume already runs
        // onCheckedChanged for each switch that goes from off to on.
        sw_imsak.setOnCheckedChangeListener(this);
        sw_gunes.setOnCheckedChangeListener(this);
        sw_ogle.setOnCheckedChangeListener(this);
        sw_ikindi.setOnCheckedChangeListener(this);
        sw_aksam.setOnCheckedChangeListener(this);
        sw_yatsi.setOnCheckedChangeListener(this);

        /// reklam işlerini hazırla
        bannerGoster();
    }

    @Override
    protected void onResume() {
        // Order matters: the first call runs Get_Bildirim_tercihleri_once, and the next two read
        // StatiklerSinifi.bildirimSnf fields after it has run.
        bildirim_tercihlerini_ayarla();
        ses_tercihlerini_ayarla();
        dakika_tercihlerini_ayarla();

        // Starts AlarmClockService on every resume, including each return from Sesler or
        // Dakikalar.
        Intent i = new Intent(getApplicationContext(), AlarmClockService.class);
        getApplicationContext().startService(i);

        super.onResume();
    }

    /**
     * Copies the six _bildir_o flags into the switches. setChecked only fires the listener on a
     * real change. When a flag turns a switch from off to on, that row is shown and
     * Set_Bildirim_ac_kapa_once is called again with 1. A switch already in the stored state fires
     * nothing.
     */
    private void bildirim_tercihlerini_ayarla() {
        yrdVT.Get_Bildirim_tercihleri_once();
        //imsak
        if (StatiklerSinifi.bildirimSnf.imsak_bildir_o)
            sw_imsak.setChecked(true);
        else
            sw_imsak.setChecked(false);
        //gunes
        if (StatiklerSinifi.bildirimSnf.gunes_bildir_o)
            sw_gunes.setChecked(true);
        else
            sw_gunes.setChecked(false);
        //ogle
        if (StatiklerSinifi.bildirimSnf.ogle_bildir_o)
            sw_ogle.setChecked(true);
        else
            sw_ogle.setChecked(false);
        //ikindi
        if (StatiklerSinifi.bildirimSnf.ikindi_bildir_o)
            sw_ikindi.setChecked(true);
        else
            sw_ikindi.setChecked(false);
        //aksam
        if (StatiklerSinifi.bildirimSnf.aksam_bildir_o)
            sw_aksam.setChecked(true);
        else
            sw_aksam.setChecked(false);
        //yatsi
        if (StatiklerSinifi.bildirimSnf.yatsi_bildir_o)
            sw_yatsi.setChecked(true);
        else
            sw_yatsi.setChecked(false);
    }

    private void ses_tercihlerini_ayarla() {
        // Each stored _ses_oindeks is used directly as an index into the sesadlari array. It must
        // lie between 0 and the array length minus one, or this throws
        // ArrayIndexOutOfBoundsException. For example, index 2 shows the third name followed by "
        // >".
        String[] sesler = getResources().getStringArray(R.array.sesadlari);
        b_tv_imsak.setText(sesler[StatiklerSinifi.bildirimSnf.imsak_ses_oindeks] + " >");
        b_tv_gunes.setText(sesler[StatiklerSinifi.bildirimSnf.gunes_ses_oindeks] + " >");
        b_tv_ogle.setText(sesler[StatiklerSinifi.bildirimSnf.ogle_ses_oindeks] + " >");
        b_tv_ikindi.setText(sesler[StatiklerSinifi.bildirimSnf.ikindi_ses_oindeks] + " >");
        b_tv_aksam.setText(sesler[StatiklerSinifi.bildirimSnf.aksam_ses_oindeks] + " >");
        b_tv_yatsi.setText(sesler[StatiklerSinifi.bildirimSnf.yatsi_ses_oindeks] + " >");
    }

    private void dakika_tercihlerini_ayarla() {
        // Minute values are shown as plain numbers with " >" appended, so a stored 15 is shown as
        // "15 >". These are the values Dakikalar edits.
        b_dtv_imsak.setText(StatiklerSinifi.bildirimSnf.imsak_dk_o + " >");
        b_dtv_gunes.setText(StatiklerSinifi.bildirimSnf.gunes_dk_o + " >");
        b_dtv_ogle.setText(StatiklerSinifi.bildirimSnf.ogle_dk_o + " >");
        b_dtv_ikindi.setText(StatiklerSinifi.bildirimSnf.ikindi_dk_o + " >");
        b_dtv_aksam.setText(StatiklerSinifi.bildirimSnf.aksam_dk_o + " >");
        b_dtv_yatsi.setText(StatiklerSinifi.bildirimSnf.yatsi_dk_o + " >");
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // The application context is stored in StatiklerSinifi.statik_kntx only when it is still
        // null, and always before any yrdVT call below.
        if (StatiklerSinifi.statik_kntx == null)
            StatiklerSinifi.statik_kntx = getApplicationContext();

        // Each case maps a switch to its slot index (imsak 0 through yatsi 5) and passes 1 for on
        // or 0 for off. For example, turning ogle off hides both ogle containers and calls
        // Set_Bildirim_ac_kapa_once(2, 0).
        switch (buttonView.getId()) {
            case R.id.sw_imsak:
                if (isChecked) {
                    imsak_ses_lyt.setVisibility(View.VISIBLE);
                    imsak_dses_lyt.setVisibility(View.VISIBLE);
                    yrdVT.Set_Bildirim_ac_kapa_once(0, 1);
                } else {
                    imsak_ses_lyt.setVisibility(View.GONE);
                    imsak_dses_lyt.setVisibility(View.GONE);
                    yrdVT.Set_Bildirim_ac_kapa_once(0, 0);
                }
                break;
            case R.id.sw_gunes:
                if (isChecked) {
                    gunes_ses_lyt.setVisibility(View.VISIBLE);
                    gunes_dses_lyt.setVisibility(View.VISIBLE);
                    yrdVT.Set_Bildirim_ac_kapa_once(1, 1);
                } else {
                    gunes_ses_lyt.setVisibility(View.GONE);
                    gunes_dses_lyt.setVisibility(View.GONE);
                    yrdVT.Set_Bildirim_ac_kapa_once(1, 0);
                }
                break;
            case R.id.sw_ogle:
                if (isChecked) {
                    ogle_ses_lyt.setVisibility(View.VISIBLE);
                    ogle_dses_lyt.setVisibility(View.VISIBLE);
                    yrdVT.Set_Bildirim_ac_kapa_once(2, 1);
                } else {
                    ogle_ses_lyt.setVisibility(View.GONE);
                    ogle_dses_lyt.setVisibility(View.GONE);
                    yrdVT.Set_Bildirim_ac_kapa_once(2, 0);
                }
                break;
            case R.id.sw_ikindi:
                if (isChecked) {
                    ikindi_ses_lyt.setVisibility(View.VISIBLE);
                    ikindi_dses_lyt.setVisibility(View.VISIBLE);
                    yrdVT.Set_Bildirim_ac_kapa_once(3, 1);
                } else {
                    ikindi_ses_lyt.setVisibility(View.GONE);
                    ikindi_dses_lyt.setVisibility(View.GONE);
                    yrdVT.Set_Bildirim_ac_kapa_once(3, 0);
                }
                break;
            case R.id.sw_aksam:
                if (isChecked) {
                    aksam_ses_lyt.setVisibility(View.VISIBLE);
                    aksam_dses_lyt.setVisibility(View.VISIBLE);
                    yrdVT.Set_Bildirim_ac_kapa_once(4, 1);
                } else {
                    aksam_ses_lyt.setVisibility(View.GONE);
                    aksam_dses_lyt.setVisibility(View.GONE);
                    yrdVT.Set_Bildirim_ac_kapa_once(4, 0);
                }
                break;
            case R.id.sw_yatsi:
                if (isChecked) {
                    yatsi_ses_lyt.setVisibility(View.VISIBLE);
                    yatsi_dses_lyt.setVisibility(View.VISIBLE);
                    yrdVT.Set_Bildirim_ac_kapa_once(5, 1);
                } else {
                    yatsi_ses_lyt.setVisibility(View.GONE);
                    yatsi_dses_lyt.setVisibility(View.GONE);
                    yrdVT.Set_Bildirim_ac_kapa_once(5, 0);
                }
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // The defaults (slot 0, sound mode) let the b_tv_imsak case leave both values untouched.
        // Every other case sets the slot, and the minute-label cases also set dakikami.
        int vakitkodu = 0;
        Boolean dakikami = false;

        switch (v.getId()) {
            case R.id.b_tv_imsak:
                break;
            case R.id.b_dtv_imsak:
                dakikami = true;
                break;

            case R.id.b_tv_gunes:
                vakitkodu = 1;
                break;
            case R.id.b_dtv_gunes:
                vakitkodu = 1;
                dakikami = true;
                break;

            case R.id.b_tv_ogle:
                vakitkodu = 2;
                break;
            case R.id.b_dtv_ogle:
                vakitkodu = 2;
                dakikami = true;
                break;

            case R.id.b_tv_ikindi:
                vakitkodu = 3;
                break;
            case R.id.b_dtv_ikindi:
                vakitkodu = 3;
                dakikami = true;
                break;

            case R.id.b_tv_aksam:
                vakitkodu = 4;
                break;
            case R.id.b_dtv_aksam:
                vakitkodu = 4;
                dakikami = true;
                break;

            case R.id.b_tv_yatsi:
                vakitkodu = 5;
                break;
            case R.id.b_dtv_yatsi:
                vakitkodu = 5;
                dakikami = true;
                break;

        }

        Intent intent;
        // Minute labels open Dakikalar with only vakitkodu, while sound labels open Sesler with
        // vakitkodu and oncemi set to true. For example, tapping b_dtv_ikindi yields vakitkodu 3
        // and opens Dakikalar.
        if (dakikami) {
            intent = new Intent(Bildirim_once.this, Dakikalar.class);
            intent.putExtra("vakitkodu", vakitkodu);
        } else {
            intent = new Intent(Bildirim_once.this, Sesler.class);
            intent.putExtra("vakitkodu", vakitkodu);
            intent.putExtra("oncemi", true);
        }
        startActivity(intent);
        // Uses the same left/right animation pair that onBackPressed uses when leaving.
        overridePendingTransition(R.anim.left, R.anim.right);
    }

    /**
     * Loads a banner ad into the layout's adView, using the request built by YardimciSinifGenel.
     */
    private void bannerGoster() {
        YardimciSinifGenel yrdgnl = new YardimciSinifGenel();

        AdView adView = findViewById(R.id.adView);
        adView.loadAd(yrdgnl.admob_reklam_request());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the left/right animation after the default back handling has closed the screen.
        overridePendingTransition(R.anim.left, R.anim.right);
    }
}
