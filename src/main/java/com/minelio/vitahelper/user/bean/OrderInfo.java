/*
 * Describes one ordered goods line for a consultation record: name, goods name, type, quantity,
 * specification, unit price, picture and manufacturer. HistoryResultDetial keeps a list of these,
 * and every value is text.
 */
package com.minelio.vitahelper.user.bean;

import java.io.Serializable;

/**
 * 订单列表信息
 */
public class OrderInfo implements Serializable {

	/**
	 * A capitalized field. setName assigns it without this., relying on the parameter name
	 * differing in case.
	 */
	private String Name;// 名称
	/**
	 * Quantity is text, so it and the unit price must both be parsed before they are multiplied.
	 */
	private String num;// 数量
	private String norm;// 规格
	private String vitapolloPrice;// 包含服务费单价
	private String goodsName;// 药品名称
	private String potionType;// 药品类型
	/**
	 * Holds the picture as a string; nothing here checks its form.
	 */
	private String goodsPic;//图片
	private String manufacturer;//生产厂商

	public String getPotionType() {
		return potionType;
	}

	public void setPotionType(String potionType) {
		this.potionType = potionType;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getNorm() {
		return norm;
	}

	public void setNorm(String norm) {
		this.norm = norm;
	}



	public String getGoodsPic() {
		return goodsPic;
	}

	public void setGoodsPic(String goodsPic) {
		this.goodsPic = goodsPic;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public String getVitapolloPrice() {
		return vitapolloPrice;
	}

	public void setVitapolloPrice(String vitapolloPrice) {
		this.vitapolloPrice = vitapolloPrice;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

}
