/*
 * Declares three operations that each take a server path plus card details as strings and return
 * the server's reply as a String.
 */
package com.minelio.vitahelper.pay.adapter;

public interface MallPayBiz {

	public String getSaveCartFirstResult(String path,String dealId, String cherryId,
			String cardno, String idcardtype, String idcard, String owner,
			String phone, String gatewayId);

	public String bankCardCheck(String path,String cardno);

	public String getCreditCardFirst(String path,String dealId, String cherryId,
			String cardno, String cvv2, String phone, String validthru,
			String gatewayId);

}
