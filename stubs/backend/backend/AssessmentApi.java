/* Backend stand-in, Assessment jobs: diseases, questions, version and APK, health plans, the fee cart. */
package backend;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssessmentApi {

	/** The latest release the version check offers; seeded from assessment-version.json. */
	public static String latestVersion;

	static void register() throws Exception {
		latestVersion = new JSONObject(Backend.data("assessment-version.json")).getString("versionNum");
		Backend.route("/api/disease/diseaseList.vhtml", AssessmentApi::diseases);
		Backend.route("/api/question/question-end/getQuestion.vhtml", AssessmentApi::questions);
		Backend.route("/api/plan/genPlanVita.vhtml", AssessmentApi::genPlan);
		Backend.route("/api/cart/gocart.vhtml", AssessmentApi::goCart);
		Backend.route("/app/getVersionNum.vhtml", req -> new JSONObject().put("statusl", 200).put("message", "")
				.put("result", new JSONObject().put("versionNum", latestVersion)).toString());
		Backend.route("/app/downloadApp.vhtml", AssessmentApi::apk);
	}

	static JSONObject disease(String id) throws Exception {
		JSONArray all = new JSONArray(Backend.data("assessment-diseases.json"));
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("id").equals(id)) {
				return all.getJSONObject(i);
			}
		}
		return null;
	}

	static Object diseases(Backend.Request req) throws Exception {
		JSONArray all = new JSONArray(Backend.data("assessment-diseases.json"));
		JSONArray list = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject d = all.getJSONObject(i);
			list.put(new JSONObject().put("id", d.getString("id")).put("cnName", d.getString("cnName"))
					.put("isUse", d.getInt("isUse")).put("imgsrc_jh", d.getString("imgsrc_jh"))
					.put("imgsrc_jz", d.getString("imgsrc_jz")));
		}
		return new JSONObject().put("status", 200).put("result", list).toString();
	}

	static Object questions(Backend.Request req) throws Exception {
		JSONObject d = disease(req.get("diseaseId"));
		if (d == null || d.getInt("isUse") != 0) {
			return Backend.answer(500, "该疾病暂未开通");
		}
		JSONArray qs = d.getJSONArray("questions");
		for (int i = 0; i < qs.length(); i++) {
			qs.getJSONObject(i).put("diseaseId", d.getInt("id")).put("quesSort", i + 1);
		}
		return Backend.answer(200, "").put("result", qs);
	}

	/** Scores each diagnosis by the chosen answers it names; builds its notices, plans and references. */
	static Object genPlan(Backend.Request req) throws Exception {
		String diseaseId = Backend.decrypt(req.get("diseaseId"));
		String answers = Backend.decrypt(req.get("quesAndAns"));
		long userId = Long.parseLong(Backend.decrypt(req.get("userId")));
		JSONObject d = disease(diseaseId);
		Set<Integer> chosen = new HashSet<Integer>();
		for (String qa : answers.split(",")) {
			chosen.add(Integer.parseInt(qa.substring(qa.indexOf('_') + 1)));
		}
		JSONObject best = null;
		int bestScore = -1;
		JSONArray results = d.getJSONArray("results");
		for (int i = 0; i < results.length(); i++) {
			JSONArray names = results.getJSONObject(i).getJSONArray("answers");
			int score = 0;
			for (int j = 0; j < names.length(); j++) {
				score += chosen.contains(names.getInt(j)) ? 1 : 0;
			}
			if (score > bestScore) {
				best = results.getJSONObject(i);
				bestScore = score;
			}
		}
		JSONArray correction = new JSONArray();
		for (Iterator<String> it = d.getJSONObject("notices").keys(); it.hasNext();) {
			String answerId = it.next();
			if (chosen.contains(Integer.parseInt(answerId))) {
				correction.put(d.getJSONObject("notices").getString(answerId));
			}
		}
		JSONObject goods = new JSONObject(Backend.data("assessment-goods.json"));
		JSONArray thesisAll = new JSONArray(Backend.data("assessment-thesis.json"));
		JSONArray thesis = new JSONArray();
		for (int i = 0; i < thesisAll.length(); i++) {
			for (int j = 0; j < best.getJSONArray("thesis").length(); j++) {
				if (thesisAll.getJSONObject(i).getInt("thesisid") == best.getJSONArray("thesis").getInt(j)) {
					thesis.put(thesisAll.getJSONObject(i));
				}
			}
		}
		Store.Record r = new Store.Record();
		r.recordId = String.valueOf(System.currentTimeMillis()) + (100 + Store.RECORDS.size());
		r.userId = userId;
		r.diseaseId = diseaseId;
		r.diseaseName = d.getString("cnName");
		r.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		r.plan = new JSONObject().put("recordId", r.recordId).put("serviceFee", d.getDouble("serviceFee"))
				.put("result", new JSONObject().put("name", best.getString("name"))
						.put("resultExplain", best.getString("resultExplain")))
				.put("correction", correction).put("plans", plans(best.getJSONArray("otc"), goods, false))
				.put("medplans", plans(best.getJSONArray("med"), goods, true)).put("thesis", thesis);
		synchronized (Store.class) {
			Store.RECORDS.put(r.recordId, r);
		}
		return Backend.answer(200, "").put("result", r.plan);
	}

	/** Each plan: its goods (first set) with the plan's use, and the drug sets first, second, third. */
	static JSONArray plans(JSONArray rules, JSONObject goods, boolean med) throws Exception {
		JSONArray out = new JSONArray();
		for (int i = 0; i < rules.length(); i++) {
			JSONObject rule = rules.getJSONObject(i);
			JSONObject plan = new JSONObject();
			JSONArray head = new JSONArray();
			for (String set : new String[] { "first", "second", "third" }) {
				JSONArray drugs = new JSONArray();
				JSONObject counts = rule.optJSONObject(set);
				for (Iterator<String> it = counts == null ? new JSONObject().keys() : counts.keys(); it.hasNext();) {
					String id = it.next();
					JSONObject g = new JSONObject(goods.getJSONObject(id).toString()).put("id", id);
					drugs.put(g.put("num", med ? counts.getString(id) : counts.get(id)));
					if (set.equals("first")) {
						head.put(new JSONObject().put("goodsName", g.getString("name")).put("goodsId", Integer.parseInt(id))
								.put("norm", g.getString("norm")).put("num", counts.get(id) + "")
								.put("usExplain", head.length() == 0 ? rule.getString("usExplain") : "")
								.put("course", rule.optString("course")));
					}
				}
				plan.put(set, drugs);
			}
			out.put(plan.put("plan", head));
		}
		return out;
	}

	/** The service fee into the cart: one fee order per record, for a user of a community with a pharmacy. */
	static Object goCart(Backend.Request req) throws Exception {
		if (req.get("assId").isEmpty()) {
			return Backend.answer(521, "该社区暂无合作药房");
		}
		Store.Order o = new Store.Order();
		o.recordId = Backend.decrypt(req.get("recordId"));
		o.kind = "fee";
		o.userId = Long.parseLong(Backend.decrypt(req.get("userId")));
		synchronized (Store.class) {
			Store.Record r = Store.RECORDS.get(o.recordId);
			o.total = r == null ? 0 : r.plan.getDouble("serviceFee");
			return Store.cart(o, "");
		}
	}

	/** The latest release's package: a zip that names its version. */
	static Object apk(Backend.Request req) throws Exception {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(buf)) {
			zip.putNextEntry(new ZipEntry("assets/version.txt"));
			zip.write(latestVersion.getBytes("UTF-8"));
		}
		return buf.toByteArray();
	}
}
