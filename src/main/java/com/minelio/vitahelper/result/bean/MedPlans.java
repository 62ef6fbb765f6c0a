/*
 * Groups one medication plan. The plan list names its goods, and first, second and third hold the
 * drug lists for up to three variants. MedFragment requires plan and first to be non-null and
 * skips second or third when they are null or empty.
 */
package com.minelio.vitahelper.result.bean;

import java.io.Serializable;
import java.util.List;

public class MedPlans implements Serializable{
	
	private List<GetMedPlans> plan;
	private List<GetMedDrug> first;
	private List<GetMedDrug> second;
	private List<GetMedDrug> third;
	public List<GetMedPlans> getPlan() {
		return plan;
	}
	public void setPlan(List<GetMedPlans> plan) {
		this.plan = plan;
	}
	public List<GetMedDrug> getFirst() {
		return first;
	}
	public void setFirst(List<GetMedDrug> first) {
		this.first = first;
	}
	public List<GetMedDrug> getSecond() {
		return second;
	}
	public void setSecond(List<GetMedDrug> second) {
		this.second = second;
	}
	public List<GetMedDrug> getThird() {
		return third;
	}
	public void setThird(List<GetMedDrug> third) {
		this.third = third;
	}
	

}
