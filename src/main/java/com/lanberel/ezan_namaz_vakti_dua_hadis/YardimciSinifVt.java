/*
 * Stores and loads the app's prayer-time rows and user settings in a private SQLite database named
 * "EzanVT", and copies what it reads into static fields of StatiklerSinifi for the rest of the
 * app. Most public methods first call ana_vt_olusumu, which opens the database once and keeps the
 * handle in StatiklerSinifi.statik_vtas; setBelirliGun and set_SilBelirliGunlerManuelOlmayan skip
 * that call and need the handle already open. Each settings table uses one row with kimlikno 1:
 * the getters insert a default row when it is missing, and some setters call a getter first so
 * their update has a row to change.
 */
package com.lanberel.ezan_namaz_vakti_dua_hadis;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no state of its own; every read and write goes through the shared handle
 * StatiklerSinifi.statik_vtas and the context StatiklerSinifi.statik_kntx, which must be set
 * before the methods that use it are called.
 */
public class YardimciSinifVt {
	

	/**
	 * Loads today's prayer times into a new StatiklerSinifi.vktSnf object and records in
	 * vtdeverivar whether a row for today exists. Today is formatted as two-digit day, two-digit
	 * month and four-digit year joined by dots, which is the same text that
	 * kendiSitemizdenVakitleriEkle stores in the tarih column, so the match is a plain string
	 * comparison.
	 */
	public void vtdenVakitleriAl() {
		ana_vt_olusumu(StatiklerSinifi.statik_kntx);
		StatiklerSinifi.vktSnf = new VakitBilgisiSinif();
		Date bugun = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
		String bugununTarihi = dateFormat.format(bugun);		
		// Only the first matching row is read, so if several rows share today's date the first one
		// the query returns wins.
		Cursor mycursor = StatiklerSinifi.statik_vtas.rawQuery("SELECT * FROM ezan_tbl WHERE tarih ='"+ bugununTarihi +"';", null);				
		if (mycursor.moveToFirst()){						
			StatiklerSinifi.vktSnf.tarih  = mycursor.getString(mycursor.getColumnIndex("tarih"));
			StatiklerSinifi.vktSnf.ulke  = mycursor.getString(mycursor.getColumnIndex("ulke"));
			StatiklerSinifi.vktSnf.sehir  = mycursor.getString(mycursor.getColumnIndex("sehir"));			
			StatiklerSinifi.vktSnf.imsak = mycursor.getString(mycursor.getColumnIndex("imsak"));
			StatiklerSinifi.vktSnf.gunes = mycursor.getString(mycursor.getColumnIndex("gunes"));
			StatiklerSinifi.vktSnf.ogle = mycursor.getString(mycursor.getColumnIndex("ogle"));
			StatiklerSinifi.vktSnf.ikindi = mycursor.getString(mycursor.getColumnIndex("ikindi"));
			StatiklerSinifi.vktSnf.aksam = mycursor.getString(mycursor.getColumnIndex("aksam"));
			StatiklerSinifi.vktSnf.yatsi = mycursor.getString(mycursor.getColumnIndex("yatsi"));
			StatiklerSinifi.vktSnf.songuncelleme = mycursor.getString(mycursor.getColumnIndex("songuncelleme"));			
			StatiklerSinifi.vktSnf.kimlikno = mycursor.getString(mycursor.getColumnIndex("kimlikno"));
			StatiklerSinifi.vtdeverivar = true;
		}else{
			StatiklerSinifi.vktSnf.tarih  = "";
			StatiklerSinifi.vktSnf.ulke  = "";
			StatiklerSinifi.vktSnf.sehir  = "";			
			StatiklerSinifi.vktSnf.imsak = "";
			StatiklerSinifi.vktSnf.gunes = "";
			StatiklerSinifi.vktSnf.ogle = "";
			StatiklerSinifi.vktSnf.ikindi = "";
			StatiklerSinifi.vktSnf.aksam = "";
			StatiklerSinifi.vktSnf.yatsi = "";						
			StatiklerSinifi.vktSnf.kimlikno = "0";
			StatiklerSinifi.vktSnf.songuncelleme = "";
			StatiklerSinifi.vtdeverivar = false;						
		}
		// The close is wrapped so that a failing close never stops the method after the fields are
		// already set.
		try {mycursor.close();}catch(Exception ignore){}	
	}
	
	
	/**
	 * Loads the on/off flag and sound number for the six prayer times from row 1 of ezan_b_tbl
	 * into a new StatiklerSinifi.bildirimSnf. Array index 0 to 5 stands for imsak, gunes, ogle,
	 * ikindi, aksam, yatsi, the same order the switch statements in Set_Bildirim_ac_kapa and
	 * Set_Ses_Ayarla use. Because the object is replaced, any _o fields filled earlier by
	 * Get_Bildirim_tercihleri_once are lost, so that method should run after this one.
	 */
	public void Get_Bildirim_tercihleri() {
		StatiklerSinifi.bildirimSnf = new BildirimlerBilgiSnf();
		ana_vt_olusumu(StatiklerSinifi.statik_kntx);
		Cursor mycursor = StatiklerSinifi.statik_vtas.rawQuery("SELECT * FROM ezan_b_tbl WHERE kimlikno=1", null);		
		String[] bildir = new String[6];
		String[] sendex = new String[6];
		if (mycursor.moveToFirst()){
			bildir[0] = mycursor.getString(mycursor.getColumnIndex("imsak_b"));
			bildir[1] = mycursor.getString(mycursor.getColumnIndex("gunes_b"));
			bildir[2] = mycursor.getString(mycursor.getColumnIndex("ogle_b"));
			bildir[3] = mycursor.getString(mycursor.getColumnIndex("ikindi_b"));
			bildir[4] = mycursor.getString(mycursor.getColumnIndex("aksam_b"));
			bildir[5] = mycursor.getString(mycursor.getColumnIndex("yatsi_b"));
			sendex[0] = mycursor.getString(mycursor.getColumnIndex("imsak_s"));
			sendex[1] = mycursor.getString(mycursor.getColumnIndex("gunes_s"));
			sendex[2] = mycursor.getString(mycursor.getColumnIndex("ogle_s"));
			sendex[3] = mycursor.getString(mycursor.getColumnIndex("ikindi_s"));
			sendex[4] = mycursor.getString(mycursor.getColumnIndex("aksam_s"));
			sendex[5] = mycursor.getString(mycursor.getColumnIndex("yatsi_s"));
		}else{
			// When row 1 is missing, a default row is inserted so that later updates keyed on
			// kimlikno=1 find it; on this call the values used come from the assignments below,
			// not from reading that row back.
			StatiklerSinifi.statik_vtas.execSQL("INSERT INTO ezan_b_tbl VALUES(" +
					"'1',"+						
					"'0',"+
					"'1',"+
					"'0',"+
					"'1',"+
					"'1',"+
					"'1',"+
					"'1',"+
					"'1',"+
					"'3',"+
					"'1',"+
					"'1',"+
					"'1',"+
					"'1',"+
					"'0',"+
					"'0',"+
					"'0',"+
					"'0',"+
					"'0',"+
					"'0',"+
					"'0');"
					);
			// In-memory defaults: every time is switched on except gunes, and gunes uses sound 3
			// while the rest use sound 1.
			bildir[0] = "1"; sendex[0] = "1";
			bildir[1] = "0"; sendex[1] = "3";
			bildir[2] = "1"; sendex[2] = "1";
			bildir[3] = "1"; sendex[3] = "1";
			bildir[4] = "1"; sendex[4] = "1";
			bildir[5] = "1"; sendex[5] = "1";
			
		}		
		try {mycursor.close();}catch(Exception ignore){}	
		// Only the exact string "1" turns a time on; "0" or any other text turns it off.
		if (bildir[0].equals("1")){StatiklerSinifi.bildirimSnf.imsak_bildir = true; }else{StatiklerSinifi.bildirimSnf.imsak_bildir = false;}
		if (bildir[1].equals("1")){StatiklerSinifi.bildirimSnf.gunes_bildir = true; }else{StatiklerSinifi.bildirimSnf.gunes_bildir = false;}
		if (bildir[2].equals("1")){StatiklerSinifi.bildirimSnf.ogle_bildir = true; }else{	StatiklerSinifi.bildirimSnf.ogle_bildir = false;}
		if (bildir[3].equals("1")){	StatiklerSinifi.bildirimSnf.ikindi_bildir = true; }else{StatiklerSinifi.bildirimSnf.ikindi_bildir = false;}
		if (bildir[4].equals("1")){StatiklerSinifi.bildirimSnf.aksam_bildir = true; }else{StatiklerSinifi.bildirimSnf.aksam_bildir = false;}
		if (bildir[5].equals("1")){StatiklerSinifi.bildirimSnf.yatsi_bildir = true; }else{StatiklerSinifi.bildirimSnf.yatsi_bildir = false;}	
		// Turns the stored number into a raw resource name, for example sound "3" becomes "ses3",
		// and looks up its id; getIdentifier returns 0 when no raw resource has that name.
		StatiklerSinifi.bildirimSnf.imsak_ses =  StatiklerSinifi.statik_kntx.getResources().getIdentifier("ses"+sendex[0], "raw", StatiklerSinifi.statik_kntx.getPackageName());
		StatiklerSinifi.bildirimSnf.gunes_ses = StatiklerSinifi.statik_kntx.getResources().getIdentifier("ses"+sendex[1], "raw", StatiklerSinifi.statik_kntx.getPackageName());
		StatiklerSinifi.bildirimSnf.ogle_ses = StatiklerSinifi.statik_kntx.getResources().getIdentifier("ses"+sendex[2], "raw", StatiklerSinifi.statik_kntx.getPackageName());
		StatiklerSinifi.bildirimSnf.ikindi_ses = StatiklerSinifi.statik_kntx.getResources().getIdentifier("ses"+sendex[3], "raw", StatiklerSinifi.statik_kntx.getPackageName());
		StatiklerSinifi.bildirimSnf.aksam_ses = StatiklerSinifi.statik_kntx.getResources().getIdentifier("ses"+sendex[4], "raw", StatiklerSinifi.statik_kntx.getPackageName());
		StatiklerSinifi.bildirimSnf.yatsi_ses = StatiklerSinifi.statik_kntx.getResources().getIdentifier("ses"+sendex[5], "raw", StatiklerSinifi.statik_kntx.getPackageName());	
		// The same stored text is also kept as a number; Integer.valueOf throws
		// NumberFormatException if the column holds anything but digits.
		StatiklerSinifi.bildirimSnf.imsak_sesindeks = Integer.valueOf(sendex[0]); 
		StatiklerSinifi.bildirimSnf.gunes_sesindeks = Integer.valueOf(sendex[1]); 
		StatiklerSinifi.bildirimSnf.ogle_sesindeks = Integer.valueOf(sendex[2]); 
		StatiklerSinifi.bildirimSnf.ikindi_sesindeks = Integer.valueOf(sendex[3]); 
		StatiklerSinifi.bildirimSnf.aksam_sesindeks = Integer.valueOf(sendex[4]); 
		StatiklerSinifi.bildirimSnf.yatsi_sesindeks = Integer.valueOf(sendex[5]);
	}
	
