/*
 * One answer option with an integer id, its text, an excQId string and two image URL strings.
 */
package com.minelio.vitahelper.entity;

public class Questions {
	private int answerId;
	private String answer;
	private String excQId;
	private String imgurl400;
	private String imgurl500;
	public int getAnswerId() {
		return answerId;
	}
	public void setAnswerId(int answerId) {
		this.answerId = answerId;
	}
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public String getExcQId() {
		return excQId;
	}
	public void setExcQId(String excQId) {
		this.excQId = excQId;
	}
	public String getImgurl400() {
		return imgurl400;
	}
	public void setImgurl400(String imgurl400) {
		this.imgurl400 = imgurl400;
	}
	/**
	 * imgurl500 has a setter but no getter, so only imgurl400 can be read back.
	 */
	public void setImgurl500(String imgurl500) {
		this.imgurl500 = imgurl500;
	}
}
