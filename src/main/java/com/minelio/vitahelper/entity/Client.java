/*
 * Holds the signed-in user's identity and session fields, along with a static slot that lets any
 * part of the app reach one shared Client instance.
 */
package com.minelio.vitahelper.entity;

public class Client {
	private String mediaId;
	private String loginName;
	private String certificationMobile;
	/**
	 * userId is a primitive long, so a Client whose id was never set reports 0 rather than null.
	 */
	private long userId;
	private String userName;
	private String sessionId;
	
	/**
	 * This slot is null until setClient runs, so callers of getClient must handle null. It is a
	 * public field with no synchronization, so it can also be assigned directly.
	 */
	public static Client client;
	
	
	public String getMediaId() {
		return mediaId;
	}
	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}
	public String getLoginName() {
		return loginName;
	}
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
	public String getCertificationMobile() {
		return certificationMobile;
	}
	public void setCertificationMobile(String certificationMobile) {
		this.certificationMobile = certificationMobile;
	}
	public long getUserId() {
		return userId;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public static Client getClient() {
		return client;
	}
	public static void setClient(Client client) {
		Client.client = client;
	}
	
	
	
	
}
