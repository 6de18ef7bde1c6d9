/*
 * Fetches a URL body with a GET request off the main thread and hands the text to
 * YardimciSinifNet. execute takes two strings: the address, and a request type kept in istekturu.
 * On the main thread, onPostExecute sends the body to uzaktanJsonGelen when the type is "vakit"
 * and to uzaktanJsonGonder otherwise. A non-200 status or any exception produces an empty string,
 * and that string is still passed on.
 */
package com.lanberel.ezan_namaz_vakti_dua_hadis;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class AsyncTaskliDownloadSnf extends AsyncTask<String, Void, String> {
    String istekturu = "";
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        String result = "";
        // params needs at least two entries. With fewer, the index error is thrown here, before
        // the try block can turn it into an empty result.
        String adres =  params[0];
        istekturu = params[1];
        InputStream inputStream = null;
        try {
            URL url = new URL(adres);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.connect();

            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return result;
            }
            inputStream = conn.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            // Lines are concatenated with no separator, so the body's line breaks are dropped.
            while ((line = bufferedReader.readLine()) != null){
                result += line;
            }
        } catch(Exception e)    {
            return result;
        }
        finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(String getResult) {
        YardimciSinifNet yrd = new YardimciSinifNet();
        if (istekturu.equals("vakit")){
            yrd.uzaktanJsonGelen(getResult);
        }else{
            yrd.uzaktanJsonGonder(getResult);
        }
    }
}
