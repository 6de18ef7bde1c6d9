/*
 * Lists the sound names from the sesadlari string-array resource, one inflated row per name.
 * Tapping a row highlights it and plays the raw resource named "ses" plus the row index through
 * the single shared sesler_mp player. The OK button stops playback and saves the last tapped index
 * for the time code received in the intent extras. It then returns to the notification screen, and
 * the "oncemi" extra chooses which setter and which screen. Every stop-and-release of the player
 * sits in an empty try/catch, so a player never created, or already released, is skipped silently.
 */
package com.lanberel.ezan_namaz_vakti_dua_hadis;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;

public class Sesler extends AppCompatActivity implements View.OnClickListener{
	
	LinearLayout lytliste;
	private LayoutInflater mInflater;
	
	String[] sesadlari;
	/**
	 * Filled by satiri_ekle, and indexed by row position, which is also the clicked view's id.
	 */
	TextView[] sesmetinleri;
	ImageView[] sesimages;
	MediaPlayer sesler_mp;
	int vakitkodu;
	Boolean oncemi=false;
	/**
	 * Stays 0 if no row is tapped, so OK then saves sound index 0.
	 */
	int seskodu=0; // default deger
	
	YardimciSinifVt yrdVT=new YardimciSinifVt();
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sesler_lyt);	
		
		this.mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		lytliste=findViewById(R.id.lyt_ses_analyt);	
		
		Bundle paket=this.getIntent().getExtras();
		// The intent must carry the extras "vakitkodu" and "oncemi"; the OK button uses both.
		vakitkodu=paket.getInt("vakitkodu");
		oncemi=paket.getBoolean("oncemi");
		
		Button tamam_buton = findViewById(R.id.button_ses_tamam);
		tamam_buton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Stops any sound still playing before leaving; the catch covers the case where
				// nothing was ever played.
				try{sesler_mp.stop();sesler_mp.release();}catch(Exception g){}
				
				if(oncemi){
					yrdVT.Set_Ses_Ayarla_once(vakitkodu, seskodu);
					
					Intent intent = new Intent(Sesler.this, Bildirim_once.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					overridePendingTransition(R.anim.left,R.anim.right);
				}
				else {
					yrdVT.Set_Ses_Ayarla(vakitkodu, seskodu);
					
					Intent intent = new Intent(Sesler.this, Bildirim.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					overridePendingTransition(R.anim.left,R.anim.right);
				}					
			}
		});
		
		listedoldur();
		bannerGoster();
	}
	
	private void listedoldur(){
		
		sesadlari=getResources().getStringArray(R.array.sesadlari);
		sesmetinleri=new TextView[sesadlari.length];
		sesimages=new ImageView[sesadlari.length];
			
		for(int i=0;i<sesadlari.length;i++){
			// The position is passed as a string and parsed back to an int in satiri_ekle.
			lytliste.addView(satiri_ekle(sesadlari[i], ""+i));
		}
	}
	
	public View satiri_ekle(String baslik, String konum) {
	   
		View tekSatirView = mInflater.inflate(R.layout.ses_esatiri_lyt, null);
	    
		TextView tv = tekSatirView.findViewById(R.id.tv_ses_satir_ses_adi);
		ImageView iv = tekSatirView.findViewById(R.id.iv_ses_satir_image);
		iv.setVisibility(View.GONE);
		tv.setText(baslik);
		// The row index becomes the view id; for example, the third row gets id 2, and tapping it
		// plays "ses2" and sets seskodu to 2.
		tv.setId(Integer.parseInt(konum));
		tv.setOnClickListener(this);
		sesmetinleri[Integer.parseInt(konum)]=tv;
		sesimages[Integer.parseInt(konum)]=iv;
		return tekSatirView;     
	}
	
	@Override
	public void onClick(View v) {
		
		seskodu =v.getId(); 
		
		// Clears every row's colour and image first, so only the newly tapped row ends up marked.
		ses_metin_isaretlerinikaldir();
		
		// The previous player is stopped and released before its reference is replaced; otherwise
		// it would keep playing unreachable.
		try{sesler_mp.stop();sesler_mp.release();}catch(Exception g){}
		
		// raw kaynaklarindaki "ses<kod>" dosyasi
		int son = getResources().getIdentifier("ses"+seskodu , "raw", getPackageName());
		
		sesimages[v.getId()].setVisibility(View.VISIBLE);
		sesmetinleri[v.getId()].setTextColor(Color.RED);
		sesler_mp=MediaPlayer.create(getApplicationContext(), son);
		try {sesler_mp.prepare();}catch(Exception e) {}
		sesler_mp.start();			
	}
	
	private void ses_metin_isaretlerinikaldir(){
		for(int i=0; i<sesadlari.length;i++){
			sesmetinleri[i].setTextColor(Color.BLACK);
			sesimages[i].setVisibility(View.GONE);
		}
	}
	
	private void bannerGoster(){
		YardimciSinifGenel yrdgenel=new YardimciSinifGenel();
		AdView mAdView = findViewById(R.id.adView);
		mAdView.loadAd(yrdgenel.admob_reklam_request());
	}
	
	@Override
	protected void onPause() {		
		// Leaving the screen silences the preview, whether by OK, back, or the app going to the
		// background.
		try{sesler_mp.stop();sesler_mp.release();}catch(Exception g){}
		super.onPause();
	}
		
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		try{sesler_mp.stop();sesler_mp.release();}catch(Exception g){}
		overridePendingTransition(R.anim.left,R.anim.right);
	}
	
}