	/**
	 * Does the same for the early notice settings in ezan_ob_tbl, adding a minute value per prayer
	 * time. Unlike Get_Bildirim_tercihleri it keeps an existing bildirimSnf and only creates one
	 * when it is null, so the regular settings loaded earlier survive and both sets live in one
	 * object.
	 */
	public void Get_Bildirim_tercihleri_once() {
		if(StatiklerSinifi.bildirimSnf == null){
			StatiklerSinifi.bildirimSnf = new BildirimlerBilgiSnf();
		}
		ana_vt_olusumu(StatiklerSinifi.statik_kntx);
		Cursor mycursor = StatiklerSinifi.statik_vtas.rawQuery("SELECT * FROM ezan_ob_tbl WHERE kimlikno=1", null);		
		String[] bildir = new String[6];
		String[] sendex = new String[6];
		String[] dkdi = new String[6];
		if (mycursor.moveToFirst()){
			bildir[0] = mycursor.getString(mycursor.getColumnIndex("imsak_ob"));
			bildir[1] = mycursor.getString(mycursor.getColumnIndex("gunes_ob"));
			bildir[2] = mycursor.getString(mycursor.getColumnIndex("ogle_ob"));
			bildir[3] = mycursor.getString(mycursor.getColumnIndex("ikindi_ob"));
			bildir[4] = mycursor.getString(mycursor.getColumnIndex("aksam_ob"));
			bildir[5] = mycursor.getString(mycursor.getColumnIndex("yatsi_ob"));
			sendex[0] = mycursor.getString(mycursor.getColumnIndex("imsak_os"));
			sendex[1] = mycursor.getString(mycursor.getColumnIndex("gunes_os"));
			sendex[2] = mycursor.getString(mycursor.getColumnIndex("ogle_os"));
			sendex[3] = mycursor.getString(mycursor.getColumnIndex("ikindi_os"));
			sendex[4] = mycursor.getString(mycursor.getColumnIndex("aksam_os"));
			sendex[5] = mycursor.getString(mycursor.getColumnIndex("yatsi_os"));
			dkdi[0] = mycursor.getString(mycursor.getColumnIndex("imsak_od"));
			dkdi[1] = mycursor.getString(mycursor.getColumnIndex("gunes_od"));
			dkdi[2] = mycursor.getString(mycursor.getColumnIndex("ogle_od"));
			dkdi[3] = mycursor.getString(mycursor.getColumnIndex("ikindi_od"));
			dkdi[4] = mycursor.getString(mycursor.getColumnIndex("aksam_od"));
			dkdi[5] = mycursor.getString(mycursor.getColumnIndex("yatsi_od"));
		}else{
			// Seeds row 1 of ezan_ob_tbl so that the later setters, which only update, have a row
			// to change.
			StatiklerSinifi.statik_vtas.execSQL("INSERT INTO ezan_ob_tbl VALUES(" +
					"'1',"+						
					"'0',"+
					"'0',"+
					"'1',"+
					"'1',"+
					"'1',"+
					"'1',"+
					"'1',"+
					"'3',"+
					"'3',"+
					"'3',"+
					"'3',"+
					"'3',"+
					"'3',"+
					"'45',"+
					"'45',"+
					"'45',"+
					"'45',"+
					"'45',"+
					"'45',"+
					"'0');"
					);
			// In-memory defaults for this call: imsak off and the other five on, sound 3 and 45
			// minutes for all six.
			bildir[0] = "0"; sendex[0] = "3"; dkdi[0] = "45";
			bildir[1] = "1"; sendex[1] = "3"; dkdi[1] = "45";
			bildir[2] = "1"; sendex[2] = "3"; dkdi[2] = "45";
			bildir[3] = "1"; sendex[3] = "3"; dkdi[3] = "45";
			bildir[4] = "1"; sendex[4] = "3"; dkdi[4] = "45";
			bildir[5] = "1"; sendex[5] = "3"; dkdi[5] = "45";			
		}		
		try {mycursor.close();}catch(Exception ignore){}	
		// As with the regular flags, only "1" means on.
		if (bildir[0].equals("1")){StatiklerSinifi.bildirimSnf.imsak_bildir_o = true; }else{StatiklerSinifi.bildirimSnf.imsak_bildir_o = false;}
		if (bildir[1].equals("1")){StatiklerSinifi.bildirimSnf.gunes_bildir_o = true; }else{StatiklerSinifi.bildirimSnf.gunes_bildir_o = false;}
		if (bildir[2].equals("1")){StatiklerSinifi.bildirimSnf.ogle_bildir_o = true; }else{	StatiklerSinifi.bildirimSnf.ogle_bildir_o = false;}
		if (bildir[3].equals("1")){	StatiklerSinifi.bildirimSnf.ikindi_bildir_o = true; }else{StatiklerSinifi.bildirimSnf.ikindi_bildir_o = false;}
		if (bildir[4].equals("1")){StatiklerSinifi.bildirimSnf.aksam_bildir_o = true; }else{StatiklerSinifi.bildirimSnf.aksam_bildir_o = false;}
		if (bildir[5].equals("1")){StatiklerSinifi.bildirimSnf.yatsi_bildir_o = true; }else{StatiklerSinifi.bildirimSnf.yatsi_bildir_o = false;}	
		// Sound number n maps to raw resource "ses" followed by n, with id 0 when no such resource
		// exists.
		StatiklerSinifi.bildirimSnf.imsak_ses_o =  StatiklerSinifi.statik_kntx.getResources().getIdentifier("ses"+sendex[0], "raw", StatiklerSinifi.statik_kntx.getPackageName());
		StatiklerSinifi.bildirimSnf.gunes_ses_o = StatiklerSinifi.statik_kntx.getResources().getIdentifier("ses"+sendex[1], "raw", StatiklerSinifi.statik_kntx.getPackageName());
		StatiklerSinifi.bildirimSnf.ogle_ses_o = StatiklerSinifi.statik_kntx.getResources().getIdentifier("ses"+sendex[2], "raw", StatiklerSinifi.statik_kntx.getPackageName());
		StatiklerSinifi.bildirimSnf.ikindi_ses_o = StatiklerSinifi.statik_kntx.getResources().getIdentifier("ses"+sendex[3], "raw", StatiklerSinifi.statik_kntx.getPackageName());
		StatiklerSinifi.bildirimSnf.aksam_ses_o = StatiklerSinifi.statik_kntx.getResources().getIdentifier("ses"+sendex[4], "raw", StatiklerSinifi.statik_kntx.getPackageName());
		StatiklerSinifi.bildirimSnf.yatsi_ses_o = StatiklerSinifi.statik_kntx.getResources().getIdentifier("ses"+sendex[5], "raw", StatiklerSinifi.statik_kntx.getPackageName());	
		StatiklerSinifi.bildirimSnf.imsak_ses_oindeks = Integer.valueOf(sendex[0]); 
		StatiklerSinifi.bildirimSnf.gunes_ses_oindeks = Integer.valueOf(sendex[1]); 
		StatiklerSinifi.bildirimSnf.ogle_ses_oindeks = Integer.valueOf(sendex[2]); 
		StatiklerSinifi.bildirimSnf.ikindi_ses_oindeks = Integer.valueOf(sendex[3]); 
		StatiklerSinifi.bildirimSnf.aksam_ses_oindeks = Integer.valueOf(sendex[4]); 
		StatiklerSinifi.bildirimSnf.yatsi_ses_oindeks = Integer.valueOf(sendex[5]);
		// The minute values are parsed to int here, so Set_Once_dakika_Ayarla_once must store
		// plain digits or this line throws NumberFormatException.
		StatiklerSinifi.bildirimSnf.imsak_dk_o = Integer.valueOf(dkdi[0]); 
		StatiklerSinifi.bildirimSnf.gunes_dk_o = Integer.valueOf(dkdi[1]); 
		StatiklerSinifi.bildirimSnf.ogle_dk_o = Integer.valueOf(dkdi[2]); 
		StatiklerSinifi.bildirimSnf.ikindi_dk_o = Integer.valueOf(dkdi[3]); 
		StatiklerSinifi.bildirimSnf.aksam_dk_o = Integer.valueOf(dkdi[4]); 
		StatiklerSinifi.bildirimSnf.yatsi_dk_o = Integer.valueOf(dkdi[5]);
	}
	
