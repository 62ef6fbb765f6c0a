/*
 * Read-only pair of an id and a name.
 */
package com.minelio.vitahelper.result.otc.bean;

/**
 * 省、市或区
 */
public class VitaBaseAddressResult {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
