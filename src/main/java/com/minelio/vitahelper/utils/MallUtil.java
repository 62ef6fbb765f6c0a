/*
 * Wraps a set of form-encoded HTTP POST calls to a shopping mall backend, one static method per
 * server action: catalog and product lookups, cart, order submission, address and post office
 * lookups, and several payment and verification steps. Each request method follows the same path:
 * it builds a fresh HttpClient with UTF-8 content charset, adds its arguments as named form fields
 * to a PostMethod on the caller-supplied URL, executes it, logs and returns the raw response body,
 * and releases the connection in a finally block. No state is shared between methods, and any
 * ordering between calls is left to the caller. One lookup also signs its fields with an MD5
 * digest, which the two helpers at the end compute as an uppercase hex string.
 */
package com.minelio.vitahelper.utils;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.MessageDigest;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.SimpleHttpConnectionManager;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpClientParams;
import org.json.JSONObject;

public class MallUtil {
	/**
	 * Posts only mediaId to path and returns the response body text unparsed. This method is the
	 * template the rest follow, so the notes here on connection handling, charset and failure
	 * apply to each request method below.
	 */
	public static String getShuffling(String mediaId, String path) {
		String resbody = "";
		// SimpleHttpConnectionManager(true) closes the socket when the connection is released, and
		// a new client is built per call, so nothing is pooled or reused across requests.
		HttpClient httpClient = new HttpClient(new HttpClientParams(),
				new SimpleHttpConnectionManager(true));
		// Setting the content charset on the client params makes it the default for the
		// PostMethod, so form field values are encoded as UTF-8 in the request body.
		httpClient.getParams().setParameter(
				HttpClientParams.HTTP_CONTENT_CHARSET, "utf-8");
		PostMethod postMethod = new PostMethod(path);
		postMethod.addParameter("mediaId", mediaId);
		try {
			// Blocks until the server answers, so on Android this must run off the main thread.
			// The returned status code is discarded here, and a body from an error status is still
			// returned as if it were a success.
			httpClient.executeMethod(postMethod);
			resbody = postMethod.getResponseBodyAsString();
			Log.v("mallLogin", "轮播图json " + resbody);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Releasing in finally frees the connection whether the request succeeded or threw,
			// and with the close-on-release manager this also closes the socket.
			postMethod.releaseConnection();
		}
		// On an IOException resbody stays at its initial "", so callers see the same empty string
		// for a network failure as for an empty reply.
		return resbody;
	}

	/**
	 * Sends a paged product list query; the three JSONObject filters are sent as their JSON text
	 * in single form fields. A null filter throws NullPointerException on toString() before any
	 * request is made, and page and pageSize are passed through as given.
	 */
	public static String getGoodsList(Context context, String path,
			String mediaId, String page, String pageSize,
			JSONObject catalogIdSel, JSONObject sortFiled, JSONObject keyWordSel) {
		String resbody = "";
		HttpClient httpClient = new HttpClient(new HttpClientParams(),
				new SimpleHttpConnectionManager(true));
		httpClient.getParams().setParameter(
				HttpClientParams.HTTP_CONTENT_CHARSET, "utf-8");
		PostMethod postMethod = new PostMethod(path);
		postMethod.addParameter("mediaId", mediaId);
		postMethod.addParameter("catalogIdSel", catalogIdSel.toString());
		postMethod.addParameter("sortFiled", sortFiled.toString());
		postMethod.addParameter("keyWordSel", keyWordSel.toString());
		postMethod.addParameter("page", page);
		postMethod.addParameter("pageSize", pageSize);
		// Logs the exact field values sent, which lets a logged request be matched against the
		// list response logged below.
		Log.v("mallLogin", "mediaId:" + mediaId + "  catalogIdSel:"
				+ catalogIdSel.toString() + "  sortFiled:"
				+ sortFiled.toString() + "  keyWordSel" + keyWordSel.toString()
				+ "   " + page + "   " + pageSize);
		try {
			httpClient.executeMethod(postMethod);
			resbody = postMethod.getResponseBodyAsString();
			Log.v("mallLogin", "列表json " + resbody);

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			postMethod.releaseConnection();
		}
		return resbody;
	}

