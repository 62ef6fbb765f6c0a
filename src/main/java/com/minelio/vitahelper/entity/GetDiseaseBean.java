/*
 * Plain data holder for one disease entry: an id, a display name, an isUse flag and two image
 * names. HomeGridViewAdapter uses isUse to choose between the two images and two text colours.
 */
package com.minelio.vitahelper.entity;

public class GetDiseaseBean {
	private String id;
	private String cnName;
	private int isUse;
	private String imgsrc_jh;
	private String imgsrc_jz;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCnName() {
		return cnName;
	}
	public void setCnName(String cnName) {
		this.cnName = cnName;
	}
	public int getIsUse() {
		return isUse;
	}
	public void setIsUse(int isUse) {
		this.isUse = isUse;
	}
	public String getImgsrc_jh() {
		return imgsrc_jh;
	}
	public void setImgsrc_jh(String imgsrc_jh) {
		this.imgsrc_jh = imgsrc_jh;
	}
	public String getImgsrc_jz() {
		return imgsrc_jz;
	}
	public void setImgsrc_jz(String imgsrc_jz) {
		this.imgsrc_jz = imgsrc_jz;
	}
	/**
	 * Lists every field in brackets. Unset strings appear as the text null.
	 */
	@Override
	public String toString() {
		return "GetDiseaseBean [id=" + id + ", cnName=" + cnName + ", isUse="
				+ isUse + ", imgsrc_jh=" + imgsrc_jh + ", imgsrc_jz="
				+ imgsrc_jz + "]";
	}
	
}
