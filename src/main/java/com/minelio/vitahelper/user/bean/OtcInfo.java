/*
 * Wraps OTC entries as an outer list of OtcDeList lists, stored and returned by reference.
 */
package com.minelio.vitahelper.user.bean;

import java.util.List;

/**
 * OTC Bean
 */
public class OtcInfo {
	
	private List<List<OtcDeList>> OtcDeList;

	public List<List<OtcDeList>> getOtcDeList() {
		return OtcDeList;
	}

	public void setOtcDeList(List<List<OtcDeList>> otcDeList) {
		OtcDeList = otcDeList;
	}

	
}
