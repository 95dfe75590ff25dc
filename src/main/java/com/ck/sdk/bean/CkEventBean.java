package com.ck.sdk.bean;

/**
 * One stored event row: session id, sequence index, time and the JSON payload.
 */
public class CkEventBean {
    public String sid;
    public int sid_index;
    public long occur_time;
    public String event_data;
}
