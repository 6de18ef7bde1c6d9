/*
 * Holds process-wide static values that several screens read and write directly: a database
 * handle, a media player, a context, fetched place lists, times and GPS coordinates. Nothing here
 * is synchronized. Each value lives until the process ends or another screen overwrites it.
 */
package com.lanberel.ezan_namaz_vakti_dua_hadis;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;

public class StatiklerSinifi {
	
	public static SQLiteDatabase statik_vtas;
	public static MediaPlayer statik_mp;
	public static Context statik_kntx;
	public static BildirimlerBilgiSnf bildirimSnf;
	public static boolean otomatikguncellendimi;
	public static boolean vtdeverivar;
	public static String uzaktanGelenVakitler;
	
	public static String[] gunlerinadi_statik;
	public static String[] gunleringosterimi_statik;
	public static String[] gunlerintarihi_statik;
	
	/**
	 * Starts as an empty string rather than null, so it can be compared before anything sets it.
	 */
	public static String hangivakitteyiz="";
	
	public static String mevcutsehir;
	
	public static BelirligunbilgileriSnf [] stk_belirligunbilgileriSnf;
	
	public static String[] vakitOncesiZamanlar;
	

	/**
	 * The two arrays form parallel lists filled by the network helper, with index i holding one
	 * place's name and code; Xvakitler reads them by the same index.
	 */
	public static String[] diziAdlar;
	public static String[] diziKodlar;
	public static String[] yerBilgileri;
	public static boolean gpskonumunukullan;
	
	public static double enlemApi;
	public static double boylamApi;
	
	public static VakitBilgisiSinif vktSnf;

}
