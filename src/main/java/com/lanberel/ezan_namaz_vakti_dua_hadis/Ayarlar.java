/*
 * Settings screen that opens other screens and manages the notification-priority switch and the
 * battery-optimization prompt. The vakit button opens Geciskonum1 only when internetvarmi reports
 * a connection and shows a toast otherwise. The other two buttons open Bildirim and Bildirim_once.
 * Toggling the switch stores the value, starts AlarmClockService, and on turning off shows a
 * warning dialog. Back returns to MainActivity.
 */
package com.lanberel.ezan_namaz_vakti_dua_hadis;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class Ayarlar extends AppCompatActivity {
    YardimciSinifGenel yrd;
     private static int GPSMI_KULLANIM_DURUMU;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ayarlar_lyt);

        yrd = new YardimciSinifGenel();

        Button buttonvakit = findViewById(R.id.buttonvakitler);
        buttonvakit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (yrd.internetvarmi(getApplicationContext())) {
                    Intent intent = new Intent( Ayarlar.this, Geciskonum1.class);
                    startActivity(intent);
                    Ayarlar.this.overridePendingTransition(R.anim.left, R.anim.right);
                } else {
                    internet_yok();
                }
            }
        });

        Button buttonbildirim = findViewById(R.id.button_bildirimler);
        buttonbildirim.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent( Ayarlar.this, Bildirim.class);
                startActivity(intent);
                Ayarlar.this.overridePendingTransition(R.anim.left, R.anim.right);
            }
        });

        Button buttononce = findViewById(R.id.buttononcesibildirim);
        buttononce.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent( Ayarlar.this, Bildirim_once.class);
                startActivity(intent);
                Ayarlar.this.overridePendingTransition(R.anim.left, R.anim.right);
            }
        });

        // The listener is attached before the stored value is applied below. That setChecked
        // therefore fires it whenever the stored value differs from the switch's current state,
        // which saves the value again, starts the service and, for false, shows the warning.
        swc_bildirimZorla = findViewById(R.id.swc_bildirimzorla);
        swc_bildirimZorla.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                new YardimciSinifVt().Set_Bildirim_Zorla(isChecked);
                Intent service = new Intent(getBaseContext(), AlarmClockService.class);
                getBaseContext().startService(service)  ;


                // Only switching off warns. The dialog's positive button calls setChecked(true),
                // which fires this listener again to store true and start the service.
                if (!isChecked){
                    zorlamaUyariMesajiGoster();
                }
            }
        });


        // Fills the shared StatiklerSinifi.statik_kntx only when it is still null, so a context
        // set elsewhere is kept.
        if (StatiklerSinifi.statik_kntx == null){
            StatiklerSinifi.statik_kntx = getBaseContext();
        }

        // The switch row is shown only from KITKAT (API 19) up. Below that the row is hidden and
        // the stored value is not loaded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            YardimciSinifVt vt = new YardimciSinifVt();
            swc_bildirimZorla.setChecked(vt.get_bildirimZorla());
        }
        else {
            LinearLayout lyt = findViewById(R.id.lyt_ayar_bildirimzorla);
            lyt.setVisibility(View.GONE);
        }

        // PİL İZNİNİ SOR
        LinearLayout lyt = findViewById(R.id.lyt_ayar_pilkullanimi);
        // The test is strictly greater than M, so on API 23 itself the battery row is hidden as
        // well.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {

            String packageName = getPackageName();
            PowerManager pm = getSystemService(PowerManager.class);
            // While the app is not exempt from battery optimization, the row stays and its button
            // opens the system exemption settings. The check runs only in onCreate, so the row
            // stays visible after the user grants the exemption until the screen is created again.
            if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                Button btn = findViewById(R.id.btn_pilKullanimEkrani);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                        startActivity(intent);
                    }
                });
            }
            else {
                lyt.setVisibility(View.GONE);
            }

        }
        else {
            lyt.setVisibility(View.GONE);
        }

    }



    private void internet_yok() {
        Toast.makeText(Ayarlar.this, "İnternet  Yok! Lütfen İnternet bağlantınızı kontrol ederek tekrar deneyiniz.", Toast.LENGTH_LONG).show();
    }


    Switch swc_bildirimZorla;

    /**
     * Shown only when the switch is turned off. "AÇIK KALSIN" turns it back on. "KAPAT" just
     * closes the dialog, leaving the off value already stored.
     */
    public void zorlamaUyariMesajiGoster(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("BİLDİRİME ÖNCELİK VERME AYARI KAPALI");
        builder.setMessage("Bu ayarı kapatırsanız bildirimlerde gecikme veya bildirimleri hiç alama riski önemli derecede artacaktır. Bu seçeneğin Açık kalmasını önemle tavsiye ediyoruz.");
        builder.setPositiveButton("AÇIK KALSIN", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                swc_bildirimZorla.setChecked(true);
                dialog.cancel();
            }
        });
        builder.setNegativeButton("KAPAT", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }

    /**
     * The superclass call finishes this screen first. MainActivity is then started with
     * FLAG_ACTIVITY_CLEAR_TOP, so an instance already in the task is reused and the activities
     * above it are removed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Ayarlar.this.overridePendingTransition(R.anim.left, R.anim.right);
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
