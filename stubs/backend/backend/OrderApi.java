/* Backend stand-in, Ordering jobs: addresses, regions, carts and orders, identity check, overseas pay page. */
package backend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class OrderApi {

	static void register() throws Exception {
		Backend.route("/app/userAddress.vhtml", OrderApi::addresses);
		Backend.route("/app/userAddAddress.vhtml", OrderApi::addAddress);
		Backend.route("/app/userBaseAddress.vhtml", OrderApi::regions);
		Backend.route("/api/cart/dagocart.vhtml", req -> cart(req, "otc"));
		Backend.route("/api/cart/duGoCartMed.vhtml", req -> cart(req, "med"));
		Backend.route("/app/getIdentityCheck.vhtml", OrderApi::identity);
		Backend.route("/app/userPay.vhtml", OrderApi::payPage);
	}

	/** The user's addresses, the default first. */
	static Object addresses(Backend.Request req) throws Exception {
		Store.Account a = Store.account(req.get("userId"));
		if (a == null) {
			return Backend.answer(500, "用户不存在");
		}
		JSONArray list = new JSONArray();
		synchronized (Store.class) {
			for (JSONObject address : Store.ADDRESSES.getOrDefault(a.userId, new ArrayList<JSONObject>())) {
				if ("1".equals(address.getString("isDefault"))) {
					list.put(address);
				}
			}
			for (JSONObject address : Store.ADDRESSES.getOrDefault(a.userId, new ArrayList<JSONObject>())) {
				if (!"1".equals(address.getString("isDefault"))) {
					list.put(address);
				}
			}
		}
		return Backend.answer(200, "查询成功").put("result", list);
	}

	static Object addAddress(Backend.Request req) throws Exception {
		Store.Account a = Store.account(req.get("userId"));
		if (a == null) {
			return Backend.answer(500, "用户不存在");
		}
		for (String name : new String[] { "province", "city", "county", "receName", "phone", "address" }) {
			if (req.get(name).isEmpty()) {
				return Backend.answer(400, "收货地址不完整");
			}
		}
		boolean isDefault = "true".equals(req.get("isDefault"));
		synchronized (Store.class) {
			List<JSONObject> list = Store.ADDRESSES.computeIfAbsent(a.userId, k -> new ArrayList<JSONObject>());
			for (JSONObject old : list) {
				if (isDefault) {
					old.put("isDefault", "0");
				}
			}
			JSONObject address = new JSONObject().put("id", String.valueOf(a.userId * 1000 + list.size() + 1))
					.put("isDefault", isDefault ? "1" : "0");
			for (String name : new String[] { "receName", "phone", "province", "city", "county", "address" }) {
				address.put(name, req.get(name));
			}
			list.add(address);
		}
		return Backend.answer(200, "添加收货地址成功");
	}

	/** Provinces (flag 1), the cities of a province (flag 2) or the counties of a city (flag 3). */
	static Object regions(Backend.Request req) throws Exception {
		JSONArray level = new JSONArray(Backend.data("order-regions.json"));
		if (!req.get("flag").matches("[123]")) {
			return Backend.answer(400, "参数有误");
		}
		int flag = Integer.parseInt(req.get("flag"));
		for (int depth = 1; depth < flag; depth++) {
			JSONArray next = new JSONArray();
			for (int i = 0; i < level.length(); i++) {
				JSONArray children = level.getJSONObject(i).getJSONArray("children");
				for (int j = 0; j < children.length(); j++) {
					if (depth < flag - 1 || level.getJSONObject(i).getString("id").equals(req.get("id"))) {
						next.put(children.getJSONObject(j));
					}
				}
			}
			level = next;
		}
		if (level.length() == 0) {
			return Backend.answer(404, "没有该地区");
		}
		JSONArray result = new JSONArray();
		for (int i = 0; i < level.length(); i++) {
			result.put(new JSONObject().put("id", level.getJSONObject(i).getString("id"))
					.put("name", level.getJSONObject(i).getString("name")));
		}
		return Backend.answer(200, "查询成功").put("result", result);
	}

	/**
	 * Puts a plan's goods into the cart as one order with its journal code. The goods come as records
	 * "id_goodsName_name_price_num_norm_goodsUrl_manufactor_potionType" joined by ",".
	 */
	static Object cart(Backend.Request req, String kind) throws Exception {
		Store.Account a = Store.account(Backend.decrypt(req.get("userId")));
		String recordId = Backend.decrypt(req.get("recordId"));
		if (a == null) {
			return Backend.answer(500, "用户不存在");
		}
		boolean partner = false;
		JSONArray pharmacies = new JSONArray(Backend.data("order-pharmacies.json"));
		for (int i = 0; i < pharmacies.length(); i++) {
			partner |= pharmacies.getString(i).equals(req.get("assId"));
		}
		if (!partner) {
			return Backend.answer(521, "该社区暂无合作药房");
		}
		Store.Order order = new Store.Order();
		order.kind = kind;
		order.userId = a.userId;
		order.recordId = recordId;
		order.total = Double.parseDouble(Backend.decrypt(req.get("totalPrice")));
		String[] keys = { "id", "goodsName", "name", "price", "num", "norm", "goodsUrl", "manufactor", "potionType" };
		for (String record : Backend.decrypt(req.get("goodsInfo")).split(",")) {
			String[] fields = record.split("_", -1);
			JSONObject goods = new JSONObject();
			for (int i = 0; i < keys.length && i < fields.length; i++) {
				goods.put(keys[i], fields[i]);
			}
			order.goods.put(goods);
		}
		return Store.cart(order, "加入购物车成功");
	}

	/** Checks the request's sign and the account, and answers with the name and ID number. */
	static Object identity(Backend.Request req) throws Exception {
		if (!Backend.signed("cardNO=" + req.get("cardNO") + "&name=" + req.get("name") + "&sys_type=" + req.get("sys_type")
				+ "&userId=" + req.get("userId"), req.get("sign"))) {
			return Backend.answer(401, "签名错误");
		}
		if (Store.account(req.get("userId")) == null) {
			return Backend.answer(500, "用户不存在");
		}
		return Backend.answer(200, "身份验证成功")
				.put("result", new JSONObject().put("name", req.get("name")).put("idCard", req.get("cardNO")));
	}

	/** The overseas pay page of an order: billing, so it shows the order unpaid unless test code paid it. */
	static Object payPage(Backend.Request req) throws Exception {
		Store.Order order;
		synchronized (Store.class) {
			order = Store.ORDERS.get(req.get("journalCode"));
		}
		if (order == null) {
			return "<html><body><p>订单不存在</p></body></html>";
		}
		return "<html><body><h3>订单支付</h3><p>订单号：" + order.journalCode + "</p><p>金额：￥"
				+ String.format("%.2f", order.total) + "</p><p>" + (order.paid ? "您已成功付款" : "未付款") + "</p></body></html>";
	}
}
