/*
 * Read-only holder for one version number kept as a string.
 */
package com.minelio.vitahelper.entity;

public class UpDataResult {
	private String versionNum;
	public String getVersionNum() {
		return versionNum;
	}
}
