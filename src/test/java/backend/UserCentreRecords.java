package backend;

import org.json.JSONArray;
import org.json.JSONObject;

/** Test code: puts plan records into the backend's store as the plan job leaves them, and pays their goods. */
public class UserCentreRecords {

	static final String PLAN = "{'serviceFee':5.0,'result':{'name':'风寒感冒','resultExplain':'受凉所致'},"
			+ "'correction':['多喝水','注意休息'],'plans':[{'plan':[{'goodsName':'感冒灵','norm':'10','num':'2'},"
			+ "{'goodsName':'维C片','norm':'0.1','num':'1'}],'first':[{'id':'1','name':'感冒灵','goodsName':'感冒灵 10g',"
			+ "'num':2,'vitapolloPrice':'12.50','manufactor':'一号药厂','norm':'10','normCompany':'g'}]},"
			+ "{'plan':[{'goodsName':'板蓝根','norm':'5','num':'3'}]}],'medplans':[{'plan':[{'goodsName':'阿莫西林',"
			+ "'goodsId':4,'usExplain':'饭后服','course':'3'},{'goodsName':'布洛芬','goodsId':5,'usExplain':'','course':'3'}],"
			+ "'first':[{'id':'4','name':'阿莫西林','norm':'0.25','normCompany':'g','num':'2'}]},"
			+ "{'plan':[{'goodsName':'头孢','goodsId':6,'usExplain':'','course':'3'}]}],"
			+ "'thesis':[{'thesisname':'感冒的治疗','thesisurl':'t/1.pdf'}]}";

	/** Drops the user's records and orders. */
	public static void clear(long userId) {
		synchronized (Store.class) {
			Store.RECORDS.values().removeIf(r -> r.userId == userId);
			Store.ORDERS.values().removeIf(o -> o.userId == userId);
		}
	}

	/** A record of the user's, paid or not. */
	public static void add(long userId, String diseaseName, boolean paid) throws Exception {
		Store.Record r = new Store.Record();
		r.recordId = "R" + userId + "-" + System.nanoTime();
		r.userId = userId;
		r.diseaseId = "1";
		r.diseaseName = diseaseName;
		r.createTime = "2024-05-01 10:00";
		r.plan = new JSONObject(PLAN);
		synchronized (Store.class) {
			Store.RECORDS.put(r.recordId, r);
		}
		if (paid) {
			pay(r.recordId);
		}
	}

	/** A paid order of the goods of the record's first OTC plan. Returns its journal code. */
	public static String pay(String recordId) throws Exception {
		synchronized (Store.class) {
			Store.Record r = Store.RECORDS.get(recordId);
			JSONArray goods = new JSONArray(r.plan.getJSONArray("plans").getJSONObject(0).getJSONArray("first").toString());
			double total = 0;
			for (int i = 0; i < goods.length(); i++) {
				total += goods.getJSONObject(i).getDouble("vitapolloPrice") * goods.getJSONObject(i).getInt("num");
				goods.getJSONObject(i).put("price", goods.getJSONObject(i).getString("vitapolloPrice"));
			}
			String journalCode = PayOrders.order(r.userId, total, recordId);
			Store.ORDERS.get(journalCode).goods = goods;
			PayOrders.pay(journalCode);
			return journalCode;
		}
	}
}