	/**
	 * Requests one product's details by productId and productPk; both identifiers are forwarded
	 * unchanged next to mediaId.
	 */
	public static String getDetail(String path, String mediaId,
			String productId, String productPk) {
		String resbody = "";
		HttpClient httpClient = new HttpClient(new HttpClientParams(),
				new SimpleHttpConnectionManager(true));
		httpClient.getParams().setParameter(
				HttpClientParams.HTTP_CONTENT_CHARSET, "utf-8");
		PostMethod postMethod = new PostMethod(path);
		postMethod.addParameter("mediaId", mediaId);
		postMethod.addParameter("productId", productId);
		postMethod.addParameter("productPk", productPk);
		try {
			httpClient.executeMethod(postMethod);
			resbody = postMethod.getResponseBodyAsString();
			Log.v("mallLogin", "详情json " + resbody);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			postMethod.releaseConnection();
		}
		return resbody;
	}

	/**
	 * Posts only mediaId, the same single-field form as getShuffling, and returns the catalog
	 * reply unparsed.
	 */
	public static String getCatalogInfo(String mediaId, String path) {
		String resbody = "";
		HttpClient httpClient = new HttpClient(new HttpClientParams(),
				new SimpleHttpConnectionManager(true));
		httpClient.getParams().setParameter(
				HttpClientParams.HTTP_CONTENT_CHARSET, "utf-8");
		PostMethod postMethod = new PostMethod(path);
		postMethod.addParameter("mediaId", mediaId);
		try {
			httpClient.executeMethod(postMethod);
			resbody = postMethod.getResponseBodyAsString();
			Log.v("mallLogin", "目录json " + resbody);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			postMethod.releaseConnection();
		}
		return resbody;
	}

	/**
	 * Queries stock for one productPk. The request fields are logged before sending so they appear
	 * even when the call fails.
	 */
	public static String getStockInfo(String path, String mediaId,
			String productPk) {
		String resbody = "";
		HttpClient httpClient = new HttpClient(new HttpClientParams(),
				new SimpleHttpConnectionManager(true));
		httpClient.getParams().setParameter(
				HttpClientParams.HTTP_CONTENT_CHARSET, "utf-8");
		PostMethod postMethod = new PostMethod(path);
		postMethod.addParameter("mediaId", mediaId);
		postMethod.addParameter("productPk", productPk);
		Log.v("mallLogin", "mediaId:" + mediaId + "   productPk:" + productPk);
		try {
			httpClient.executeMethod(postMethod);
			resbody = postMethod.getResponseBodyAsString();
			Log.v("mallLogin", "库存json " + resbody);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			postMethod.releaseConnection();
		}
		return resbody;
	}

	/**
	 * Adds an item to the cart. The productSku argument is sent under the field name productPk,
	 * and the numeric arguments are turned into decimal text, for example buyNums 3 becomes "3"
	 * and userId 1024L becomes "1024".
	 */
	public static String pushCart(String path, String mediaId,
			String productId, String productSku, int buyNums,
			String wareHouseId, String plateForm, long userId) {
		String resbody = "";
		HttpClient httpClient = new HttpClient(new HttpClientParams(),
				new SimpleHttpConnectionManager(true));
		httpClient.getParams().setParameter(
				HttpClientParams.HTTP_CONTENT_CHARSET, "utf-8");
		PostMethod postMethod = new PostMethod(path);
		postMethod.addParameter("mediaId", mediaId);
		postMethod.addParameter("productId", productId);
		postMethod.addParameter("productPk", productSku);
		postMethod.addParameter("buyNums", buyNums + "");
		postMethod.addParameter("wareHouseId", wareHouseId);
		postMethod.addParameter("plateForm", plateForm);
		postMethod.addParameter("userId", userId + "");
		try {
			httpClient.executeMethod(postMethod);
			resbody = postMethod.getResponseBodyAsString();
			Log.v("mallLogin", "加入购物车json " + resbody);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			postMethod.releaseConnection();
		}
		return resbody;
	}

	/**
	 * The argument productPK is sent under the lower-case-k field name productPk, matching the
	 * field used by getDetail and getStockInfo.
	 */
	public static String getProDesInfo(String path, String mediaId,
			String productPK) {
		String resbody = "";
		HttpClient httpClient = new HttpClient(new HttpClientParams(),
				new SimpleHttpConnectionManager(true));
		httpClient.getParams().setParameter(
				HttpClientParams.HTTP_CONTENT_CHARSET, "utf-8");
		PostMethod postMethod = new PostMethod(path);
		postMethod.addParameter("mediaId", mediaId);
		postMethod.addParameter("productPk", productPK);
		try {
			httpClient.executeMethod(postMethod);
			resbody = postMethod.getResponseBodyAsString();
			Log.v("mallLogin", "评论详情json " + resbody);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			postMethod.releaseConnection();
		}
		return resbody;
	}

