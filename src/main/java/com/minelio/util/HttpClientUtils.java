/*
 * Performs a single HTTP GET with Commons HttpClient and parses a non-empty body as a JSONObject.
 * Any exception, including malformed JSON, is logged and yields null. A status other than 200 is
 * only logged, and the body is still read and parsed. The nested classes implement the JSSE trust
 * and host-name interfaces.
 */
package com.minelio.util;

import android.util.Log;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.SSLProtocolSocketFactory;
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class HttpClientUtils {

	/**
	 * 执行请求
	 * 
	 * @param url
	 * @return
	 */
	public JSONObject execute(String url) {
		JSONObject result = null;

		try {
			GetMethod getM = new GetMethod(url);
			HttpClient httpClient = new HttpClient();
			// 设置超时时间 5秒
			getM.getParams().setParameter(HttpMethodParams.SO_TIMEOUT, 5000);
			getM.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, "UTF-8");
			// The URI is read back from the GetMethod and decides whether the https handler is
			// registered.
			String apiUrl = getM.getURI().getURI();
			// 支持https检查
			if (StringUtils.isNotEmpty(apiUrl) && apiUrl.startsWith("https")) {
				// registerProtocol replaces the process-wide "https" handler used by every
				// HttpClient, with 443 as the default port when the URL has none.
				Protocol vhttps = new Protocol("https", new SSLProtocolSocketFactory(), 443);
				Protocol.registerProtocol("https", vhttps);
			}
			int r = httpClient.executeMethod(getM);
			if (r != 200) {
				Log.e("httpclient error", "HttpPost Method failed: " + getM.getStatusLine());
			}

			
			String responseBody = getM.getResponseBodyAsString();

			// Null, empty and "{}" bodies all return null instead of an empty object, so callers
			// cannot tell them apart from a failed request.
			if (responseBody != null && !"".equals(responseBody) && !"{}".equals(responseBody)) {
				result = new JSONObject(responseBody);
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("http client error", "" + e.getMessage(), e);
		}
		return result;

	}

	// 忽略证书验证
	private static class TrustAnyTrustManager implements X509TrustManager {
		public void checkClientTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
		}

		public void checkServerTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
		}

		public X509Certificate[] getAcceptedIssuers() {
			return new X509Certificate[] {};
		}
	}

	// 不校验主机名
	private static class TrustAnyHostnameVerifier implements HostnameVerifier {
		/**
		 * Returns true for every host name.
		 */
		public boolean verify(String hostname, SSLSession session) {
			return true;
		}
	}
}
