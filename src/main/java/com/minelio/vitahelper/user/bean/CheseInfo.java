package com.minelio.vitahelper.user.bean;

import java.util.List;

/**
 * 中药处方Bean
 */
public class CheseInfo {
	
	/**
	 * Nested lists of herb entries; either level may be null or empty until set.
	 */
	private List<List<CheseDelist>> CheseDelist;

	public List<List<CheseDelist>> getCheseDelist() {
		return CheseDelist;
	}

	public void setCheseDelist(List<List<CheseDelist>> cheseDelist) {
		CheseDelist = cheseDelist;
	}
	
}
