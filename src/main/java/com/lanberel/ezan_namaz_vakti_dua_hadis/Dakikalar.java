/*
 * Lets the user pick a minute count from 1 to 90 for one slot and saves it. The slot arrives as
 * the vakitkodu extra (0 to 5, as sent by Bildirim_once). The value starts from the stored one in
 * StatiklerSinifi.bildirimSnf, and the minus and plus images change it by one. The confirm button
 * saves the displayed text through yrdVT and returns to Bildirim_once.
 */
package com.lanberel.ezan_namaz_vakti_dua_hadis;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;

public class Dakikalar extends AppCompatActivity {
    TextView tv_dk;
    /**
     * 99 marks an invalid slot; onCreate leaves the screen when the extra holds this value.
     */
    int vakitkodu = 99;
    /**
     * Current minute value. It keeps 45 only when vakitkodu is outside 0 to 5, because
     * kayitliDakikayiYaz overwrites it otherwise.
     */
    int dkDegeri = 45;

    YardimciSinifVt yrdVT = new YardimciSinifVt();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dk_lyt);

        Bundle extras = getIntent().getExtras();
        vakitkodu = extras.getInt("vakitkodu");


        // On 99 a toast is shown and onBackPressed closes the screen; the return skips all view
        // setup below.
        if (vakitkodu == 99) {
            Toast.makeText(this, "Bir hata meydana geldi. Lütfen işlemi tekrarlayın.", Toast.LENGTH_SHORT).show();
            onBackPressed();
            return;
        }

        tv_dk = findViewById(R.id.tv_dk);
        kayitliDakikayiYaz();

        ImageView img_azalt = findViewById(R.id.img_azalt);
        ImageView img_artir = findViewById(R.id.img_artir);
        img_azalt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamped at 1: pressing minus at 1 gives 0, which is reset to 1.
                dkDegeri--;
                if (dkDegeri < 1)
                    dkDegeri = 1;
                tv_dk.setText(String.valueOf(dkDegeri));
            }
        });
        img_artir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamped at 90: pressing plus at 90 gives 91, which is reset to 90. A stored
                // value above 90 is not clamped until the first plus press, so 120 becomes 90.
                dkDegeri++;
                if (dkDegeri > 90)
                    dkDegeri = 90;

                tv_dk.setText(String.valueOf(dkDegeri));
            }
        });

        Button button_dk_tamam = findViewById(R.id.button_dk_tamam);
        button_dk_tamam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The saved value is the label text, which always mirrors dkDegeri as set by
                // kayitliDakikayiYaz or the two buttons, and it is passed on as a string.
                String dkAdimi = tv_dk.getText().toString();
                yrdVT.Set_Once_dakika_Ayarla_once(vakitkodu, dkAdimi);

                Intent intent = new Intent(Dakikalar.this, Bildirim_once.class);
                // CLEAR_TOP returns to the Bildirim_once already in the task and closes this
                // screen above it; Bildirim_once's onResume then refreshes its labels.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.left, R.anim.right);
            }
        });


        bannerGoster();
    }

    /**
     * Reads the stored _dk_o value for the slot into dkDegeri and shows it. Slots outside 0 to 5
     * keep the current value.
     */
    private void kayitliDakikayiYaz() {
        switch (vakitkodu) {
            case 0:
                dkDegeri = StatiklerSinifi.bildirimSnf.imsak_dk_o;
                break;
            case 1:
                dkDegeri = StatiklerSinifi.bildirimSnf.gunes_dk_o;
                break;
            case 2:
                dkDegeri = StatiklerSinifi.bildirimSnf.ogle_dk_o;
                break;
            case 3:
                dkDegeri = StatiklerSinifi.bildirimSnf.ikindi_dk_o;
                break;
            case 4:
                dkDegeri = StatiklerSinifi.bildirimSnf.aksam_dk_o;
                break;
            case 5:
                dkDegeri = StatiklerSinifi.bildirimSnf.yatsi_dk_o;
                break;
        }
        tv_dk.setText(String.valueOf(dkDegeri));
    }

    private void bannerGoster() {
        YardimciSinifGenel yrdgnl = new YardimciSinifGenel();

        // Loads a banner ad into the layout's adView, using the request built by
        // YardimciSinifGenel.
        AdView adView = findViewById(R.id.adView);
        adView.loadAd(yrdgnl.admob_reklam_request());

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left, R.anim.right);
    }
}
