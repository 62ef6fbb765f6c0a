package com.minelio.vitahelper.result.otc.bean;

/**
 * 海外支付结果（只作字段类型）
 */
public class OverseasZhiFuSuccesBean {
}