	/**
	 * Posts loginName, password and from, and returns the server's reply; any session or token in
	 * that reply is for the caller to extract.
	 */
	public static String logIn(String path, String loginName, String password,
			String from) {
		String resbody = "";
		HttpClient httpClient = new HttpClient(new HttpClientParams(),
				new SimpleHttpConnectionManager(true));
		httpClient.getParams().setParameter(
				HttpClientParams.HTTP_CONTENT_CHARSET, "utf-8");
		PostMethod postMethod = new PostMethod(path);
		postMethod.addParameter("loginName", loginName);
		postMethod.addParameter("password", password);
		postMethod.addParameter("from", from);
		try {
			// The two "test" log lines bracket executeMethod, so a missing second line means the
			// call blocked or threw.
			Log.v("test", "开始登录线程1");
			httpClient.executeMethod(postMethod);
			Log.v("test", "开始登录线程2");
			resbody = postMethod.getResponseBodyAsString();
			Log.v("mallLogin", "登录详情json " + resbody);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			postMethod.releaseConnection();
		}
		return resbody;
	}

	/**
	 * Only username is URL-encoded before being added, and addParameter form-encodes it again, so
	 * the server receives the percent-encoded text after its own decoding and must decode once
	 * more.
	 */
	public static String getCartInfo(String path, long userId, String username) {
		String resbody = "";
		HttpClient httpClient = new HttpClient(new HttpClientParams(),
				new SimpleHttpConnectionManager(true));
		httpClient.getParams().setParameter(
				HttpClientParams.HTTP_CONTENT_CHARSET, "utf-8");
		PostMethod postMethod = new PostMethod(path);
		try {
			// Encoding sits inside the try because UnsupportedEncodingException is an IOException,
			// so that failure also ends with "" returned.
			username = URLEncoder.encode(username, "UTF-8");
			postMethod.addParameter("userId", userId + "");
			postMethod.addParameter("username", username);
			httpClient.executeMethod(postMethod);
			resbody = postMethod.getResponseBodyAsString();
			Log.v("mallLogin", "购物车列表详情json " + resbody);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			postMethod.releaseConnection();
		}
		return resbody;
	}

	/**
	 * Unlike getCartInfo, username is sent here without the extra URL-encoding step. The cardId
	 * argument goes out under the field name cartIds, so several ids can be passed in one string
	 * in whatever format the server expects.
	 */
	public static String deleteItem(String path, long userId, String username,
			String cardId) {
		String resbody = "";
		HttpClient httpClient = new HttpClient(new HttpClientParams(),
				new SimpleHttpConnectionManager(true));
		httpClient.getParams().setParameter(
				HttpClientParams.HTTP_CONTENT_CHARSET, "utf-8");
		PostMethod postMethod = new PostMethod(path);
		postMethod.addParameter("userId", userId + "");
		postMethod.addParameter("username", username);
		postMethod.addParameter("cartIds", cardId);
		try {
			httpClient.executeMethod(postMethod);
			resbody = postMethod.getResponseBodyAsString();
			Log.v("mallLogin", "删除物品返回json " + resbody);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			postMethod.releaseConnection();
		}
		return resbody;
	}

	/**
	 * Sends the cart ids and comId for the next checkout step, with username again unencoded, and
	 * returns the server's reply.
	 */
	public static String cartToOrder(String path, long userId, String username,
			String comId, String cartIds) {
		String resbody = "";
		HttpClient httpClient = new HttpClient(new HttpClientParams(),
				new SimpleHttpConnectionManager(true));
		httpClient.getParams().setParameter(
				HttpClientParams.HTTP_CONTENT_CHARSET, "utf-8");
		PostMethod postMethod = new PostMethod(path);
		postMethod.addParameter("userId", userId + "");
		postMethod.addParameter("username", username);
		postMethod.addParameter("comId", comId);
		postMethod.addParameter("cartIds", cartIds);
		try {
			httpClient.executeMethod(postMethod);
			resbody = postMethod.getResponseBodyAsString();
			Log.v("mallLogin", "购物车下一步详情json " + resbody);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			postMethod.releaseConnection();
		}
		return resbody;
	}