	/**
	 * Saves the given time text in the songuncelleme column of the row whose tarih equals the date
	 * loaded into vktSnf, then mirrors it in memory. vtdenVakitleriAl must have run first so
	 * vktSnf exists; if it found no row for today, tarih is empty and the update only reaches rows
	 * with an empty tarih.
	 */
	public void sonBildirimZamaniniKaydet(String zaman) {
		ana_vt_olusumu(StatiklerSinifi.statik_kntx);   					
		ContentValues data=new ContentValues();			
		data.put("songuncelleme", ""+zaman);
		StatiklerSinifi.statik_vtas.update("ezan_tbl", data, "tarih = '"+StatiklerSinifi.vktSnf.tarih+"'", null);  
		StatiklerSinifi.vktSnf.songuncelleme = zaman;		
	}
	
	/**
	 * Writes the on/off state of one prayer time to ezan_b_tbl, with vakit 0 to 5 picking imsak
	 * through yatsi. durum is stored as text, and the reader treats only "1" as on, so pass 1 or
	 * 0. A vakit outside 0 to 5 leaves cv empty, and SQLiteDatabase.update throws
	 * IllegalArgumentException for empty values.
	 */
	public void Set_Bildirim_ac_kapa(int vakit,int durum){
		ana_vt_olusumu(StatiklerSinifi.statik_kntx);   					
		ContentValues cv = new ContentValues();
		switch (vakit) {
		case 0:cv.put("imsak_b", ""+durum);
			break;
		case 1:cv.put("gunes_b", ""+durum);
			break;
		case 2:cv.put("ogle_b", ""+durum);
			break;
		case 3:cv.put("ikindi_b", ""+durum);
			break;
		case 4:cv.put("aksam_b", ""+durum);
			break;
		case 5:cv.put("yatsi_b", ""+durum);
			break;	
		}		
		// This only updates; if row 1 was never seeded by Get_Bildirim_tercihleri, no row is
		// changed.
		StatiklerSinifi.statik_vtas.update("ezan_b_tbl", cv, "kimlikno=1", null);
	}
	
