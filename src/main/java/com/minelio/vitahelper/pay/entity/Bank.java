/*
 * Holds one bank card as strings: card name, a cardlast value, merchant account, phone, bank id,
 * card number, bind id, image and card type. Every field is set through its own setter and, except
 * for two of them, read back through a getter.
 */
package com.minelio.vitahelper.pay.entity;

public class Bank {
	private String cardName;
	private String cardlast;
	private String merchantaccount;
	private String phone;
	private String bankId;
	private String cardNo;
	private String bindid;
	private String image;
	private String bankcardtype;

	public String getCardName() {
		return cardName;
	}
	public void setCardName(String cardName) {
		this.cardName = cardName;
	}
	public String getCardlast() {
		return cardlast;
	}
	public void setCardlast(String cardlast) {
		this.cardlast = cardlast;
	}
	/**
	 * merchantaccount and image have setters but no getters, so values stored in them cannot be
	 * read back through this class.
	 */
	public void setMerchantaccount(String merchantaccount) {
		this.merchantaccount = merchantaccount;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getBankId() {
		return bankId;
	}
	public void setBankId(String bankId) {
		this.bankId = bankId;
	}
	public String getCardNo() {
		return cardNo;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public String getBindid() {
		return bindid;
	}
	public void setBindid(String bindid) {
		this.bindid = bindid;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getBankcardtype() {
		return bankcardtype;
	}
	public void setBankcardtype(String bankcardtype) {
		this.bankcardtype = bankcardtype;
	}
}
