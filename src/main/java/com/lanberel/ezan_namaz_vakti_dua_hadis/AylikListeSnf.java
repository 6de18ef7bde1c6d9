/*
 * Builds a vertical list of prayer-time rows from the ezan_tbl table, with one inflated row per
 * stored day. listedoldur opens the database, creating the table if it is absent, reads every
 * record and passes each one to satiri_ekle. satiri_ekle fills the row's seven text views and
 * picks out the row whose date text matches today. The static bugunkuview starts as the list
 * container and is replaced by today's row when one is found, and imsakiyeYenile is cleared after
 * each rebuild. StatiklerSinifi.statik_kntx must be set before listedoldur runs, because the
 * database is opened through it.
 */
package com.lanberel.ezan_namaz_vakti_dua_hadis;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AylikListeSnf {

    Context cntx;
    LinearLayout lytliste;
    private LayoutInflater mInflater;
    SQLiteDatabase vtas;
    String bugununtarihi;
    public static boolean imsakiyeYenile;
    public static View bugunkuview;

    /**
     * Returns a new LinearLayout on every call, holding one row per record in the order the query
     * yields them; a freshly created, empty table gives an empty layout.
     */
    public LinearLayout listedoldur(Context context ,LinearLayout ll){
        bugunkuview = new LinearLayout(context);
        cntx = context;
        lytliste = (LinearLayout) bugunkuview;
        lytliste.removeAllViews();
        ana_vt_olusumu();
        mInflater = (LayoutInflater) cntx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //önce bugünün tarihini alalım
        Date tarih = new Date();
        SimpleDateFormat tarihformat = new SimpleDateFormat("dd.MM.yyyy");
        // Today's date in the same dd.MM.yyyy text form that satiri_ekle compares with each row's
        // tarih value, so only rows stored in exactly that form can be marked as today.
        bugununtarihi = tarihformat.format(tarih);


        Cursor c = vtas.rawQuery("SELECT * FROM ezan_tbl",null);
        String trh="";

        if(c.moveToFirst()){
            // After moveToFirst the loop runs getCount times and calls moveToNext at the end of
            // each pass, so each row is read once.
            for(int i = 0;i<c.getCount();i++){
                trh      = c.getString(c.getColumnIndex("tarih"));
                String imsak    = c.getString(c.getColumnIndex("imsak"));
                String gunes    = c.getString(c.getColumnIndex("gunes"));
                String ogle     = c.getString(c.getColumnIndex("ogle"));
                String ikindi   = c.getString(c.getColumnIndex("ikindi"));
                String aksam    = c.getString(c.getColumnIndex("aksam"));
                String yatsi    = c.getString(c.getColumnIndex("yatsi"));

                lytliste.addView(satiri_ekle(trh,imsak,gunes,ogle,ikindi,aksam,yatsi));
                c.moveToNext();
            }

        }

        // Both the cursor and the database are closed here; an exception while closing is
        // swallowed, so the built list is still returned.
        try {
            c.close();
            vtas.close();
        }catch(Exception e){}

        imsakiyeYenile = false;
        return lytliste;
    }

    public View satiri_ekle(String tarih,
                            String imsakvakti,
                            String gunesvakti,
                            String oglevakti,
                            String ikindivakti,
                            String aksamvakti,
                            String yatsivakti){
        String tarihGunlu = tarih;
        // Each row is inflated without a parent and then given MATCH_PARENT width, so it spans the
        // list horizontally.
        View satir = mInflater.inflate(R.layout.imsakiyesatiri_lyt , null);
        LinearLayout.LayoutParams lnrlyt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        satir.setLayoutParams(lnrlyt);

        TextView tvtarih = satir.findViewById(R.id.TextView_imsk_trh);
        TextView tvimsak = satir.findViewById(R.id.tv_imsk_1_imsak);
        TextView tvgunes = satir.findViewById(R.id.tv_imsk_2_gunes);
        TextView tvogle = satir.findViewById(R.id.tv_imsk_3_ogle);
        TextView tvikindi = satir.findViewById(R.id.tv_imsk_4_iknd);
        TextView tvaksam = satir.findViewById(R.id.tv_imsk_5_aksam);
        TextView tvyatsi = satir.findViewById(R.id.tv_imsk_6_yasti);

        SimpleDateFormat sdf= new SimpleDateFormat("dd.MM.yyyy");
        SimpleDateFormat sdf2= new SimpleDateFormat("dd.MM.yyyy EEEE");
        Date date = null;
        // Reformats dd.MM.yyyy into dd.MM.yyyy followed by the weekday name in the default locale;
        // if tarih does not parse, the raw text is shown unchanged.
        try {
            date = sdf.parse(tarih);
            tarihGunlu=sdf2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        tvtarih.setText(tarihGunlu);
        tvimsak.setText(imsakvakti);
        tvgunes.setText(gunesvakti);
        tvogle.setText(oglevakti);
        tvikindi.setText(ikindivakti);
        tvaksam.setText(aksamvakti);
        tvyatsi.setText(yatsivakti);


        //bugünün tarihi değilse arka plan beyaz olur, bugününse satır saklanır
        if(!tarih.equals(bugununtarihi)){
            satir.setBackgroundColor(Color.WHITE);
        }else{
            bugunkuview = satir;
        }
        return satir;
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

    /**
     * Opens the database through the static context rather than cntx, so
     * StatiklerSinifi.statik_kntx must not be null. CREATE TABLE IF NOT EXISTS leaves existing
     * rows untouched, and every column is VARCHAR, so dates and times are held as text.
     */
    private void ana_vt_olusumu(){
        vtas = StatiklerSinifi.statik_kntx.openOrCreateDatabase(
                "EzanVT", Context.MODE_PRIVATE, null);

        //önce ana tablosunu yaratalım
        vtas.execSQL("CREATE TABLE IF NOT EXISTS "+"ezan_tbl"+
                "("+
                "kimlikno VARCHAR," +
                "tarih VARCHAR," +
                "ulke VARCHAR," +
                "sehir VARCHAR," +
                "imsak VARCHAR," +
                "gunes VARCHAR," +
                "ogle VARCHAR," +
                "ikindi VARCHAR," +
                "aksam VARCHAR," +
                "yatsi VARCHAR," +
                "songuncelleme VARCHAR" + ");");

    }
}