	/**
	 * Submits the final order. Six fields (userName, userAccount, invoice_title, invoice_content,
	 * address, sendTime and allpeisong) are URL-encoded first and so arrive double-encoded;
	 * cartIds, userId, certificationMobile, comId, invoice_type and invoice_invoiceType are sent
	 * as given.
	 */
	public static String trolleyCommit(String path, String cartIds,
			String userId, String userName, String userAccount,
			String certificationMobile, String comId, String invoice_type,
			String invoice_title, String invoice_content,
			String invoice_invoiceType, String address, String sendTime,
			String allpeisong) {
		String resbody = "";
		HttpClient httpClient = new HttpClient(new HttpClientParams(),
				new SimpleHttpConnectionManager(true));
		httpClient.getParams().setParameter(
				HttpClientParams.HTTP_CONTENT_CHARSET, "utf-8");
		PostMethod postMethod = new PostMethod(path);
		// All fields are added inside the try because each URLEncoder.encode call can throw
		// UnsupportedEncodingException. A null argument to any of these encode calls throws
		// NullPointerException, which is not caught.
		try {
			postMethod.addParameter("cartIds", cartIds);
			postMethod.addParameter("userId", userId);
			String encodedUserName = URLEncoder.encode(userName, "UTF-8");
			postMethod.addParameter("userName", encodedUserName);
			String encodedUserAccount = URLEncoder.encode(userAccount, "UTF-8");
			postMethod.addParameter("userAccount", encodedUserAccount);
			postMethod.addParameter("certificationMobile", certificationMobile);
			postMethod.addParameter("comId", comId);
			postMethod.addParameter("invoice_type", invoice_type);
			String encodedInvoiceTitle = URLEncoder.encode(invoice_title, "UTF-8");
			postMethod.addParameter("invoice_title", encodedInvoiceTitle);
			String encodedInvoiceContent = URLEncoder.encode(invoice_content, "UTF-8");
			postMethod.addParameter("invoice_content", encodedInvoiceContent);
			postMethod.addParameter("invoice_invoiceType", invoice_invoiceType);
			String encodedAddress = URLEncoder.encode(address, "UTF-8");
			postMethod.addParameter("address", encodedAddress);
			String encodedSendTime = URLEncoder.encode(sendTime, "UTF-8");
			postMethod.addParameter("sendTime", encodedSendTime);
			String encodedAllpeisong = URLEncoder.encode(allpeisong, "UTF-8");
			postMethod.addParameter("allpeisong", encodedAllpeisong);
			httpClient.executeMethod(postMethod);
			resbody = postMethod.getResponseBodyAsString();
			// Logs the raw arguments rather than the encoded values, so the log shows readable
			// text, not what went over the wire.
			Log.v("mallLogin", "购物车最后一步参数 cartIds " + cartIds + " userId "
					+ userId + " userName " + userName + " userAccount "
					+ userAccount + " certificationMobile "
					+ certificationMobile + " comId " + comId
					+ " invoice_type " + invoice_type + " invoice_title "
					+ invoice_title + " invoice_content " + invoice_content
					+ " invoice_invoiceType " + invoice_invoiceType
					+ " address " + address + " sendTime " + sendTime
					+ " allpeisong " + allpeisong);
			Log.v("mallLogin", "购物车最后一步json " + resbody);

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			postMethod.releaseConnection();
		}
		return resbody;
	}

	/**
	 * Looks up a postage price for a seller at a given post office, using the two ids as the only
	 * form fields.
	 */
	public static String findSellerPrice(String path, String postofficeGuid,
			String sellerId) {
		String resbody = "";
		HttpClient httpClient = new HttpClient(new HttpClientParams(),
				new SimpleHttpConnectionManager(true));
		httpClient.getParams().setParameter(
				HttpClientParams.HTTP_CONTENT_CHARSET, "utf-8");
		PostMethod postMethod = new PostMethod(path);
		postMethod.addParameter("postofficeGuid", postofficeGuid);
		postMethod.addParameter("sellerId", sellerId);
		try {
			httpClient.executeMethod(postMethod);
			resbody = postMethod.getResponseBodyAsString();
			Log.v("mallLogin", "购物车邮费json " + resbody);

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			postMethod.releaseConnection();
		}
		return resbody;
	}

	/**
	 * Sends a POST with no form fields at all; only the URL selects what is returned.
	 */
	public static String getProvince(String path) {
		String resbody = "";
		HttpClient httpClient = new HttpClient(new HttpClientParams(),
				new SimpleHttpConnectionManager(true));
		httpClient.getParams().setParameter(
				HttpClientParams.HTTP_CONTENT_CHARSET, "utf-8");
		PostMethod postMethod = new PostMethod(path);
		try {
			httpClient.executeMethod(postMethod);
			resbody = postMethod.getResponseBodyAsString();
			Log.v("mallLogin", "省信息json " + resbody);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			postMethod.releaseConnection();
		}
		return resbody;
	}

