/*
 * Runs each time an alarm broadcast starts this service. It shows a prayer-time notification with
 * sound when the current minute matches an enabled time or a reminder, then sets alarms for the
 * times still ahead today, and refreshes any home-screen widgets that are placed. onHandleIntent
 * calls ilk_isimiz on the worker thread, which loads data in a fixed order: database setup, times
 * and preferences, the current-time key, the notification check, then rescheduling. All data
 * passes through StatiklerSinifi static fields: vktSnf for times and city, bildirimSnf for
 * preferences, vakitOncesiZamanlar for reminder times and statik_mp for the player. A delayed
 * main-thread runnable releases the wakeful intent and stops the service.
 */
package com.lanberel.ezan_namaz_vakti_dua_hadis;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * As an IntentService, start intents are queued and onHandleIntent handles them one at a time on a
 * single worker thread, so the instance fields below are only touched from that thread (and from
 * onCreate).
 */
public class AlarmClockService extends IntentService {
    /**
     * Holds the intent now being handled so the early returns in ilk_isimiz can pass it to
     * MyWakefulReceiver.completeWakefulIntent; the next start intent overwrites it.
     */
    Intent burayaAitIntent;
    /**
     * Used in this class only to call ana_vt_olusumu before the database reads.
     */
    MainActivity mainActivity = new MainActivity();
    YardimciSinifVt yrdvt = new YardimciSinifVt();
    YardimciSinifGenel yrdgnl = new YardimciSinifGenel();
    /**
     * Key returned by hangiBildirimVaktindeyiz, such as "öğle" or "öğleo"; an empty string makes
     * bildirim_kontrol return without notifying.
     */
    String bildirimvakti = "";
    /**
     * The same channel id is used by the foreground notification and by the prayer notifications
     * posted with id 2003, so both appear on one channel.
     */
    String NOTIFICATION_CHANNEL_ID ="com.lanberel.ezanvaktinamazzamani.4";
    public AlarmClockService() {
        super("MyIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // This id is used only on the pre-O path; the O path uses id 99 inside
        // startMyOwnForeground.
        final int NOTIF_ID = 8;
        // From O on a notification must name an existing channel, so startMyOwnForeground creates
        // the channel before calling startForeground; older versions accept a bare Notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startMyOwnForeground();
        }
        else
            startForeground(NOTIF_ID, new Notification());
    }


    /**
     * Creates the channel on O and later, posts a notification with id 9 whose tap opens the given
     * intent through a task stack, and puts the service in the foreground with id 88.
     */
    public void showNotification(Context context, String title, String message, Intent intent) {


        String name = "Channel Name";
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The outer check guards the IMPORTANCE_LOW constant, which exists from N, and the inner
        // one guards the channel API, which exists from O.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int importance = NotificationManager.IMPORTANCE_LOW;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
                if (mNotificationManager != null) {
                    mNotificationManager.createNotificationChannel(mChannel);
                }
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);

