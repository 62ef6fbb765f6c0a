/*
 * Wraps Chinese-medicine entries as an outer list of CheseDelist lists, stored and returned by
 * reference.
 */
package com.minelio.vitahelper.user.bean;

import java.util.List;

/**
 * 中药处方Bean
 */
public class CheseInfo {
	
	private List<List<CheseDelist>> CheseDelist;

	public List<List<CheseDelist>> getCheseDelist() {
		return CheseDelist;
	}

	public void setCheseDelist(List<List<CheseDelist>> cheseDelist) {
		CheseDelist = cheseDelist;
	}
	
}
