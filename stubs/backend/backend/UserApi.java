/* Backend stand-in, User-centre jobs: history, record detail, feedback. */
package backend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class UserApi {

	static void register() throws Exception {
		Backend.route("/app/getAppHelperHistory.vhtml", UserApi::history);
		Backend.route("/app/getAppHelperDetail.vhtml", UserApi::detail);
		Backend.route("/FeedBack/getFeedBack.vhtml", req -> new JSONObject().put("status", 200)
				.put("result", new JSONObject().put("result", new JSONArray(Backend.data("user-feedback-dimensions.json")))).toString());
		Backend.route("/FeedBack/setFeedBack.vhtml", UserApi::saveFeedback);
		Backend.route("/app/getAppFeekDetail.vhtml", UserApi::feedbackDetail);
		Backend.route("/FeedBack/nocount.vhtml", UserApi::countWithoutFeedback);
	}

	/** The user's records, newest first; feedbackId "0" without feedback, "1" with it, "" all. */
	static List<Store.Record> recordsOf(String userId, String feedbackId) {
		List<Store.Record> found = new ArrayList<Store.Record>();
		synchronized (Store.class) {
			for (Store.Record r : Store.RECORDS.values()) {
				if (String.valueOf(r.userId).equals(userId)
						&& (feedbackId.isEmpty() || feedbackId.equals(r.feedback == null ? "0" : "1"))) {
					found.add(0, r);
				}
			}
		}
		return found;
	}

	static Object history(Backend.Request req) throws Exception {
		JSONObject answer = new JSONObject().put("status", "200").put("message", "成功");
		List<Store.Record> records = recordsOf(req.get("userid"), req.get("feedbackId"));
		JSONArray page = new JSONArray();
		if (recordsOf(req.get("userid"), "").isEmpty()) {
			answer.put("message", "用户没有订单");
		} else if (records.isEmpty()) {
			answer.put("status", "500").put("message", "暂无数据");
		} else {
			int size = Integer.parseInt(req.get("pageSize"));
			for (int i = (Integer.parseInt(req.get("pageNo")) - 1) * size; i >= 0 && i < records.size() && page.length() < size; i++) {
				Store.Record r = records.get(i);
				JSONObject plan = r.plan;
				page.put(new JSONObject().put("recordId", r.recordId).put("diseaseName", r.diseaseName)
						.put("cdate", r.createTime).put("endDiagnosis", plan.optJSONObject("result") == null ? ""
								: plan.optJSONObject("result").optString("name"))
						.put("serverFee", plan.optString("serviceFee")).put("diseaseId", r.diseaseId)
						.put("feedbackId", r.feedback == null ? 0 : 1));
			}
		}
		return answer.put("result", page).toString();
	}

	/** A record's detail: its plan as the history screens read it, and its paid orders. */
	static Object detail(Backend.Request req) throws Exception {
		Store.Record r;
		synchronized (Store.class) {
			r = Store.RECORDS.get(req.get("recordId"));
		}
		if (r == null) {
			return new JSONObject().put("status", 500).toString();
		}
		JSONObject plan = r.plan;
		JSONObject diagnosis = plan.optJSONObject("result") == null ? new JSONObject() : plan.optJSONObject("result");
		JSONArray correction = plan.optJSONArray("correction");
		String notice = "";
		for (int i = 0; correction != null && i < correction.length(); i++) {
			notice += (i == 0 ? "[" : "，") + correction.optString(i) + (i == correction.length() - 1 ? "]" : "");
		}
		JSONObject d = new JSONObject().put("recordId", r.recordId).put("diseaseName", r.diseaseName)
				.put("cdate", r.createTime).put("cartcdate", r.createTime).put("ShippingTime", "")
				.put("diagnosisResult", diagnosis.optString("name")).put("resultExplain", diagnosis.optString("resultExplain"))
				.put("servicefee", plan.optString("serviceFee")).put("importantNotice", notice);
		JSONArray otc = new JSONArray();
		JSONArray plans = plan.optJSONArray("plans");
		for (int i = 0; plans != null && i < plans.length(); i++) {
			JSONArray items = plans.getJSONObject(i).optJSONArray("plan");
			JSONArray group = new JSONArray();
			for (int j = 0; items != null && j < items.length(); j++) {
				JSONObject g = items.getJSONObject(j);
				group.put(new JSONObject().put("goodName", g.optString("goodsName")).put("norm", g.optString("norm"))
						.put("num", g.optString("num")));
			}
			otc.put(group);
		}
		JSONArray chese = new JSONArray();
		JSONArray medplans = plan.optJSONArray("medplans");
		for (int i = 0; medplans != null && i < medplans.length(); i++) {
			JSONArray items = medplans.getJSONObject(i).optJSONArray("plan");
			JSONArray drugs = medplans.getJSONObject(i).optJSONArray("first");
			JSONArray group = new JSONArray();
			for (int j = 0; items != null && j < items.length(); j++) {
				JSONObject g = items.getJSONObject(j);
				JSONObject drug = new JSONObject();
				for (int k = 0; drugs != null && k < drugs.length(); k++) {
					if (drugs.getJSONObject(k).optString("id").equals(g.optString("goodsId"))) {
						drug = drugs.getJSONObject(k);
					}
				}
				String norm = drug.optString("norm") + drug.optString("normCompany");
				group.put(new JSONObject().put("goodName", g.optString("goodsName")).put("explain", g.optString("usExplain"))
						.put("course", g.optString("course")).put("norm", norm).put("num", drug.optString("num"))
						.put("tatalnorm", norm.isEmpty() ? "" : norm + "×" + drug.optString("num")));
			}
			chese.put(group);
		}
		JSONArray thesis = new JSONArray();
		JSONArray theses = plan.optJSONArray("thesis");
		for (int i = 0; theses != null && i < theses.length(); i++) {
			thesis.put(new JSONObject().put("thesisname", theses.getJSONObject(i).optString("thesisname"))
					.put("thesisUrl", theses.getJSONObject(i).optString("thesisurl")));
		}
		JSONArray orderInfo = new JSONArray();
		String orderId = "";
		double total = 0;
		for (Store.Order o : Store.ordersOf(r.recordId)) {
			if (!o.paid) {
				continue;
			}
			orderId += (orderId.isEmpty() ? "" : ",") + o.journalCode;
			total += o.total;
			for (int i = 0; i < o.goods.length(); i++) {
				JSONObject g = o.goods.getJSONObject(i);
				orderInfo.put(new JSONObject().put("Name", g.optString("name")).put("goodsName", g.optString("goodsName"))
						.put("num", g.optString("num")).put("norm", g.optString("norm"))
						.put("vitapolloPrice", g.optString("price")).put("potionType", g.optString("potionType"))
						.put("goodsPic", g.optString("goodsUrl")).put("manufacturer", g.optString("manufactor")));
			}
		}
		d.put("PaymentStatus", orderId.isEmpty() ? 0 : 1).put("orderId", orderId).put("TotalPrice", String.valueOf(total))
				.put("OrderInfo", orderInfo).put("otcInfo", new JSONObject().put("OtcDeList", otc))
				.put("cheseInfo", new JSONObject().put("CheseDelist", chese)).put("thesisInfo", thesis);
		return new JSONObject().put("status", 200).put("result", d).toString();
	}

	static Object saveFeedback(Backend.Request req) throws Exception {
		synchronized (Store.class) {
			Store.Record r = Store.RECORDS.get(req.get("recordId"));
			if (r == null || !String.valueOf(r.userId).equals(req.get("userId"))) {
				return new JSONObject().put("status", 500).toString();
			}
			r.feedback = new JSONObject().put("dimensionIds", req.get("dimensionIds")).put("dimensions", req.get("dimensions"))
					.put("dimensionOptionContents", req.get("dimensionOptionContents")).put("content", req.get("content"));
		}
		return new JSONObject().put("status", 200).toString();
	}

	/** What was given: each dimension with its chosen option, then the suggestion. */
	static Object feedbackDetail(Backend.Request req) throws Exception {
		JSONObject f;
		synchronized (Store.class) {
			Store.Record r = Store.RECORDS.get(req.get("recordId"));
			f = r == null ? null : r.feedback;
		}
		if (f == null) {
			return new JSONObject().put("status", 500).toString();
		}
		JSONArray list = new JSONArray();
		String[] names = f.getString("dimensions").split("_");
		String[] options = f.getString("dimensionOptionContents").split("_");
		for (int i = 0; i < names.length && i < options.length; i++) {
			list.put(new JSONObject().put("dimension", names[i]).put("content", options[i]));
		}
		list.put(new JSONObject().put("dimension", "建议").put("content", f.getString("content")));
		return new JSONObject().put("status", 200).put("result", new JSONObject().put("list", list)).toString();
	}

	static Object countWithoutFeedback(Backend.Request req) throws Exception {
		return new JSONObject().put("status", 200).put("result", recordsOf(req.get("userId"), "0").size()).toString();
	}
}
