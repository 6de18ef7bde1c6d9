package com.lanberel.ezan_namaz_vakti_dua_hadis;

public class BelirligunbilgileriSnf { //belirli günlerlerin sunucudan alınan bilgileri burada.

    /**
     * tarih is text that is passed to tarihiLongaCevir before it is stored.
     */
    public String gunadi;
    public String tarih;
    public String tur;
}
