/*
 * Serializable, read-only record of one drug: id, names, price, image path, maker, dosage form,
 * specification, specification company and an integer count.
 */
package com.minelio.vitahelper.result.bean;

import java.io.Serializable;

/* 非处方药方案中的一个药品 */
public class GetDrug implements Serializable {

	private String id;
	private String name;
	private String goodsName;
	private String vitapolloPrice;
	private String goodsUrl;
	private String manufactor;
	private String potionType;
	private String norm;
	private String normCompany;
	/**
	 * The count is an int here, while GetMedDrug keeps the same field as a string.
	 */
	private int num;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getVitapolloPrice() {
		return vitapolloPrice;
	}

	public String getGoodsUrl() {
		return goodsUrl;
	}

	public String getManufactor() {
		return manufactor;
	}

	public String getPotionType() {
		return potionType;
	}

	public String getNorm() {
		return norm;
	}

	public String getNormCompany() {
		return normCompany;
	}

	public int getNum() {
		return num;
	}
}
