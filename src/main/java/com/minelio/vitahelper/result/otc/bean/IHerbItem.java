package com.minelio.vitahelper.result.otc.bean;

import java.io.Serializable;

/**
 * IHerb的商品项（只作字段类型）
 */
public class IHerbItem implements Serializable {
}