	/**
	 * Fetches the cities for one provinceId, the middle step between getProvince and getDist in
	 * address selection.
	 */
	public static String getCity(String path, String provinceId) {
		String resbody = "";
		HttpClient httpClient = new HttpClient(new HttpClientParams(),
				new SimpleHttpConnectionManager(true));
		httpClient.getParams().setParameter(
				HttpClientParams.HTTP_CONTENT_CHARSET, "utf-8");
		PostMethod postMethod = new PostMethod(path);
		postMethod.addParameter("provinceId", provinceId);
		try {
			httpClient.executeMethod(postMethod);
			resbody = postMethod.getResponseBodyAsString();
			Log.v("mallLogin", "市信息json " + resbody);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			postMethod.releaseConnection();
		}
		return resbody;
	}

	/**
	 * Fetches districts for one cityId and returns the body unparsed.
	 */
	public static String getDist(String path, String cityId) {
		String resbody = "";
		HttpClient httpClient = new HttpClient(new HttpClientParams(),
				new SimpleHttpConnectionManager(true));
		httpClient.getParams().setParameter(
				HttpClientParams.HTTP_CONTENT_CHARSET, "utf-8");
		PostMethod postMethod = new PostMethod(path);
		postMethod.addParameter("cityId", cityId);
		try {
			httpClient.executeMethod(postMethod);
			resbody = postMethod.getResponseBodyAsString();
			Log.v("mallLogin", "区县信息json " + resbody);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			postMethod.releaseConnection();
		}
		return resbody;
	}

	/**
	 * Builds a post office search where each filter is optional. A filter that is null or "" is
	 * left out of the form entirely, not sent empty, so calling with only keyword set posts just
	 * that one field.
	 */
	public static String getPost(String path, String provinceId,
			String cityId, String countyId, String keyword) {
		String resbody = "";
		HttpClient httpClient = new HttpClient(new HttpClientParams(),
				new SimpleHttpConnectionManager(true));
		httpClient.getParams().setParameter(
				HttpClientParams.HTTP_CONTENT_CHARSET, "utf-8");
		PostMethod postMethod = new PostMethod(path);
		if (provinceId != null && !"".equals(provinceId)) {
			postMethod.addParameter("provinceId", provinceId);
		}
		if (cityId != null && !"".equals(cityId)) {
			postMethod.addParameter("cityId", cityId);
		}
		if (countyId != null && !"".equals(countyId)) {
			postMethod.addParameter("countyId", countyId);
		}
		if (keyword != null && !"".equals(keyword)) {
			postMethod.addParameter("keyword", keyword);
		}
		try {
			// Unlike the earlier methods, the status code is kept, but only to prefix the log
			// line; it never affects the return value.
			int status = httpClient.executeMethod(postMethod);
			resbody = postMethod.getResponseBodyAsString();
			Log.v("mallLogin", status + "邮局信息json " + resbody);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			postMethod.releaseConnection();
		}
		return resbody;
	}

	/**
	 * Sends journalCode for a balance lookup; the status is logged on its own line after the body.
	 */
	public static String getPayTypeInfo(String path, String journalCode) {
		String resbody = "";
		HttpClient httpClient = new HttpClient(new HttpClientParams(),
				new SimpleHttpConnectionManager(true));
		httpClient.getParams().setParameter(
				HttpClientParams.HTTP_CONTENT_CHARSET, "utf-8");
		PostMethod postMethod = new PostMethod(path);
		postMethod.addParameter("journalCode", journalCode);
		try {
			int status = httpClient.executeMethod(postMethod);
			resbody = postMethod.getResponseBodyAsString();
			Log.v("mallLogin", "余额信息json " + resbody);
			Log.v("mallLogin", "status " + status);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			postMethod.releaseConnection();
		}
		return resbody;
	}

	/**
	 * Sends cherryId, amount and dealId for an amount check. amount is a String, so its format is
	 * passed through unchecked.
	 */
	public static String appConfirm(String path, String cherryId,
			String amount, String dealId) {
		String resbody = "";
		HttpClient httpClient = new HttpClient(new HttpClientParams(),
				new SimpleHttpConnectionManager(true));
		httpClient.getParams().setParameter(
				HttpClientParams.HTTP_CONTENT_CHARSET, "utf-8");
		PostMethod postMethod = new PostMethod(path);
		postMethod.addParameter("cherryId", cherryId);
		postMethod.addParameter("amount", amount);
		postMethod.addParameter("dealId", dealId);
		try {
			int status = httpClient.executeMethod(postMethod);
			resbody = postMethod.getResponseBodyAsString();
			Log.v("mallLogin", "验证金额json " + resbody);
			Log.v("mallLogin", "status " + status);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			postMethod.releaseConnection();
		}
		return resbody;
	}

