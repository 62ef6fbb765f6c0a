/*
 * Read-only result holding an integer status and a message string.
 */
package com.minelio.vitahelper.entity;

public class RegBean {
	private int status;
	private String message;
	public int getStatus() {
		return status;
	}
	public String getMessage() {
		return message;
	}
}
