/*
 * Holds a player's role, server, guild, currency and friend data as plain fields with getters and
 * setters, plus groups of related constants. Zone and server default to "1" with matching names,
 * so a partly filled object still carries values. callType starts at -1 until a caller sets it,
 * for example to a CallType value. Apart from getPower, which caps what it returns, nothing here
 * checks or converts input.
 */
package com.ck.sdk.bean;

import org.json.JSONArray;

public class UserExtraData {
    private String roleID;
    private String roleName;
    private String roleLevel;
    /**
     * These "1" defaults match the "1" that RequestBean sends for zone and server when no extra
     * data is stored.
     */
    private String zoneId = "1";
    private String zoneName = "1区";
    private String serverID = "1";
    private String serverName = "1服";
    private int moneyNum;
    private String gameName;
    private long roleCTime;
    private int professionid = 0;
    private String profession;
    private String gender;
    private long power;
    private int vip;
    /**
     * balance and friendlist are held as JSONArray references and returned as the same objects, so
     * changes made through a getter affect this instance.
     */
    private JSONArray balance;
    private int partyid;
    private String partyname;
    private int partyroleid;
    private String partyrolename;
    private JSONArray friendlist;

    private int callType = -1;//-1.不常用一般，0.进入游戏，1.等级提升，2.完成教程，3.角色创建4.退出用户
    /**
     * Values for callType; IMPORTANT_LEVEL (10) lies outside the 0 to 4 range listed in the
     * field's comment.
     */
    public static class CallType {
        public static final int ENTER_GAME = 0;
        public static final int LEVEL_CHANGES = 1;
        public static final int TUTORIAL_COMPLETION = 2;
        public static final int CREATE_ROLE = 3;
        public static final int EXIT_USER = 4;
        public static final int IMPORTANT_LEVEL = 10;
    }

    /**
     * Key names for entries of the balance array; this class defines the names but never reads
     * them.
     */
    public static class BalanceKey {
        public static final String BALANCEID = "balanceid";
        public static final String BALANCENAME = "balancename";
        public static final String BALANCENUM = "balancenum";
    }

    /**
     * Key names for entries of the friend list array; as with BalanceKey, no code in this class
     * reads them.
     */
    public static class FriendKey {
        public static final String ROLEID = "roleid";
        public static final String NEXUSID = "nexusid";
        public static final String NEXUSNAME = "nexusname";
        public static final String INTIMACY = "intimacy";
    }

    public JSONArray getBalance() {
        return balance;
    }

    public int getCallType() {
        return callType;
    }

    public JSONArray getFriendlist() {
        return friendlist;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGender() {
        return gender;
    }

    public int getMoneyNum() {
        return moneyNum;
    }

    public int getPartyid() {
        return partyid;
    }

    public String getPartyname() {
        return partyname;
    }

    public int getPartyroleid() {
        return partyroleid;
    }

    public String getPartyrolename() {
        return partyrolename;
    }

    public long getPower() {
        // The stored long is kept in full but reads are capped: a power of 3000000000 returns
        // 2147483647, while values at or below Integer.MAX_VALUE, negatives included, pass through
        // unchanged.
        return power <= Integer.MAX_VALUE ? power : Integer.MAX_VALUE;
    }

    public String getProfession() {
        return profession;
    }

    public int getProfessionid() {
        return professionid;
    }

    public long getRoleCTime() {
        return roleCTime;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public int getVip() {
        return vip;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setBalance(JSONArray balance) {
        this.balance = balance;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public void setFriendlist(JSONArray friendlist) {
        this.friendlist = friendlist;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setPartyid(int partyid) {
        this.partyid = partyid;
    }

    public void setPartyname(String partyname) {
        this.partyname = partyname;
    }

    public void setPartyroleid(int partyroleid) {
        this.partyroleid = partyroleid;
    }

    public void setPartyrolename(String partyrolename) {
        this.partyrolename = partyrolename;
    }

    /**
     * Any long is accepted; the cap applies only in getPower, so toString prints the uncapped
     * value.
     */
    public void setPower(long power) {
        this.power = power;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setProfessionid(int professionid) {
        this.professionid = professionid;
    }

    public void setRoleCTime(long roleCTime) {
        this.roleCTime = roleCTime;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    @Override
    public String toString() {
        // Lists every field, with the two arrays printed through JSONArray's own toString and
        // nulls printed as "null".
        return "UserExtraData [roleID=" + roleID + ", roleName=" + roleName + ", roleLevel=" + roleLevel + ", zoneId="
                + zoneId + ", zoneName=" + zoneName + ", serverID=" + serverID + ", serverName=" + serverName
                + ", moneyNum=" + moneyNum + ", gameName=" + gameName + ", roleCTime=" + roleCTime + ", professionid="
                + professionid + ", profession=" + profession + ", gender=" + gender + ", power=" + power + ", vip="
                + vip + ", balance=" + balance + ", partyid=" + partyid + ", partyname=" + partyname + ", partyroleid="
                + partyroleid + ", partyrolename=" + partyrolename + ", friendlist=" + friendlist + ", callType="
                + callType + "]";
    }
}
