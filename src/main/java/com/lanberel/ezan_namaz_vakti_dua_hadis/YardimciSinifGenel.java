/*
 * Helpers that work mostly on the shared static state in StatiklerSinifi. One group reads the
 * HH:mm prayer times in StatiklerSinifi.vktSnf to name the current period, the next one, or a
 * notification minute. Another group converts between date strings, Dates and milliseconds. The
 * location path starts at gpsTiklandi: it starts a GoogleApiClient whose onConnected callback
 * stores the last known location in StatiklerSinifi.enlemApi and boylamApi. If those are still
 * zero, it falls back to two GPSTracker readings, then asks YardimciSinifNet for a place lookup
 * when online. StatiklerSinifi.statik_kntx must be set before any location method runs.
 */
package com.lanberel.ezan_namaz_vakti_dua_hadis;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class YardimciSinifGenel implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener

{
    //###################################################################################
    private static int GPSMI_KULLANIM_DURUMU=0;

    /**
     * Replaced on each buildGoogleApiClient call; onConnected reads whichever client is current.
     */
    GoogleApiClient mGoogleApiClient;
    /**
     * Builds a new request on every call; the fixed device IDs are registered as test devices, so
     * those devices receive test ads.
     */
    public AdRequest admob_reklam_request() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("E89FEF2708EE2E663D2D5D476943F37F")
                .addTestDevice("55B12E48B9B3CB674D59648DA6A4ECFE")
                .addTestDevice("68D2DAFDF5A40B76763612BF63716CFE")
                .addTestDevice("04AF760750A633B00B41CF2106C39AF5")
                .addTestDevice("536CB1579FFADC95E22C4D3FB13FA7FC")
                .addTestDevice("BD3A52FB6344C35F67F76F3E5307CBAB")
                .addTestDevice("B8F9E7469195304A16E2E602E02A8AC5")
                .addTestDevice("4F82C09594B5EB4E9C977D8DC59B3B17")
                .build();
        return adRequest;
    }
    //###################################################################################
    public String hangiBildirimVaktindeyiz() {

        // Returns a period name when the current minute equals a prayer time exactly, or the name
        // plus "o" when it equals that time minus its configured minutes; otherwise "". Because
        // the match is string equality at minute precision, it only holds during that single
        // minute.
        String vakit="";

        if(StatiklerSinifi.vktSnf==null){
            return vakit;
        } else {
            // Unlike the null checks around it, this assumes vktSnf.imsak itself is non-null.
            if (StatiklerSinifi.vktSnf.imsak.equals("")) {
                return vakit;
            } else {

                if (StatiklerSinifi.bildirimSnf == null) {
                    return vakit;
                } else {

                    Date simdi = new Date();
                    // Uses 24-hour zero-padded HH:mm, so the stored times must use the same form
                    // (for example "05:07", not "5:07") or equals never matches.
                    String saatibul = new SimpleDateFormat("HH:mm").format(simdi); //saati alalım...

                    // Exact-time checks run before the offset checks, so with an offset of 0 the
                    // plain name wins over the "o" name.
                    if (saatibul.equals(StatiklerSinifi.vktSnf.imsak)) {
                        vakit = "imsak";
                        return vakit;
                    } else if (saatibul.equals(StatiklerSinifi.vktSnf.ogle)) {
                        vakit = "öğle";
                        return vakit;
                    } else if (saatibul.equals(StatiklerSinifi.vktSnf.ikindi)) {
                        vakit = "ikindi";
                        return vakit;
                    } else if (saatibul.equals(StatiklerSinifi.vktSnf.aksam)) {
                        vakit = "akşam";
                        return vakit;
                    } else if (saatibul.equals(StatiklerSinifi.vktSnf.yatsi)) {
                        vakit = "yatsı";
                        return vakit;
                    } else if (saatibul.equals(StatiklerSinifi.vktSnf.gunes)) {
                        vakit = "güneş";
                        return vakit;
                    } else {
                        // vakitlerden belirtilen dakika kadar önceki saatler
                        Date bugunku_tarih = new Date();
                        // Today's date is prefixed so each parsed time is a full Date that
                        // dakika_once_sonra can shift; only the HH:mm part is kept afterwards.
                        String buguntarihi_String = new SimpleDateFormat("dd.MM.yyyy").format(bugunku_tarih);
                        SimpleDateFormat tarih =new SimpleDateFormat("HH:mm");

                        // Example: ogle "12:30" with ogle_dk_o 15 gives "12:15". An offset that
                        // crosses midnight still works, because imsak "00:10" minus 20 formats as
                        // "23:50".
                        String imsak_o = tarih.format(dakika_once_sonra(tarihecevirelim(buguntarihi_String +" "+ StatiklerSinifi.vktSnf.imsak), StatiklerSinifi.bildirimSnf.imsak_dk_o,false));
                        String ogle_o = tarih.format(dakika_once_sonra(tarihecevirelim(buguntarihi_String +" "+ StatiklerSinifi.vktSnf.ogle), StatiklerSinifi.bildirimSnf.ogle_dk_o,false));
                        String ikindi_o = tarih.format(dakika_once_sonra(tarihecevirelim(buguntarihi_String +" "+ StatiklerSinifi.vktSnf.ikindi), StatiklerSinifi.bildirimSnf.ikindi_dk_o,false));
                        String aksam_o = tarih.format(dakika_once_sonra(tarihecevirelim(buguntarihi_String +" "+ StatiklerSinifi.vktSnf.aksam), StatiklerSinifi.bildirimSnf.aksam_dk_o,false));
                        String yatsi_o = tarih.format(dakika_once_sonra(tarihecevirelim(buguntarihi_String +" "+ StatiklerSinifi.vktSnf.yatsi), StatiklerSinifi.bildirimSnf.yatsi_dk_o,false));
                        String gunes_o = tarih.format(dakika_once_sonra(tarihecevirelim(buguntarihi_String +" "+ StatiklerSinifi.vktSnf.gunes), StatiklerSinifi.bildirimSnf.gunes_dk_o,false));

                        // Side effect on every call that reaches here: the array is rebuilt in day
                        // order (imsak, güneş, öğle, ikindi, akşam, yatsı), which differs from the
                        // check order below.
                        StatiklerSinifi.vakitOncesiZamanlar = new String[6];
                        StatiklerSinifi.vakitOncesiZamanlar[0] = imsak_o;
                        StatiklerSinifi.vakitOncesiZamanlar[1] = gunes_o;
                        StatiklerSinifi.vakitOncesiZamanlar[2] = ogle_o;
                        StatiklerSinifi.vakitOncesiZamanlar[3] = ikindi_o;
                        StatiklerSinifi.vakitOncesiZamanlar[4] = aksam_o;
                        StatiklerSinifi.vakitOncesiZamanlar[5] = yatsi_o;

                        // If two offset times coincide, the earlier branch wins, and güneş is
                        // checked last.
                        if(saatibul.equals(imsak_o)) { vakit = "imsako";    }
                        else if (saatibul.equals(ogle_o)) { vakit = "öğleo";     }
                        else if (saatibul.equals(ikindi_o)) { vakit = "ikindio";  }
                        else if (saatibul.equals(aksam_o)) { vakit = "akşamo";    }
                        else if (saatibul.equals(yatsi_o)) { vakit = "yatsıo";    }
                        else if (saatibul.equals(gunes_o)) { vakit = "güneşo";    }

                        return vakit;
                    }

                }

            }
        }
    }

    //###################################################################################
    public String hangiVakitteyiz(){

        String vakit="";

        // Unlike hangiBildirimVaktindeyiz, this dereferences vktSnf without a null check. Each
        // window is open at both ends, and later times are parsed only when earlier windows fail.
        // Anything outside the five windows, including after midnight but before imsak, yields
        // "yatsı".
        if(StatiklerSinifi.vktSnf.imsak.equals("")){
            return vakit;
        } else {

            Date simdi = new Date();
            String bugunkutarih = new SimpleDateFormat("dd.MM.yyyy").format(simdi);

            Date imsakVakti = tarihecevirelim(bugunkutarih + " " + StatiklerSinifi.vktSnf.imsak);
            Date gunesVakti = tarihecevirelim(bugunkutarih + " " + StatiklerSinifi.vktSnf.gunes);

            if (simdi.after(imsakVakti) && simdi.before(gunesVakti)) {
                vakit = "imsak";
                return vakit;
            } else {
                Date ogleVakti = tarihecevirelim(bugunkutarih + " " + StatiklerSinifi.vktSnf.ogle);

                if (simdi.after(gunesVakti) && simdi.before(ogleVakti)) {
                    vakit = "güneş";
                    return vakit;
                } else {
                    Date ikindiVakti = tarihecevirelim(bugunkutarih + " " + StatiklerSinifi.vktSnf.ikindi);

                    if (simdi.after(ogleVakti) && simdi.before(ikindiVakti)) {
                        vakit = "öğle";
                        return vakit;
                    } else {
                        Date aksamVakti = tarihecevirelim(bugunkutarih + " " + StatiklerSinifi.vktSnf.aksam);

                        if (simdi.after(ikindiVakti) && simdi.before(aksamVakti)) {
                            vakit = "ikindi";
                            return vakit;
                        } else {
                            Date yatsiVakti = tarihecevirelim(bugunkutarih + " " + StatiklerSinifi.vktSnf.yatsi);

                            if (simdi.after(aksamVakti) && simdi.before(yatsiVakti)) {
                                vakit = "akşam";
                                return vakit;
                            } else {
                                vakit = "yatsı";
                                return vakit;
                            }
                        }
                    }
                }
            }
        }
    }
    //###################################################################################
    public String[] widgetikiliVakit(){

        // Returns the current period's label and the next period's label with its time, using the
        // same open windows as hangiVakitteyiz but with no empty check. For example, at 13:00 with
        // ogle 12:30 and ikindi 15:45 it gives ["Öğle", "İkindi (15:45)"]. Times before imsak fall
        // into the final branch and show imsak as the next time.
        Date simdi = new Date();
        String bugunkutarih = new SimpleDateFormat("dd.MM.yyyy").format(simdi);

        String[] ikiliVakit = new String[2];

        if(simdi.after(tarihecevirelim(bugunkutarih +" "+ StatiklerSinifi.vktSnf.imsak)) && simdi.before(tarihecevirelim(bugunkutarih +" "+ StatiklerSinifi.vktSnf.gunes))){
            ikiliVakit[0]="İmsak";
            ikiliVakit[1]="Güneş"+" ("+StatiklerSinifi.vktSnf.gunes+")";
        }
        else if(simdi.after(tarihecevirelim(bugunkutarih +" "+ StatiklerSinifi.vktSnf.gunes)) && simdi.before(tarihecevirelim(bugunkutarih +" "+ StatiklerSinifi.vktSnf.ogle))){
            ikiliVakit[0]="Güneş";
            ikiliVakit[1]="Öğle"+" ("+StatiklerSinifi.vktSnf.ogle+")";
        }
        else if(simdi.after(tarihecevirelim(bugunkutarih +" "+ StatiklerSinifi.vktSnf.ogle)) && simdi.before(tarihecevirelim(bugunkutarih +" "+ StatiklerSinifi.vktSnf.ikindi))){
            ikiliVakit[0]="Öğle";
            ikiliVakit[1]="İkindi"+" ("+StatiklerSinifi.vktSnf.ikindi+")";
        }
        else if(simdi.after(tarihecevirelim(bugunkutarih +" "+ StatiklerSinifi.vktSnf.ikindi)) && simdi.before(tarihecevirelim(bugunkutarih +" "+ StatiklerSinifi.vktSnf.aksam))){
            ikiliVakit[0]="İkindi";
            ikiliVakit[1]="Akşam"+" ("+StatiklerSinifi.vktSnf.aksam+")";
        }
        else if(simdi.after(tarihecevirelim(bugunkutarih +" "+ StatiklerSinifi.vktSnf.aksam)) && simdi.before(tarihecevirelim(bugunkutarih +" "+ StatiklerSinifi.vktSnf.yatsi))){
            ikiliVakit[0]="Akşam";
            ikiliVakit[1]="Yatsı"+" ("+StatiklerSinifi.vktSnf.yatsi+")";
        }
        else {
            ikiliVakit[0]="Yatsı";
            ikiliVakit[1]="İmsak"+" ("+StatiklerSinifi.vktSnf.imsak+")";
        }

        return ikiliVakit;
    }
    //###################################################################################
    // sonuç: saat, dakika, saniye, gün
    public long[] kalan_sureler(Date vakit, Date suan) {

        // The difference is suan minus vakit, so suan must be the later instant for positive
        // parts; a negative difference gives negative parts because long division truncates toward
        // zero. Example: 90061000 ms splits into 1 day, 1 h, 1 min and 1 s, returned as [1, 1, 1,
        // 1] in the order hours, minutes, seconds, days.
        long diff = (suan.getTime() - vakit.getTime());

        long days = diff / (24 * 60 * 60 * 1000);
        diff -= days * (24 * 60 * 60 * 1000);
        long hours = diff / (60 * 60 * 1000);
        diff -= hours * (60 * 60 * 1000);
        long minutes = diff / (60 * 1000);
        diff -= minutes * (60 * 1000);
        long seconds = diff / 1000;

        long[] değerler =new long[4];
        değerler[0]= hours;
        değerler[1]= minutes;
        değerler[2]= seconds;
        değerler[3]= days;
        return değerler;
    }
    //###################################################################################
    public Date tarihecevirelim(String tarih_saat)
    {
        // Starts as the current instant, so a string that fails to parse yields "now" instead of
        // null, and callers compare against that silently.
        Date cv_tarih = new Date();
        // Expects "dd.MM.yyyy HH:mm" and parses in the default time zone with seconds at zero.
        SimpleDateFormat cv_formatter = new SimpleDateFormat("dd.MM.yyyy HH:mm");

        try {
            cv_tarih = cv_formatter.parse(tarih_saat);
        } catch (ParseException e) { e.printStackTrace(); }

        return cv_tarih;
    }
    //###################################################################################
    public String yarinin_tarihi_String() // yarının tarihini "dd.MM.yyyy" olarak veriyoruz...
    {

        Calendar cal = Calendar.getInstance();

        // Adding to DAY_OF_YEAR carries over month and year ends.
        cal.add(Calendar.DAY_OF_YEAR, 1);
        Date d = cal.getTime();

        String cv_tarih = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(d);
        return cv_tarih;
    }
    //###################################################################################
    public String birGunOncesininTarihi(Date d)  {
        // Works on a copy in a Calendar, so the passed Date is left unchanged; the first of a
        // month gives the last day of the previous month.
        DateFormat df = new SimpleDateFormat("dd.MM.yyyy");
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(Calendar.DATE, -1);
        String output = df.format(c.getTime());
        return output;
    }
    //###################################################################################
    //###################################################################################
    public Date dakika_once_sonra(Date zaman, int dakika, Boolean oncesonramı)
    {

        // dakika is multiplied by a long, so the product is computed in long and cannot overflow
        // int. oncesonramı is auto-unboxed, so null throws a NullPointerException.
        final long ONE_MINUTE_IN_MILLIS=60000;//millisecs

        long curTimeInMs=zaman.getTime();
        Date afterAddingMins=null;

        // false subtracts minutes and true adds them; for example, 12:30 with 15 and false gives
        // 12:15.
        if(!oncesonramı){
            afterAddingMins=new Date(curTimeInMs - (dakika * ONE_MINUTE_IN_MILLIS)); // dakika eksilttik
        } else {
            afterAddingMins=new Date(curTimeInMs+(dakika * ONE_MINUTE_IN_MILLIS)); // dakika artırdık
        }

        return afterAddingMins;
    }
    //###################################################################################
    //###################################################################################
    //###################################################################################
    public void GPSizinkontrol(Context kontx) {
        Log.i("GPS izin durumu", "" + ContextCompat.checkSelfPermission(kontx, Manifest.permission.ACCESS_FINE_LOCATION));
        // Requests only when not yet granted; the answer arrives later in the Activity's
        // onRequestPermissionsResult with code 977, so this call does not wait for it.
        if (ContextCompat.checkSelfPermission(kontx, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The cast requires kontx to be an Activity; any other Context throws
            // ClassCastException.
            ActivityCompat.requestPermissions((Activity) kontx, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 977);
        }
    }

    public void gpsTiklandi() {
        // connect() is asynchronous, so the coordinates read on the next line are the values from
        // before this call; onConnected may later overwrite them and start its own lookup.
        buildGoogleApiClient();
        double hesaplanan_enlem=StatiklerSinifi.enlemApi,hesaplanan_boylam=StatiklerSinifi.boylamApi;
        GPSTracker gps_uydu = null;

        // ### eğer konum null gelirse gps den çekmek için...
        if(hesaplanan_enlem==0.0 || hesaplanan_boylam==0.0){
            GPSizinkontrol(StatiklerSinifi.statik_kntx);
            // The two trackers are built with true and with false, and the first one's coordinates
            // are preferred when both are non-zero.
            gps_uydu = new GPSTracker(StatiklerSinifi.statik_kntx,true);

            // Check if GPS enabled
            double gps_enlem=0.0, gps_boylam=0.0;
            if(gps_uydu.getIsGPSTrackingEnabled()) {
                gps_enlem = gps_uydu.latitude;
                gps_boylam = gps_uydu.longitude;

                Log.i("PARALEL GPS", gps_enlem + " ve " + gps_boylam);
            }

            GPSTracker gps_ag = new GPSTracker(StatiklerSinifi.statik_kntx, false);
            double ag_enlem=0.0, ag_boylam=0.0;
            if(gps_ag.getIsGPSTrackingEnabled()) {
                ag_enlem = gps_ag.latitude;
                ag_boylam = gps_ag.longitude;

                Log.i("PARALEL NETWORK", ag_enlem + " ve " + ag_boylam);
            }
            GPSMI_KULLANIM_DURUMU=1;

            // konumlardan uygun olanı seçicez...

            if(gps_enlem!=0.0 && gps_boylam!=0.0)
            {
                hesaplanan_enlem = gps_enlem;
                hesaplanan_boylam = gps_boylam;
            } else {
                GPSMI_KULLANIM_DURUMU=2;
                hesaplanan_enlem = ag_enlem;
                hesaplanan_boylam = ag_boylam;
            }

            // Both trackers are stopped once their coordinates have been copied.
            gps_uydu.stopUsingGPS();
            gps_ag.stopUsingGPS();

        } else {
            GPSMI_KULLANIM_DURUMU=3;
        }

        // Does nothing further when offline. When no coordinates were found, the status is reset
        // to 0 and the first tracker is asked to show its settings alert.
        if(hesaplanan_enlem != 0.0 && hesaplanan_boylam != 0.0) {
            if(internetvarmi(StatiklerSinifi.statik_kntx)){
                YardimciSinifNet yardimci_net_sinifi = new YardimciSinifNet();
                yardimci_net_sinifi.GetKoordinattanYerBul(StatiklerSinifi.statik_kntx, String.valueOf(hesaplanan_enlem), String.valueOf(hesaplanan_boylam));
            }
        } else {
            GPSMI_KULLANIM_DURUMU=0;
            if(gps_uydu != null){
                gps_uydu.showSettingsAlert();
            }
        }


    }

    //###################################################################################
    @Override
    public void onConnected(@Nullable Bundle bundle) {

        // Returns silently if neither fine nor coarse location permission is granted, leaving the
        // stored coordinates unchanged.
        if (ActivityCompat.checkSelfPermission(StatiklerSinifi.statik_kntx, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(StatiklerSinifi.statik_kntx, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // getLastLocation returns null when no location is cached, and in that case nothing is
        // stored.
        Location konum = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        

        if (konum != null) {
            StatiklerSinifi.enlemApi=konum.getLatitude();
            StatiklerSinifi.boylamApi=konum.getLongitude();

            // # kordinatdan yer bulmaya yaradık.

            if(StatiklerSinifi.enlemApi != 0.0 && StatiklerSinifi.boylamApi != 0.0)
            {
                if(internetvarmi(StatiklerSinifi.statik_kntx)){
                    YardimciSinifNet yardimci_net_sinifi = new YardimciSinifNet();
                    yardimci_net_sinifi.GetKoordinattanYerBul(StatiklerSinifi.statik_kntx, String.valueOf(StatiklerSinifi.enlemApi), String.valueOf(StatiklerSinifi.boylamApi));
                }

            }

        }


    }

    //###################################################################################
    @Override public void onConnectionSuspended(int i) {}
    //###################################################################################
    @Override public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {}
    //###################################################################################
    public static String milisToTarih(long milisaniye, String format){
        // Formats in the default time zone using the caller's pattern.
        final SimpleDateFormat sdf = new SimpleDateFormat(format);
        final Calendar cld = Calendar.getInstance();
        cld.setTimeInMillis(milisaniye);
        return sdf.format(cld.getTime());
    }
    //###################################################################################
    public long tarihiLongaCevir(String tarih) {
        // Returns 0 when the string fails to parse, which cannot be told apart from the epoch; on
        // success it is local midnight of that day.
        long tarihim_long = 0;
        final SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
        Date mDate = null;
        try {
            mDate = sdf.parse(tarih);
            tarihim_long = mDate.getTime();
        } catch (ParseException e) { }

        return tarihim_long;
    }
    //###################################################################################
    public boolean internetvarmi(Context kontx){
        boolean durum = false;
        // Returns true only when an active network exists and reports connected; it does not test
        // whether any server is reachable.
        ConnectivityManager conMgr = (ConnectivityManager)kontx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();

        if (netInfo == null || !netInfo.isConnected()){
            durum = false;
        }else{
            durum = true;
        }


        return durum;

    }
    //###################################################################################

    //###################################################################################
    public synchronized void buildGoogleApiClient() {
        // The previous client is disconnected before it is replaced, so connections do not pile up
        // across repeated calls; synchronized serializes concurrent calls on the same instance.
        if (mGoogleApiClient != null) mGoogleApiClient.disconnect();
        mGoogleApiClient = new GoogleApiClient.Builder(StatiklerSinifi.statik_kntx)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

}
