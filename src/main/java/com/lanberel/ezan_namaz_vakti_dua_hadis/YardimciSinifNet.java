/*
 * Talks to a remote prayer-time web service over HTTP and keeps the parsed results in static
 * fields of StatiklerSinifi instead of returning them. GetKoordinattanYerBul starts a background
 * lookup of a place from coordinates. uzaktanJsonGonder unpacks the JSON answer into the six-slot
 * yerBilgileri array, three codes and then three names. GpsVakitleriAl later reads that array to
 * fetch the place's times and hand them to YardimciSinifVt. The other lookups run synchronously
 * through Get_SitedenAl and downloadContent, which turn an IOException into an empty string that
 * callers test for.
 */
package com.lanberel.ezan_namaz_vakti_dua_hadis;

import android.content.Context;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YardimciSinifNet {
    public String GetKoordinattanYerBul(Context c, String lat, String lon){
        // Saves the context statically so that uzaktanJsonGonder, which gets no context, can show
        // its toast later.
        StatiklerSinifi.statik_kntx = c;
        // Allocated only once, with slot 0 set to "" so uzaktanJsonGonder can tell that no place
        // was ever filled in; a later call keeps the previous place in the array.
        if(StatiklerSinifi.yerBilgileri == null) {
            StatiklerSinifi.yerBilgileri = new String[6];
            StatiklerSinifi.yerBilgileri[0] = "";
        }
        // Decimal points become commas in the URL path, e.g. 41.0082 and 28.9784 give
        // .../41,0082/28,9784.
        lat=lat.replace(".",",");
        lon=lon.replace(".",",");
        // The result is delivered asynchronously by the download task
        AsyncTaskliDownloadSnf indirmeSnf = new AsyncTaskliDownloadSnf();
        try {
            String path="http://vakit-servis.example/service1.svc/getkoordinattanyerAl/"+lat+"/"+lon;
            indirmeSnf.execute(path.trim(),"yer");
        }
        catch (Exception e){ e.printStackTrace(); }

        // Always empty: the place lands in StatiklerSinifi.yerBilgileri only after
        // uzaktanJsonGonder parses a response.
        return "";
    }
    /**
     * Returns "Hata" for empty text or text not starting with "{". Otherwise it copies the six
     * fields, codes first and then names, and returns yerBilgileri[5] plus " Eklendi" when slot 0
     * ends up non-empty.
     */
    public String uzaktanJsonGonder(String Gelenler) {
        if(TextUtils.isEmpty(Gelenler)){return "Hata";}
        if(Gelenler.length()>0 && Gelenler.substring(0,1).equals("{")) {
            try {
                JSONObject jsonResponse = new JSONObject(Gelenler);
                JSONObject all = jsonResponse.getJSONObject("GetKoordinattanYerAlResult");
                StatiklerSinifi.yerBilgileri[0]=all.getString("ulkekod");
                StatiklerSinifi.yerBilgileri[1]=all.getString("ilkod");
                StatiklerSinifi.yerBilgileri[2]=all.getString("ilcekod");
                StatiklerSinifi.yerBilgileri[3]=all.getString("ulkead");
                StatiklerSinifi.yerBilgileri[4]=all.getString("ilad");
                StatiklerSinifi.yerBilgileri[5]=all.getString("ilcead");
            } catch (JSONException e) {
                // A missing key stops the copy midway, so slots before it hold the new values and
                // the later slots keep the old ones.
                e.printStackTrace();
            }
            // An empty slot 0 covers both an empty ulkekod and a parse that failed before writing
            // slot 0 while the array was still fresh. A failure after an earlier success leaves
            // the old code in place and takes the else branch.
            if(StatiklerSinifi.yerBilgileri[0].equals("")){
                Toast.makeText(StatiklerSinifi.statik_kntx, "VAKİTLER ALINAMADI.",Toast.LENGTH_LONG).show();
                return "Hata";
            }
            else{
                return StatiklerSinifi.yerBilgileri[5]+" Eklendi";
            }
        }else{ return "Hata"; }
    }
    public String GpsVakitleriAl(Context c){
        // A null context falls back to the one saved by GetKoordinattanYerBul.
        if(c==null){ c = StatiklerSinifi.statik_kntx; }
        if(StatiklerSinifi.yerBilgileri!=null){
            // Runs the network fetch synchronously on the calling thread with the six stored place
            // values.
            vakitleri_alGPSicin(c,StatiklerSinifi.yerBilgileri[0],StatiklerSinifi.yerBilgileri[1],
                    StatiklerSinifi.yerBilgileri[2],StatiklerSinifi.yerBilgileri[3],StatiklerSinifi.yerBilgileri[4],StatiklerSinifi.yerBilgileri[5]);
        }
        else{ Log.e("HATA","yrdnet_200"); return "HATA"; }
        // Builds the reply from the stored name whether or not vakitleri_alGPSicin got any data
        // back.
        return StatiklerSinifi.yerBilgileri[5]+" Eklendi";
    }
    public void vakitleri_alGPSicin(Context c,String ulkekod, String ilkod, String ilcekod,String ulkead,String ilad, String ilcead){
        // Times are requested by the three codes only; the names are just passed on to the
        // database helper.
        String uzaktanGelenler=Get_SitedenAl("http://vakit-servis.example/service1.svc/getdiyanetvakit/"+ulkekod+"/"+ilkod+"/"+ilcekod);
        // Nothing came (no network or a non-200 answer): the old place stays with its times, so a
        // later check still sees the new place and fetches again.
        if(TextUtils.isEmpty(uzaktanGelenler)){ return; }
        // The raw response text goes to the helper unparsed, then a second call records the place
        // names and codes.
        YardimciSinifVt yardimciSinifVt = new YardimciSinifVt();
        yardimciSinifVt.kendiSitemizdenVakitleriEkle(c,uzaktanGelenler,ilad,ilcead,"");
        yardimciSinifVt.SethizliVtKaydi(c,ulkead, ilad, ilcead,ulkekod,ilkod,ilcekod);
    }
    public void uzaktanJsonGelen(String uzaktanGelenler) {
        // Stores the raw text as is, with no parsing or check.
        StatiklerSinifi.uzaktanGelenVakitler = uzaktanGelenler;
    }
    /**
     * Any IOException, including a malformed URL, is printed and turned into an empty string, so
     * callers test with TextUtils.isEmpty instead of catching.
     */
    public String Get_SitedenAl(String path){
        String response="";
        try {
            response=downloadContent(path);
        } catch (IOException e) { e.printStackTrace(); }
        return response;
    }
    public String belirliGunleriAl(){
        JSONArray jsonarray;
        // Cleared first so a failed fetch leaves it null. A key missing midway leaves a
        // full-length array with null entries from that index on.
        StatiklerSinifi.stk_belirligunbilgileriSnf=null;
        String response = Get_SitedenAl("http://vakit-servis.example/service1.svc/getbelirligunler/123");
        try {
            // An empty or non-array response throws here and ends in "hata"; an empty array []
            // gives a zero-length result and "tamam".
            jsonarray = new JSONArray(response);
            StatiklerSinifi.stk_belirligunbilgileriSnf = new BelirligunbilgileriSnf[jsonarray.length()];
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject = jsonarray.getJSONObject(i);
                BelirligunbilgileriSnf belirligunbilgileriSnf = new BelirligunbilgileriSnf();
                belirligunbilgileriSnf.gunadi =  jsonobject.getString("gun");
                belirligunbilgileriSnf.tarih =  jsonobject.getString("tarih");
                belirligunbilgileriSnf.tur =  jsonobject.getString("tur");
                StatiklerSinifi.stk_belirligunbilgileriSnf[i] = belirligunbilgileriSnf;
            }
            return "tamam";
        } catch (final JSONException e) { e.printStackTrace(); }
        return "hata";
    }
    private String downloadContent(String myurl) throws IOException {
        // Allows the synchronous request on the calling thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        // The relaxed policy stays set on the calling thread after this method returns.
        StrictMode.setThreadPolicy(policy);
        InputStream is = null;
        try {
            URL url = new URL(myurl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Connecting and reading may each wait up to 25 seconds, so a caller on the UI thread
            // can block that long.
            conn.setReadTimeout(25000 /* milliseconds */);
            conn.setConnectTimeout(25000 /* milliseconds */);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.connect();
            // The status is not checked here; for statuses of 400 and up getInputStream throws an
            // IOException, which Get_SitedenAl turns into an empty string.
            conn.getResponseCode();
            is = conn.getInputStream();
            return convertInputStreamToString(is);
        } finally {
            if (is != null) { is.close(); }
        }
    }
    private static String convertInputStreamToString(InputStream stream) throws IOException {
        if (stream == null) { return ""; }
        // The body is decoded as UTF-8, and readLine drops line breaks, so a body of "a\nb" comes
        // back as "ab".
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
        StringBuilder total = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            total.append(line);
        }
        stream.close();
        return total.toString();
    }
    /**
     * Background GET that only logs its result; server_response stays null unless the status is
     * 200.
     */
    public class Get_task extends AsyncTask<String, String, String> {
        String server_response;
        public String  istekAdi;
        @Override
        protected String doInBackground(String... params) {
            try {
                URL url = new URL(params[0]);
                HttpURLConnection conn=(HttpURLConnection) url.openConnection();
                // Reads the body only for status 200; otherwise null is returned and logged in
                // onPostExecute.
                if(conn.getResponseCode()==HttpURLConnection.HTTP_OK){  server_response = readStream(conn.getInputStream()); Log.v("CatalogClient", server_response); }
            }
            catch (MalformedURLException e) { e.printStackTrace(); }
            catch (IOException e) { e.printStackTrace(); }
            return server_response;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("Response", "" + s+" "+ server_response);
        }
    }
    /**
     * Joins lines without separators like convertInputStreamToString, but decodes with the default
     * charset and returns whatever was read before a read error.
     */
    private String readStream(InputStream is) {
        BufferedReader reader = null;
        StringBuffer response = new StringBuffer();
        try {
            reader = new BufferedReader(new InputStreamReader(is));
            String line = null;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != reader) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return response.toString();
    }
    /**
     * Fetches a list for Kategori and istekAdi into the parallel arrays diziKodlar and diziAdlar,
     * where index i of each comes from the same JSON entry; e.g. {"kod":"34","ad":"X"} at position
     * 0 fills both [0]. Returns "TAMAM" on success, "HATA" on a JSON error, or "Hata" for empty or
     * non-object text.
     */
    public String getKodlarAdlar(String Kategori, String istekAdi) {
        // Both are cleared first so a failed call leaves them null; a JSON error midway leaves
        // them allocated with null entries at the end.
        StatiklerSinifi.diziAdlar=null;
        StatiklerSinifi.diziKodlar=null;
        String uzaktanGelenler=Get_SitedenAl("http://vakit-servis.example/service1.svc/getkodlarveadlar/"+Kategori+"/"+istekAdi);
       if(TextUtils.isEmpty(uzaktanGelenler)){return "Hata";}
        String ilk = uzaktanGelenler.substring(0, 1);
            if(uzaktanGelenler.length()>0 && ilk.equals("{")) {
                try {
                    Log.i("ilkkarakter",ilk);
                    JSONObject jsonResponse = new JSONObject(uzaktanGelenler);
                    JSONArray ulkeBilgileri = jsonResponse.getJSONArray("getKodlarveAdlarResult");
                    StatiklerSinifi.diziKodlar=new String[ulkeBilgileri.length()];
                    StatiklerSinifi.diziAdlar=new String[ulkeBilgileri.length()];
                    for (int i = 0; i < ulkeBilgileri.length(); i++) {
                        JSONObject all = ulkeBilgileri.getJSONObject(i);
                        StatiklerSinifi.diziKodlar[i]=all.getString("kod");
                        StatiklerSinifi.diziAdlar[i]=all.getString("ad");

                    }
                    return "TAMAM";
                } catch (JSONException e) { e.printStackTrace(); return "HATA"; }
            }return "Hata";
    }

}
