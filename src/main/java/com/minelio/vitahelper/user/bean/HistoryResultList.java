/*
 * Holds one row of the consultation history list: record number, diagnosed disease name and id,
 * date, doctor's diagnosis, service fee and feedback id. FeedBackNo collects these rows into the
 * list that its FeedBackAdapter shows.
 */
package com.minelio.vitahelper.user.bean;

/**
 *  历史记录列表实体 
 */
public class HistoryResultList {
	 private String recordId;			//	问诊编号
	 private String diseaseName;		//	智能诊断的疾病名称
	 private String cdate;				//	问诊时间
	 private String endDiagnosis;		//	医师诊断
	 /**
	  * The fee is kept as text, not a number.
	  */
	 private String serverFee;			//	咨询服务费用
	 private String diseaseId;
	 /**
	  * An int, so it is 0 when never set; FeedBackNo's request also sends feedbackId 0 for its
	  * tab.
	  */
	 private int feedbackId;
	 
	 public int getFeedbackId() {
		return feedbackId;
	}



	public void setFeedbackId(int feedbackId) {
		this.feedbackId = feedbackId;
	}



	public String getDiseaseId() {
		return diseaseId;
	}



	public void setDiseaseId(String diseaseId) {
		this.diseaseId = diseaseId;
	}



	public String getServerFee() {
		return serverFee;
	}



	public void setServerFee(String serverFee) {
		this.serverFee = serverFee;
	}



	public String getDiseaseName() {
		return diseaseName;
	}



	public void setDiseaseName(String diseaseName) {
		this.diseaseName = diseaseName;
	}



	public String getEndDiagnosis() {
		return endDiagnosis;
	}



	public void setEndDiagnosis(String endDiagnosis) {
		this.endDiagnosis = endDiagnosis;
	}



	 public String getRecordId() {
			return recordId;
		}



	public void setRecordId(String recordId) {
			this.recordId = recordId;
		}



	public String getCdate() {
			return cdate;
		}



	public void setCdate(String cdate) {
			this.cdate = cdate;
		}



}
