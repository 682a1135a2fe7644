/*
 * Holds one GPS fix for the device: coordinates copied from an Android Location, plus a UTC time
 * string taken when the fix is stored. The status flag and the coordinates are set through
 * separate calls, so setLocation does not mark the fix as available; the caller sets the status
 * itself.
 */
package com.ixriRen.tagReader.Models;

import android.location.Location;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class GPSLocation {

    private static String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private Boolean locationStatus = false;
    private Double longitude = 0.0;
    private Double latitude = 0.0;
    private Double altitude = 0.0;
    private String timeStamp = "";

    public GPSLocation() {
    }

    public Boolean getLocationStatus() {
        return locationStatus;
    }

    public void setLocationStatus(Boolean locationStatus) {
        this.locationStatus = locationStatus;
        // Switching the status off zeroes all three coordinates but keeps the last time stamp.
        if (!locationStatus) {
            this.longitude = 0.0;
            this.latitude = 0.0;
            this.altitude = 0.0;
        }
    }

    public Double getLongitude() {
        return longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getAltitude() {
        return altitude;
    }

    public String getTimeStamp() {
        return this.timeStamp;
    }

    public void setLocation(Location location) {
        // The recorded time is the moment of this call, not the fix time carried by the Location.
        Timestamp currentUTCDate = correntTimeUTC();
        currentUTCDate.setNanos(0);// Remover os miliseegundos

        this.timeStamp = currentUTCDate.toString();

        this.longitude = location.getLongitude();
        this.latitude = location.getLatitude();
        this.altitude = location.getAltitude();
    }

    /**
     * Formats the current instant in UTC as whole-second text, then parses it back with
     * Timestamp.valueOf, which reads it as local wall-clock time. The Timestamp therefore prints
     * the UTC digits, and its toString ends in a single .0 fraction.
     */
    public static Timestamp correntTimeUTC() {
        Date currentDate = new Date();
        SimpleDateFormat formater = new SimpleDateFormat(TIME_FORMAT);
        formater.setTimeZone(TimeZone.getTimeZone("UTC"));
        String stringData = formater.format(currentDate);

        // Converter a string da data (UTC) para um timestamp
        return Timestamp.valueOf(stringData.replace(".", "-"));
    }
}
