/*
 * Immutable login outcome of uid, channel id, token and app id, all set once by the constructor;
 * toString prints all four.
 */
package com.ck.sdk;

/**登录结果，uid和token来自CK服务端或渠道*/
public class LoginResult {
	private String uid;
	private String channelId;
	private String token;
	private String appId;

	/**
	 * Arguments are stored as given, null included, and the getters return them unchanged.
	 */
	public LoginResult(String uid, String channelId, String token, String appId) {
		this.uid = uid;
		this.channelId = channelId;
		this.token = token;
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getToken() {
		return token;
	}

	public String getUid() {
		return uid;
	}

	@Override
	public String toString() {
		return "LoginResult [uid=" + uid + ", channelId=" + channelId + ", token=" + token + ", appId=" + appId + "]";
	}
}
