package backend;

import org.json.JSONObject;

/** Test code alone: orders put into the backend's store, their deal, and the one switch to paid. */
public class PayOrders {

	/** A new order of the user's under a new journal code; returns the journal code. */
	public static String order(long userId, double total, String recordId) {
		Store.Order o = new Store.Order();
		o.journalCode = "J" + Backend.randomText(10);
		o.userId = userId;
		o.total = total;
		o.recordId = recordId;
		synchronized (Store.class) {
			Store.ORDERS.put(o.journalCode, o);
		}
		return o.journalCode;
	}

	/** The deal the gateway keeps for the journal code: {dealId, cherryId}. */
	public static String[] deal(String journalCode) throws Exception {
		Backend.Request req = new Backend.Request();
		req.params.put("journalCode", journalCode);
		JSONObject d = (JSONObject) PayApi.payTypeInfo(req);
		return new String[] { d.getString("dealId"), d.getString("cherryId") };
	}

	/** Sets the journal code's orders paid: the only way to the payment result. */
	public static void pay(String journalCode) {
		synchronized (Store.class) {
			for (Store.Order o : Store.ORDERS.values()) {
				if (journalCode.equals(o.journalCode)) {
					o.paid = true;
				}
			}
		}
	}

	/** The disease of the assessment the journal code's order was placed from. */
	public static String diseaseOf(String journalCode) {
		synchronized (Store.class) {
			return Store.RECORDS.get(Store.ORDERS.get(journalCode).recordId).diseaseId;
		}
	}
}