        // This object is built before the content intent is attached at the next steps, so the
        // foreground notification started with it has no tap action, while the copy posted with id
        // 9 does.
        Notification mNotification = builder.setOngoing(false)
                .setSmallIcon(R.drawable.round_brightness_3_black_48)
                .setContentTitle("Namaz Dinin Direği.")
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();


        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(intent);
        // Request code 0 with FLAG_UPDATE_CURRENT means a later call with an equal intent reuses
        // this PendingIntent and replaces its extras.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(resultPendingIntent);
        int mNotificationId = 9;
        if (mNotificationManager != null) {
            mNotificationManager.notify(mNotificationId, builder.build());
        }
        int SERVICE_ID = 88;
        // Id 88 differs from 9, so the foreground notification and the posted one are shown
        // separately.
        startForeground(SERVICE_ID, mNotification);

    }

    /**
     * Builds an ongoing, minimum-priority notification on NOTIFICATION_CHANNEL_ID and starts the
     * service in the foreground with it; onCreate calls it only on O and later.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private void startMyOwnForeground() {
        String channelName = "kanalim_1";
        // Default importance here applies to the channel shared with the prayer notifications.
        NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);


        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(chan);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        Notification notification = notificationBuilder.setOngoing(true)
                .setSmallIcon(R.drawable.round_brightness_3_black_48)
                .setContentTitle("Namaz Dinin Direği.")
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();
        // Id 99 is distinct from 2003, so posting a prayer notification never replaces this
        // ongoing one.
        startForeground(99, notification);

    }

    /**
     * Does all the work synchronously, then leaves release and shutdown to a runnable on the main
     * thread.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        burayaAitIntent=intent;
        // Set only when still null, for other code that reads StatiklerSinifi.statik_kntx.
        if(StatiklerSinifi.statik_kntx==null){StatiklerSinifi.statik_kntx=getApplicationContext();}
         // Runs the whole sequence of load, check, notify, reschedule and widget refresh before
         // the delayed release is queued.
         ilk_isimiz();

        Handler mHandler = new Handler(Looper.getMainLooper());
        // The runnable runs after this method returns, by which time burayaAitIntent may already
        // hold the next intent, so it gets its own reference to this one.
        RunableParametreKls birakici= new RunableParametreKls();//runabledan veri almak icin
        birakici.intent=intent;//runabledan veri almak icin
        // Releasing the wakeful intent and calling stopSelf wait 5000 ms. The runnable is queued on
        // the main looper: the worker's looper quits once onHandleIntent returns and the service
        // stops, and would drop it.
        mHandler.postDelayed(birakici,5000);



    }

    /**
     * Each early return calls completeWakefulIntent at once. The delayed runnable calls it again
     * later; that second call is wrapped in try/catch.
     */
    private void ilk_isimiz() {

        mainActivity.ana_vt_olusumu();

        vtden_bilgileriAl();

        // With no times loaded there is nothing to compare or schedule, so neither a notification
        // nor any alarm is handled in this run.
        if (StatiklerSinifi.vktSnf==null){
            try {MyWakefulReceiver.completeWakefulIntent(burayaAitIntent);}catch(Exception x){}
            return;
        }

        // Without an imsak time the day's times count as missing, and the method returns before
        // any alarm is set.
        if (StatiklerSinifi.vktSnf.imsak!=null&& !StatiklerSinifi.vktSnf.imsak.isEmpty()) {
            if (StatiklerSinifi.vktSnf.imsak.equals("")) {
                try {MyWakefulReceiver.completeWakefulIntent(burayaAitIntent);}catch(Exception x){}
                return;
            }
        }else {
            try {
                MyWakefulReceiver.completeWakefulIntent(burayaAitIntent);
            } catch (Exception x) {
            }
            return;
        }
        // anlık bildirim vaktini(yaklaşan vakti öğren)
        bildirimvakti=yrdgnl.hangiBildirimVaktindeyiz();

        // Decides and shows the notification before any alarm is rescheduled; both steps read the
        // data loaded above.
        bildirim_kontrol();

        yeni_alarm_hazirla();
    }


    /**
     * Fills the static time and preference data that ilk_isimiz checks right after; the order of
     * the three loads is kept as written.
     */
    private void vtden_bilgileriAl() {
        yrdvt.vtdenVakitleriAl();

        yrdvt.Get_Bildirim_tercihleri();
        yrdvt.Get_Bildirim_tercihleri_once();

    }

    /**
     * Turns the key into at most one notification. Plain keys pass the prayer time and o=false,
     * and keys ending in "o" pass the lead time and o=true. Example: "öğleo" with ogle_bildir_o
     * true and ogle_dk_o 15 calls bildirim_var_Goster("Öğle", "15 dk", true, ogle_ses_o).
     */
    private void bildirim_kontrol() {

        if(bildirimvakti.equals("")){return;}


        // Keys must match hangiBildirimVaktindeyiz output exactly, Turkish letters included; an
        // unknown key matches no case and nothing is shown.
        switch (bildirimvakti) {
            case "imsak":
                if (StatiklerSinifi.bildirimSnf.imsak_bildir)  { bildirim_var_Goster("İmsak",StatiklerSinifi.vktSnf.imsak,false,StatiklerSinifi.bildirimSnf.imsak_ses);}
                break;
            case "güneş":
                if (StatiklerSinifi.bildirimSnf.gunes_bildir)  { bildirim_var_Goster("Güneş",StatiklerSinifi.vktSnf.gunes,false,StatiklerSinifi.bildirimSnf.gunes_ses);}
                break;
            case "öğle":
                if (StatiklerSinifi.bildirimSnf.ogle_bildir)  { bildirim_var_Goster("Öğle",StatiklerSinifi.vktSnf.ogle,false,StatiklerSinifi.bildirimSnf.ogle_ses);}
                break;
            case "ikindi":
                if (StatiklerSinifi.bildirimSnf.ikindi_bildir)  {bildirim_var_Goster("İkindi",StatiklerSinifi.vktSnf.ikindi,false,StatiklerSinifi.bildirimSnf.ikindi_ses);}
                break;
            case "akşam":
                if (StatiklerSinifi.bildirimSnf.aksam_bildir)  {bildirim_var_Goster("Akşam",StatiklerSinifi.vktSnf.aksam,false,StatiklerSinifi.bildirimSnf.aksam_ses);}
                break;
            case "yatsı":
                if (StatiklerSinifi.bildirimSnf.yatsi_bildir)  {bildirim_var_Goster("Yatsı",StatiklerSinifi.vktSnf.yatsi,false,StatiklerSinifi.bildirimSnf.yatsi_ses);}
                break;
            //hatırlatıcı parçası
            case "imsako":
                // Reminder cases pass the configured minutes plus " dk" as the bracketed text
                // instead of a clock time.
                if (StatiklerSinifi.bildirimSnf.imsak_bildir_o)  { bildirim_var_Goster("İmsak",StatiklerSinifi.bildirimSnf.imsak_dk_o +  " dk",true,StatiklerSinifi.bildirimSnf.imsak_ses_o);}
                break;
            case "güneşo":
                if (StatiklerSinifi.bildirimSnf.gunes_bildir_o)  { bildirim_var_Goster("Güneşin Doğma",StatiklerSinifi.bildirimSnf.gunes_dk_o + " dk",true,StatiklerSinifi.bildirimSnf.gunes_ses_o);}
                break;
            case "öğleo":
                if (StatiklerSinifi.bildirimSnf.ogle_bildir_o)  { bildirim_var_Goster("Öğle",StatiklerSinifi.bildirimSnf.ogle_dk_o + " dk",true,StatiklerSinifi.bildirimSnf.ogle_ses_o);}
                break;
            case "ikindio":
                if (StatiklerSinifi.bildirimSnf.ikindi_bildir_o)  {bildirim_var_Goster("İkindi",StatiklerSinifi.bildirimSnf.ikindi_dk_o + " dk",true,StatiklerSinifi.bildirimSnf.ikindi_ses_o);}
                break;
            case "akşamo":
                if (StatiklerSinifi.bildirimSnf.aksam_bildir_o)  {bildirim_var_Goster("Akşam",StatiklerSinifi.bildirimSnf.aksam_dk_o + " dk",true,StatiklerSinifi.bildirimSnf.aksam_ses_o);}
                break;
            case "yatsıo":
                if (StatiklerSinifi.bildirimSnf.yatsi_bildir_o)  {bildirim_var_Goster("Yatsı",StatiklerSinifi.bildirimSnf.yatsi_dk_o + " dk",true,StatiklerSinifi.bildirimSnf.yatsi_ses_o);}
                break;
        }



    }
    /**
     * Plays the sound resource ses and posts notification 2003. When o is true it uses the
     * reminder icon and the text "Vakti Yaklaştı!", otherwise the entry text "Vaktine Girildi!";
     * saat fills the brackets.
     */
    private void bildirim_var_Goster(String vakit,String saat,boolean o,int ses) {

        Date tarihsimdi=new Date();
        SimpleDateFormat sdfsaat=new SimpleDateFormat("HH:mm");
        String son = sdfsaat.format(tarihsimdi);
        // Guards against a second notification within the same minute. Example: if songuncelleme
        // is "05:12", a second run at 05:12:40 formats to "05:12" and returns with no sound or
        // notification.
        if(son.equals(StatiklerSinifi.vktSnf.songuncelleme)){Log.i("bildirim1","Mukerrer");return;}
        //vt ye son bildirim zamanını kaydediyoruz
        yrdvt.sonBildirimZamaniniKaydet(son);

        // MediaPlayer.create returns null when the resource can't be loaded, and the null checks
        // below rely on that. The player is kept in a static field, so the reference outlives this
        // call; the previous notification's player is released first.
        if(StatiklerSinifi.statik_mp!=null){StatiklerSinifi.statik_mp.release();}
        // ses must be a raw resource id. The player is created through create(), which returns it
        // already prepared.
        StatiklerSinifi.statik_mp=MediaPlayer.create(getApplicationContext(),ses);


        try{
            // prepare() on an already prepared player throws IllegalStateException, and on null a
            // NullPointerException; both are swallowed so the start check below still runs.
            StatiklerSinifi.statik_mp.prepare();
        }catch (Exception x){

        }
        if(StatiklerSinifi.statik_mp!=null){
            StatiklerSinifi.statik_mp.start();
        }else {
            // One retry with the same resource; if create returns null again, there is no sound
            // but the notification is still posted.
            StatiklerSinifi.statik_mp=MediaPlayer.create(getApplicationContext(),ses);
            try{
                StatiklerSinifi.statik_mp.prepare();
            }catch (Exception x){

            }

            if(StatiklerSinifi.statik_mp!=null){
                StatiklerSinifi.statik_mp.start();
            }


        }

        NotificationCompat.Builder mBuilder=new NotificationCompat.Builder(getApplicationContext(),NOTIFICATION_CHANNEL_ID);
        // Auto-cancel is set on both branches, so a tap removes the notification.
        if(o){
            mBuilder.setSmallIcon(R.mipmap.ic_launcher_round);
            mBuilder.setContentTitle("Hatırlatma");
            mBuilder.setContentText( vakit + " Vakti Yaklaştı!" + " ("+saat+")");
            mBuilder.setAutoCancel(true);
        }else{
            mBuilder.setSmallIcon(R.mipmap.ic_launcher);
            mBuilder.setContentTitle("Ezan Vakti");
            mBuilder.setContentText(vakit + " Vaktine Girildi!" + " ("+saat+")");
            mBuilder.setAutoCancel(true);
        }


        Intent intent=new Intent(getApplicationContext(),MainActivity.class);
        TaskStackBuilder stackBuilder=TaskStackBuilder.create(this);
        // The parent stack from the manifest is added first, so back navigation from the opened
        // MainActivity follows that hierarchy.
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(intent);
        PendingIntent pendingIntent=stackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);

        NotificationManager mgr= (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Fixed id 2003, so each new prayer notification replaces the previous one rather than
        // adding to the list.
        mgr.notify(2003,mBuilder.build());


    }
    /**
     * Sets one alarm for each time today that is still in the future, plus a fallback at 01:02
     * tomorrow, then refreshes the placed widgets. Each kind of alarm has its own request code, so
     * they do not replace one another, and each run reuses the same codes, which replaces the
     * alarms set earlier.
     */
    private void yeni_alarm_hazirla() {


        Date tarih=new Date(); //tarih al
        SimpleDateFormat sdf=new SimpleDateFormat("dd.MM.yyyy");
        String saat=sdf.format(tarih);//tarihi formatla

        // Example: with imsak "05:12" and now before it, the string becomes "<today> 05:12:03".
        // The "dd.MM.yyyy HH:mm" parser stops after the minutes, so the alarm is due at 05:12:00.
        if(tarih.before(yrdgnl.tarihecevirelim(saat+" "+StatiklerSinifi.vktSnf.imsak))){
            String alarmSaati=saat+" "+StatiklerSinifi.vktSnf.imsak + ":03" ; //dakika üzerinden alarm kurulacak
            // Request codes 316 to 321 cover imsak through yatsı in order, and 310 to 315 cover
            // the reminder times.
            tumZamanlaricinAlarmSaatiTanimla(alarmSaati, 316);
            logGoster(alarmSaati);
        }
        if(tarih.before(yrdgnl.tarihecevirelim(saat+" "+StatiklerSinifi.vktSnf.gunes))){
            String alarmSaati=saat+" "+StatiklerSinifi.vktSnf.gunes + ":03";
            tumZamanlaricinAlarmSaatiTanimla(alarmSaati, 317);
            logGoster(alarmSaati);
        }
        if(tarih.before(yrdgnl.tarihecevirelim(saat+" "+StatiklerSinifi.vktSnf.ogle))){
            String alarmSaati=saat+" "+StatiklerSinifi.vktSnf.ogle + ":03";
            tumZamanlaricinAlarmSaatiTanimla(alarmSaati, 318);
            logGoster(alarmSaati);
        }
        if(tarih.before(yrdgnl.tarihecevirelim(saat+" "+StatiklerSinifi.vktSnf.ikindi))){
            String alarmSaati=saat+" "+StatiklerSinifi.vktSnf.ikindi + ":03";
            tumZamanlaricinAlarmSaatiTanimla(alarmSaati, 319);
            logGoster(alarmSaati);
        }
        if(tarih.before(yrdgnl.tarihecevirelim(saat+" "+StatiklerSinifi.vktSnf.aksam))){
            String alarmSaati=saat+" "+StatiklerSinifi.vktSnf.aksam + ":03";
            tumZamanlaricinAlarmSaatiTanimla(alarmSaati, 320);
            logGoster(alarmSaati);
        }
        if(tarih.before(yrdgnl.tarihecevirelim(saat+" "+StatiklerSinifi.vktSnf.yatsi))){
            String alarmSaati=saat+" "+StatiklerSinifi.vktSnf.yatsi + ":03";
            tumZamanlaricinAlarmSaatiTanimla(alarmSaati, 321);
            logGoster(alarmSaati);
        }

        // Indexes 0 to 5 are read directly, so the array must hold at least six time strings in
        // "HH:mm" form.
        if(StatiklerSinifi.vakitOncesiZamanlar!=null){
            if(tarih.before(yrdgnl.tarihecevirelim(saat+" "+StatiklerSinifi.vakitOncesiZamanlar[0]))){
                String alarmSaati=saat+" "+StatiklerSinifi.vakitOncesiZamanlar[0] + ":03";
                tumZamanlaricinAlarmSaatiTanimla(alarmSaati, 310);
                logGoster(alarmSaati);
            }
            if(tarih.before(yrdgnl.tarihecevirelim(saat+" "+StatiklerSinifi.vakitOncesiZamanlar[1]))){
                String alarmSaati=saat+" "+StatiklerSinifi.vakitOncesiZamanlar[1] + ":03";
                tumZamanlaricinAlarmSaatiTanimla(alarmSaati, 311);
                logGoster(alarmSaati);
            }
            if(tarih.before(yrdgnl.tarihecevirelim(saat+" "+StatiklerSinifi.vakitOncesiZamanlar[2]))){
                String alarmSaati=saat+" "+StatiklerSinifi.vakitOncesiZamanlar[2] + ":03";
                tumZamanlaricinAlarmSaatiTanimla(alarmSaati, 312);
                logGoster(alarmSaati);
            }
            if(tarih.before(yrdgnl.tarihecevirelim(saat+" "+StatiklerSinifi.vakitOncesiZamanlar[3]))){
                String alarmSaati=saat+" "+StatiklerSinifi.vakitOncesiZamanlar[3] + ":03";
                tumZamanlaricinAlarmSaatiTanimla(alarmSaati, 313);
                logGoster(alarmSaati);
            }
            if(tarih.before(yrdgnl.tarihecevirelim(saat+" "+StatiklerSinifi.vakitOncesiZamanlar[4]))){
                String alarmSaati=saat+" "+StatiklerSinifi.vakitOncesiZamanlar[4] + ":03";
                tumZamanlaricinAlarmSaatiTanimla(alarmSaati, 314);
                logGoster(alarmSaati);
            }
            if(tarih.before(yrdgnl.tarihecevirelim(saat+" "+StatiklerSinifi.vakitOncesiZamanlar[5]))){
                String alarmSaati=saat+" "+StatiklerSinifi.vakitOncesiZamanlar[5] + ":03";
                tumZamanlaricinAlarmSaatiTanimla(alarmSaati, 315);
                logGoster(alarmSaati);
            }
        }

        // tedbir amaçlı
        //yarının tarihi lazım
        if(tarih.before(yrdgnl.tarihecevirelim(yrdgnl.yarinin_tarihi_String()+ " 01:02"))){
            // Once yatsı has passed no alarm is left for today, so this alarm at 01:02 tomorrow
            // starts the next day's chain; the ":04" seconds are dropped by the parser.
            String alarmSaati= yrdgnl.yarinin_tarihi_String()+ " 01:02:04";
            tumZamanlaricinAlarmSaatiTanimla(alarmSaati, 322);
            logGoster(alarmSaati);
        }

        // Each widget type is refreshed only when at least one instance is placed on the home
        // screen.
        if(widgetEklenmismi_AnaApp()>0){
            widget_guncelle();
        }

        if(widgetEklenmismi_BesVakitYatay()>0){
            besVakit_widgetyatay_guncelle();
        }
        if(widgetEklenmismi_BesVakitDikey()>0){
            besVakit_widget_guncelle();
        }

    }

    /**
     * Turns "dd.MM.yyyy HH:mm" text into epoch milliseconds in the device time zone; trailing
     * seconds text is ignored by parse.
     */
    private void tumZamanlaricinAlarmSaatiTanimla(String saat, int rqst_cd) {
        // string to long e çevir
        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy HH:mm",Locale.getDefault());
        // If parsing fails this default stays, so the alarm is set for the current moment and is
        // due at once.
        Long hedef_zaman_long = System.currentTimeMillis();
        try {
            hedef_zaman_long = formatter.parse(saat).getTime();
        } catch (ParseException e) {}
        try {
            alarm_kur(hedef_zaman_long, rqst_cd);
        }catch (Exception x){}
    }

    /**
     * Sets one wake-up alarm for AlarmBroadcast at zaman. The preference read from
     * yrdvt.get_bildirimZorla picks an alarm-clock or exact alarm over a plain set.
     */
    public void alarm_kur(Long zaman,int rq_cod) {
        AlarmManager mngr= (AlarmManager) getBaseContext().getSystemService(ALARM_SERVICE);

        Intent alarm_intent=new Intent( getBaseContext(), AlarmBroadcast.class);
        // The PendingIntent is identified by rq_cod and the AlarmBroadcast intent, so setting it
        // again with the same code replaces the earlier alarm for that slot.
        PendingIntent pend =PendingIntent.getBroadcast(getBaseContext(),rq_cod,alarm_intent,PendingIntent.FLAG_UPDATE_CURRENT);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            // The same broadcast is also given as the alarm-clock show intent; it is used only
            // when setAlarmClock is called.
            AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(zaman, pend);
            if (yrdvt.get_bildirimZorla()) {
                // setAlarmClock fires at the exact time even in idle modes and shows the system
                // alarm indicator.
                mngr.setAlarmClock(ac, pend);
                Log.i("zorla", "zorla");
            }else {
                // From KitKat on, set() lets the system batch and delay delivery, so the
                // notification can arrive late.
                mngr.set(AlarmManager.RTC_WAKEUP,zaman,pend);
                Log.i("zorla", "zorlama");
            }
        }else if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.KITKAT){

            if (yrdvt.get_bildirimZorla()) {
                mngr.setExact(AlarmManager.RTC_WAKEUP,zaman,pend);
                Log.i("zorla", "zorla");
            }else {
                mngr.set(AlarmManager.RTC_WAKEUP,zaman,pend);
                Log.i("zorla", "zorlama");
            }

        }else{
            // Before KitKat, set() is delivered exactly, so there is no separate forced branch.
            mngr.set(AlarmManager.RTC_WAKEUP,zaman,pend);
        }


    }
    /**
     * Sets a plain, possibly inexact, wake-up alarm for AlarmBroadcast under rq_cod and logs its
     * time as "dd.MM.yyyy HH:mm:ss".
     */
    public void tedbir_alarmi_kur(Long zaman,int rq_cod) {
        AlarmManager mngr= (AlarmManager) getBaseContext().getSystemService(ALARM_SERVICE);

        Intent alarm_intent=new Intent( getBaseContext(), AlarmBroadcast.class);
        PendingIntent pend =PendingIntent.getBroadcast(getBaseContext(),rq_cod,alarm_intent,PendingIntent.FLAG_UPDATE_CURRENT);

        mngr.set(AlarmManager.RTC_WAKEUP,zaman,pend);
        String yaziltar= DateFormat.format("dd.MM.yyyy HH:mm:ss",new Date(zaman)).toString();

        Log.i("Ezan Alarm Tedbir",yaziltar);

    }
    /**
     * Returns how many BesVakitAppWidgetYatay instances are placed; 0 means none.
     */
    public int widgetEklenmismi_BesVakitYatay() {
        AppWidgetManager wm = AppWidgetManager.getInstance(getApplicationContext());
        int[] id = wm.getAppWidgetIds(new ComponentName(getApplicationContext(), BesVakitAppWidgetYatay.class));
        return id.length;
    }
    public int widgetEklenmismi_BesVakitDikey() {
        AppWidgetManager wm = AppWidgetManager.getInstance(getApplicationContext());
        int[] id = wm.getAppWidgetIds(new ComponentName(getApplicationContext(), BesVakitAppWidget.class));
        return id.length;
    }
    public int widgetEklenmismi_AnaApp() {
        AppWidgetManager wm = AppWidgetManager.getInstance(getApplicationContext());
        int[] id = wm.getAppWidgetIds(new ComponentName(getApplicationContext(), Ana_AppWidget.class));
        return id.length;
    }
    /**
     * Writes the current prayer name, the city and a second line, both taken from
     * widgetikiliVakit, into the Ana_AppWidget layout.
     */
    private void widget_guncelle() {
        if (StatiklerSinifi.vktSnf==null){ return;}
        // An empty yatsı is taken to mean the times are not loaded, so the widget is left
        // unchanged.
        if ("".equals(StatiklerSinifi.vktSnf.yatsi)) {return;}

        String [] ikilivakit= yrdgnl.widgetikiliVakit();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.ana__app_widget);
        ComponentName watchWidget = new ComponentName(this, Ana_AppWidget.class);

        remoteViews.setTextViewText(R.id.appwidget_text, ikilivakit[0] + " Vakti ("+ StatiklerSinifi.vktSnf.sehir + ")");
        remoteViews.setTextViewText(R.id.appwidget_text2, ikilivakit[1]);

        // Updating by ComponentName gives every placed instance of this widget the same views.
        appWidgetManager.updateAppWidget(watchWidget, remoteViews);}

    /**
     * Shows all six times in the vertical widget and highlights the current one.
     */
    private void besVakit_widget_guncelle() {
        if (StatiklerSinifi.vktSnf==null){ return;}
        if ("".equals(StatiklerSinifi.vktSnf.yatsi)) {return;}
        String [] ikilivakit= yrdgnl.widgetikiliVakit();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.bes_vakit_app_widget);
        ComponentName watchWidget = new ComponentName(this, BesVakitAppWidget.class);

        remoteViews.setTextViewText(R.id.appwidget_text,"Şimdi\n"+ ikilivakit[0] + " Vakti ("+ StatiklerSinifi.vktSnf.sehir + ")");

        remoteViews.setTextViewText(R.id.appwidget_text1,StatiklerSinifi.vktSnf.imsak);
        remoteViews.setTextViewText(R.id.appwidget_text2,StatiklerSinifi.vktSnf.gunes);
        remoteViews.setTextViewText(R.id.appwidget_text3,StatiklerSinifi.vktSnf.ogle);
        remoteViews.setTextViewText(R.id.appwidget_text4,StatiklerSinifi.vktSnf.ikindi);
        remoteViews.setTextViewText(R.id.appwidget_text5,StatiklerSinifi.vktSnf.aksam);
        remoteViews.setTextViewText(R.id.appwidget_text6,StatiklerSinifi.vktSnf.yatsi);
        // Every row is first set to white text on a transparent background, so only the row chosen
        // below is drawn in green on white.
        remoteViews.setTextColor(R.id.appwidget_text1,Color.WHITE);
        remoteViews.setTextColor(R.id.appwidget_text2,Color.WHITE);
        remoteViews.setTextColor(R.id.appwidget_text3,Color.WHITE);
        remoteViews.setTextColor(R.id.appwidget_text4,Color.WHITE);
        remoteViews.setTextColor(R.id.appwidget_text5,Color.WHITE);
        remoteViews.setTextColor(R.id.appwidget_text6,Color.WHITE);

        remoteViews.setTextColor(R.id.ap_wgt_lbl1,Color.WHITE);
        remoteViews.setTextColor(R.id.ap_wgt_lbl2,Color.WHITE);
        remoteViews.setTextColor(R.id.ap_wgt_lbl3,Color.WHITE);
        remoteViews.setTextColor(R.id.ap_wgt_lbl4,Color.WHITE);
        remoteViews.setTextColor(R.id.ap_wgt_lbl5,Color.WHITE);
        remoteViews.setTextColor(R.id.ap_wgt_lbl6,Color.WHITE);
        remoteViews.setInt(R.id.ap_wgt_lyt1,"setBackgroundColor",Color.TRANSPARENT);
        remoteViews.setInt(R.id.ap_wgt_lyt2,"setBackgroundColor",Color.TRANSPARENT);
        remoteViews.setInt(R.id.ap_wgt_lyt3,"setBackgroundColor",Color.TRANSPARENT);
        remoteViews.setInt(R.id.ap_wgt_lyt4,"setBackgroundColor",Color.TRANSPARENT);
        remoteViews.setInt(R.id.ap_wgt_lyt5,"setBackgroundColor",Color.TRANSPARENT);
        remoteViews.setInt(R.id.ap_wgt_lyt6,"setBackgroundColor",Color.TRANSPARENT);
