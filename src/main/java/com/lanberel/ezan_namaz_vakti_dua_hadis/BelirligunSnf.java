/*
 * Builds the special-days list shown by Belirligunler from the ezan_tbl_belirligunler table,
 * keeping only days from today onward. listedoldur publishes the context to StatiklerSinifi, opens
 * the database through ana_vt_olusumu and adds one row per remaining record through
 * gunsatiri_ekle. Each row shows the day name, its date with weekday and a remaining count. A
 * switch on the row writes the goster flag back through YardimciSinifVt, and a delete button
 * removes the record after confirmation. Rows address their record by the cursor position they
 * were built from.
 */
package com.lanberel.ezan_namaz_vakti_dua_hadis;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BelirligunSnf {//Belirligunler activitysindeki listeyi oluşturur

    Context cntx;
    LinearLayout lytliste;
    private LayoutInflater mInflater;
    SQLiteDatabase vtas;
    String bugununtarihi;
    public static boolean imsakiyeYenile;
    public static View bugunkuview;
    YardimciSinifGenel yrdgnl = new YardimciSinifGenel();
    YardimciSinifVt yrdvt = new YardimciSinifVt();
    public LinearLayout listedoldur(Context context ,LinearLayout ll){
        bugunkuview = new LinearLayout(context);
        cntx = context;
        lytliste = (LinearLayout) bugunkuview;
        lytliste.removeAllViews();
        // Set before ana_vt_olusumu so that code opening the database through the static context,
        // such as AylikListeSnf.ana_vt_olusumu, uses this same context.
        StatiklerSinifi.statik_kntx = cntx;
        ana_vt_olusumu();
        mInflater = (LayoutInflater) cntx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //önce bugünün tarihini alalım
        Date tarih = new Date();
        SimpleDateFormat tarihformat = new SimpleDateFormat("dd.MM.yyyy");
        bugununtarihi = tarihformat.format(tarih);

        // tarih is stored in numeric form in an INT column, so today's dd.MM.yyyy text goes
        // through the same tarihiLongaCevir that callers use before inserting days, letting the
        // two be compared as numbers.
        long bugununTarihiLong = yrdgnl.tarihiLongaCevir(bugununtarihi);

        // Rows come back in ascending tarih order, so days that have already passed sit at the
        // start of the cursor.
        Cursor c = vtas.rawQuery("SELECT * FROM " +
                "ezan_tbl_belirligunler"+
                " ORDER BY tarih",null);
        String tarihGunlu ="";

        if(c.moveToFirst()){
            // Long.valueOf throws NumberFormatException for tarih text that is not a plain number,
            // so every stored tarih must be numeric. Rows below today's value are skipped, but i
            // still advances, so i always equals the row's cursor position.
            for(int i = 0;i<c.getCount();i++){

                //yalnızca bugün ve sonrasındaki günler listelenir
                if(Long.valueOf(c.getString(c.getColumnIndex("tarih"))) >= bugununTarihiLong) {
                    tarihGunlu = YardimciSinifGenel.milisToTarih(Long.valueOf(c.getString(c.getColumnIndex("tarih"))), "dd.MM.yyyy");

                    // The cursor position i becomes the row's tag, which the switch and delete
                    // handlers pass to YardimciSinifVt. goster is passed through as stored, and an
                    // empty string means the day is switched off.
                    lytliste.addView(gunsatiri_ekle(c.getString(c.getColumnIndex("gunadi")),
                            "0",
                            tarihGunlu,
                            c.getString(c.getColumnIndex("goster")), i));
                }

                c.moveToNext();
            }

        }

        // Only the cursor is closed here; the database stays open and is still referenced by
        // StatiklerSinifi.statik_vtas.
        try {
            c.close();
        }catch(Exception e){}

        imsakiyeYenile = false;
        return lytliste;
    }

    public View gunsatiri_ekle(String gunadi,
                               String manuel,
                               String tarih,
                               String goster,
                               int tagsayac){

        // Any non-empty goster value turns the switch on, not just "1".
        boolean varsayilansecim = !goster.equals("");
        View satir = mInflater.inflate(R.layout.belirligunsatiri_lyt , null);
        LinearLayout.LayoutParams lnrlyt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        satir.setLayoutParams(lnrlyt);

        // Both dates get the same 00:01 time of day, so they differ only by whole days; the
        // element at index 3 of the kalan_sureler result is what the row shows as the remaining
        // count.
        Date bugununtarihi = yrdgnl.tarihecevirelim(this.bugununtarihi+" 00:01");
        Date belirligununtarihi = yrdgnl.tarihecevirelim(tarih+" 00:01");
        long[] kalanSureler = yrdgnl.kalan_sureler(bugununtarihi, belirligununtarihi);
        String kalansure = String.valueOf(kalanSureler[3]);

        TextView tv_gnadi = satir.findViewById(R.id.tv_gunadi);
        TextView tv_gntrh = satir.findViewById(R.id.tv_guntarih);
        TextView tv_kalangun = satir.findViewById(R.id.tv_kalangun);

        Switch sw_gunuanaekrandaGoster = satir.findViewById(R.id.sw_anaekrandagoster);

        SimpleDateFormat sdf= new SimpleDateFormat("dd.MM.yyyy");
        SimpleDateFormat sdf2= new SimpleDateFormat("dd.MM.yyyy EEEE");
        Date date = null;
        // On a parse failure tarih keeps its dd.MM.yyyy text; otherwise the weekday name is added.
        // The result is captured in finalTrh_gunlu for the delete dialog's message.
        try {
            date = sdf.parse(tarih);
            tarih=sdf2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        final String finalTrh_gunlu = tarih;


        tv_gnadi.setText(gunadi);
        tv_gntrh.setText(finalTrh_gunlu);
        tv_kalangun.setText(kalansure);

        sw_gunuanaekrandaGoster.setTag(tagsayac);
        sw_gunuanaekrandaGoster.setChecked(varsayilansecim);

        // Writes "1" when the switch is turned on and an empty string when it is turned off,
        // matching how varsayilansecim reads goster. setChecked runs before this listener is
        // attached, so building the row does not trigger a write.
        sw_gunuanaekrandaGoster.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String deger = isChecked ? "1" : "";

                yrdvt.setBelirliGunDegistir(tagsayac, deger);
                yrdvt.getBelirliGun();
            }
        });

        Button bt_sil = satir.findViewById(R.id.bt_sil);
        bt_sil.setTag(tagsayac);

        bt_sil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alert = new AlertDialog.Builder(cntx);
                alert.setTitle("Bilgi");
                alert.setMessage(finalTrh_gunlu+ " tarihindeki "+gunadi+" kaydını silmek istiyor musunuz?");
                alert.setNegativeButton("İPTAL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
                // Deletes by the button's tag, which is the cursor position, and hides the row
                // with GONE instead of rebuilding the list, so the other rows keep their tags
                // until the next listedoldur.
                alert.setPositiveButton("TAMAM", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //kaydı silip satırı gizleyelim
                        yrdvt.setBelirliGunSil(Integer.valueOf(bt_sil.getTag().toString()));
                        satir.setVisibility(View.GONE);
                    }
                });
                alert.show();
            }
        });

        return satir;
    }

    /**
     * Falls back to the static context when no context has been set yet. The table is created only
     * if absent, and tarih is declared INT so that dates sort and compare as numbers.
     */
    private void ana_vt_olusumu(){
        if(cntx==null) cntx = StatiklerSinifi.statik_kntx;
        vtas = cntx.openOrCreateDatabase(
                "EzanVT", Context.MODE_PRIVATE, null);

        //önce ana tablosunu yaratalım
        vtas.execSQL("CREATE TABLE IF NOT EXISTS "+"ezan_tbl_belirligunler"+
                " (" +
                "kimlikno VARCHAR," +
                "gunadi VARCHAR," +
                "tarih INT," +
                "tur VARCHAR," +
                "manuel VARCHAR," +
                "goster VARCHAR" + ");");

        // The open database is published in StatiklerSinifi.statik_vtas, where code outside this
        // class can reach it.
        StatiklerSinifi.statik_vtas = vtas;
    }

    class listeleTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

}
