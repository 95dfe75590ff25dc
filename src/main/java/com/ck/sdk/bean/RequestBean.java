/*
 * Collects request parameters in a map and turns them into JSON, adding app, channel, action,
 * device, cell and role fields when toJson runs. Each bean takes the app and channel ids from the
 * CKSDK singleton when it is created, and the setters can replace them before serialisation.
 */
package com.ck.sdk.bean;

import android.provider.Settings;

import com.ck.sdk.CKSDK;
import com.ck.sdk.SDKParams;
import com.ck.sdk.plugin.CKUser;
import com.ck.sdk.utils.CellLocationUtil;
import com.ck.sdk.utils.DeviceUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class RequestBean {
    protected HashMap<String, Object> paramMaps = new HashMap<>();
    /**
     * Read once at construction, so later changes to the singleton's ids do not reach an existing
     * bean unless a setter is called.
     */
    protected int ckAppId = CKSDK.getInstance().getCKAppID();
    protected int ckChannelId = CKSDK.getInstance().getCurrChannel();
    protected int action;
    protected String apiUrl;

    public void addParam(String key, Object param) {
        this.paramMaps.put(key, param);
    }

    public Object getParam(String key) {
        return this.paramMaps.get(key);
    }

    public int getAction() {
        return action;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public int getCkAppId() {
        return ckAppId;
    }

    public int getCkChannelId() {
        return ckChannelId;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public void setCkAppId(int ckAppId) {
        this.ckAppId = ckAppId;
    }

    public void setCkChannelId(int ckChannelId) {
        this.ckChannelId = ckChannelId;
    }

    /**
     * Writes into paramMaps itself, so these keys overwrite any value a caller added under the
     * same name and stay in the map afterwards; ids and action are sent as strings, for example an
     * app id of 1001 as "1001".
     */
    public String toJson() {
        paramMaps.put("ckAppId", String.valueOf(ckAppId));
        paramMaps.put("ckChannelId", String.valueOf(ckChannelId));
        paramMaps.put("act", String.valueOf(action));
        paramMaps.put("androidId", Settings.Secure.getString(CKSDK.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID));
        paramMaps.put("imei", DeviceUtil.getIMEI(CKSDK.getInstance().getContext()));
        paramMaps.put("imsi", DeviceUtil.getIMSI(CKSDK.getInstance().getContext()));
        paramMaps.put("simNo", DeviceUtil.getSIM(CKSDK.getInstance().getContext()));
        paramMaps.put("phone_model", DeviceUtil.getMobileModel());
        paramMaps.put("osVersion", DeviceUtil.getMobileOSLevel());
        paramMaps.put("osVersionName", DeviceUtil.getMobileOS());
        paramMaps.put("AID", CKSDK.getInstance().getAID());
        CellInfo cellInfo = CellLocationUtil.getCellInfo(CKSDK.getInstance().getContext());
        // Cell fields are added only when getCellInfo returns an object; otherwise those keys are
        // left out of the JSON entirely.
        if (cellInfo != null) {
            paramMaps.put("mcc", cellInfo.getMobileCountryCode());
            paramMaps.put("mnc", cellInfo.getMobileNetworkCode());
            paramMaps.put("lac", cellInfo.getLocationAreaCode());
            paramMaps.put("ci", cellInfo.getCellId());
            paramMaps.put("sid", cellInfo.getSid());
            paramMaps.put("nid", cellInfo.getNid());
            paramMaps.put("bid", cellInfo.getBid());
        }
        paramMaps.put("subCkAppId", CKSDK.getInstance().getSubCKAppId());
        paramMaps.put("isTest", SDKParams.isTest());
        paramMaps.put("subCkChannelId", CKSDK.getInstance().getSubChannelID());
        // With no extra data stored on CKUser, roleId, zoneId and serverId each fall back to "1",
        // the same value UserExtraData uses as its zone and server default.
        paramMaps.put("roleId", CKUser.getInstance().getExtraData() == null ? "1" : CKUser.getInstance().getExtraData().getRoleID());
        paramMaps.put("zoneId", CKUser.getInstance().getExtraData() == null ? "1" : CKUser.getInstance().getExtraData().getZoneId());
        paramMaps.put("serverId", CKUser.getInstance().getExtraData() == null ? "1" : CKUser.getInstance().getExtraData().getServerID());
        return new JSONObject(this.paramMaps).toString();
    }
}
