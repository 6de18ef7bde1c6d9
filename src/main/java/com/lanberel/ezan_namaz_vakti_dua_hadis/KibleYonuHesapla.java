/*
 * Computes a bearing in degrees from north toward the fixed point QIBLA_LATITUDE/QIBLA_LONGITUDE
 * for a latitude and longitude given in degrees. getQiblaDirectionFromNorth takes the arctangent
 * of the spherical bearing ratio, which spans only -90 to 90, and findKibleAngle then adds 180
 * where the point's side of the target needs the opposite half-plane; the result is lowered by 5.
 */
package com.lanberel.ezan_namaz_vakti_dua_hadis;

public class KibleYonuHesapla {

    public static final double QIBLA_LATITUDE = Math.toRadians(21.42333d);

    public static final double QIBLA_LONGITUDE = Math.toRadians(39.82333d);

    public static double getQiblaDirectionFromNorth(double latitude, double longitude) {
        double latitudeRad = Math.toRadians(latitude);
        double longitudeRad = Math.toRadians(longitude);

        // Example: at latitude 41 and longitude 29 the ratio is 0.1877 / (0.2961 - 0.6444) =
        // -0.539, so the angle is about -28.3.
        double qiblaAngle = Math.toDegrees(Math.atan(Math.sin(KibleYonuHesapla.QIBLA_LONGITUDE - longitudeRad)
                / ((Math.cos(latitudeRad)
                * Math.tan(KibleYonuHesapla.QIBLA_LATITUDE))
                - (Math.sin(latitudeRad) * Math.cos(KibleYonuHesapla.QIBLA_LONGITUDE
                - longitudeRad)))));

        qiblaAngle = findKibleAngle(latitudeRad, longitudeRad, qiblaAngle);

        return qiblaAngle - 5;
    }

    /**
     * Sides are judged against the target's latitude and against a longitude band; a point exactly
     * on the target latitude is never changed. For the example, latitude 41 lies above the target,
     * longitude 29 lies inside the band, and -28.3 falls in (-90, 0), so 180 is added: 151.7, then
     * 146.7 after the final subtraction.
     */
    private static double findKibleAngle(double latitudeRad, double longitudeRad, double qiblaAngle) {
        if ((latitudeRad > KibleYonuHesapla.QIBLA_LATITUDE)
                && (((longitudeRad > KibleYonuHesapla.QIBLA_LONGITUDE)
                || (longitudeRad < Math.toRadians(-180d) + KibleYonuHesapla.QIBLA_LONGITUDE))
                && (qiblaAngle > 0 && qiblaAngle <= 90)
                || (!(longitudeRad > KibleYonuHesapla.QIBLA_LONGITUDE)
                && !(longitudeRad < Math.toRadians(-180d) + KibleYonuHesapla.QIBLA_LONGITUDE)
                && (qiblaAngle > -90 && qiblaAngle < 0)))) {
            qiblaAngle += 180;
        }

        if (latitudeRad < KibleYonuHesapla.QIBLA_LATITUDE) {
            if (!(longitudeRad > KibleYonuHesapla.QIBLA_LONGITUDE)
                    && !(longitudeRad < Math.toRadians(-180d) + KibleYonuHesapla.QIBLA_LONGITUDE)
                    && (qiblaAngle > -90 && qiblaAngle <= 0)) {
                qiblaAngle += 180;
            }

            if (((longitudeRad > KibleYonuHesapla.QIBLA_LONGITUDE)
                    || (longitudeRad < Math.toRadians(-180d) + KibleYonuHesapla.QIBLA_LONGITUDE))
                    && (qiblaAngle > 0 && qiblaAngle < 90)) {
                qiblaAngle += 180;
            }
        }
        return qiblaAngle;
    }
}