	/**
	 * Confirms a balance payment by sending the password, verification code and the two ids as
	 * plain form fields with no extra encoding.
	 */
	public static String balancePayCommit(String path, String oldpwd,
			String checkCode, String cherryId, String dealId) {
		String resbody = "";
		HttpClient httpClient = new HttpClient(new HttpClientParams(),
				new SimpleHttpConnectionManager(true));
		httpClient.getParams().setParameter(
				HttpClientParams.HTTP_CONTENT_CHARSET, "utf-8");
		PostMethod postMethod = new PostMethod(path);
		postMethod.addParameter("oldpwd", oldpwd);
		postMethod.addParameter("checkCode", checkCode);
		postMethod.addParameter("cherryId", cherryId);
		postMethod.addParameter("dealId", dealId);
		try {
			int status = httpClient.executeMethod(postMethod);
			resbody = postMethod.getResponseBodyAsString();
			Log.v("mallLogin", "余额支付确认json " + resbody);
			Log.v("mallLogin", "status " + status);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			postMethod.releaseConnection();
		}
		return resbody;
	}

	/**
	 * Requests a verification code keyed by dealId and cherryId; getCodes below reuses the same
	 * log text but keys the request by mobile and flag.
	 */
	public static String getCode(String path, String dealId, String cherryId) {
		String resbody = "";
		HttpClient httpClient = new HttpClient(new HttpClientParams(),
				new SimpleHttpConnectionManager(true));
		httpClient.getParams().setParameter(
				HttpClientParams.HTTP_CONTENT_CHARSET, "utf-8");
		PostMethod postMethod = new PostMethod(path);
		postMethod.addParameter("dealId", dealId);
		postMethod.addParameter("cherryId", cherryId);
		try {
			int status = httpClient.executeMethod(postMethod);
			resbody = postMethod.getResponseBodyAsString();
			Log.v("mallLogin", "获取验证码json " + resbody);
			Log.v("mallLogin", "status " + status);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			postMethod.releaseConnection();
		}
		return resbody;
	}

	/**
	 * Requests a code for a mobile number; flag is passed through as given, and the server alone
	 * decides what it selects.
	 */
	public static String getCodes(String path, String mobile, String flag,
			String cherryId) {
		String resbody = "";
		HttpClient httpClient = new HttpClient(new HttpClientParams(),
				new SimpleHttpConnectionManager(true));
		httpClient.getParams().setParameter(
				HttpClientParams.HTTP_CONTENT_CHARSET, "utf-8");
		PostMethod postMethod = new PostMethod(path);
		postMethod.addParameter("mobile", mobile);
		postMethod.addParameter("flag", flag);
		postMethod.addParameter("cherryId", cherryId);
		try {
			int status = httpClient.executeMethod(postMethod);
			resbody = postMethod.getResponseBodyAsString();
			Log.v("mallLogin", "获取验证码json " + resbody);
			Log.v("mallLogin", "status " + status);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			postMethod.releaseConnection();
		}
		return resbody;
	}

	/**
	 * Posts dealId and cherryId to path and returns the reply; the request form is identical to
	 * getCode and getPayTypeInfos, with only the URL telling them apart.
	 */
	public static String postPay(String path, String dealId, String cherryId) {
		String resbody = "";
		HttpClient httpClient = new HttpClient(new HttpClientParams(),
				new SimpleHttpConnectionManager(true));
		httpClient.getParams().setParameter(
				HttpClientParams.HTTP_CONTENT_CHARSET, "utf-8");
		PostMethod postMethod = new PostMethod(path);
		postMethod.addParameter("dealId", dealId);
		postMethod.addParameter("cherryId", cherryId);
		try {
			int status = httpClient.executeMethod(postMethod);
			resbody = postMethod.getResponseBodyAsString();
			Log.v("mallLogin", "网点支付json " + resbody);
			Log.v("mallLogin", "status " + status);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			postMethod.releaseConnection();
		}
		return resbody;
	}