	/**
	 * Stores the sound number for one prayer time in ezan_b_tbl; Get_Bildirim_tercihleri later
	 * turns it into the raw resource "ses<n>", so n should name an existing resource. vakit maps
	 * to columns in the same 0 to 5 order as above.
	 */
	public void Set_Ses_Ayarla(int vakit,int sendex){
		ana_vt_olusumu(StatiklerSinifi.statik_kntx);   					
		ContentValues cv = new ContentValues();
		switch (vakit) {
		case 0:cv.put("imsak_s", ""+sendex);
			break;
		case 1:cv.put("gunes_s", ""+sendex);
			break;
		case 2:cv.put("ogle_s", ""+sendex);
			break;
		case 3:cv.put("ikindi_s", ""+sendex);
			break;
		case 4:cv.put("aksam_s", ""+sendex);
			break;
		case 5:cv.put("yatsi_s", ""+sendex);
			break;	
		}				
		StatiklerSinifi.statik_vtas.update("ezan_b_tbl", cv, "kimlikno=1", null);
	}		
	
	
	/**
	 * Same as Set_Bildirim_ac_kapa but for the early notice flags in ezan_ob_tbl, read back by
	 * Get_Bildirim_tercihleri_once.
	 */
	public void Set_Bildirim_ac_kapa_once(int vakit,int durum){
		ana_vt_olusumu(StatiklerSinifi.statik_kntx);   					
		ContentValues cv = new ContentValues();
		switch (vakit) {
		case 0:cv.put("imsak_ob", ""+durum);
			break;
		case 1:cv.put("gunes_ob", ""+durum);
			break;
		case 2:cv.put("ogle_ob", ""+durum);
			break;
		case 3:cv.put("ikindi_ob", ""+durum);
			break;
		case 4:cv.put("aksam_ob", ""+durum);
			break;
		case 5:cv.put("yatsi_ob", ""+durum);
			break;	
		}		
		StatiklerSinifi.statik_vtas.update("ezan_ob_tbl", cv, "kimlikno=1", null);
	}
	
