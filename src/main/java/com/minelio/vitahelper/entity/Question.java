/*
 * Holds one question: its ids, sort position, text and the list of its possible answers as
 * Questions items.
 */
package com.minelio.vitahelper.entity;

import java.util.List;

public class Question {
	private int diseaseId;
	private int questionId;
	private int quesSort;
	private String quesContent;
	/**
	 * Each entry is one answer option for this question. The list is stored as passed, not copied.
	 */
	private List<Questions> listQuestion;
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
	public String getQuesContent() {
		return quesContent;
	}
	public void setQuesContent(String quesContent) {
		this.quesContent = quesContent;
	}
	public List<Questions> getListQuestion() {
		return listQuestion;
	}
	public void setListQuestion(List<Questions> listQuestion) {
		this.listQuestion = listQuestion;
	}
}
