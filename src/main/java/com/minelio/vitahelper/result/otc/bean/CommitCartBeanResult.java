/*
 * A plain data holder of nine String fields: order codes, origin, payment and back-to-index URLs,
 * a priv value, deal data, a journal code, a user payment id and a message. Each field has a
 * getter and a setter and no other logic, and the class has only the implicit no-argument
 * constructor.
 */
package com.minelio.vitahelper.result.otc.bean;

public class CommitCartBeanResult {
	private String orderNoCodes;
	private String originUrl;
	private String priv;
	private String payToUrl;
	private String dealsData;
	private String journalCode;
	private String backIndexURL;
	private String userPayId;
	private String message;
	/**
	 * Getters return whatever was last set, or null if the field was never assigned; no setter
	 * checks or converts its value.
	 */
	public String getOrderNoCodes() {
		return orderNoCodes;
	}
	public void setOrderNoCodes(String orderNoCodes) {
		this.orderNoCodes = orderNoCodes;
	}
	
	public String getOriginUrl() {
		return originUrl;
	}
	public void setOriginUrl(String originUrl) {
		this.originUrl = originUrl;
	}
	public String getPriv() {
		return priv;
	}
	public void setPriv(String priv) {
		this.priv = priv;
	}
	public String getPayToUrl() {
		return payToUrl;
	}
	public void setPayToUrl(String payToUrl) {
		this.payToUrl = payToUrl;
	}
	public String getDealsData() {
		return dealsData;
	}
	public void setDealsData(String dealsData) {
		this.dealsData = dealsData;
	}
	public String getJournalCode() {
		return journalCode;
	}
	public void setJournalCode(String journalCode) {
		this.journalCode = journalCode;
	}
	public String getBackIndexURL() {
		return backIndexURL;
	}
	public void setBackIndexURL(String backIndexURL) {
		this.backIndexURL = backIndexURL;
	}
	public String getUserPayId() {
		return userPayId;
	}
	public void setUserPayId(String userPayId) {
		this.userPayId = userPayId;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}

}
