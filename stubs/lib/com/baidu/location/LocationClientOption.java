// Stand-in for the Baidu location SDK (a device service, not rebuilt here): only the members this app calls.
package com.baidu.location;

/** The options the app sets; this stand-in keeps only the scan span. */
public class LocationClientOption {

    int scanSpan;

    public void setOpenGps(boolean open) {
    }

    public void setCoorType(String coorType) {
    }

    public void setServiceName(String serviceName) {
    }

    public void setPoiExtraInfo(boolean extraInfo) {
    }

    public void setAddrType(String addrType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setPriority(int priority) {
    }

    public void setPoiNumber(int poiNumber) {
    }

    public void disableCache(boolean disable) {
    }
}
