/*
 * Holds four String values: a back-to-index URL, a journal code, a payment URL and a user payment
 * id. It has getters, setters, a toString that lists all four, and two constructors: one that sets
 * every field and an empty one that leaves all four null.
 */
package com.minelio.vitahelper.result.otc.bean;

public class OverseasZhiFuSuccesResult {
	private String backIndexURL;
	private String journalCode;
	private String payToUrl;
	private String userPayId;

	public String getBackIndexURL() {
		return backIndexURL;
	}

	public void setBackIndexURL(String backIndexURL) {
		this.backIndexURL = backIndexURL;
	}

	public String getJournalCode() {
		return journalCode;
	}

	public void setJournalCode(String journalCode) {
		this.journalCode = journalCode;
	}

	public String getPayToUrl() {
		return payToUrl;
	}

	public void setPayToUrl(String payToUrl) {
		this.payToUrl = payToUrl;
	}

	public String getUserPayId() {
		return userPayId;
	}

	public void setUserPayId(String userPayId) {
		this.userPayId = userPayId;
	}

	@Override
	public String toString() {
		return "OverseasZhiFuSuccesResult [backIndexURL=" + backIndexURL
				+ ", journalCode=" + journalCode + ", payToUrl=" + payToUrl
				+ ", userPayId=" + userPayId + "]";
	}

	/**
	 * All four parameters are Strings, so swapping two of them still compiles but stores each
	 * value in the other's field.
	 */
	public OverseasZhiFuSuccesResult(String backIndexURL, String journalCode,
			String payToUrl, String userPayId) {
		super();
		this.backIndexURL = backIndexURL;
		this.journalCode = journalCode;
		this.payToUrl = payToUrl;
		this.userPayId = userPayId;
	}

	public OverseasZhiFuSuccesResult() {
		super();
	}

}
