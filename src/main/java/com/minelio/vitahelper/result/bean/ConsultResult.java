package com.minelio.vitahelper.result.bean;

/**
 * cdate is a long and mdate is a String, so the two dates are stored in different forms.
 */
public class ConsultResult {
	
	private int  thesisid;
	private String  thesisname;
	private String  thesisremark;
	/**
	 * A plain int; this class defines no meaning for its values, and it reads 0 when never set.
	 */
	private int  status;
	private String  thesisurl;
	/**
	 * Kept as a long, unlike mdate, so the two cannot be compared without converting one of them.
	 */
	private long cdate;
	private String mdate;
	/**
	 * @return the thesisid
	 */
	public int getThesisid() {
		return thesisid;
	}
	/**
	 * @param thesisid the thesisid to set
	 */
	public void setThesisid(int thesisid) {
		this.thesisid = thesisid;
	}
	/**
	 * @return the thesisname
	 */
	public String getThesisname() {
		return thesisname;
	}
	/**
	 * @param thesisname the thesisname to set
	 */
	public void setThesisname(String thesisname) {
		this.thesisname = thesisname;
	}
	/**
	 * @return the thesisremark
	 */
	public String getThesisremark() {
		return thesisremark;
	}
	/**
	 * @param thesisremark the thesisremark to set
	 */
	public void setThesisremark(String thesisremark) {
		this.thesisremark = thesisremark;
	}
	/**
	 * @return the status
	 */
	public int getStatus() {
		return status;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(int status) {
		this.status = status;
	}
	/**
	 * @return the thesisurl
	 */
	public String getThesisurl() {
		return thesisurl;
	}
	/**
	 * @param thesisurl the thesisurl to set
	 */
	public void setThesisurl(String thesisurl) {
		this.thesisurl = thesisurl;
	}
	/**
	 * @return the cdate
	 */
	public long getCdate() {
		return cdate;
	}
	/**
	 * @param cdate the cdate to set
	 */
	public void setCdate(long cdate) {
		this.cdate = cdate;
	}
	/**
	 * @return the mdate
	 */
	public String getMdate() {
		return mdate;
	}
	/**
	 * @param mdate the mdate to set
	 */
	public void setMdate(String mdate) {
		this.mdate = mdate;
	}
	

}
