/*
 * Serializable holder for one goods entry of a plan, read and written only through get/set pairs
 * with no checks. Plans keeps a list of these as its plan field.
 */
package com.minelio.vitahelper.result.bean;

import java.io.Serializable;

public class GetPlans implements Serializable {
	
	private String usExplain;
	private String enName;
	private String norm;
	/**
	 * Unset int fields such as this one and goodsId read 0 rather than null, so a missing id
	 * cannot be told apart from an id of 0.
	 */
	private int categoryId;
	private String packages;
	private int goodsId;
	/**
	 * Unlike goodsId and categoryId, num is a String, so it must be parsed before any numeric use.
	 */
	private String num;
	private String goodsName;
	public String getUsExplain() {
		return usExplain;
	}
	public void setUsExplain(String usExplain) {
		this.usExplain = usExplain;
	}
	public String getEnName() {
		return enName;
	}
	public void setEnName(String enName) {
		this.enName = enName;
	}
	public String getNorm() {
		return norm;
	}
	public void setNorm(String norm) {
		this.norm = norm;
	}
	public int getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
	public String getPackages() {
		return packages;
	}
	public void setPackages(String packages) {
		this.packages = packages;
	}
	public int getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	


	
	
	

}