//hang vakitteyis onu yeşile boyuyoruz


        switch (ikilivakit[0]){
            // Labels must match the names widgetikiliVakit puts in element 0; any other value
            // leaves every row unhighlighted.
            case "İmsak":
                remoteViews.setTextColor(R.id.appwidget_text1,Color.parseColor("#06983E"));
                remoteViews.setTextColor(R.id.ap_wgt_lbl1,Color.parseColor("#06983E"));
                remoteViews.setInt(R.id.ap_wgt_lyt1,"setBackgroundColor",Color.WHITE);
                break;
            case "Güneş":
                remoteViews.setTextColor(R.id.appwidget_text2,Color.parseColor("#06983E"));
                remoteViews.setTextColor(R.id.ap_wgt_lbl2,Color.parseColor("#06983E"));
                remoteViews.setInt(R.id.ap_wgt_lyt2,"setBackgroundColor",Color.WHITE);
                break;
            case "Öğle":
                remoteViews.setTextColor(R.id.appwidget_text3,Color.parseColor("#06983E"));
                remoteViews.setTextColor(R.id.ap_wgt_lbl3,Color.parseColor("#06983E"));
                remoteViews.setInt(R.id.ap_wgt_lyt3,"setBackgroundColor",Color.WHITE);
                break;
            case "İkindi":
                remoteViews.setTextColor(R.id.appwidget_text4,Color.parseColor("#06983E"));
                remoteViews.setTextColor(R.id.ap_wgt_lbl4,Color.parseColor("#06983E"));
                remoteViews.setInt(R.id.ap_wgt_lyt4,"setBackgroundColor",Color.WHITE);
                break;
            case "Akşam":
                remoteViews.setTextColor(R.id.appwidget_text5,Color.parseColor("#06983E"));
                remoteViews.setTextColor(R.id.ap_wgt_lbl5,Color.parseColor("#06983E"));
                remoteViews.setInt(R.id.ap_wgt_lyt5,"setBackgroundColor",Color.WHITE);
                break;
            case "Yatsı":
                remoteViews.setTextColor(R.id.appwidget_text6,Color.parseColor("#06983E"));
                remoteViews.setTextColor(R.id.ap_wgt_lbl6,Color.parseColor("#06983E"));
                remoteViews.setInt(R.id.ap_wgt_lyt6,"setBackgroundColor",Color.WHITE);
                break;

        }

        appWidgetManager.updateAppWidget(watchWidget, remoteViews);}
    /**
     * Same as besVakit_widget_guncelle but uses the horizontal layout, the BesVakitAppWidgetYatay
     * provider and a one-line header.
     */
    private void besVakit_widgetyatay_guncelle() {
        if (StatiklerSinifi.vktSnf==null){ return;}
        if ("".equals(StatiklerSinifi.vktSnf.yatsi)) {return;}
        String [] ikilivakit= yrdgnl.widgetikiliVakit();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.bes_vakit_app_widgetyatay);
        ComponentName watchWidget = new ComponentName(this, BesVakitAppWidgetYatay.class);

        // The header uses two spaces instead of a line break to fit the horizontal layout.
        remoteViews.setTextViewText(R.id.appwidget_text,"Şimdi  "+ ikilivakit[0] + "  Vakti (" + StatiklerSinifi.vktSnf.sehir + ")");

        remoteViews.setTextViewText(R.id.appwidget_text1,StatiklerSinifi.vktSnf.imsak);
        remoteViews.setTextViewText(R.id.appwidget_text2,StatiklerSinifi.vktSnf.gunes);
        remoteViews.setTextViewText(R.id.appwidget_text3,StatiklerSinifi.vktSnf.ogle);
        remoteViews.setTextViewText(R.id.appwidget_text4,StatiklerSinifi.vktSnf.ikindi);
        remoteViews.setTextViewText(R.id.appwidget_text5,StatiklerSinifi.vktSnf.aksam);
        remoteViews.setTextViewText(R.id.appwidget_text6,StatiklerSinifi.vktSnf.yatsi);
        remoteViews.setTextColor(R.id.appwidget_text1,Color.WHITE);
        remoteViews.setTextColor(R.id.appwidget_text2,Color.WHITE);
        remoteViews.setTextColor(R.id.appwidget_text3,Color.WHITE);
        remoteViews.setTextColor(R.id.appwidget_text4,Color.WHITE);
        remoteViews.setTextColor(R.id.appwidget_text5,Color.WHITE);
        remoteViews.setTextColor(R.id.appwidget_text6,Color.WHITE);

        remoteViews.setTextColor(R.id.ap_wgt_lbl1,Color.WHITE);
        remoteViews.setTextColor(R.id.ap_wgt_lbl2,Color.WHITE);
        remoteViews.setTextColor(R.id.ap_wgt_lbl3,Color.WHITE);
        remoteViews.setTextColor(R.id.ap_wgt_lbl4,Color.WHITE);
        remoteViews.setTextColor(R.id.ap_wgt_lbl5,Color.WHITE);
        remoteViews.setTextColor(R.id.ap_wgt_lbl6,Color.WHITE);
        remoteViews.setInt(R.id.ap_wgt_lyt1,"setBackgroundColor",Color.TRANSPARENT);
        remoteViews.setInt(R.id.ap_wgt_lyt2,"setBackgroundColor",Color.TRANSPARENT);
        remoteViews.setInt(R.id.ap_wgt_lyt3,"setBackgroundColor",Color.TRANSPARENT);
        remoteViews.setInt(R.id.ap_wgt_lyt4,"setBackgroundColor",Color.TRANSPARENT);
        remoteViews.setInt(R.id.ap_wgt_lyt5,"setBackgroundColor",Color.TRANSPARENT);
        remoteViews.setInt(R.id.ap_wgt_lyt6,"setBackgroundColor",Color.TRANSPARENT);
