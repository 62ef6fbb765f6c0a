/*
 * Serializable counterpart of MedPlans that pairs a GetPlans list with three GetDrug lists named
 * first, second and third. It only stores the lists it is given, so each getter returns null until
 * its setter is called.
 */
package com.minelio.vitahelper.result.bean;

import java.io.Serializable;
import java.util.List;

public class Plans implements Serializable{

	private List<GetPlans> plan;
	private List<GetDrug> first;
	private List<GetDrug> second;
	private List<GetDrug> third;
	public List<GetPlans> getPlan() {
		return plan;
	}
	public void setPlan(List<GetPlans> plan) {
		this.plan = plan;
	}
	public List<GetDrug> getFirst() {
		return first;
	}
	public void setFirst(List<GetDrug> first) {
		this.first = first;
	}
	public List<GetDrug> getSecond() {
		return second;
	}
	public void setSecond(List<GetDrug> second) {
		this.second = second;
	}
	public List<GetDrug> getThird() {
		return third;
	}
	public void setThird(List<GetDrug> third) {
		this.third = third;
	}

	
	
	
}
