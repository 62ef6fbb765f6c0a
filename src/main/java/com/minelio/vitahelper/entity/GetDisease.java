/*
 * Response wrapper holding an integer status and a list of GetDiseaseBean results, read through
 * getters only.
 */
package com.minelio.vitahelper.entity;

import java.util.List;

public class GetDisease {
	private int status;
	private List<GetDiseaseBean> result;
	public int getStatus() {
		return status;
	}
	public List<GetDiseaseBean> getResult() {
		return result;
	}
}
