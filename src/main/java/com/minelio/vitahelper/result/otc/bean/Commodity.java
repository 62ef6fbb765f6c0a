package com.minelio.vitahelper.result.otc.bean;

/**
 * 商品（只作字段类型）
 */
public class Commodity {
}