	/**
	 * Sends dealId with a node value, which is forwarded unchanged to the server.
	 */
	public static String sendMsg(String path, String dealId, String node) {
		String resbody = "";
		HttpClient httpClient = new HttpClient(new HttpClientParams(),
				new SimpleHttpConnectionManager(true));
		httpClient.getParams().setParameter(
				HttpClientParams.HTTP_CONTENT_CHARSET, "utf-8");
		PostMethod postMethod = new PostMethod(path);
		postMethod.addParameter("dealId", dealId);
		postMethod.addParameter("node", node);
		try {
			int status = httpClient.executeMethod(postMethod);
			resbody = postMethod.getResponseBodyAsString();
			Log.v("mallLogin", "发送短信二维码json " + resbody);
			Log.v("mallLogin", "status " + status);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			postMethod.releaseConnection();
		}
		return resbody;
	}

	/**
	 * Same two fields as postPay; the response is logged as a check on first-time quick payment,
	 * and the meaning is set entirely by the server at path.
	 */
	public static String getPayTypeInfos(String path, String dealId,
			String cherryId) {
		String resbody = "";
		HttpClient httpClient = new HttpClient(new HttpClientParams(),
				new SimpleHttpConnectionManager(true));
		httpClient.getParams().setParameter(
				HttpClientParams.HTTP_CONTENT_CHARSET, "utf-8");
		PostMethod postMethod = new PostMethod(path);
		postMethod.addParameter("dealId", dealId);
		postMethod.addParameter("cherryId", cherryId);
		try {
			int status = httpClient.executeMethod(postMethod);
			resbody = postMethod.getResponseBodyAsString();
			Log.v("mallLogin", "是否第一次快捷支付json " + resbody);
			Log.v("mallLogin", "status " + status);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			postMethod.releaseConnection();
		}
		return resbody;
	}

	/**
	 * Fetches a bank card list filtered by cardType for one dealId and cherryId.
	 */
	public static String getbanklist(String path, String cardType,
			String dealId, String cherryId) {
		String resbody = "";
		HttpClient httpClient = new HttpClient(new HttpClientParams(),
				new SimpleHttpConnectionManager(true));
		httpClient.getParams().setParameter(
				HttpClientParams.HTTP_CONTENT_CHARSET, "utf-8");
		PostMethod postMethod = new PostMethod(path);
		postMethod.addParameter("cardType", cardType);
		postMethod.addParameter("dealId", dealId);
		postMethod.addParameter("cherryId", cherryId);
		try {
			int status = httpClient.executeMethod(postMethod);
			resbody = postMethod.getResponseBodyAsString();
			Log.v("mallLogin", "银行卡列表json " + resbody);
			Log.v("mallLogin", "status " + status);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			postMethod.releaseConnection();
		}
		return resbody;
	}

	/**
	 * Confirms a quick payment. The fields are added in a different order from the parameters
	 * (dealId, cherryId, gatewayId, validatecode), which a form body does not depend on.
	 */
	public static String confirmpay(String path, String dealId,
			String gatewayId, String cherryId, String validatecode) {
		String resbody = "";
		HttpClient httpClient = new HttpClient(new HttpClientParams(),
				new SimpleHttpConnectionManager(true));
		httpClient.getParams().setParameter(
				HttpClientParams.HTTP_CONTENT_CHARSET, "utf-8");
		PostMethod postMethod = new PostMethod(path);
		postMethod.addParameter("dealId", dealId);
		postMethod.addParameter("cherryId", cherryId);
		postMethod.addParameter("gatewayId", gatewayId);
		postMethod.addParameter("validatecode", validatecode);
		try {
			int status = httpClient.executeMethod(postMethod);
			resbody = postMethod.getResponseBodyAsString();
			Log.v("mallLogin", "快捷支付确认json " + resbody);
			Log.v("mallLogin", "status " + status);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			postMethod.releaseConnection();
		}
		return resbody;
	}

	/**
	 * Sends the bindid of a stored card together with dealId and cherryId for a payment request.
	 */
	public static String bindCardPay(String path, String cherryId,
			String dealId, String bindid) {
		String resbody = "";
		HttpClient httpClient = new HttpClient(new HttpClientParams(),
				new SimpleHttpConnectionManager(true));
		httpClient.getParams().setParameter(
				HttpClientParams.HTTP_CONTENT_CHARSET, "utf-8");
		PostMethod postMethod = new PostMethod(path);
		postMethod.addParameter("dealId", dealId);
		postMethod.addParameter("cherryId", cherryId);
		postMethod.addParameter("bindid", bindid);
		try {
			int status = httpClient.executeMethod(postMethod);
			resbody = postMethod.getResponseBodyAsString();
			Log.v("mallLogin", "快捷支付绑卡请求json " + resbody);
			Log.v("mallLogin", "status " + status);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			postMethod.releaseConnection();
		}
		return resbody;
	}

