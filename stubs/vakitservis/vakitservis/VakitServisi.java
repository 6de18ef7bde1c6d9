package vakitservis;

import com.batoulapps.adhan.CalculationParameters;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stand-in for the app's web service (hosts vakit-servis.example and vakit.example, which do not
 * exist here). A small HTTP server on 127.0.0.1 at the port of -Dhttp.proxyPort: the JVM sends
 * both hosts' requests there as to a proxy, in absolute form, and the server matches on the path.
 * Places come from yerler.txt beside it; times are computed for each district with adhan (imsak
 * 18°, yatsı 17°), special days with HijrahDate. Unknown codes and paths answer 404.
 * Started by itself for every test run (Dinleyici, surefire's listener); a second start in the same
 * JVM finds the port taken and uses the running server.
 */
public final class VakitServisi {

    /** One line of yerler.txt. */
    static final class Ilce {
        String ulkekod, ulke, ilkod, il, ilcekod, ilce, saatDilimi;
        double enlem, boylam;
    }

    private static final List<Ilce> ilceler = new ArrayList<>();
    private static HttpServer sunucu;

    private VakitServisi() {
    }

    /** Surefire's run listener: starts the server before the first test. */
    public static class Dinleyici extends RunListener {
        @Override
        public void testRunStarted(Description d) throws Exception {
            baslat();
        }
    }

    public static synchronized void baslat() throws IOException {
        if (sunucu != null) return;
        yerleriOku();
        try {
            sunucu = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort", 47123)), 0);
        } catch (BindException zatenCalisiyor) {
            return;
        }
        sunucu.createContext("/", VakitServisi::cevapla);
        sunucu.setExecutor(null);
        sunucu.start();
    }

    private static void yerleriOku() throws IOException {
        if (!ilceler.isEmpty()) return;
        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                VakitServisi.class.getResourceAsStream("yerler.txt"), StandardCharsets.UTF_8))) {
            String satir;
            while ((satir = r.readLine()) != null) {
                if (satir.isEmpty() || satir.startsWith("#")) continue;
                String[] p = satir.split(";");
                Ilce i = new Ilce();
                i.ulkekod = p[0]; i.ulke = p[1]; i.ilkod = p[2]; i.il = p[3]; i.ilcekod = p[4]; i.ilce = p[5];
                i.enlem = Double.parseDouble(p[6]); i.boylam = Double.parseDouble(p[7]); i.saatDilimi = p[8];
                ilceler.add(i);
            }
        }
    }

    private static void cevapla(HttpExchange istek) throws IOException {
        String[] yol = istek.getRequestURI().getPath().split("/");
        String cevap = null;
        try {
            if (yol.length > 2 && yol[1].equals("service1.svc")) {
                if (yol[2].equals("getkodlarveadlar") && yol.length == 5) cevap = kodlarVeAdlar(yol[3], yol[4]);
                else if (yol[2].equals("getdiyanetvakit") && yol.length == 6) cevap = vakitler(yol[3], yol[4], yol[5]);
                else if (yol[2].equals("getkoordinattanyerAl") && yol.length == 5) cevap = enYakinYer(yol[3], yol[4]);
                else if (yol[2].equals("getbelirligunler") && yol.length == 4 && yol[3].equals("123")) cevap = belirliGunler();
            }
        } catch (NumberFormatException e) {
            cevap = null;
        }
        byte[] govde = (cevap == null ? "" : cevap).getBytes(StandardCharsets.UTF_8);
        istek.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        istek.sendResponseHeaders(cevap == null ? 404 : 200, govde.length == 0 ? -1 : govde.length);
        try (OutputStream o = istek.getResponseBody()) {
            o.write(govde);
        }
    }

    /** ulke/0: the countries; sehir/{ulkekod}: its cities; ilce/{ilkod}: its districts. */
    private static String kodlarVeAdlar(String tur, String ustKod) {
        Map<String, String> liste = new LinkedHashMap<>();
        for (Ilce i : ilceler) {
            if (tur.equals("ulke") && ustKod.equals("0")) liste.put(i.ulkekod, i.ulke);
            else if (tur.equals("sehir") && ustKod.equals(i.ulkekod)) liste.put(i.ilkod, i.il);
            else if (tur.equals("ilce") && ustKod.equals(i.ilkod)) liste.put(i.ilcekod, i.ilce);
        }
        if (liste.isEmpty()) return null;
        StringBuilder sb = new StringBuilder("{\"getKodlarveAdlarResult\":[");
        for (Map.Entry<String, String> e : liste.entrySet()) {
            if (sb.charAt(sb.length() - 1) == '}') sb.append(',');
            sb.append("{\"kod\":\"").append(e.getKey()).append("\",\"ad\":\"").append(e.getValue()).append("\"}");
        }
        return sb.append("]}").toString();
    }

    /** Yesterday, today and the next 29 days, times "HH:mm" in the district's zone. */
    private static String vakitler(String ulkekod, String ilkod, String ilcekod) {
        Ilce yer = null;
        for (Ilce i : ilceler) {
            if (i.ulkekod.equals(ulkekod) && i.ilkod.equals(ilkod) && i.ilcekod.equals(ilcekod)) yer = i;
        }
        if (yer == null) return null;
        SimpleDateFormat saat = new SimpleDateFormat("HH:mm");
        saat.setTimeZone(TimeZone.getTimeZone(yer.saatDilimi));
        CalculationParameters ayar = new CalculationParameters(18.0, 17.0);
        StringBuilder sb = new StringBuilder("{\"GetDiyanetVakitResult\":[");
        LocalDate gun = LocalDate.now().minusDays(1);
        for (int g = 0; g < 31; g++, gun = gun.plusDays(1)) {
            PrayerTimes v = new PrayerTimes(new Coordinates(yer.enlem, yer.boylam),
                    new DateComponents(gun.getYear(), gun.getMonthValue(), gun.getDayOfMonth()), ayar);
            Date[] altiVakit = {v.fajr, v.sunrise, v.dhuhr, v.asr, v.maghrib, v.isha};
            String[] adlar = {"imsak", "gunes", "ogle", "ikindi", "aksam", "yatsi"};
            sb.append(g == 0 ? "{" : ",{").append("\"tarih\":\"").append(gun.format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))).append('"');
            for (int i = 0; i < 6; i++) {
                sb.append(",\"").append(adlar[i]).append("\":\"").append(saat.format(altiVakit[i])).append('"');
            }
            sb.append('}');
        }
        return sb.append("]}").toString();
    }

    /** The district nearest to the point; the app writes decimals with a comma. */
    private static String enYakinYer(String enlemYazi, String boylamYazi) {
        double enlem = Double.parseDouble(enlemYazi.replace(',', '.'));
        double boylam = Double.parseDouble(boylamYazi.replace(',', '.'));
        Ilce yer = null;
        double enKisa = Double.MAX_VALUE;
        for (Ilce i : ilceler) {
            double dx = (i.boylam - boylam) * Math.cos(Math.toRadians(enlem)), dy = i.enlem - enlem;
            if (dx * dx + dy * dy < enKisa) {
                enKisa = dx * dx + dy * dy;
                yer = i;
            }
        }
        return "{\"GetKoordinattanYerAlResult\":{\"ulkekod\":\"" + yer.ulkekod + "\",\"ilkod\":\"" + yer.ilkod
                + "\",\"ilcekod\":\"" + yer.ilcekod + "\",\"ulkead\":\"" + yer.ulke + "\",\"ilad\":\"" + yer.il
                + "\",\"ilcead\":\"" + yer.ilce + "\"}}";
    }

    /** The special days of this Hijri year and the next, in date order. */
    private static String belirliGunler() {
        StringBuilder sb = new StringBuilder("[");
        int buYil = HijrahDate.now().get(java.time.temporal.ChronoField.YEAR);
        for (int yil = buYil; yil <= buYil + 1; yil++) {
            LocalDate regaib = LocalDate.from(HijrahDate.of(yil, 7, 1));
            while (regaib.getDayOfWeek() != DayOfWeek.FRIDAY) regaib = regaib.plusDays(1);
            // a kandil is the night before its day, listed under the day it falls in the evening of
            gun(sb, "Hicri Yılbaşı", hicri(yil, 1, 1), "gün");
            gun(sb, "Aşure Günü", hicri(yil, 1, 10), "gün");
            gun(sb, "Mevlid Kandili", hicri(yil, 3, 11), "kandil");
            gun(sb, "Regaib Kandili", regaib.minusDays(1), "kandil");
            gun(sb, "Miraç Kandili", hicri(yil, 7, 26), "kandil");
            gun(sb, "Berat Kandili", hicri(yil, 8, 14), "kandil");
            gun(sb, "Ramazan Başlangıcı", hicri(yil, 9, 1), "gün");
            gun(sb, "Kadir Gecesi", hicri(yil, 9, 26), "kandil");
            gun(sb, "Ramazan Bayramı", hicri(yil, 10, 1), "bayram");
            gun(sb, "Kurban Bayramı", hicri(yil, 12, 10), "bayram");
        }
        return sb.append(']').toString();
    }

    private static LocalDate hicri(int yil, int ay, int gun) {
        return LocalDate.from(HijrahDate.of(yil, ay, gun));
    }

    private static void gun(StringBuilder sb, String ad, LocalDate tarih, String tur) {
        if (sb.length() > 1) sb.append(',');
        sb.append("{\"gun\":\"").append(ad).append("\",\"tarih\":\"")
                .append(tarih.format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))).append("\",\"tur\":\"").append(tur).append("\"}");
    }
}
