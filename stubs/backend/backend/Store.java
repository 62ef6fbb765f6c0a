/* Backend stand-in: the state the areas share, in memory, seeded from stubs/data. */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class Store {

	static class Account {
		long userId;
		String loginName, password, phone, userName, nickname, mediaId, roleType, avatar;
	}

	/** A health plan generated for a user's answers: the record the history and feedback jobs show. */
	static class Record {
		String recordId, diseaseId, diseaseName, createTime;
		long userId;
		JSONObject plan;
		JSONObject feedback;
	}

	/** An order put into the cart: what the payment and history jobs read. */
	static class Order {
		String journalCode, recordId, kind;
		long userId;
		JSONArray goods = new JSONArray();
		double total;
		/** Set by test code alone: the payment gateway stand-in never pays. */
		boolean paid;
	}

	static final Map<String, Account> ACCOUNTS = new LinkedHashMap<String, Account>();
	static final Map<String, Record> RECORDS = new LinkedHashMap<String, Record>();
	static final Map<String, Order> ORDERS = new LinkedHashMap<String, Order>();
	/** Each user's delivery addresses, in the app's JSON shape. */
	static final Map<Long, List<JSONObject>> ADDRESSES = new LinkedHashMap<Long, List<JSONObject>>();

	static synchronized void seed() throws Exception {
		JSONArray accounts = new JSONArray(Backend.data("accounts.json"));
		for (int i = 0; i < accounts.length(); i++) {
			JSONObject a = accounts.getJSONObject(i);
			Account account = new Account();
			account.userId = a.getLong("userId");
			account.loginName = a.getString("loginName");
			account.password = a.getString("password");
			account.phone = a.getString("phone");
			account.userName = a.getString("userName");
			account.nickname = a.getString("nickname");
			account.mediaId = a.getString("mediaId");
			account.roleType = a.getString("roleType");
			account.avatar = a.getString("avatar");
			ACCOUNTS.put(account.loginName, account);
		}
	}

	static synchronized Account account(String userId) {
		for (Account a : ACCOUNTS.values()) {
			if (String.valueOf(a.userId).equals(userId)) {
				return a;
			}
		}
		return null;
	}

	/** Puts the order into the cart under a new journal code, unless its record is gone or already has one of its kind. */
	static synchronized Object cart(Order order, String message) throws Exception {
		if (RECORDS.get(order.recordId) == null) {
			return Backend.answer(500, "没有该评估记录");
		}
		for (Order o : ordersOf(order.recordId)) {
			if (order.kind.equals(o.kind)) {
				return Backend.answer(221, "请勿重复提交订单");
			}
		}
		order.journalCode = "J" + System.currentTimeMillis() + (ORDERS.size() + 1);
		ORDERS.put(order.journalCode, order);
		return Backend.answer(200, message).put("result", new JSONObject().put("journalCode", order.journalCode));
	}

	static synchronized List<Order> ordersOf(String recordId) {
		List<Order> found = new ArrayList<Order>();
		for (Order o : ORDERS.values()) {
			if (recordId.equals(o.recordId)) {
				found.add(o);
			}
		}
		return found;
	}
}
