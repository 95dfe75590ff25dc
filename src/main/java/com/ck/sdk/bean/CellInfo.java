package com.ck.sdk.bean;

/**
 * Serving cell: mcc and mnc from the network operator, lac and ci for GSM cells, sid, nid and bid
 * for CDMA cells. Fields a cell type has not got stay null.
 */
public class CellInfo {
    private String mobileCountryCode;
    private String mobileNetworkCode;
    private String locationAreaCode;
    private String cellId;
    private String sid;
    private String nid;
    private String bid;

    public String getBid() {
        return bid;
    }

    public String getCellId() {
        return cellId;
    }

    public String getLocationAreaCode() {
        return locationAreaCode;
    }

    public String getMobileCountryCode() {
        return mobileCountryCode;
    }

    public String getMobileNetworkCode() {
        return mobileNetworkCode;
    }

    public String getNid() {
        return nid;
    }

    public String getSid() {
        return sid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    public void setLocationAreaCode(String locationAreaCode) {
        this.locationAreaCode = locationAreaCode;
    }

    public void setMobileCountryCode(String mobileCountryCode) {
        this.mobileCountryCode = mobileCountryCode;
    }

    public void setMobileNetworkCode(String mobileNetworkCode) {
        this.mobileNetworkCode = mobileNetworkCode;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
