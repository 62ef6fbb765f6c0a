/*
 * Runs each card request on a one-thread pool and blocks until it ends. A public method copies its
 * arguments into instance fields and sets type, then submits a MyCallable that reads those fields
 * and calls the matching dao method. Because arguments pass through shared fields, each call
 * overwrites the last one's values, and fields a method does not set keep whatever an earlier call
 * left. An interrupt or a dao exception is printed and the method returns an empty string.
 */
package com.minelio.vitahelper.pay.adapter;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class MallPayBizImpl implements MallPayBiz {

	/**
	 * A single dao instance, created with this object, serves all three request kinds.
	 */
	private MallPayDao dao = new MallPayDaoImpl();
	private String path;
	private String dealId;
	private String cherryId;
	private String cardno;
	private String idcardtype;
	private String idcard;
	private String owner;
	private String phone;
	private String gatewayId;
	private String cvv2;
	private String validthru;
	/**
	 * Selects the dao call in MyCallable.call: 1 sends id document and owner, 2 sends only the
	 * card number, 3 sends cvv2 and validthru; any other value returns an empty string.
	 */
	private int type;

	@Override
	public String getSaveCartFirstResult(String path, String dealId,
			String cherryId, String cardno, String idcardtype, String idcard,
			String owner, String phone, String gatewayId) {
		this.path = path;
		this.dealId = dealId;
		this.cherryId = cherryId;
		this.cardno = cardno;
		this.idcardtype = idcardtype;
		this.idcard = idcard;
		this.owner = owner;
		this.phone = phone;
		this.gatewayId = gatewayId;
		this.type = 1;
		ExecutorService pool = Executors.newFixedThreadPool(1);
		Callable<String> c1 = new MyCallable();
		Future<String> f1 = pool.submit(c1);
		String result = "";
		try {
			// get blocks the calling thread until the task finishes, so the method is synchronous
			// even though it uses a pool.
			result = f1.get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		// shutdown lets the pool's one thread end; a new pool is built on every call.
		pool.shutdown();
		return result;
	}

	@Override
	public String bankCardCheck(String path,String cardno) {
		this.path = path;
		this.cardno = cardno;
		this.type = 2;
		ExecutorService pool = Executors.newFixedThreadPool(1);
		Callable<String> c1 = new MyCallable();
		Future<String> f1 = pool.submit(c1);
		String result = "";
		try {
			result = f1.get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		pool.shutdown();
		return result;
	}

	@Override
	public String getCreditCardFirst(String path,String dealId, String cherryId, String cardno,
			String cvv2, String phone,String validthru, String gatewayId) {
		this.path = path;
		this.dealId = dealId;
		this.cherryId = cherryId;
		this.cardno = cardno;
		this.cvv2 = cvv2;
		this.validthru = validthru;
		this.phone = phone;
		this.gatewayId = gatewayId;
		this.type = 3;
		ExecutorService pool = Executors.newFixedThreadPool(1);
		Callable<String> c1 = new MyCallable();
		Future<String> f1 = pool.submit(c1);
		String result = "";
		try {
			result = f1.get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		pool.shutdown();
		return result;
	}

	/**
	 * An inner class so it can read the outer object's fields; they are written before submit, and
	 * submit makes those writes visible to the pool thread.
	 */
	class MyCallable implements Callable<String> {
		@Override
		public String call() throws Exception {
			String result = "";
			switch (type) {
			case 1:
				result = dao.getSaveCardFist(path, dealId, cherryId, cardno, idcardtype,
						idcard, owner, phone, gatewayId);
				break;
			case 2:
				result = dao.bankCardCheck(path, cardno);
				break;
			case 3:
				result = dao.getCreditCardFirst(path,dealId, cherryId, cardno, cvv2,
						phone,validthru, gatewayId);
				break;
			default:
				break;
			}
			return result;
		}
	}

}
