/*
 * Sends each request as a form-encoded HTTP POST to the given path with Apache Commons HttpClient
 * and returns the response body as text. Every method builds a new client with its own connection
 * manager, adds each argument as a form parameter under the same name, logs the status and body,
 * and releases the connection in finally. An IOException is printed and the method returns an
 * empty string.
 */
package com.minelio.vitahelper.pay.adapter;

import android.util.Log;

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.SimpleHttpConnectionManager;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpClientParams;

public class MallPayDaoImpl implements MallPayDao {

	@Override
	public String getSaveCardFist(String path,String dealId, String cherryId,
			String cardno, String idcardtype, String idcard, String owner,
			String phone, String gatewayId) {
		String resbody = "";
		// SimpleHttpConnectionManager(true) closes the connection on each release, so no
		// connection is kept between calls.
		HttpClient client = new HttpClient(new HttpClientParams(),new SimpleHttpConnectionManager(true));
		// Sets UTF-8 as the content charset, so non-ASCII values such as an owner name are encoded
		// as UTF-8 in the form body.
		client.getParams().setParameter(HttpClientParams.HTTP_CONTENT_CHARSET, "utf-8");
		PostMethod postMethod = new PostMethod(path);
		postMethod.addParameter("dealId", dealId);
		postMethod.addParameter("cherryId", cherryId);
		postMethod.addParameter("cardno", cardno);
		postMethod.addParameter("idcardtype", idcardtype);
		postMethod.addParameter("idcard", idcard);
		postMethod.addParameter("owner", owner);
		postMethod.addParameter("phone", phone);
		postMethod.addParameter("gatewayId", gatewayId);
		int status;
		try {
			status = client.executeMethod(postMethod);
			// The body is read whatever the status code, so an error page is returned just like a
			// success reply.
			resbody = postMethod.getResponseBodyAsString();
			Log.v("minelioLogin", status+"添加储蓄卡json "+resbody);
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			// Releasing in finally frees the connection even when executeMethod or the body read
			// throws.
			postMethod.releaseConnection();
		}
		return resbody;
	}

	@Override
	public String bankCardCheck(String path,String cardno) {
		String resbody = "";
		HttpClient client = new HttpClient(new HttpClientParams(),new SimpleHttpConnectionManager(true));
		client.getParams().setParameter(HttpClientParams.HTTP_CONTENT_CHARSET, "utf-8");
		PostMethod postMethod = new PostMethod(path);
		// Only the card number is posted; no deal or gateway fields are added.
		postMethod.addParameter("cardno", cardno);
		int status;
		try {
			status = client.executeMethod(postMethod);
			resbody = postMethod.getResponseBodyAsString();
			Log.v("minelioLogin", status+"判断银行卡json "+resbody);
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			postMethod.releaseConnection();
		}
		return resbody;
	}

	@Override
	public String getCreditCardFirst(String path,String dealId, String cherryId,
			String cardno, String cvv2, String phone,String validthru, String gatewayId) {
		String resbody = "";
		HttpClient client = new HttpClient(new HttpClientParams(),new SimpleHttpConnectionManager(true));
		client.getParams().setParameter(HttpClientParams.HTTP_CONTENT_CHARSET, "utf-8");
		PostMethod postMethod = new PostMethod(path);
		// Unlike getSaveCardFist, there are no idcardtype, idcard or owner fields; cvv2 and
		// validthru are sent instead.
		postMethod.addParameter("dealId", dealId);
		postMethod.addParameter("cherryId", cherryId);
		postMethod.addParameter("cardno", cardno);
		postMethod.addParameter("cvv2", cvv2);
		postMethod.addParameter("phone", phone);
		postMethod.addParameter("validthru", validthru);
		postMethod.addParameter("gatewayId", gatewayId);
		int status;
		try {
			status = client.executeMethod(postMethod);
			resbody = postMethod.getResponseBodyAsString();
			Log.v("minelioLogin", status+"添加信用卡json "+resbody);
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			postMethod.releaseConnection();
		}
		return resbody;
	}

}
