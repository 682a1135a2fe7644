/*
 * Holds one network-derived and one GPS-derived position reading for the device. Both start null
 * until their setters are called, and each reading is replaced as a whole object.
 */
package com.ixriRen.tagReader.Models;

public class DeviceLocation {

    private NetworkLocation networkLocation;
    private GPSLocation gpsLocation;

    public NetworkLocation getNetworkLocation() {
        return networkLocation;
    }

    public void setNetworkLocation(NetworkLocation networkLocation) {
        this.networkLocation = networkLocation;
    }

    public GPSLocation getGpsLocation() {
        return this.gpsLocation;
    }

    public void setGpsLocation(GPSLocation gpsLocation) {
        this.gpsLocation = gpsLocation;
    }
}
