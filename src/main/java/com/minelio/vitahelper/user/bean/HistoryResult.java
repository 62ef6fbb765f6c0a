/*
 * Wraps consultation history as one list of HistoryResultList rows, kept by reference.
 */
package com.minelio.vitahelper.user.bean;

import java.util.List;

public class HistoryResult {
	
	private List<HistoryResultList> list;

	public List<HistoryResultList> getList() {
		return list;
	}

	public void setList(List<HistoryResultList> list) {
		this.list = list;
	}
	
}
