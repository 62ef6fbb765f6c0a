/*
 * Holds the full detail of one consultation record: diagnosis texts, fees, dates, payment status
 * and order number, plus nested prescription and order data. The Chinese-medicine and OTC parts
 * each come as a wrapper around a list of lists, while papers and ordered goods are flat lists of
 * ThesisInfo and OrderInfo. Every value is a plain field with a getter and setter. Lists and
 * nested objects are stored and returned by reference, so a caller that edits a returned list
 * changes this object.
 */
package com.minelio.vitahelper.user.bean;

import java.io.Serializable;
import java.util.List;

/**
 *  历史记录详情实体 
 */
public class HistoryResultDetial implements Serializable{

	private String recordId;			//	问诊编号
	private String diseaseName;			//	智能诊断的疾病名称
	private String cdate;				//	问诊时间
	private String diagnosisResult;		//	医师诊断
	/**
	 * Fees and prices are strings, not numbers, so they must be parsed before any sum or
	 * comparison.
	 */
	private String servicefee;			//	服务费用
	private String TotalPrice;			//	支付价格
	private String importantNotice;		//	重要提示
	private String resultExplain;		//	疾病解析
	private String ShippingTime;		//	发货时间
	private String cartcdate;			//	购买时间
	private String orderId;				//	订单编号
	/**
	 * An int, so it reads 0 when never set; the meaning of each value is not defined here.
	 */
	private int PaymentStatus;			//	状态
	/**
	 * A wrapper whose own list holds inner lists of CheseDelist; it is null until set.
	 */
	private CheseInfo cheseInfo;
	private OtcInfo otcInfo;
	private List<ThesisInfo> thesisInfo;
	/**
	 * Ordered goods for this record as a flat list, unlike the nested Chinese-medicine and OTC
	 * wrappers.
	 */
	private List<OrderInfo> OrderInfo;

	public int getPaymentStatus() {
		return PaymentStatus;
	}

	public void setPaymentStatus(int paymentStatus) {
		PaymentStatus = paymentStatus;
	}

	public String getShippingTime() {
		return ShippingTime;
	}

	public void setShippingTime(String shippingTime) {
		ShippingTime = shippingTime;
	}

	public String getCartcdate() {
		return cartcdate;
	}

	public void setCartcdate(String cartcdate) {
		this.cartcdate = cartcdate;
	}

	public String getTotalPrice() {
		return TotalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		// Assigns without this., which relies on the parameter totalPrice differing in case from
		// the field. Renaming the parameter to TotalPrice would turn this into a self-assignment
		// and drop the value; the same holds for the other capitalized fields' setters.
		TotalPrice = totalPrice;
	}

	public List<OrderInfo> getOrderInfo() {
		return OrderInfo;
	}

	public void setOrderInfo(List<OrderInfo> orderInfo) {
		OrderInfo = orderInfo;
	}

	public CheseInfo getCheseInfo() {
		return cheseInfo;
	}

	public void setCheseInfo(CheseInfo cheseInfo) {
		this.cheseInfo = cheseInfo;
	}

	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public String getDiseaseName() {
		return diseaseName;
	}

	public void setDiseaseName(String diseaseName) {
		this.diseaseName = diseaseName;
	}

	public OtcInfo getOtcInfo() {
		return otcInfo;
	}

	public void setOtcInfo(OtcInfo otcInfo) {
		this.otcInfo = otcInfo;
	}

	public String getDiagnosisResult() {
		return diagnosisResult;
	}

	public void setDiagnosisResult(String diagnosisResult) {
		this.diagnosisResult = diagnosisResult;
	}

	public String getServicefee() {
		return servicefee;
	}

	public void setServicefee(String servicefee) {
		this.servicefee = servicefee;
	}

	public String getCdate() {
		return cdate;
	}

	public void setCdate(String cdate) {
		this.cdate = cdate;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getImportantNotice() {
		return importantNotice;
	}

	public void setImportantNotice(String importantNotice) {
		this.importantNotice = importantNotice;
	}

	public List<ThesisInfo> getThesisInfo() {
		return thesisInfo;
	}

	public void setThesisInfo(List<ThesisInfo> thesisInfo) {
		this.thesisInfo = thesisInfo;
	}

	public String getResultExplain() {
		return resultExplain;
	}

	public void setResultExplain(String resultExplain) {
		this.resultExplain = resultExplain;
	}

	
}
