/*
 * Pairs a name with its PlanDetail list. MedFragment builds one Plan per medication plan and shows
 * each list as one section of its right-hand list.
 */
package com.minelio.vitahelper.result.bean;

import java.util.List;

/* 计划列表的实体 */
public class Plan {
	private String planName;
	private List<PlanDetail> planList;// 计划列表的详细信息

	public List<PlanDetail> getPlanList() {
		return planList;
	}

	public void setPlanList(List<PlanDetail> planList) {
		this.planList = planList;
	}

	public String getPlanName() {
		return planName;
	}

	public void setPlanName(String planName) {
		this.planName = planName;
	}
}
