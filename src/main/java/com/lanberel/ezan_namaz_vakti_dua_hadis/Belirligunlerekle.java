/*
 * Screen for adding a special day of the user's own. The date field can be filled only through a
 * date picker. tamam_ekle checks the name, then the date, then that the date is after today. It
 * then stores the day in numeric form through YardimciSinifVt and closes the screen. Closing
 * returns to the list screen, whose onResume redraws the list with the new day.
 */
package com.lanberel.ezan_namaz_vakti_dua_hadis;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Belirligunlerekle extends AppCompatActivity {

    EditText et_tarih, et_gunadi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.belirligunlerekle);

        et_tarih = findViewById(R.id.et_tarih);
        // Disabled so that the date can be set only by the picker, always in the same dd.MM.yyyy
        // form that tarihKontrol uses for today's date.
        et_tarih.setEnabled(false);
        et_gunadi = findViewById(R.id.et_gunadi);


        Button bt_tarihsec = findViewById(R.id.bt_tarihsec);
        bt_tarihsec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tarihseciciAc();
            }
        });

        Button bt_tamam = findViewById(R.id.bt_tamam);
        bt_tamam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tamam_ekle();
            }
        });

        bannerGoster();
    }


    private void tarihseciciAc() {

        // The picker opens on the current date.
        Calendar mevcutTakvim = Calendar.getInstance();
        int yil = mevcutTakvim.get(Calendar.YEAR);
        int ay = mevcutTakvim.get(Calendar.MONTH);
        int gun = mevcutTakvim.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog tarihSecici = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int secilenYil, int secilenAy, int secilenGun) {

                //tarihi gg.aa.yyyy biçiminde yazalım
                int ayNo = secilenAy + 1;
                // DatePicker months are zero-based, so one is added; day and month are padded to
                // two digits, so day 7 becomes "07" and picker month 8 becomes "09".
                String strgun = String.valueOf(secilenGun);
                String strAy = String.valueOf(ayNo);
                if (secilenGun < 10) strgun = "0" + strgun;
                if (ayNo < 10) strAy = "0" + strAy;
                et_tarih.setText(strgun + "." + strAy + "." + secilenYil);

            }
        }, yil, ay, gun);

        // DatePickerDialog is its own click listener, so the positive button still delivers the
        // chosen date to onDateSet; only the button labels change.
        tarihSecici.setButton(DatePickerDialog.BUTTON_POSITIVE, "Seç", tarihSecici);
        tarihSecici.setButton(DatePickerDialog.BUTTON_NEGATIVE, "İptal", tarihSecici);


        tarihSecici.show();


    }


    /**
     * Straight apostrophes are replaced with the typographic ’ and written back into the field
     * before any check, so the stored name never contains a straight single quote.
     */
    private void tamam_ekle() {

        et_gunadi.setText(et_gunadi.getText().toString().replace("'", "’"));
        if (et_gunadi.getText().toString().equals("")) {
            Toast.makeText(this, "Gün adı girmeniz gerekiyor.", Toast.LENGTH_LONG).show();
            return;
        }
        if (et_tarih.getText().toString().equals("")) {
            Toast.makeText(this, "Tarih seçmeniz gerekiyor.", Toast.LENGTH_LONG).show();
            return;
        }
        // Today itself is rejected, because tarihKontrol requires a strictly later date, as the
        // toast's "at least one day later" says.
        if (!tarihKontrol()) {
            Toast.makeText(this, "En az 1 gün sonrası için kayıt oluşturabilirsiniz.", Toast.LENGTH_LONG).show();
            return;
        }

        YardimciSinifGenel ysg = new YardimciSinifGenel();

        long trh = ysg.tarihiLongaCevir(et_tarih.getText().toString());
        YardimciSinifVt ysv = new YardimciSinifVt();
        // Stored with "1" as the fourth argument, where days synced from the server pass an empty
        // string.
        ysv.setBelirliGun(et_gunadi.getText().toString(), trh, "", "1", "1");
        ysv.getBelirliGun();

        // Closes through onBackPressed so the slide-out transition plays.
        onBackPressed();
    }

    private boolean tarihKontrol() {

        YardimciSinifGenel ysg = new YardimciSinifGenel();

        Date tarih = new Date();
        SimpleDateFormat tarihformat = new SimpleDateFormat("dd.MM.yyyy");
        String bugununtarihi = tarihformat.format(tarih);

        // Both sides pass through tarihiLongaCevir from dd.MM.yyyy text, so the comparison is
        // numeric; an equal value, meaning today, returns false.
        if (ysg.tarihiLongaCevir(et_tarih.getText().toString()) > ysg.tarihiLongaCevir(bugununtarihi)) {

            return true;
        }

        return false;
    }

    private void bannerGoster() {
        YardimciSinifGenel ysg = new YardimciSinifGenel();
        AdView mAdView = findViewById(R.id.adView);
        mAdView.loadAd(ysg.admob_reklam_request());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left, R.anim.right);
    }
}
