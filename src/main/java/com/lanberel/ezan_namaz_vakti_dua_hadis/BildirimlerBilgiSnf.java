/*
 * Plain holder of per-slot settings for imsak, gunes, ogle, ikindi, aksam and yatsi. Each slot
 * gets on/off flags, sound values and indexes, and minute counts in the _o group. All fields are
 * public and the class has no logic.
 */
package com.lanberel.ezan_namaz_vakti_dua_hadis;

public class BildirimlerBilgiSnf {
    public boolean imsak_bildir, gunes_bildir, ogle_bildir, ikindi_bildir, aksam_bildir, yatsi_bildir;
    public int imsak_ses, gunes_ses, ogle_ses, ikindi_ses, aksam_ses, yatsi_ses;
    public int imsak_sesindeks, gunes_sesindeks, ogle_sesindeks, ikindi_sesindeks, aksam_sesindeks, yatsi_sesindeks;
    public int imsak_ses_o, gunes_ses_o, ogle_ses_o, ikindi_ses_o, aksam_ses_o, yatsi_ses_o;
    public int imsak_ses_oindeks, gunes_ses_oindeks, ogle_ses_oindeks, ikindi_ses_oindeks, aksam_ses_oindeks, yatsi_ses_oindeks;
    public int imsak_dk_o, gunes_dk_o, ogle_dk_o, ikindi_dk_o, aksam_dk_o, yatsi_dk_o;
    public boolean imsak_bildir_o, gunes_bildir_o, ogle_bildir_o, ikindi_bildir_o, aksam_bildir_o, yatsi_bildir_o;

}