	/**
	 * Stores the early notice sound number for one prayer time in ezan_ob_tbl, in the same 0 to 5
	 * order.
	 */
	public void Set_Ses_Ayarla_once(int vakit,int sendex){
		ana_vt_olusumu(StatiklerSinifi.statik_kntx);   					
		ContentValues cv = new ContentValues();
		switch (vakit) {
		case 0:cv.put("imsak_os", ""+sendex);
			break;
		case 1:cv.put("gunes_os", ""+sendex);
			break;
		case 2:cv.put("ogle_os", ""+sendex);
			break;
		case 3:cv.put("ikindi_os", ""+sendex);
			break;
		case 4:cv.put("aksam_os", ""+sendex);
			break;
		case 5:cv.put("yatsi_os", ""+sendex);
			break;	
		}				
		// The row is chosen with a bound "1" argument; SQLite compares it with the kimlikno column
		// of the seeded row 1.
		StatiklerSinifi.statik_vtas.update("ezan_ob_tbl", cv, "kimlikno = ?; ", new String[] { "1" });
	}	

	/**
	 * Stores the early notice minutes for one prayer time as the given text;
	 * Get_Bildirim_tercihleri_once parses it with Integer.valueOf, so it must be a whole number
	 * such as "45".
	 */
	public void Set_Once_dakika_Ayarla_once(int vakit,String dakika){
		ana_vt_olusumu(StatiklerSinifi.statik_kntx);   					
		ContentValues cv = new ContentValues();
		switch (vakit) {
		case 0:cv.put("imsak_od", dakika);
			break;
		case 1:cv.put("gunes_od", dakika);
			break;
		case 2:cv.put("ogle_od", dakika);
			break;
		case 3:cv.put("ikindi_od", dakika);
			break;
		case 4:cv.put("aksam_od", dakika);
			break;
		case 5:cv.put("yatsi_od", dakika);
			break;	
		}				
		StatiklerSinifi.statik_vtas.update("ezan_ob_tbl", cv, "kimlikno = ?; ", new String[] { "1" });
	}
	
	/**
	 * Saves the flag in the alan1 column of ezan_genel as "1" for true and "0" for false.
	 * get_bildirimZorla is called first because it opens the database and inserts row 1 when
	 * missing, which this update needs.
	 */
	public void Set_Bildirim_Zorla(boolean durum){
		get_bildirimZorla();
		String da = "0"; if(durum) da = "1"; 		
		ContentValues cv = new ContentValues();
		cv.put("alan1", ""+da);
		StatiklerSinifi.statik_vtas.update("ezan_genel", cv, "kimlikno=1", null);		
	}

