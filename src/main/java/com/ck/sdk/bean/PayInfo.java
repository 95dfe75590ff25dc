package com.ck.sdk.bean;

/**
 * One pay way from personalpay.json. Id 1 is the carrier (phone bill) way.
 */
public class PayInfo {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "PayInfo [id=" + id + ", name=" + name + "]";
    }
}
