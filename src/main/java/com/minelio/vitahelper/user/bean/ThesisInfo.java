package com.minelio.vitahelper.user.bean;

/**
 * 论文信息Bean
 */
public class ThesisInfo {
	
	private String thesisname;
	/**
	 * Kept as plain text; nothing here checks its form.
	 */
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