	/**
	 * Reads the alan1 flag from row 1 of ezan_genel. The result is false only when the column
	 * holds exactly "0"; any other text gives true, and so does a missing row.
	 */
	public boolean get_bildirimZorla() {
		ana_vt_olusumu(StatiklerSinifi.statik_kntx);  
		Cursor mycursor = StatiklerSinifi.statik_vtas.rawQuery("SELECT * FROM ezan_genel WHERE kimlikno=1", null);
		boolean zorla = true;
		if (mycursor.moveToFirst()){
			String vk = mycursor.getString(mycursor.getColumnIndex("alan1")); 
			if(vk.equals("0")) zorla = false; else zorla = true;  
		}else{
			StatiklerSinifi.statik_vtas.execSQL("INSERT INTO ezan_genel VALUES(" +
					"'1'," +
					"'1'," +
					"'0'," +
					"'0');"				
					);
		}
		try{mycursor.close();}catch(Exception ignore){}
		return zorla;
	}

	
	/**
	 * Replaces the stored prayer times with those in a JSON reply whose array is under the key
	 * "GetDiyanetVakitResult". Element 0 is skipped because the loop starts at 1, and each later
	 * element becomes one ezan_tbl row with the given country, city and kimlikno. For the first
	 * element taken, an extra row with the same times but the date one day earlier is written
	 * first. For example, an array of three elements clears the table, writes id 1 for the day
	 * before element 1, id 2 for element 1 and id 3 for element 2.
	 */
	public void kendiSitemizdenVakitleriEkle(Context cntx,String jsoncevap,String ulke,String sehir,String kimlikno)  {
		Boolean eklemekicinkontrol = false;
		ana_vt_olusumu(cntx);  
		try {
			JSONObject jsonObject = new JSONObject(jsoncevap);
			JSONArray vakitarrayveriler = jsonObject.getJSONArray("GetDiyanetVakitResult");
			int sayi = 0;
			// The table is cleared only when there is at least one element to insert, so an empty
			// or one-element reply keeps the old rows; a JSONException met later leaves the table
			// with only the rows written before it.
			if(vakitarrayveriler.length() > 1) StatiklerSinifi.statik_vtas.execSQL("DELETE FROM ezan_tbl");
			for (int i = 1; i < vakitarrayveriler.length(); i++) {
				JSONObject veri = vakitarrayveriler.getJSONObject(i);
				String tarih = veri.getString("tarih"); String imsak = veri.getString("imsak"); String gunes = veri.getString("gunes");
				String ogle = veri.getString("ogle"); String ikindi = veri.getString("ikindi"); String aksam = veri.getString("aksam");
				String yatsi = veri.getString("yatsi");				
				// The flag is set before parsing, so the extra earlier-day row is attempted only
				// once per call; if the date does not parse, that row is skipped and ids start at
				// 1 with the first real row.
				if(!eklemekicinkontrol){
					eklemekicinkontrol = true;
					YardimciSinifGenel gecici = new YardimciSinifGenel();
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy");
					try {
						Date mydate = simpleDateFormat.parse(tarih);
						sayi += 1;	
						StatiklerSinifi.statik_vtas.execSQL("INSERT INTO ezan_tbl VALUES(?,?,?,?,?,?,?,?,?,?,?);",
								new Object[] { ""+sayi, gecici.birGunOncesininTarihi(mydate), ulke, sehir, imsak, gunes, ogle, ikindi, aksam, yatsi, kimlikno }
								);
					} catch (ParseException e) {e.printStackTrace();}
				}
				// sayi counts every insert, including the extra earlier-day row, so ids stay
				// consecutive.
				sayi += 1;	
				StatiklerSinifi.statik_vtas.execSQL("INSERT INTO ezan_tbl VALUES(?,?,?,?,?,?,?,?,?,?,?);",
						new Object[] { ""+sayi, tarih, ulke, sehir, imsak, gunes, ogle, ikindi, aksam, yatsi, kimlikno }
						);
			}
		} catch (JSONException e) {e.printStackTrace();}		
	}
	
	
	/**
	 * Overwrites the saved location names and codes in row 1 of ezan_tbl_hizli. GethizliBilgiler
	 * is called first because it opens the database and inserts row 1 when missing; without that
	 * row this update would change nothing.
	 */
	public void SethizliVtKaydi(Context cntx,String ulke,String sehir,String ilce,String ulkekod,String sehirkod,String ilcekod){		
		GethizliBilgiler(cntx);
		ContentValues cv = new ContentValues();
		cv.put("kimlikno", "1");
		cv.put("ulke", ulke);
		cv.put("sehir", sehir);
		cv.put("ilce", ilce);
		cv.put("ulkekod", ulkekod);
		cv.put("sehirkod", sehirkod);
		cv.put("ilcekod", ilcekod);							
		StatiklerSinifi.statik_vtas.update("ezan_tbl_hizli", cv, "kimlikno = ?; ", new String[] { "1" });				
	}


	/**
	 * Returns the saved location as six strings in the order ulke, sehir, ilce, ulkekod, sehirkod,
	 * ilcekod. A null context falls back to the static one. When row 1 is missing, a row of "0"
	 * values is inserted and all six entries are "0".
	 */
	public String[] GethizliBilgiler(Context cntx) {
		ana_vt_olusumu(cntx != null ? cntx : StatiklerSinifi.statik_kntx);  		
		Cursor imlecor = StatiklerSinifi.statik_vtas.rawQuery("SELECT * FROM ezan_tbl_hizli WHERE kimlikno='1'", null);
		String[] hizliBilgiler = new String[6];		
		if (imlecor.moveToFirst()){
			hizliBilgiler[0] = imlecor.getString(imlecor.getColumnIndex("ulke"));
			hizliBilgiler[1] = imlecor.getString(imlecor.getColumnIndex("sehir"));
			hizliBilgiler[2] = imlecor.getString(imlecor.getColumnIndex("ilce"));
			hizliBilgiler[3] = imlecor.getString(imlecor.getColumnIndex("ulkekod"));
			hizliBilgiler[4] = imlecor.getString(imlecor.getColumnIndex("sehirkod"));
			hizliBilgiler[5] = imlecor.getString(imlecor.getColumnIndex("ilcekod"));
		}else{
			StatiklerSinifi.statik_vtas.execSQL("INSERT INTO ezan_tbl_hizli VALUES('1','0','0','0','0','0','0');");
			hizliBilgiler[0] = "0";
			hizliBilgiler[1] = "0";
			hizliBilgiler[2] = "0";
			hizliBilgiler[3] = "0";
			hizliBilgiler[4] = "0";
			hizliBilgiler[5] = "0";
		}
		try{imlecor.close();}catch(Exception ignore){}
		return hizliBilgiler;
	}
	
