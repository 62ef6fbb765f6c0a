/*
 * Shows a read-only list of the plan items passed in the listData Intent extra, rendered by
 * OtcGoodsListAdapter, with a back icon that finishes the activity.
 */
package com.minelio.vitahelper.result.otc;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.minelio.vitahelper.R;
import com.minelio.vitahelper.result.bean.PlanDetailItem;
import com.minelio.vitahelper.result.otc.adapter.OtcGoodsListAdapter;
import com.minelio.vitahelper.result.otc.bean.IHerbItem;

import java.util.List;

/**
 * 药品列表页
 */
public class VitaOtcGoodsList extends Activity {

	private ImageView vita_goods_list_back;// 返回按钮
	private ListView listview;
	private Context context;
	private OtcGoodsListAdapter adapter;
	private List<IHerbItem> list_chuan;

	private List<PlanDetailItem> listData;// 传递来的数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vita_health_goods_list);
		context = this;

		// 初始化各个控件
		vita_goods_list_back = (ImageView) findViewById(R.id.vita_goods_list_back);
		listview = (ListView) findViewById(R.id.health_goods_list_listview);

		// 获取传递过来的值
		listData = (List<PlanDetailItem>) getIntent().getSerializableExtra("listData");

		vita_goods_list_back.setOnClickListener(new View.OnClickListener() {// 返回监听

					@Override
					public void onClick(View v) {
						finish();

					}
				});

		// 显示药品列表
		adapter = new OtcGoodsListAdapter(listData, context);
		// The adapter is set once in onCreate, and nothing here reloads the list afterwards.
		listview.setAdapter(adapter);

	}

}
