/*
 * Read-only result holding a record id, a service fee, the diagnosis, two plan lists and a list of
 * references.
 */
package com.minelio.vitahelper.result.bean;

import java.util.List;

/* 生成方案接口的result部分 */
public class TotalResult {

	private String recordId;
	/**
	 * Kept as a double, so callers should round it before showing it as money.
	 */
	private double serviceFee;
	private DiseaseResult result;
	private List<Plans> plans;
	private List<MedPlans> medplans;
	/**
	 * References are read as Thesis objects, which take all their fields from ConsultResult.
	 */
	private List<Thesis> thesis;

	public String getRecordId() {
		return recordId;
	}

	public double getServiceFee() {
		return serviceFee;
	}

	public DiseaseResult getResult() {
		return result;
	}

	public List<Plans> getPlans() {
		return plans;
	}

	public List<MedPlans> getMedplans() {
		return medplans;
	}

	public List<Thesis> getThesis() {
		return thesis;
	}
}