	/**
	 * Sets the goster column of one ezan_tbl_belirligunler row. gunsira is a position in the list
	 * sorted by tarih, the same order getBelirliGun uses to build its arrays, so a position taken
	 * from those arrays points to the same row. The row is found by walking the cursor, then
	 * updated by its gunadi and tarih.
	 */
	public void setBelirliGunDegistir(int gunsira, String gun) {
		ana_vt_olusumu(StatiklerSinifi.statik_kntx);
        Cursor imlecor = StatiklerSinifi.statik_vtas.rawQuery("SELECT * FROM ezan_tbl_belirligunler ORDER BY tarih", null); 
		String gunadi = "";
        long tarih = 0;
		// When gunsira is negative or past the last row, gunadi stays "" and tarih stays 0, so the
		// update only reaches rows with those values.
		if (imlecor.moveToFirst()){
        	for(int i = 0; i<imlecor.getCount(); i++){
        		if(i == gunsira){
        			gunadi = imlecor.getString(imlecor.getColumnIndex("gunadi"));
    	        	tarih = Long.valueOf(imlecor.getString(imlecor.getColumnIndex("tarih")));
        			break;
    			}else imlecor.moveToNext();
        	}
        }
		try{imlecor.close();}catch(Exception ignore){}
		ContentValues cvdeger = new ContentValues();
		cvdeger.put("goster", gun);
		// Every row sharing this gunadi and tarih is updated, not just the one at the given
		// position, because kimlikno is '1' in all rows and cannot tell them apart.
		StatiklerSinifi.statik_vtas.update("ezan_tbl_belirligunler", cvdeger, "gunadi=? AND tarih="+tarih, new String[] { gunadi });
	}
	
	/**
	 * Adds one row with kimlikno '1'; the row is later identified only by gunadi and tarih. It
	 * does not call ana_vt_olusumu, so the database must already be open. tarih is written into
	 * the SQL as a number, and getBelirliGun reads it back as milliseconds.
	 */
	public void setBelirliGun(String gunadi, long tarih, String goster, String manuel, String alan) {
		StatiklerSinifi.statik_vtas.execSQL("INSERT INTO ezan_tbl_belirligunler VALUES('1',?,"+tarih+",?,?,?);", new Object[] { gunadi, goster, manuel, alan });
	}
	
	/**
	 * Deletes the row at position gunsira in the tarih-sorted list, found the same way as in
	 * setBelirliGunDegistir; every row with the same gunadi and tarih is deleted together.
	 */
	public void setBelirliGunSil(int gunsira) {
		ana_vt_olusumu(StatiklerSinifi.statik_kntx);
        Cursor imlecor = StatiklerSinifi.statik_vtas.rawQuery("SELECT * FROM ezan_tbl_belirligunler ORDER BY tarih", null); 
		String gunadi = "";
        long tarih = 0;
		if (imlecor.moveToFirst()){
        	for(int i = 0; i<imlecor.getCount(); i++){
        		if(i == gunsira){
        			gunadi = imlecor.getString(imlecor.getColumnIndex("gunadi"));
    	        	tarih = Long.valueOf(imlecor.getString(imlecor.getColumnIndex("tarih")));
        			break;
    			}else imlecor.moveToNext();
        	}
        }
		try{imlecor.close();}catch(Exception ignore){}
		StatiklerSinifi.statik_vtas.execSQL("DELETE FROM ezan_tbl_belirligunler WHERE gunadi=? AND tarih="+tarih, new Object[] { gunadi });		
	}
	
	
	/**
	 * Removes rows whose manuel column is an empty string and keeps rows with any other manuel
	 * value; it also relies on the database already being open.
	 */
	public void set_SilBelirliGunlerManuelOlmayan() {
		StatiklerSinifi.statik_vtas.execSQL("DELETE FROM ezan_tbl_belirligunler WHERE manuel=''");
	}
	
	
	/**
	 * Rebuilds three parallel static arrays of day names, dates and goster values in tarih order,
	 * which the position-based methods above rely on. Each tarih value is read as milliseconds and
	 * turned into dd.MM.yyyy text.
	 */
	public void getBelirliGun() {
		ana_vt_olusumu(StatiklerSinifi.statik_kntx);
		YardimciSinifGenel gecici = new YardimciSinifGenel();
        List<String> listgunadi = new ArrayList<String>();
        List<String> listtarih = new ArrayList<String>();
        List<String> listgoster = new ArrayList<String>(); 
        Cursor imlecor = StatiklerSinifi.statik_vtas.rawQuery("SELECT * FROM ezan_tbl_belirligunler ORDER BY tarih", null); 
        if (imlecor.moveToFirst()){
        	do{
        		try{
        			// The date conversion happens before anything is added, so a tarih that will
        			// not parse as a long ends the loop and drops that row and all later ones.
        			String tarih = gecici.milisToTarih(Long.valueOf(imlecor.getString(imlecor.getColumnIndex("tarih"))), "dd.MM.yyyy");
        			listgunadi.add(imlecor.getString(imlecor.getColumnIndex("gunadi")));
        		  listtarih.add(tarih);
        		  listgoster.add(imlecor.getString(imlecor.getColumnIndex("goster")));        		  
        		}catch(Exception e){break;}
          }while (imlecor.moveToNext());
        } 
        try{imlecor.close();}catch(Exception ignore){}
        // Each list is copied into an array of its exact size, so empty lists give empty arrays
        // rather than null.
        StatiklerSinifi.gunlerinadi_statik = new String[listgunadi.size()]; StatiklerSinifi.gunlerinadi_statik =  listgunadi.toArray(StatiklerSinifi.gunlerinadi_statik);        
        StatiklerSinifi.gunlerintarihi_statik = new String[listtarih.size()]; StatiklerSinifi.gunlerintarihi_statik = listtarih.toArray(StatiklerSinifi.gunlerintarihi_statik);
        StatiklerSinifi.gunleringosterimi_statik = new String[listgoster.size()]; StatiklerSinifi.gunleringosterimi_statik = listgoster.toArray(StatiklerSinifi.gunleringosterimi_statik);
	}
	
	
	/**
	 * Loads the GPS use flag from row 1 of ezan_tbl_gps into StatiklerSinifi.gpskonumunukullan,
	 * where only "1" gives true. When the row is missing, a row with '0' is inserted and the
	 * static flag is left unchanged.
	 */
	public void GetGpsKullanimi(Context cntx) {
		ana_vt_olusumu(cntx != null ? cntx : StatiklerSinifi.statik_kntx);  		
		Cursor imlecor = StatiklerSinifi.statik_vtas.rawQuery("SELECT * FROM ezan_tbl_gps WHERE kimlikno='1'", null);
		if (imlecor.moveToFirst()){
			boolean kullan = false;
			String sonuc = imlecor.getString(imlecor.getColumnIndex("gpskullan"));
			if(sonuc.equals("1")) kullan = true; else kullan = false;
			StatiklerSinifi.gpskonumunukullan = kullan;
		}else{
			StatiklerSinifi.statik_vtas.execSQL("INSERT INTO ezan_tbl_gps VALUES('1','0');");
		}
		try{imlecor.close();}catch(Exception ignore){}
	}
	
	
	/**
	 * Saves the GPS flag and mirrors it in memory, with "1" meaning true and anything else false.
	 * GetGpsKullanimi runs first to open the database and insert row 1 if needed, so the update
	 * always has a row.
	 */
	public void SetGpsKullanimi(Context cntx,String kullan){
		GetGpsKullanimi(cntx);
		ContentValues cv = new ContentValues();
		cv.put("kimlikno", "1");
		cv.put("gpskullan", kullan);							
		StatiklerSinifi.statik_vtas.update("ezan_tbl_gps", cv, "kimlikno = ?; ", new String[] { "1" });
		if(kullan.equals("1")) StatiklerSinifi.gpskonumunukullan = true; else StatiklerSinifi.gpskonumunukullan = false;
	}
		

