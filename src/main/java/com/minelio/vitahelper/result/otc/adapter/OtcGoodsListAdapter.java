/*
 * List adapter for non-prescription plans. It reuses MedGoodsListAdapter and passes a fixed third
 * argument of 1 to its constructor.
 */
package com.minelio.vitahelper.result.otc.adapter;

import android.content.Context;

import com.minelio.vitahelper.result.bean.PlanDetailItem;

import java.util.List;

/**
 * 非处方药方案的商品列表（数量不放大）
 */
public class OtcGoodsListAdapter extends MedGoodsListAdapter {

	public OtcGoodsListAdapter(List<PlanDetailItem> list, Context context) {
		super(list, context, 1);
	}
}
