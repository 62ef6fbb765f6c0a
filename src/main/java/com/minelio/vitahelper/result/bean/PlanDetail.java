/*
 * Describes one variant of a plan: display name, goods count, dosage text, introduction, fee and
 * item list. It implements Serializable because MedFragment puts an instance into a Bundle with
 * putSerializable when a row is tapped.
 */
package com.minelio.vitahelper.result.bean;

import java.io.Serializable;
import java.util.List;

/* 计划列表的详细信息 */
public class PlanDetail implements Serializable {
	private String mednum;//用量
	private String allName;// 整个药品的显示名字
	private int number;//现在方案有几个病品
	private String Introductions;
	private String totalFee;// 总费用
	private List<PlanDetailItem> list;// 该计划下的商品具体信息
	
	
	public String getMednum() {
		return mednum;
	}

	public void setMednum(String mednum) {
		this.mednum = mednum;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getAllName() {
		return allName;
	}

	public void setAllName(String allName) {
		this.allName = allName;
	}

	public String getIntroductions() {
		return Introductions;
	}

	/**
	 * The parameter differs from the field only in letter case, so this plain assignment sets the
	 * capitalised field.
	 */
	public void setIntroductions(String introductions) {
		Introductions = introductions;
	}


	public String getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}

	public List<PlanDetailItem> getList() {
		return list;
	}

	public void setList(List<PlanDetailItem> list) {
		this.list = list;
	}

}
