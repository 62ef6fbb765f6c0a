/*
 * Carries the outcome of committing a payment as plain get/set pairs with no checks or other
 * logic, so every String field reads null until its setter runs and userPayId reads 0. It has the
 * same nine fields as VitaPayResult, except that userPayId is an int here.
 */
package com.minelio.vitahelper.result.bean;

public class CommitResult {

	
	private String  orderNoCodes;//失败订单编号拼接
	private String  originUrl;
	private String  priv;
	private String  payToUrl;
	private String  dealsData;//支付订单数据
	private String  journalCode;
	private String  backIndexURL;
	/**
	 * Kept as an int, so it cannot represent a missing value: an unset id and a real id of 0 look
	 * the same to callers.
	 */
	private int userPayId;
	private String message;
	
	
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
	public int getUserPayId() {
		return userPayId;
	}
	public void setUserPayId(int userPayId) {
		this.userPayId = userPayId;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	
	
}
