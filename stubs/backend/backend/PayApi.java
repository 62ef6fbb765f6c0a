/*
 * Backend stand-in, Payment gateway stand-in (billing): answers from the orders the backend keeps and never
 * pays. Only test code sets Store.Order.paid; then the gateway reports the deal paid.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class PayApi {

	/** One payment of the order under a journal code. */
	static class Deal {
		String dealId, cherryId, dealTime, phone, node, codeNum;
		Store.Order order;

		String amount() {
			return String.format("%.2f", order.total);
		}
	}

	static final Map<String, Deal> DEALS = new LinkedHashMap<String, Deal>();
	/** Cards bound to each pay account (cherryId). */
	static final Map<String, List<JSONObject>> BOUND = new LinkedHashMap<String, List<JSONObject>>();
	static JSONObject banks;

	static final String PAGE = "http://pay.paygate.example/app/ebaopay.vhtml";
	/** 41 characters: the app shows characters 41..55 of the code's path as its number. */
	static final String CODE_PATH = "http://pay.paygate.example/app/offlineqr/";

	static void register() throws Exception {
		banks = new JSONObject(Backend.data("pay-banks.json"));
		Backend.route("/app/getPayTypeInfo.vhtml", PayApi::payTypeInfo);
		Backend.route("/app/vinuxpay.vhtml", req -> {
			Deal d = deal(req);
			return d == null ? new JSONObject().put("cherryId", "").put("ebao_url", "").put("result_status", "1")
					: new JSONObject().put("cherryId", d.cherryId).put("result_status", "0").put("ebao_url",
							PAGE + "?dealId=" + d.dealId + "&cherryId=" + d.cherryId);
		});
		Backend.route("/app/ebaopay.vhtml", PayApi::page);
		Backend.route("/app/payType.vhtml", PayApi::payType);
		Backend.route("/app/getbanklist.vhtml", req -> new JSONObject().put("gateways", gateways(req.get("cardType"))));
		Backend.route("/app/bankcardcheck.vhtml", req -> {
			JSONObject card = card(req.get("cardno"));
			return card == null
					? new JSONObject().put("cardtype", "").put("bankname", "").put("result_status", "1").put("isvalid", "0")
					: new JSONObject().put("cardtype", card.getString("cardtype")).put("bankname", card.getString("bankname"))
							.put("result_status", "0").put("isvalid", "1");
		});
		Backend.route("/app/debitcardpay.vhtml", req -> newCard(req, "1"));
		Backend.route("/app/creditCardPay.vhtml", req -> newCard(req, "2"));
		Backend.route("/app/bindCardPay.vhtml", PayApi::bindCardPay);
		Backend.route("/app/getcode.vhtml", req -> {
			Deal d = deal(req);
			if (d == null || d.phone == null) {
				return new JSONObject().put("code_status", "1");
			}
			Backend.sendSms(d.phone);
			return new JSONObject().put("code_status", "0");
		});
		Backend.route("/app/confirmpay.vhtml", req -> {
			Deal d = deal(req);
			if (d == null || d.phone == null || !Backend.checkSms(d.phone, req.get("validatecode"))) {
				return new JSONObject().put("code_status", "1").put("errormsg", "验证码错误");
			}
			return d.order.paid ? new JSONObject().put("code_status", "0")
					: new JSONObject().put("code_status", "1").put("errormsg", "订单未支付");
		});
		Backend.route("/app/appconfirm.vhtml", req -> {
			Deal d = deal(req);
			Store.Account a = d == null ? null : Store.account(d.cherryId);
			if (a == null) {
				return new JSONObject().put("resultCode", "1001").put("msg", "账户不存在");
			}
			return new JSONObject().put("resultCode", "1000").put("msg", "").put("userMobile", a.phone)
					.put("mobile", a.phone.substring(0, 3) + "****" + a.phone.substring(7)).put("loginName", a.loginName);
		});
		Backend.route("/app/checkCodeInfo.vhtml", req -> {
			Store.Account a = Store.account(req.get("cherryId"));
			boolean sent = a != null && a.phone.equals(req.get("mobile"));
			if (sent) {
				Backend.sendSms(a.phone);
			}
			return new JSONObject().put("smsstatus", String.valueOf(sent));
		});
		Backend.route("/app/balancePayback.vhtml", PayApi::balancePay);
		Backend.route("/app/offlinepay.vhtml", req -> {
			Deal d = deal(req);
			if (d == null) {
				return new JSONObject().put("resultCode", "1001").put("msg", "订单不存在");
			}
			d.node = Backend.randomText(12);
			d.codeNum = String.valueOf(100000000000000L + (long) (Math.random() * 899999999999999L));
			return new JSONObject().put("resultCode", "1000").put("msg", "").put("node", d.node)
					.put("codePath", CODE_PATH + d.codeNum + ".png");
		});
		Backend.route("/app/sendToMobile.vhtml", req -> {
			Deal d;
			synchronized (PayApi.class) {
				d = DEALS.get(req.get("dealId"));
			}
			Store.Account a = d == null ? null : Store.account(d.cherryId);
			if (a == null || d.node == null || !d.node.equals(req.get("node"))) {
				return new JSONObject().put("resultCode", "1001").put("msg", "二维码已失效，请重新获取");
			}
			Backend.text(a.phone, "到店付款码 " + d.codeNum + "，金额 ￥" + d.amount());
			return new JSONObject().put("resultCode", "1000").put("msg", "");
		});
	}

	/** The deal of the journal code's order, made on the first ask; its closing time two hours on. */
	static Object payTypeInfo(Backend.Request req) throws Exception {
		String journalCode = req.get("journalCode");
		Deal d = null;
		synchronized (PayApi.class) {
			for (Deal each : DEALS.values()) {
				if (each.order.journalCode.equals(journalCode)) {
					d = each;
				}
			}
			if (d == null) {
				d = new Deal();
				synchronized (Store.class) {
					d.order = Store.ORDERS.get(journalCode);
				}
				if (d.order == null) {
					return new JSONObject().put("resultCode", "1001").put("msg", "订单不存在");
				}
				d.dealId = "D" + Backend.randomText(12);
				d.cherryId = String.valueOf(d.order.userId);
				d.dealTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + 2 * 3600 * 1000));
				DEALS.put(d.dealId, d);
			}
		}
		return new JSONObject().put("resultCode", "1000").put("msg", "").put("dealTime", d.dealTime)
				.put("amount", d.amount()).put("cherryId", d.cherryId).put("dealId", d.dealId)
				.put("orderCodeList", new JSONArray().put(journalCode));
	}

	/** The web pay page: the deal and its state. */
	static Object page(Backend.Request req) throws Exception {
		Deal d = deal(req);
		if (d == null) {
			return "<html><body><p>交易不存在</p></body></html>";
		}
		return "<html><body><h3>快捷支付</h3><p>订单号：" + d.order.journalCode + "</p><p>金额：￥"
				+ d.amount() + "</p><p>支付状态：" + (d.order.paid ? "已支付" : "未支付") + "</p></body></html>";
	}

	/** The pay account's bound cards, or else the banks a new card can be added from. */
	static Object payType(Backend.Request req) throws Exception {
		Deal d = deal(req);
		if (d == null) {
			return new JSONObject().put("resultCode", "0000").put("msg", "交易不存在");
		}
		List<JSONObject> cards = bound(d.cherryId);
		JSONObject reply = new JSONObject().put("resultCode", "1000").put("msg", "");
		return cards.isEmpty() ? reply.put("gateways", gateways("")) : reply.put("bindlist", new JSONArray(cards));
	}

	/** A new debit ("1") or credit ("2") card: known to the gateway, of that type and of the chosen bank. */
	static Object newCard(Backend.Request req, String type) throws Exception {
		Deal d = deal(req);
		JSONObject card = card(req.get("cardno"));
		String bank = null;
		JSONArray gateways = gateways(type);
		for (int i = 0; i < gateways.length(); i++) {
			if (String.valueOf(gateways.getJSONObject(i).getInt("id")).equals(req.get("gatewayId"))) {
				bank = gateways.getJSONObject(i).getString("name");
			}
		}
		if (d == null || card == null || !type.equals(card.getString("cardtype")) || !card.getString("bankname").equals(bank)) {
			return new JSONObject().put("result_status", "1").put("errormsg", "银行卡信息有误");
		}
		String cardno = req.get("cardno");
		JSONObject bind = new JSONObject().put("card_name", bank + ("1".equals(type) ? "储蓄卡" : "信用卡"))
				.put("card_last", cardno.substring(cardno.length() - 4)).put("card_top", cardno.substring(0, 6))
				.put("merchantaccount", d.cherryId).put("phone", req.get("phone")).put("gatewayId", req.get("gatewayId"))
				.put("bindid", "B" + Backend.randomText(10)).put("cardtype", type)
				.put("image", "http://pay.paygate.example/app/bank/" + req.get("gatewayId") + ".png");
		synchronized (PayApi.class) {
			bound(d.cherryId).add(bind);
			d.phone = req.get("phone");
		}
		return new JSONObject().put("result_status", "0").put("errormsg", "");
	}

	static Object bindCardPay(Backend.Request req) throws Exception {
		Deal d = deal(req);
		if (d != null) {
			for (JSONObject card : bound(d.cherryId)) {
				if (card.getString("bindid").equals(req.get("bindid"))) {
					d.phone = card.getString("phone");
					return new JSONObject().put("result_status", "0").put("errormsg", "");
				}
			}
		}
		return new JSONObject().put("result_status", "1").put("errormsg", "银行卡不存在");
	}

	/** Pays from the balance: the account's password and the SMS code sent to its phone; never paid here. */
	static Object balancePay(Backend.Request req) throws Exception {
		Deal d = deal(req);
		Store.Account a = d == null ? null : Store.account(d.cherryId);
		if (a == null) {
			return new JSONObject().put("resultCode", "1001").put("msg", "交易不存在");
		}
		if (!a.password.equals(req.get("oldpwd"))) {
			return new JSONObject().put("resultCode", "1002").put("msg", "支付密码错误");
		}
		if (!Backend.checkSms(a.phone, req.get("checkCode"))) {
			return new JSONObject().put("resultCode", "1003").put("msg", "短信验证码错误");
		}
		return d.order.paid ? new JSONObject().put("resultCode", "1000").put("msg", "支付成功")
				: new JSONObject().put("resultCode", "1004").put("msg", "订单未支付");
	}

	/** The deal the request names, when its pay account matches. */
	static synchronized Deal deal(Backend.Request req) {
		Deal d = DEALS.get(req.get("dealId"));
		return d != null && d.cherryId.equals(req.get("cherryId")) ? d : null;
	}

	static synchronized List<JSONObject> bound(String cherryId) {
		List<JSONObject> cards = BOUND.get(cherryId);
		if (cards == null) {
			BOUND.put(cherryId, cards = new ArrayList<JSONObject>());
		}
		return cards;
	}

	/** The banks for a card type ("1" debit, "2" credit; any other: all). */
	static JSONArray gateways(String cardType) throws Exception {
		JSONArray all = banks.getJSONArray("gateways");
		JSONArray found = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject g = all.getJSONObject(i);
			if (cardType.isEmpty() || cardType.equals(g.getString("cardType"))) {
				found.put(new JSONObject().put("id", g.getInt("id")).put("name", g.getString("name")));
			}
		}
		return found;
	}

	static JSONObject card(String cardno) throws Exception {
		JSONArray cards = banks.getJSONArray("cards");
		for (int i = 0; i < cards.length(); i++) {
			if (cards.getJSONObject(i).getString("cardno").equals(cardno)) {
				return cards.getJSONObject(i);
			}
		}
		return null;
	}
}
