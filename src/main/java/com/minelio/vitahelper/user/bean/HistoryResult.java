package com.minelio.vitahelper.user.bean;

import java.util.List;

public class HistoryResult {
	
	/**
	 * Null until setList is called, so check it before iterating.
	 */
	private List<HistoryResultList> list;

	public List<HistoryResultList> getList() {
		return list;
	}

	public void setList(List<HistoryResultList> list) {
		this.list = list;
	}
	
}
