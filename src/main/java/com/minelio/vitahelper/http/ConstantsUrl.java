/*
 * Collects the endpoint addresses the app calls as string constants, grouped by purpose: login,
 * sign-up and verification codes; questions and recovery-plan generation; postal address lookup
 * and management; cart additions; the disease list; and feedback and visit-record queries. The
 * question address fixes diseaseId to 1 in its query string. Because every entry is a static final
 * String built only from literals, the compiler inlines the values into calling classes, so those
 * classes must be recompiled after a change.
 */
package com.minelio.vitahelper.http;

/**
 * 连接地址
 */
public class ConstantsUrl {

	/**
	 * Host prefix joined onto GETQUESTION, GENPLAN and APPGENPLAN only. The cart and disease
	 * constants on the same host repeat it as literal text, so changing this field does not move
	 * them.
	 */
	public static final String BASE_IP = "http://admin.service.example";

	/** 登录 */
	public static final String LOGIN = "https://members.example/open/request/user/consumer/dologin.vhtml";

	/** 注册 */
	public static final String REGISTER = "https://members.example/open/request/user/signup.vhtml";

	/** 发送验证码 */
	public static final String SENDMESSAGE = "https://members.example/open/request/certificate/sendCodeByLoginNameAndPhone.vhtml";

	/** 获取问题 */
	public static final String GETQUESTION = BASE_IP
			+ "/api/question/question-end/getQuestion.vhtml?diseaseId=1";

	/** 生成康复计划 */
	public static final String GENPLAN = BASE_IP
			+ "/api/plan/genPlan.vhtml";
	
	/** 生成康复计划 */
	public static final String APPGENPLAN = BASE_IP
			+ "/api/plan/genPlanVita.vhtml";
	/** 通过邮编查询地址 */
	public static final String SERCHPOSTOFFICE = "http://mobile.shop.example/open/api/express/searchPostoffice.vhtml";

	/** 获取地址列表 */
	public static final String CARTADDRESS = "http://admin.shop.example/open/api/express/findPostofficeAPP.vhtml";

	/** 添加地址 */
	public static final String ADDADDRESS = "http://admin.shop.example/open/api/express/addNewAddress.vhtml";

	/** 删除地址 */
	public static final String DELADDRESS = "http://admin.shop.example/open/api/express/deleteAddress.vhtml";

	/** 获取省 */
	public static final String GETPOSTPROVICE = "http://mobile.shop.example/open/api/express/getProvnice.vhtml";

	/** 获取市 */
	public static final String GETPOSTCITY = "http://mobile.shop.example/open/api/express/getCity.vhtml";
	/** 获取区县 */
	public static final String GETPOSTDIST = "http://mobile.shop.example/open/api/express/getCounty.vhtml";

	/** 添加购物车 */
	public static final String ADDCART = "http://admin.service.example/api/cart/gocart.vhtml";
	
	/** 添加购物车 */
	public static final String APPADDCART = "http://admin.service.example/api/cart/vitagocart.vhtml";

	/** 获取疾病 */
	public static final String GETDISEASES = "http://admin.service.example/api/disease/diseaseList.vhtml";

	/** 获取问答的条目数 */
	public static final String FEEDBACKCOUNT = "http://clinic.example/FeedBack/nocount.vhtml";

	/** 获取问答中的内容 */
	public static final String FEEDBACKMSG = "http://clinic.example/FeedBack/getFeedBack.vhtml";
	
	/**提交问答*/
	public static final String FEEDBACKMSGCOMMIT = "http://clinic.example/FeedBack/setFeedBack.vhtml";
	
	/**查看详细消息*/
	public static final String FEEDBACKDETIAL ="http://clinic.example/app/getAppFeekDetail.vhtml";
	
	/**添加购物车*/
	public static final String MEDADDCART ="http://admin.service.example/api/cart/duGoCartMed.vhtml";

	/**添加购物车*/
	public static final String OTCADDCART ="http://admin.service.example/api/cart/dagocart.vhtml";
	
	/**获取就诊记录*/
	public static final String GETRECODING="http://clinic.example/app/getAppHelperHistory.vhtml";
	
	/**获取就诊记录详细信息*/
	public static final String GETRECODINGDETIAL="http://clinic.example/app/getAppHelperDetail.vhtml";
	
}
