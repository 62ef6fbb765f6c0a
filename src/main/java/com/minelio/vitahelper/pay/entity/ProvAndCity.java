/*
 * String holder for an id, a name, a bankNum and a cardType, each with a plain getter and setter.
 */
package com.minelio.vitahelper.pay.entity;

public class ProvAndCity {
	private String id;
	private String name;
	private String bankNum;
	private String cardType;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getBankNum() {
		return bankNum;
	}
	public void setBankNum(String bankNum) {
		this.bankNum = bankNum;
	}
	public String getCardType() {
		return cardType;
	}
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
}
