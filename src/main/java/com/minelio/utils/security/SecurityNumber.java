/*
 * Disguises prices by replacing each digit with an entry from a comma-separated table read from
 * remote configuration, and reverses that mapping. The digit is the table index, so entry 0 stands
 * for '0'. The table is loaded when the class loads and is read again on each call while it is
 * still null.
 */
package com.minelio.utils.security;

import com.minelio.config._MinelioSecurityConfig;

import java.text.DecimalFormat;

/**
 * 按配置的映射表替换价格中的数字
 */
public class SecurityNumber {

	static String[] digitTable = readDigitTable();

	final static String prefix = _MinelioSecurityConfig.getProperty("sojson_security_number_px");

	final static String separator = _MinelioSecurityConfig.getProperty("sojson_security_number_sp");

	/**
	 * 价格保留两位小数后，把每个数字替换为映射表中的对应项
	 * 
	 * @param price
	 * @return
	 */
	public static String enPriceByDouble(Double price) {

		try {
			if (digitTable == null) {
				digitTable = readDigitTable();
			}
			// "#.00" always gives two decimals and no leading zero below 1, for example 3.1 gives
			// "3.10" and 0.5 gives ".50"; the decimal separator follows the default locale.
			DecimalFormat df = new DecimalFormat("#.00");
			String p = df.format(price);
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < p.length(); i++) {
				String key = String.valueOf(p.charAt(i));
				if (key.matches("[0-9]")) {
					int ss = Integer.parseInt(key);
					// A table with fewer than ten entries throws for higher digits; the exception
					// is caught and null is returned.
					key = digitTable[ss];
					sb.append(key);
				} else {
					sb.append(key);
				}
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 还原价格，出错时返回0
	 * 
	 * @param price
	 * @return
	 */
	public static Double dePriceByString(String price) {

		try {
			if (digitTable == null) {
				digitTable = readDigitTable();
			}
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < price.length(); i++) {
				String key = String.valueOf(price.charAt(i));
				// Every character except '.' is matched against whole table entries, so reversal
				// only works for single-character entries; a character matching no entry is
				// dropped, and one matching several entries appends every matching index.
				if (key.matches("[^.]")) {
					for (int ii = 0; ii < digitTable.length; ii++) {
						if (digitTable[ii].equals(key)) {
							sb.append(ii);
						}
					}
				} else {
					sb.append(key);
				}
			}
			String p = sb.toString();
			// An empty result throws NumberFormatException and 0.0 is returned; ".50" parses to
			// 0.5.
			return Double.valueOf(p);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Double.valueOf("0");
	}

	/** 配置的映射表；远程配置未取到时为 null，用时再取 */
	private static String[] readDigitTable() {
		String key = _MinelioSecurityConfig.getProperty("sojson_security_number_key");
		// Returns null when the key is absent; for example, "a,b" becomes ["a", "b"].
		return key == null ? null : key.split(",");
	}
}
