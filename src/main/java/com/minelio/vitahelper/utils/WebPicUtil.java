package com.minelio.vitahelper.utils;

import java.net.HttpURLConnection;
import java.net.URL;

public class WebPicUtil {

	/** Downloads the image at path; null on any error. */
	public static byte[] getImage4(String path) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			return WebUtil.readBytes(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
