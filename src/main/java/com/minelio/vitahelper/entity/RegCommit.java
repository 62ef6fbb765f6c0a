/*
 * Read-only result holding a string state and an untyped msg value.
 */
package com.minelio.vitahelper.entity;

public class RegCommit {
	private String resState;
	private Object msg;
	public String getResState() {
		return resState;
	}
	public Object getMsg() {
		return msg;
	}
}
