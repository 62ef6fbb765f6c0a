/*
 * A read-only pair: an int status and an int result count.
 */
package com.minelio.vitahelper.user.bean;

/**
 * 未反馈数量返回
 */
public class CountBean {

	private int status;
	private int result;

	public int getStatus() {
		return status;
	}

	public int getResult() {
		return result;
	}

}