	/**
	 * Returns eight strings in the order zikiradi, zikirdetay, hedef, sayac, ses, titresim,
	 * yedek1, yedek2. When row 1 is missing, it inserts and returns defaults: empty name and
	 * detail, target 33, counter 0, ses and titresim "1", and the placeholder texts Y1 and Y2.
	 */
	public String[] GetZikirmatik(Context cntx) {
		String[] zikiratributleri = new String[8];
		ana_vt_olusumu(cntx != null ? cntx : StatiklerSinifi.statik_kntx);  		
		Cursor imlecor = StatiklerSinifi.statik_vtas.rawQuery("SELECT * FROM ezan_tbl_zikirmatik WHERE kimlikno='1'", null);
		if (imlecor.moveToFirst()){
			zikiratributleri[0] = imlecor.getString(imlecor.getColumnIndex("zikiradi"));
			zikiratributleri[1] = imlecor.getString(imlecor.getColumnIndex("zikirdetay"));
			zikiratributleri[2] = imlecor.getString(imlecor.getColumnIndex("hedef"));
			zikiratributleri[3] = imlecor.getString(imlecor.getColumnIndex("sayac"));
			zikiratributleri[4] = imlecor.getString(imlecor.getColumnIndex("ses"));
			zikiratributleri[5] = imlecor.getString(imlecor.getColumnIndex("titresim"));
			zikiratributleri[6] = imlecor.getString(imlecor.getColumnIndex("yedek1"));
			zikiratributleri[7] = imlecor.getString(imlecor.getColumnIndex("yedek2"));
		}else{
			StatiklerSinifi.statik_vtas.execSQL("INSERT INTO ezan_tbl_zikirmatik VALUES('1','','','33','0','1','1','Y1','Y2');");
			zikiratributleri[0] = "";
			zikiratributleri[1] = "";
			zikiratributleri[2] = "33";
			zikiratributleri[3] = "0";
			zikiratributleri[4] = "1";
			zikiratributleri[5] = "1";
			zikiratributleri[6] = "Y1";
			zikiratributleri[7] = "Y2";
		}
		try{imlecor.close();}catch(Exception ignore){}
		return zikiratributleri;
	}
	
		
	/**
	 * Overwrites all eight fields of row 1 in ezan_tbl_zikirmatik. The GetGpsKullanimi call opens
	 * the database and seeds the GPS row, but the zikirmatik row exists only if GetZikirmatik has
	 * inserted it before; otherwise the update changes nothing.
	 */
	public void SetZikirmatik(
			Context cntx
			,String zikiradi
			,String zikirdetay
			,String zikirhedef
			,String zikirsayac
			,String ses
			,String titresim
			,String yedek1
			,String yedek2
			){
		GetGpsKullanimi(cntx);
		ContentValues cv = new ContentValues();
		cv.put("kimlikno", "1");
		cv.put("zikiradi", zikiradi);
		cv.put("zikirdetay", zikirdetay);
		cv.put("hedef", zikirhedef);
		cv.put("sayac", zikirsayac);
		cv.put("ses", ses);
		cv.put("titresim", titresim);
		cv.put("yedek1", yedek1);
		cv.put("yedek2", yedek2);
		StatiklerSinifi.statik_vtas.update("ezan_tbl_zikirmatik", cv, "kimlikno = ?; ", new String[] { "1" });				
	}
	
	
	
	/**
	 * Opens "EzanVT" in private mode only when there is no open handle yet, so repeated calls
	 * reuse one connection. A null context falls back to StatiklerSinifi.statik_kntx. It creates
	 * no tables; the queries in this class expect them to exist already.
	 */
	private void ana_vt_olusumu(Context cntx){		
		if(cntx == null) cntx = StatiklerSinifi.statik_kntx;						
		if(StatiklerSinifi.statik_vtas != null && StatiklerSinifi.statik_vtas.isOpen()){					
			return;			
		}else{
			StatiklerSinifi.statik_vtas = cntx.openOrCreateDatabase("EzanVT", Context.MODE_PRIVATE, null);
		}
	}
}
