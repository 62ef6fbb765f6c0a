/*
 * Serializable data holder for one priced result: string ids and type codes, an explanation, price
 * and tax amounts, a list of IHerbItem entries and an int click flag, each with a getter and a
 * setter. Nothing here computes or validates a value. Serializing an instance also serializes its
 * item list, so each IHerbItem in it must be serializable at runtime.
 */
package com.minelio.vitahelper.result.otc.bean;

import java.io.Serializable;
import java.util.List;

public class IHerb implements Serializable{

	private String createId;
	private String explain;
	/**
	 * Prices and taxes are kept as strings; nothing here parses or sums them, so their relation to
	 * the item list is not computed by this class.
	 */
	private String iherbPrice;
	/**
	 * setItem stores the given list reference and getItem returns that same reference, so a change
	 * through either one is seen by both.
	 */
	private List<IHerbItem> item;
	private String itemType;
	private String modifyId;
	private String resultId;
	private String resultType;
	private String sellerId;
	private String sumTax;
	private String taxation;
	private String totalPrice;
	/**
	 * Starts at 0 unless set; any int is accepted through setCanClick.
	 */
	private int canClick=0;
	
	
	public int getCanClick() {
		return canClick;
	}
	public void setCanClick(int canClick) {
		this.canClick = canClick;
	}
	public List<IHerbItem> getItem() {
		return item;
	}
	public void setItem(List<IHerbItem> item) {
		this.item = item;
	}
	public String getModifyId() {
		return modifyId;
	}
	public void setModifyId(String modifyId) {
		this.modifyId = modifyId;
	}
	public String getExplain() {
		return explain;
	}
	public void setExplain(String explain) {
		this.explain = explain;
	}
	public String getSellerId() {
		return sellerId;
	}
	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}
	
	public String getResultType() {
		return resultType;
	}
	public void setResultType(String resultType) {
		this.resultType = resultType;
	}
	public String getTaxation() {
		return taxation;
	}
	public void setTaxation(String taxation) {
		this.taxation = taxation;
	}
	
	public String getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	public String getResultId() {
		return resultId;
	}
	public void setResultId(String resultId) {
		this.resultId = resultId;
	}
	public String getCreateId() {
		return createId;
	}
	public void setCreateId(String createId) {
		this.createId = createId;
	}
	public String getItemType() {
		return itemType;
	}
	public void setItemType(String itemType) {
		this.itemType = itemType;
	}
	public String getIherbPrice() {
		return iherbPrice;
	}
	public void setIherbPrice(String iherbPrice) {
		this.iherbPrice = iherbPrice;
	}
	public String getSumTax() {
		return sumTax;
	}
	public void setSumTax(String sumTax) {
		this.sumTax = sumTax;
	}
	
}
