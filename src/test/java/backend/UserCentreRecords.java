package backend;

import org.json.JSONArray;
import org.json.JSONObject;

/** Test code: puts plan records and their orders into the backend's store, as the plan and order jobs leave them. */
public class UserCentreRecords {

	static final String PLAN = "{'serviceFee':5.0,'result':{'name':'风寒感冒','resultExplain':'受凉所致'},"
			+ "'correction':['多喝水','注意休息'],'plans':[{'plan':[{'goodsName':'感冒灵','norm':'10g','num':'2'},"
			+ "{'goodsName':'维C片','norm':'0.1g','num':'1'}]},{'plan':[{'goodsName':'板蓝根','norm':'5g','num':'3'}]}],"
			+ "'medplans':[{'plan':[{'goodsName':'阿莫西林','usExplain':'饭后服','course':'3'},"
			+ "{'goodsName':'布洛芬','usExplain':'','course':'3'}],'first':[{'goodsName':'阿莫西林','norm':'0.25',"
			+ "'normCompany':'g','num':'2'}]}],'thesis':[{'thesisname':'感冒的治疗','thesisurl':'t/1.html'}]}";

	/** Drops the user's records and orders. */
	public static synchronized void clear(long userId) {
		synchronized (Store.class) {
			Store.RECORDS.values().removeIf(r -> r.userId == userId);
			Store.ORDERS.values().removeIf(o -> o.userId == userId);
		}
	}

	/** A record of the user's; with paid, a paid order of its goods. Returns its recordId. */
	public static synchronized String add(long userId, String diseaseName, boolean paid) throws Exception {
		Store.Record r = new Store.Record();
		r.recordId = "R" + userId + "-" + System.nanoTime();
		r.userId = userId;
		r.diseaseId = "1";
		r.diseaseName = diseaseName;
		r.createTime = "2024-05-01 10:00";
		r.plan = new JSONObject(PLAN);
		synchronized (Store.class) {
			Store.RECORDS.put(r.recordId, r);
			if (paid) {
				Store.Order o = new Store.Order();
				o.journalCode = "J" + r.recordId;
				o.recordId = r.recordId;
				o.userId = userId;
				o.goods = new JSONArray("[{'goodsName':'感冒灵','num':'2','norm':'10g','vitapolloPrice':'12.50','manufactor':'一号药厂'}]");
				o.total = 30;
				o.paid = true;
				Store.ORDERS.put(o.journalCode, o);
			}
		}
		return r.recordId;
	}
}
