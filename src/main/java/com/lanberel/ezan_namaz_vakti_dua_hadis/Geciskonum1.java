/*
 * Lets the user choose between using device location and picking a place from the Xvakitler list,
 * and shows the place text derived from location. The switch listener stores the choice through
 * yrdvt as "1" or "0", and gpsKontrol then reconciles that choice with the location permission.
 * When location is on, gpsKonumunuYaz checks the internet connection, calls yrdgnl.gpsTiklandi and
 * starts rnblShrHt, which repaints tv_gpssehri from StatiklerSinifi.yerBilgileri every 2 seconds
 * until onDestroy. State is shared through StatiklerSinifi fields, and the text "HATA" in
 * tv_gpssehri doubles as the error flag that kendinsecTiklandi reads.
 */
package com.lanberel.ezan_namaz_vakti_dua_hadis;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

public class Geciskonum1 extends AppCompatActivity {

    Switch sw_gps;
    TextView tv_gpssehri,kendinsec,tvgpsaltsatir;

    YardimciSinifVt yrdvt = new YardimciSinifVt();
    YardimciSinifGenel yrdgnl = new YardimciSinifGenel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.geciskonum1);

        // This is assigned before the helper calls that follow, so anything reading
        // StatiklerSinifi.statik_kntx during them sees this activity.
        StatiklerSinifi.statik_kntx = this;

        yrdgnl.buildGoogleApiClient();

        sw_gps = findViewById(R.id.sw_otomatikvakit);
        kendinsec = findViewById(R.id.tv_kendinsec);
        tvgpsaltsatir = findViewById(R.id.tv_gpsaltsatir);
        kendinsec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kendinsecTiklandi();
            }
        });
        ImageView ibkendinsec = findViewById(R.id.iv_kendinsec);
        ibkendinsec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kendinsecTiklandi();
            }
        });


        tv_gpssehri = findViewById(R.id.tv_gpssehri);

        sw_gps.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    // The switch can only turn on if at least one of fine or coarse location is
                    // granted; without both, permission is requested, the user is told why, and
                    // the early return keeps "1" from being stored.
                    if(ActivityCompat.checkSelfPermission(Geciskonum1.this,
                            Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(Geciskonum1.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                                    != PackageManager.PERMISSION_GRANTED){

                        new YardimciSinifGenel().GPSizinkontrol(Geciskonum1.this);
                        showAlert("Cihazınızın Konum Bilgilerine Erişim İzni vermeden GPS kullanılamaz." +
                                " Cihaz ayarlarınızdan uygulamamıza Konum Bilgilerine Erişim İzni veriniz.");
                        // With permission missing, gpsKontrol unchecks the switch, which fires
                        // this listener again with isChecked false, so "0" is stored and the
                        // manual-choice texts are shown.
                        gpsKontrol();
                        return;
                    }
                    yrdvt.SetGpsKullanimi(Geciskonum1.this,"1");
                }
                else {
                    kendinsec.setText("Listeden Seçin");
                    yrdvt.SetGpsKullanimi(Geciskonum1.this,"0");
                    tvgpsaltsatir.setText("GPS Konumunu elle ayarlamak için Ana Ekranın sol üst köşesindeki GPS simgesine dokunabilirsiniz.");
                }
                // The choice just stored is read back by gpsKontrol, which either starts the
                // location display or shows the off text.
                gpsKontrol();
            }
        });
        // Brings the switch and label in line with the stored setting and the current permission
        // state when the screen opens.
        gpsKontrol();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The repaint loop restarts after a 2 second delay, but only if place data is already
        // present.
        if(StatiklerSinifi.yerBilgileri!=null) {
            if (StatiklerSinifi.yerBilgileri[3] != null) {
                handlerim.postDelayed(rnblShrHt, 2000);
            }
        }
    }
    private void kendinsecTiklandi() {

        // hataYaz writes "HATA" here, so after any failure the button opens the help dialog
        // instead of moving on.
        if (tv_gpssehri.getText().equals("HATA")){
            showAlertHata("Eğer İnternet bağlantınızdan kaynaklanan bir durum değilse geçici bir sistem hatası olmuş olabilir ve en kısa sürede düzeltilecektir." +
                    "\nE-Psota adresimiz üzerinden bizimle iletişim kurabilirsiniz.\n\nOlası İnternet Sorunları: Çocuk koruması aktif olan bazı internet sağlayıcılarda verilerin alınmasında sorun yaşanabilmektedir. Yine bağlantı hızınız çok düşükse veri almakta sorun yaşanabilir.\n\nBir süre sonra tekrar deneyebilirsiniz.");

            return;
        }

        // With location on, the place lookup runs first if no data exists yet, then times are
        // requested for the location and MainActivity is brought back with CLEAR_TOP; with it off,
        // the manual list opens instead.
        if(sw_gps.isChecked()) {

            if(StatiklerSinifi.yerBilgileri==null) {
                gpsKonumunuYaz();
            }

            //GPS Konumundan vakitleri al
            new YardimciSinifNet().GpsVakitleriAl(Geciskonum1.this);

            Intent i = new Intent(this.getApplicationContext(), MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }else{
            //Kendin Sech evet
            startActivity(new Intent(this,Xvakitler.class));
        }
    }

    private void gpsKontrol() {
        // If neither location permission is granted, the setting is forced off, both in the static
        // flag and in storage, whatever was saved before.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            StatiklerSinifi.gpskonumunukullan = false;
            sw_gps.setChecked(false);
            yrdvt.SetGpsKullanimi(Geciskonum1.this,"0");
            tv_gpssehri.setText("GPS Kullanımı Kapalı.");
            return;
        }
        // This loads the stored flag into StatiklerSinifi.gpskonumunukullan, which the branch
        // below and rnblShrHt both read.
        yrdvt.GetGpsKullanimi(this);
        if(StatiklerSinifi.gpskonumunukullan){

            yrdgnl.buildGoogleApiClient();

            // This only fires the switch listener if the switch was off; if it was already
            // checked, nothing is triggered.
            sw_gps.setChecked(true);
            gpsKonumunuYaz();
        }
        else{
            tv_gpssehri.setText("GPS Kullanımı Kapalı");
        }
    }

    private void gpsKonumunuYaz(){
        if(!yrdgnl.internetvarmi(this)) {
            Toast.makeText(this,"İnternet Bağlantısı Yok!",Toast.LENGTH_LONG).show();
            hataYaz();
            return;
        }

        // yerBilgileri is checked only after this call, so a null result here means the lookup
        // gave no place data.
        yrdgnl.gpsTiklandi();

        if(StatiklerSinifi.yerBilgileri==null) {
            Log.i("NULL DEGER", "array hatasıyla ilgili");
            hataYaz();
            return;
        }
        // Şehir bilgisini yazan runnable'ı hemen çalıştır; kendini 2 sn'de bir tekrarlar
        handlerim.postDelayed(rnblShrHt, 0);

    }

    Handler handlerim = new Handler();
    /**
     * For example, elements 3, 4 and 5 holding "A", "B" and "C" are shown as "A-B-C". The early
     * return when the flag is off skips the repost, which ends the loop until something posts it
     * again.
     */
    Runnable rnblShrHt = new Runnable() {
        @Override
        public void run() {

            if(!StatiklerSinifi.gpskonumunukullan) return;

            if (StatiklerSinifi.yerBilgileri[3]!=null){
                tv_gpssehri.setText(StatiklerSinifi.yerBilgileri[3]+"-"+StatiklerSinifi.yerBilgileri[4]+"-"+StatiklerSinifi.yerBilgileri[5]);
                kendinsec.setText("Devam Et");
                tvgpsaltsatir.setText("DİKKAT! Otomatik kontrol yapılacağı için Ana Ekranın sol üst köşesindeki GPS simgesi kaldırılacak.");
            }else {
                hataYaz();
            }
            handlerim.postDelayed(this, 2000);
        }
    };

    /**
     * This sets the error state: the "HATA" text that kendinsecTiklandi checks and the "Bilgi Ver"
     * button label.
     */
    private void hataYaz() {
        tv_gpssehri.setText("HATA");
        kendinsec.setText("Bilgi Ver");
    }


    public void showAlert(String mesaj) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Bilgi");
        alertDialogBuilder.setMessage(mesaj);

        alertDialogBuilder.setNegativeButton("TAMAM", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // gpsKontrol runs again when the dialog closes, so the switch and label reflect
                // the permission state at that moment.
                gpsKontrol();
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
    public void showAlertHata(String mesaj) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("HATA");
        alertDialogBuilder.setMessage(mesaj);
        alertDialogBuilder.setNegativeButton("TAMAM", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The place-text loop below reposts itself every 2 s; it ends with the screen.
        handlerim.removeCallbacks(rnblShrHt);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back always lands on MainActivity, with CLEAR_TOP and a custom transition, rather than
        // on whatever screen came before.
        Intent i = new Intent(this.getApplicationContext(), MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        overridePendingTransition(R.anim.left, R.anim.right);
        finish();
    }
}
