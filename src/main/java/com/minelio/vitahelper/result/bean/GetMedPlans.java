/*
 * Serializable, read-only record of a product name, its usage explanation and a course string.
 */
package com.minelio.vitahelper.result.bean;

import java.io.Serializable;

/* 处方药方案中的一个商品 */
public class GetMedPlans implements Serializable {

	private String goodsName;
	private String usExplain;
	private String course;

	public String getGoodsName() {
		return goodsName;
	}

	public String getUsExplain() {
		return usExplain;
	}

	public String getCourse() {
		return course;
	}
}
