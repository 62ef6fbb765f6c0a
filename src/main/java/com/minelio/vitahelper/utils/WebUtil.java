/*
 * Static helpers for network state, update checks, APK download and form POSTs. post() builds a
 * URL-encoded UTF-8 body, sends it and decodes the reply through readBytes(). checkNewVerson and
 * the two password helpers only fill a parameter map and call post. Failures are caught and turned
 * into return values instead of exceptions: null from post and getFileFromServer, and true from
 * checkNewVerson.
 */
package com.minelio.vitahelper.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.google.gson.Gson;
import com.minelio.vitahelper.entity.Updata;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Blocking HTTP calls; run them off the UI thread.
 */
public class WebUtil {

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no active network, which reads here as
		// not connected.
		return info != null && info.isAvailable();
	}

	/** True when the server's version (Updata.result.versionNum) equals localVersion or cannot be read. */
	public static boolean checkNewVerson(String url, String localVersion) {
		try {
			// Posts an empty form. If post returns null, Gson.fromJson(null) yields null, the next
			// line throws NullPointerException, and the catch returns true.
			Updata updata = new Gson().fromJson(post(url, new LinkedHashMap<String, String>()), Updata.class);
			return updata.getResult().getVersionNum().equals(localVersion);
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}
	}

	/**
	 * Downloads the APK to VitaHelper.apk on the external storage ("SDStorage") or in the
	 * app's files dir ("InnerStorage"), showing the progress in pd; null on failure.
	 */
	public static String getFileFromServer(String url, ProgressDialog pd, Context context) {
		String where;
		File file;
		// External storage is used only when it is mounted read-write; otherwise the file goes to
		// internal storage.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			where = "SDStorage";
			file = new File(Environment.getExternalStorageDirectory(), "VitaHelper.apk");
		} else {
			where = "InnerStorage";
			file = new File(context.getFilesDir().getAbsolutePath(), "VitaHelper.apk");
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			// getContentLength is -1 when the server sends no length, and that value becomes the
			// bar's maximum.
			pd.setMax(conn.getContentLength());
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			int total = 0;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				total += len;
				// Progress is the byte count so far; after three full 4096-byte reads it is 12288.
				pd.setProgress(total);
			}
			out.close();
			in.close();
			conn.disconnect();
			// Returns the location label rather than a path, so the caller must rebuild the path
			// from the same file name.
			return where;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getChangePwdCheckCode(String url, String loginName) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		// LinkedHashMap keeps insertion order, so the body is loginName=… and, for getChangePwd,
		// then code and password in that order.
		params.put("loginName", loginName);
		return post(url, params);
	}

	public static String getChangePwd(String url, String loginName, String code, String password) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("loginName", loginName);
		params.put("code", code);
		params.put("password", password);
		return post(url, params);
	}

	/** Form POST; returns the body, or null on any error. */
	public static String post(String url, Map<String, String> params) {
		try {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> e : params.entrySet()) {
				// '&' goes only between pairs, so an empty map produces an empty body.
				if (form.length() > 0) {
					form.append('&');
				}
				// URLEncoder turns spaces into '+' and escapes reserved characters, so "a b&c"
				// becomes "a+b%26c". A null key or value throws here, and post then returns null.
				form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			// setDoOutput(true) is needed before getOutputStream may be used to send a body.
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream os = conn.getOutputStream();
			os.write(form.toString().getBytes("UTF-8"));
			os.close();
			// The reply is decoded as UTF-8 whatever charset the response headers declare.
			return new String(readBytes(conn), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Reads the connection's whole response body, then disconnects. */
	static byte[] readBytes(HttpURLConnection conn) throws Exception {
		// For HTTP error statuses, getInputStream throws IOException, so callers such as post
		// return null instead of an error body.
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		// Disconnects once the body is fully read, so the connection cannot be reused afterwards.
		conn.disconnect();
		return out.toByteArray();
	}
}
