/*
 * Holds one OTC drug entry, its name, specification and quantity, all as text. OtcInfo nests these
 * in a list of lists.
 */
package com.minelio.vitahelper.user.bean;

/**
 * OTC信息bean
 */
public class OtcDeList {
	
	private String goodName;	//	药品名称
	private String norm;		//	规格
	private String num;			//	数量
	
	public String getGoodName() {
		return goodName;
	}
	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}
	public String getNorm() {
		return norm;
	}
	public void setNorm(String norm) {
		this.norm = norm;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}	

}