//hang vakitteyis onu yeşile boyuyoruz


        switch (ikilivakit[0]){
            case "İmsak":
                remoteViews.setTextColor(R.id.appwidget_text1,Color.parseColor("#06983E"));
                remoteViews.setTextColor(R.id.ap_wgt_lbl1,Color.parseColor("#06983E"));
                remoteViews.setInt(R.id.ap_wgt_lyt1,"setBackgroundColor",Color.WHITE);
                break;
            case "Güneş":
                remoteViews.setTextColor(R.id.appwidget_text2,Color.parseColor("#06983E"));
                remoteViews.setTextColor(R.id.ap_wgt_lbl2,Color.parseColor("#06983E"));
                remoteViews.setInt(R.id.ap_wgt_lyt2,"setBackgroundColor",Color.WHITE);
                break;
            case "Öğle":
                remoteViews.setTextColor(R.id.appwidget_text3,Color.parseColor("#06983E"));
                remoteViews.setTextColor(R.id.ap_wgt_lbl3,Color.parseColor("#06983E"));
                remoteViews.setInt(R.id.ap_wgt_lyt3,"setBackgroundColor",Color.WHITE);
                break;
            case "İkindi":
                remoteViews.setTextColor(R.id.appwidget_text4,Color.parseColor("#06983E"));
                remoteViews.setTextColor(R.id.ap_wgt_lbl4,Color.parseColor("#06983E"));
                remoteViews.setInt(R.id.ap_wgt_lyt4,"setBackgroundColor",Color.WHITE);
                break;
            case "Akşam":
                remoteViews.setTextColor(R.id.appwidget_text5,Color.parseColor("#06983E"));
                remoteViews.setTextColor(R.id.ap_wgt_lbl5,Color.parseColor("#06983E"));
                remoteViews.setInt(R.id.ap_wgt_lyt5,"setBackgroundColor",Color.WHITE);
                break;
            case "Yatsı":
                remoteViews.setTextColor(R.id.appwidget_text6,Color.parseColor("#06983E"));
                remoteViews.setTextColor(R.id.ap_wgt_lbl6,Color.parseColor("#06983E"));
                remoteViews.setInt(R.id.ap_wgt_lyt6,"setBackgroundColor",Color.WHITE);
                break;

        }

        appWidgetManager.updateAppWidget(watchWidget, remoteViews);}
    /**
     * Runnable that carries one specific intent to the main thread, releases its wakeful intent,
     * then stops the service.
     */
    class RunableParametreKls implements Runnable {

        Intent intent;
        @Override
        public void run() {
            try {
                MyWakefulReceiver.completeWakefulIntent(intent);
            }catch (Exception x){}
            // stopSelf is called last, so the wakeful intent is released before the service stops.
            try{  stopSelf(); }catch (Exception x){}
        }
    }

    private void logGoster(String saat) {
    }
}
