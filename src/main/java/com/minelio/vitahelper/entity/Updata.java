/*
 * Wraps a service reply as a message, a status code and an UpDataResult payload. All three fields
 * are package-private, and each has its own getter and setter.
 */
package com.minelio.vitahelper.entity;

public class Updata {
	String message;
	int statusl;
	
	UpDataResult result;
	
	
	
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public int getStatusl() {
		return statusl;
	}
	public void setStatusl(int statusl) {
		this.statusl = statusl;
	}
	public UpDataResult getResult() {
		return result;
	}
	public void setResult(UpDataResult result) {
		this.result = result;
	}
	
	
	
}
