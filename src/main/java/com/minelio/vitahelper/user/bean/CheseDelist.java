/*
 * Holds one entry of a Chinese-medicine prescription as text fields: name, dosage and usage,
 * explanation, specification, quantity and tatalnorm. CheseInfo groups these entries in nested
 * lists.
 */
package com.minelio.vitahelper.user.bean;

/**
 * 中药信息Bean
 */
public class CheseDelist {
	
	private String course;		//	用法用量
	private String explain;		//	使用说明
	private String norm;		//	规格
	/**
	 * Quantity is kept as a string, so any arithmetic on it needs parsing first.
	 */
	private String num;			//	数量
	private String goodName;	//	药品名称
	/**
	 * A free string kept apart from norm; nothing here relates the two.
	 */
	private String tatalnorm;

	
	public String getTatalnorm() {
		return tatalnorm;
	}
	public void setTatalnorm(String tatalnorm) {
		this.tatalnorm = tatalnorm;
	}
	public String getCourse() {
		return course;
	}
	public void setCourse(String course) {
		this.course = course;
	}
	public String getExplain() {
		return explain;
	}
	public void setExplain(String explain) {
		this.explain = explain;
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
	public String getGoodName() {
		return goodName;
	}
	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}
	
	
}
