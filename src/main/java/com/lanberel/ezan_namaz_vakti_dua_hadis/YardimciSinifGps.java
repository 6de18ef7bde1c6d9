/*
 * Holds a latitude and longitude as static fields, both starting at zero.
 */
package com.lanberel.ezan_namaz_vakti_dua_hadis;

public class YardimciSinifGps {

    public static double enlemGpsSnf=0.0;
    public static double boylamGpsSnf=0.0;
}
