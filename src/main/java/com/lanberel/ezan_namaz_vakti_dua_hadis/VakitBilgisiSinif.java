/*
 * A plain holder for one place's prayer times and details, all kept as strings with public fields.
 */
package com.lanberel.ezan_namaz_vakti_dua_hadis;

public class VakitBilgisiSinif {
	
	public String ulke;
	public String sehir;
	public String kimlikno;
	public String tarih;
	public String imsak;
	public String gunes;
	public String ogle;
	public String ikindi;
	public String aksam;
	public String yatsi;
	public String songuncelleme;

}
