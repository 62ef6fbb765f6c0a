/*
 * Reads a URL from a bundled properties file when the class loads, fetches a JSON configuration
 * from that URL through HttpClientUtils, and keeps the result in the static config field.
 * getProperty turns dotted keys into underscored JSON keys so other classes can read remote
 * settings by name. getConfig repeats the fetch while config is still null, and reloadCfg forces a
 * new fetch.
 */
package com.minelio.config;

import android.util.Log;

import com.minelio.util.HttpClientUtils;

import java.io.IOException;
import java.util.Properties;
import java.util.Random;

import org.json.JSONObject;

public class _MinelioSecurityConfig {

	private static final String FILE_NAME = "/____config.properties";

	private _MinelioSecurityConfig() {

	}
	
	private static Properties prop = null;
	
	public static JSONObject config = null;
	
	private static String CONFIG_PATH = null;

	static {
		prop = new Properties();
		try {
			prop.load(_MinelioSecurityConfig.class.getResourceAsStream(FILE_NAME));
			CONFIG_PATH = getConfigProperty("path.minelio.security.key");
		} catch (IOException e) {
			e.printStackTrace();
		}
		readCfg();
	}

	/**
	 * 读取远程配置信息，缓存在内存中，如果需要更新，调用本类的reloadCfg方法。
	 */
	private static void readCfg() {

		try {
			HttpClientUtils client = new HttpClientUtils();
			// A random long is appended to CONFIG_PATH so each request URL differs; execute
			// returns null on any failure, and the getString check that follows throws when config
			// is null or lacks the key, which is only logged, so config keeps whatever execute
			// returned.
			config = client.execute(CONFIG_PATH + new Random().nextLong());
			// 确认配置中包含密钥
			config.getString("sojson_security_code");
		} catch (Exception e) {
			Log.e("get config error", "" + e.getMessage(), e);
		}
	}

	public static JSONObject getConfig() {
		if (config == null) {
			readCfg();
		}
		return config;
	}

	public static String getProperty(String key) {
		String result = null;
		// For example, "sojson.security.code" becomes "sojson_security_code"; keys that are
		// already underscored pass through unchanged.
		key = key.replace(".", "_");
		if (getConfig() != null) {
			try {
				// get throws JSONException for a missing key; it is caught and logged, and null is
				// returned.
				Object value = getConfig().get(key);
				if (value != null) {
					result = value.toString();
				}
			} catch (Exception e) {
				Log.e("get config error", "" + e.getMessage(), e);
			}
		}
		return result;
	}

	/**
	 * get config.properties in jar。
	 * 
	 * @param key
	 * @return
	 */
	private static String getConfigProperty(String key) {
		return prop.getProperty(key);
	}
	
	/**
	 * 重新获取配置。
	 */
	public static void reloadCfg() {
		readCfg();
	}
}
