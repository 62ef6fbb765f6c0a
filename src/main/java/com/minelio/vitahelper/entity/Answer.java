/*
 * Holds one answered question: disease, question and answer ids, a sort position, a selected value
 * and the answer text.
 */
package com.minelio.vitahelper.entity;

public class Answer {
	private int id;
	private int diseaseId;
	private int questionId;
	private int quesSort;
	private int selected;
	private int answerId;
	private String answer;
	/**
	 * id, diseaseId and quesSort have setters but no getters here, so values stored in them cannot
	 * be read back through this class.
	 */
	public void setId(int id) {
		this.id = id;
	}
	public void setDiseaseId(int diseaseId) {
		this.diseaseId = diseaseId;
	}
	public int getQuestionId() {
		return questionId;
	}
	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}
	public void setQuesSort(int quesSort) {
		this.quesSort = quesSort;
	}
	public int getSelected() {
		return selected;
	}
	public void setSelected(int selected) {
		this.selected = selected;
	}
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
}
