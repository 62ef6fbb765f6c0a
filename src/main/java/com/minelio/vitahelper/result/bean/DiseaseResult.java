/*
 * Read-only pair of a disease name and its explanation text.
 */
package com.minelio.vitahelper.result.bean;

/* 诊断结果：疾病名称与解析 */
public class DiseaseResult {

	private String name;
	private String resultExplain;

	public String getName() {
		return name;
	}

	public String getResultExplain() {
		return resultExplain;
	}
}
