/*
 * Runs a tap counter screen: each tap on the lower frame raises sayac and plays a click when sound
 * is on. Once the target in et_hedef is reached, it gives a long vibration or turns the count red.
 * onCreate loads name, detail, target, count and both switch states from YardimciSinifVt, and a
 * back press writes them back. The saved count is read from the text view, so sayac and that text
 * must stay in step. The MediaPlayer is made in onCreate, rebuilt on demand and released in
 * onDestroy.
 */
package com.lanberel.ezan_namaz_vakti_dua_hadis;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.math.BigInteger;

public class Zikirmatik extends AppCompatActivity {
    int sayac=0;
    Switch sw_ses,sw_titresim;
    EditText et_hedef,et_zikiradi,et_zikirdetay;
    TextView tv_sayacGostergesi;
    MediaPlayer mp;
    YardimciSinifVt yrdVt;
    /**
     * Saved values by index: 0 name, 1 detail, 2 target, 3 count, 4 sound flag, 5 vibration flag,
     * where "1" means on.
     */
    String[] zikirbilgileri;
    FrameLayout alt_frm;
    Vibrator titresimMotoru;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zikirmatik_lyt);
        yrdVt = new YardimciSinifVt();
        titresimMotoru = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        tv_sayacGostergesi = findViewById(R.id.tv_sayacgostergesi);
        et_hedef = findViewById(R.id.et_hedef);
        et_zikiradi = findViewById(R.id.et_zikiradi);
        et_zikirdetay = findViewById(R.id.et_zikirdetay);
        sw_ses = findViewById(R.id.sw_ses);
        sw_titresim = findViewById(R.id.sw_titresim);
        alt_frm = findViewById(R.id.alt_frm_lyt);
        alt_frm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sayacTiklandi();
            }
        });

        ImageView iv_sifirla = findViewById(R.id.iv_sifirla);
        iv_sifirla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset restores the white color that turns red when the target is hit with
                // vibration off, and gives a 600 ms buzz regardless of the vibration switch.
                tv_sayacGostergesi.setTextColor(Color.WHITE);
                titresimGonder(600);
                sayac=0;
                tv_sayacGostergesi.setText(String.valueOf(sayac));
            }
        });
        mp = MediaPlayer.create(this, R.raw.tik5);

        getvtBilgileri();
    }

    private void getvtBilgileri() {
        // The array must hold at least six entries and index 3 must be an integer string, or the
        // code below throws and onCreate fails.
        zikirbilgileri = yrdVt.GetZikirmatik(getBaseContext());
        et_zikiradi.setText(zikirbilgileri[0]);
        et_zikirdetay.setText(zikirbilgileri[1]);
        et_hedef.setText(zikirbilgileri[2]);
        tv_sayacGostergesi.setText(zikirbilgileri[3]);
        sayac=Integer.valueOf(zikirbilgileri[3]);
        sw_ses.setChecked(zikirbilgileri[4].equals("1"));
        sw_titresim.setChecked(zikirbilgileri[5].equals("1"));
    }

    private void setVtBilgileri() {
        String ses = sw_ses.isChecked() ? "1" : "0";
        String titresim = sw_titresim.isChecked() ? "1" : "0";
        // Straight apostrophes become ’ in the fields themselves before saving, so the user sees
        // the changed text too.
        et_zikiradi.setText(et_zikiradi.getText().toString().replace("'","’"));
        et_zikirdetay.setText(et_zikirdetay.getText().toString().replace("'","’"));
        // The count comes from the text view rather than sayac; both are equal after any tap or
        // reset. "Y1" and "Y2" are fixed values.
        yrdVt.SetZikirmatik(getBaseContext(),
                et_zikiradi.getText().toString(),
                et_zikirdetay.getText().toString(),
                et_hedef.getText().toString(),
                tv_sayacGostergesi.getText().toString(),
                ses,titresim,"Y1","Y2");
    }
    private void sayacTiklandi() {
        // Runs first so the target text is a digit string no greater than 4444 before it is parsed
        // below.
        hedefKontrol();
        sayac++;
        sesCal();
        if (sw_titresim.isChecked()){
            // With a target of 33, taps 1 to 32 give a 60 ms buzz, and tap 33 and every later tap
            // give a 700 ms buzz.
            if(sayac<Integer.valueOf(et_hedef.getText().toString())) {
                titresimGonder(60);
            }
            else{
                titresimGonder(700);
            }
        }
        else{
            // Without vibration the only cue is red text, which stays until reset.
            if(sayac>=Integer.valueOf(et_hedef.getText().toString())){
                tv_sayacGostergesi.setTextColor(Color.RED);

            }
        }

        tv_sayacGostergesi.setText(String.valueOf(sayac));
    }

    private void hedefKontrol(){
        klavyegizle(this);
        if(et_hedef.getText().toString().equals("")){ et_hedef.setText("33"); return; }
        // Any non-digit text is replaced; the empty case was handled above.
        if(!et_hedef.getText().toString().matches("^[0-9]*$")){ et_hedef.setText("33"); }
        // BigInteger compares digit strings of any length, so "99999999999" exceeds 4444 and is
        // reset to 33 with a 200 ms buzz before any int parse sees it.
        if((new BigInteger(et_hedef.getText().toString()).compareTo(BigInteger.valueOf(4444))>0)){
            titresimGonder(200);
            et_hedef.setText("33");
        }
    }
    private void titresimGonder(int sure){
        // VibrationEffect exists from API 26; older devices use the millisecond overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            titresimMotoru.vibrate(VibrationEffect.createOneShot(sure, VibrationEffect.DEFAULT_AMPLITUDE));
        }
        else {
            titresimMotoru.vibrate(sure);}
    }
    private void sesCal() {
        if (!sw_ses.isChecked()){return;}
        // Recreated if it was released or could not be created.
        if (mp == null) {mp = MediaPlayer.create(this, R.raw.tik5);}
        try{ mp.start(); }
        catch (Exception e) {  Log.e("mp_hatasi", "mp_calismadi zikirmatik 201"); }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mp != null) { mp.release(); mp = null; }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Saving runs after super, which finishes the activity; the views can still be read at
        // that point.
        setVtBilgileri();
        overridePendingTransition(R.anim.left, R.anim.right);
    }
    public static void klavyegizle(Activity ac) {
        // Without a focused view there is no window token, so nothing is hidden.
        View view = ac.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)ac.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
