/*
 * Serializable record of one product in a plan, with names, two prices, image path, id, maker,
 * dosage form, specification, an integer count and a detail string. Being Serializable lets
 * instances travel in intent extras and bundles.
 */
package com.minelio.vitahelper.result.bean;

import java.io.Serializable;

/* 方案下一个商品的具体信息 */
public class PlanDetailItem implements Serializable {

	private String name;
	private String price;
	private String vitapolloPrice;
	private String goodsUrl;
	private String goodsName;
	private String id;
	private String manufactor;
	private String potionType;
	private String norm;
	private String normCompany;
	/**
	 * Count of this product. An int, unlike the string count in GetMedDrug.
	 */
	private int num;
	private String detail;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * vitapolloPrice has only a setter here, so callers reading a price get the separate price
	 * field through getPrice.
	 */
	public void setVitapolloPrice(String vitapolloPrice) {
		this.vitapolloPrice = vitapolloPrice;
	}

	public String getGoodsUrl() {
		return goodsUrl;
	}

	public void setGoodsUrl(String goodsUrl) {
		this.goodsUrl = goodsUrl;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getManufactor() {
		return manufactor;
	}

	public void setManufactor(String manufactor) {
		this.manufactor = manufactor;
	}

	public String getPotionType() {
		return potionType;
	}

	public void setPotionType(String potionType) {
		this.potionType = potionType;
	}

	public String getNorm() {
		return norm;
	}

	public void setNorm(String norm) {
		this.norm = norm;
	}

	public String getNormCompany() {
		return normCompany;
	}

	public void setNormCompany(String normCompany) {
		this.normCompany = normCompany;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getDetail() {
		return detail;
	}

	/**
	 * Unlike the other fields, detail has no counterpart in GetDrug or GetMedDrug.
	 */
	public void setDetail(String detail) {
		this.detail = detail;
	}
}