	/**
	 * The single argument idd is sent under the field name dealId.
	 */
	public static String changeLogo(String path, String idd) {
		String resbody = "";
		HttpClient httpClient = new HttpClient(new HttpClientParams(),
				new SimpleHttpConnectionManager(true));
		httpClient.getParams().setParameter(
				HttpClientParams.HTTP_CONTENT_CHARSET, "utf-8");
		PostMethod postMethod = new PostMethod(path);
		postMethod.addParameter("dealId", idd);
		try {
			int status = httpClient.executeMethod(postMethod);
			resbody = postMethod.getResponseBodyAsString();
			Log.v("mallLogin", "改变logo " + resbody);
			Log.v("mallLogin", "status " + status);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			postMethod.releaseConnection();
		}
		return resbody;
	}

	/**
	 * 获取海归认证信息
	 */
	public static String getOverseasPersonCheck(String path, String cardno,
			String name, String userid) {
		// On any failure the empty string is returned, as in the other request methods.
		String resbody = "";
		// Builds the text to sign: the four fields in key order cardNO, name, sys_type, userId
		// joined as key=value with "&", followed by a fixed trailing segment. The values are the
		// raw arguments, matching what is posted below, so any change to a posted field or its
		// order here must be mirrored in the other place.
		String signs = "cardNO="+cardno+"&"+"name="+name+"&"+"sys_type="+"example_mobilemall"+"&"+"userId="+userid+"&"+"SIGN_KEY_PLACEHOLDER";
		String sign = "";
		try {
			// If hashing throws, sign stays "" and the request is still sent with an empty sign
			// field.
			sign = md5Digest(signs);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpClient httpClient = new HttpClient(new HttpClientParams(),
				new SimpleHttpConnectionManager(true));
		httpClient.getParams().setParameter(
				HttpClientParams.HTTP_CONTENT_CHARSET, "utf-8");
		PostMethod postMethod = new PostMethod(path);
		postMethod.addParameter("cardNO", cardno);
		postMethod.addParameter("name", name);
		postMethod.addParameter("sys_type", "example_mobilemall");
		postMethod.addParameter("userId", userid);
		// The digest is sent as an uppercase 32-character hex string, produced by md5Digest and
		// byte2HexStr.
		postMethod.addParameter("sign", sign);
		try {
			httpClient.executeMethod(postMethod);
			resbody = postMethod.getResponseBodyAsString();
			Log.v("TAG", "身份验证json " + resbody);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			postMethod.releaseConnection();
		}
		return resbody;
	}
	/**上面方法用到的方法：md5算法  begin*/
	/** 
	 * 加密 
	 * @param src 源字符串 
	 * @return 大写十六进制的MD5摘要 
	 */  
	public static String md5Digest(String src) throws Exception {  
	    // 定义数字签名方法, 可用：MD5, SHA-1  
        MessageDigest md = MessageDigest.getInstance("MD5");
        // Hashes the UTF-8 bytes of src, so the same text gives the same 16-byte MD5 digest on any
        // device charset. A null src throws NullPointerException.
        byte[] b = md.digest(src.getBytes("UTF-8"));  
        // Converts the 16 digest bytes to 32 hex characters.
        return byte2HexStr(b); 
	} 
	/** 
	 * byte数组转化为hex字符串 
	 */  
	public static String byte2HexStr(byte[] b) {  
	    // Collects two hex digits per input byte; an empty array yields "".
	    StringBuilder sb = new StringBuilder();  
	    String tmp = "";  
	    for (int i = 0; i < b.length; i++) {  
	        // Masking with 0xFF treats the byte as unsigned, so byte -1 becomes 255 and gives "ff"
	        // instead of the sign-extended "ffffffff".
	        tmp = Integer.toHexString(b[i] & 0xFF);  
	        // Integer.toHexString drops leading zeros, so a byte such as 0x0A gives "a"; the
	        // padding "0" keeps every byte at two characters, producing "0A".
	        if (tmp.length() == 1) {  
	            sb.append("0");  
	        }  
	        // Uppercasing each piece makes 255 appear as "FF", giving the uppercase form the
	        // signature uses.
	        sb.append(tmp.toUpperCase());  
	    }  
	    return sb.toString();  
	}
	/**上面方法用到的方法：md5算法  end*/
}
