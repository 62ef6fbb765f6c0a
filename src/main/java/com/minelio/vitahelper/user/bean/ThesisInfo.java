/*
 * Pairs a paper's name with its link text; HistoryResultDetial keeps a list of these for a
 * consultation record.
 */
package com.minelio.vitahelper.user.bean;

/**
 * 论文信息Bean
 */
public class ThesisInfo {
	
	private String thesisname;
	private String thesisUrl;
	
	public String getThesisname() {
		return thesisname;
	}
	public void setThesisname(String thesisname) {
		this.thesisname = thesisname;
	}
	public String getThesisUrl() {
		return thesisUrl;
	}
	public void setThesisUrl(String thesisUrl) {
		this.thesisUrl = thesisUrl;
	}
	
}
