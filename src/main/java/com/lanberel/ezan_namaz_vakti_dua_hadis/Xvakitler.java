/*
 * Walks the user through choosing a place level by level: country, then city, then district. Each
 * level's list comes from the network helper. Each row's view id is the place's numeric code. The
 * flags u_seciliyor, s_seciliyor and i_seciliyor mark the current level. onClick records the
 * tapped name and code, and ulkesecildi either loads the next level or ends the selection. At the
 * end it fetches the times on a worker thread, stores them and the chosen place through the
 * database helper, and returns to the main screen. Two public methods refetch times for a given or
 * stored place using a caller-supplied context.
 */
package com.lanberel.ezan_namaz_vakti_dua_hadis;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class Xvakitler extends AppCompatActivity implements View.OnClickListener{
	
	LinearLayout lytliste;
	String[] yeradlari;
	String[] yerkodlari;
	private LayoutInflater mInflater;
	String ulke_a;
	String sehir_a;
	String ilce_a;
	String ulke;
	String sehir;
	String ilce;
	/**
	 * Set true whenever a country is picked, which sends the city tap on to a district list.
	 */
	Boolean ilcesivar=false;
		
	String uzakadres="";
	
	/**
	 * During selection, at most one of these three flags is true; onClick reads them to know which
	 * level was tapped.
	 */
	Boolean u_seciliyor=false;
	Boolean s_seciliyor=false;
	Boolean i_seciliyor=false;
	Boolean tamammi=false;
	
	ProgressDialog progresim;
	
	YardimciSinifNet yrd=new YardimciSinifNet();
	YardimciSinifVt yrdvt=new YardimciSinifVt();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xvakitler);
		
		u_seciliyor=true;
		s_seciliyor=i_seciliyor=false;
		
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		lytliste=findViewById(R.id.lnr_liste);		
		listedoldur();
		
		TextView tv_baslik = findViewById(R.id.textView_vakitbaslik);
		tv_baslik.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}
	
	private void internet_yok(){
		Toast.makeText(Xvakitler.this, "İnternet  Yok! Lütfen İnternet bağlantınızı kontrol ederek tekrar deneyiniz.", Toast.LENGTH_LONG).show();		
	}
	
	private void listedoldur(){
		
		// The helper returns "TAMAM" on success and leaves the results in
		// StatiklerSinifi.diziAdlar and diziKodlar. Any other result shows the error dialog, and
		// the list stays empty.
		String islemSonucu=yrd.getKodlarAdlar("ulke","0");	
		
		Log.i("tamam mı?", islemSonucu);
		if(!islemSonucu.equals("TAMAM")){
			showAlertMetinKutusu("Eğer İnternet bağlantınızdan kaynaklanan bir durum değilse geçici bir sistem hatası olmuş olabilir ve en kısa sürede düzeltilecektir.\nE-Psota adresimiz üzerinden bizimle iletişim kurabilirsiniz.\n\nOlası İnternet Sorunları: Çocuk koruması aktif olan bazı internet sağlayıcılarda verilerin alınmasında sorun yaşanabilmektedir. Yine bağlantı hızınız çok düşükse veri almakta sorun yaşanabilir.\n\nBir süre sonra tekrar deneyebilirsiniz.");
			return;
		}
		
		yeradlari=StatiklerSinifi.diziAdlar;
		yerkodlari=StatiklerSinifi.diziKodlar;		
		
		//veriler dbden değil internetten alınıyor
		for(int i=0;i<yeradlari.length;i++){
			lytliste.addView(satiri_ekle(yeradlari[i], yerkodlari[i]));
		}
	}
	
	private void listedoldurIler(String ulkekodu){
		
		// ulkekodu is the view id, and thus the code, of the tapped country row.
		String islemSonucu=yrd.getKodlarAdlar("sehir",ulkekodu);	
		
		Log.i("tamam mı?", islemSonucu);
		if(!islemSonucu.equals("TAMAM")){
			showAlertMetinKutusu("Eğer İnternet bağlantınızdan kaynaklanan bir durum değilse geçici bir sistem hatası olmuş olabilir ve en kısa sürede düzeltilecektir.\nE-Psota adresimiz üzerinden bizimle iletişim kurabilirsiniz.\n\nOlası İnternet Sorunları: Çocuk koruması aktif olan bazı internet sağlayıcılarda verilerin alınmasında sorun yaşanabilmektedir. Yine bağlantı hızınız çok düşükse veri almakta sorun yaşanabilir.\n\nBir süre sonra tekrar deneyebilirsiniz.");
			return;
		}
		
		yeradlari=StatiklerSinifi.diziAdlar;
		yerkodlari=StatiklerSinifi.diziKodlar;
		
		//veriler dbden değil internetten alınıyor
		for(int i=0;i<yeradlari.length;i++){
			lytliste.addView(satiri_ekle(yeradlari[i], yerkodlari[i]));
		}
		
	}
	
	private void listedoldurIlceler(String sehirkodu){
		
		String islemSonucu=yrd.getKodlarAdlar("ilce",sehirkodu);	
		
		Log.i("tamam mı?", islemSonucu);
		if(!islemSonucu.equals("TAMAM")){
			showAlertMetinKutusu("Eğer İnternet bağlantınızdan kaynaklanan bir durum değilse geçici bir sistem hatası olmuş olabilir ve en kısa sürede düzeltilecektir.\nE-Psota adresimiz üzerinden bizimle iletişim kurabilirsiniz.\n\nOlası İnternet Sorunları: Çocuk koruması aktif olan bazı internet sağlayıcılarda verilerin alınmasında sorun yaşanabilmektedir. Yine bağlantı hızınız çok düşükse veri almakta sorun yaşanabilir.\n\nBir süre sonra tekrar deneyebilirsiniz.");
			return;
		}
		
		yeradlari=StatiklerSinifi.diziAdlar;
		yerkodlari=StatiklerSinifi.diziKodlar;
		
		//veriler dbden değil internetten alınıyor
		for(int i=0;i<yeradlari.length;i++){
			lytliste.addView(satiri_ekle(yeradlari[i], yerkodlari[i]));
		}
		
	}
	
	public View satiri_ekle(String baslik, String konum) {
	   
		View tekSatirView = mInflater.inflate(R.layout.listesatiri_lyt, null);
	    
		TextView tv = tekSatirView.findViewById(R.id.TextView_listeyeradi);
		tv.setText(baslik);
		// The place code is parsed into the row's view id; a code that is not an integer throws
		// NumberFormatException here.
		tv.setId(Integer.parseInt(konum));
		tv.setOnClickListener(this);
		
		return tekSatirView;     
	}
	
	@Override
	public void onClick(View v) {
		
		TextView clickTextview = (TextView)v;	
		
		int secArrayId=v.getId();
		
		// ulkesecildi is called before the flags advance, so it still sees the level that was
		// tapped. For example, a country tap runs with u_seciliyor true, which loads that
		// country's cities, and only then moves to the city level.
		if(u_seciliyor){
			
			ilcesivar=true;
			ulke_a=sehir_a=ilce_a="";
			ulke_a=clickTextview.getText().toString();
			ulke=""+v.getId();
			
			ulkesecildi(secArrayId);
			
			u_seciliyor=false;
			s_seciliyor=true;
		}
		else if(s_seciliyor){	
			
			sehir_a=clickTextview.getText().toString();
			sehir=""+v.getId();
			
			// With districts, s_seciliyor is still true when ulkesecildi runs, so the district
			// list loads. Without districts, the flag is cleared first, so ulkesecildi falls
			// through to fetching times.
			if(ilcesivar){							
				ulkesecildi(secArrayId);		
				s_seciliyor=false;
				i_seciliyor=true;				
			}
			else{
				s_seciliyor=false;
				tamammi=true;
				ulkesecildi(secArrayId);				
			}
		}
		else if(i_seciliyor){				
			
			// At this level ulkesecildi finds u_seciliyor and s_seciliyor false and fetches times;
			// i_seciliyor is cleared afterwards.
			ilce_a=clickTextview.getText().toString();
			ilce=""+v.getId();
			tamammi=true;
			ulkesecildi(secArrayId);
			i_seciliyor=false;
		}			
		
	}
	
	/**
	 * The current level flags decide the action, and id is the tapped row's code. A country tap
	 * loads cities, a city tap loads districts, and any other case fetches the times.
	 */
	private void ulkesecildi(int id){		
		
		if(u_seciliyor){
			// Removes the rows of the previous level so that the new list replaces them instead of
			// being appended.
			lytliste.removeAllViews();
			listedoldurIler(String.valueOf(id));			
		}
		else if(s_seciliyor){
			lytliste.removeAllViews();
			listedoldurIlceler(String.valueOf(id));			
		}
		else{			
			progresli_verileri_Al();
		}			
	}	
	
	public void progresli_verileri_Al(){
		// The dialog cannot be dismissed by the user; only the worker thread closes it, after
		// vakitleri_al returns.
		progresim=ProgressDialog.show(this, "Lütfen Bekleyin ...", "Vakitler alınıyor...", true);
		progresim.setCancelable(false);
		new Thread(new Runnable(){
			public void run(){
				// Runs off the UI thread, so the network fetch and database writes do not block
				// the screen.
				vakitleri_al();
				progresim.dismiss();
			}
		}).start();
	}
	
	private void vakitleri_al(){
			// The URL path is the country, city and district codes taken from the tapped rows'
			// ids, in that order.
			String islemSonucu=yrd.Get_SitedenAl("http://vakit.example/service1.svc/getdiyanetvakit/"+ulke+"/"+sehir+"/"+ilce);
			
			yrdvt.kendiSitemizdenVakitleriEkle(this, islemSonucu, sehir_a, ilce_a,"");
			// The new place is recorded only with its times; after a failed fetch the old one stays.
			if(!islemSonucu.equals("")) yrdvt.SethizliVtKaydi(this,ulke_a,sehir_a,ilce_a, ulke, sehir, ilce);
			
			ana_sayfaya_don();
	}
	
	/**
	 * Lets other code fetch and store times for a place found by GPS, using its own context. The
	 * three codes come before the three names here, while SethizliVtKaydi takes the names first.
	 * Helpers are created only if missing.
	 */
	public void vakitleri_alGPSicin(Context acontext, String aulke, String asehir, String ailce, String aulke_a, String asehir_a, String ailce_a){
		if(yrd==null)yrd=new YardimciSinifNet();
		String islemSonucu=yrd.Get_SitedenAl("http://vakit.example/service1.svc/getdiyanetvakit/"+aulke+"/"+asehir+"/"+ailce);
		// Nothing came: the old place stays with its times.
		if(islemSonucu.equals("")) return;
		
		if(yrdvt==null)yrdvt=new YardimciSinifVt();
		yrdvt.kendiSitemizdenVakitleriEkle(acontext, islemSonucu, asehir_a, ailce_a, "");
		yrdvt.SethizliVtKaydi(acontext, aulke_a, asehir_a, ailce_a, aulke, asehir, ailce);
	}
	
	/**
	 * Refetches times for the place stored in the quick record. Elements 1 and 2 supply the names,
	 * and elements 3 to 5 the codes for the URL. If element 4 is "0", nothing is fetched.
	 * Otherwise the result, even if empty, is passed to the database helper.
	 */
	public void hizliVakitleri_al(Context acontext){
		yrdvt=new YardimciSinifVt();
		yrd=new YardimciSinifNet();
		String sonuc;
		String[] hizlibilgiler=yrdvt.GethizliBilgiler(acontext);
		if(hizlibilgiler[4].equals("0")){
			return;
		}
		else {
			sehir_a=hizlibilgiler[1];
			ilce_a=hizlibilgiler[2];
			sonuc=yrd.Get_SitedenAl("http://vakit.example/service1.svc/getdiyanetvakit/"+hizlibilgiler[3]+"/"+hizlibilgiler[4]+"/"+hizlibilgiler[5]);
		}
		
		yrdvt.kendiSitemizdenVakitleriEkle(acontext, sonuc, sehir_a, ilce_a, "");
	}
	
	@SuppressWarnings("deprecation")
	public void showAlertMetinKutusu(String msg) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("VERİLER ALINAMIYOR");
		alertDialogBuilder.setMessage(msg);
		
		
		alertDialogBuilder.setPositiveButton("ANA EKRAN", new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ana_sayfaya_don();
			}
		});
		
		alertDialogBuilder.setNegativeButton("İPTAL",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int id) {
				ana_sayfaya_don();				
			}
		});
		alertDialogBuilder.show();
	}
	
	private void ana_sayfaya_don(){
		// CLEAR_TOP brings the existing MainActivity to the front and finishes the activities
		// above it in the task.
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.left,R.anim.right);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes a progress dialog that is still showing, so it does not outlive the destroyed
		// activity.
		if(progresim!=null){		
			if(progresim.isShowing()){				
				progresim.cancel();
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back always ends on the main screen with the same transition used elsewhere.
		super.onBackPressed();
		overridePendingTransition(R.anim.left,R.anim.right);
		
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);	
	}
	
		
}
