/*
 * Captures the device's Android build details as strings when the object is constructed. Apart
 * from the id, nothing changes these values afterwards, since the class has getters but no setters
 * for them.
 */
package com.ixriRen.tagReader.Models;

import android.os.Build;

public class DeviceModel {

    /**
     * Stays -1 until setId is called.
     */
    private int id = -1;
    private String versionRelease;
    private String versionIncremental;
    private String sdkNumber;
    private String brand;
    private String display;
    private String manufacturer;
    private String model;
    private String os;

    /**
     * Each value is read in its own try block. If reading one fails, only that field becomes an
     * empty string and the rest are still filled.
     */
    public DeviceModel() {

        try {
            this.versionRelease = Build.VERSION.RELEASE;
        } catch (Exception ex) {
            this.versionRelease = "";
        }

        try {
            this.versionIncremental = Build.VERSION.INCREMENTAL;
        } catch (Exception ex) {
            this.versionIncremental = "";
        }

        try {
            // The SDK level is stored as text, e.g. level 30 becomes "30".
            this.sdkNumber = Integer.toString(Build.VERSION.SDK_INT);
        } catch (Exception ex) {
            this.sdkNumber = "";
        }

        try {
            this.brand = Build.BRAND;
        } catch (Exception ex) {
            this.brand = "";
        }

        try {
            this.display = Build.DISPLAY;
        } catch (Exception ex) {
            this.display = "";
        }

        try {
            this.manufacturer = Build.MANUFACTURER;
        } catch (Exception ex) {
            this.manufacturer = "";
        }

        try {
            this.model = Build.MODEL;
        } catch (Exception ex) {
            this.model = "";
        }

        try {
            this.os = "Android";
        } catch (Exception ex) {
            this.os = "";
        }
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVersionRelease() {
        return versionRelease;
    }

    public String getVersionIncremental() {
        return versionIncremental;
    }

    public String getSdkNumber() {
        return sdkNumber;
    }

    public String getBrand() {
        return brand;
    }

    public String getDisplay() {
        return display;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getOs() {
        return os;
    }
}
