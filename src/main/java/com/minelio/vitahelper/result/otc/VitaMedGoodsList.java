/*
 * Shows a list of plan detail items handed over by the screen that launched it. onCreate reads the
 * serializable "listData" list and the int "medNum" from the intent and passes both, with this
 * activity as context, to a MedGoodsListAdapter that fills the ListView; the back image only
 * closes the screen.
 */
package com.minelio.vitahelper.result.otc;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.minelio.vitahelper.R;
import com.minelio.vitahelper.result.bean.PlanDetailItem;
import com.minelio.vitahelper.result.otc.adapter.MedGoodsListAdapter;
import com.minelio.vitahelper.result.otc.bean.IHerbItem;

import java.util.List;

public class VitaMedGoodsList extends Activity {
	private ImageView vita_goods_list_back;//返回按钮
	private Context context;//当前窗口
	private int  medNum;
	private List<PlanDetailItem>listData;
	private List<IHerbItem> list_chuan;
	private ListView listview;
	private MedGoodsListAdapter adapter;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vita_health_goods_list);
		context=this;
		//初始化布局控件
		vita_goods_list_back=(ImageView)findViewById(R.id.vita_goods_list_back);
		listview=(ListView)findViewById(R.id.health_goods_list_listview);
		//获商品列表数据
		listData=(List<PlanDetailItem>) getIntent().getSerializableExtra("listData");
		//获取药品数量medNum
		medNum=getIntent().getExtras().getInt("medNum");
		Log.v("tests", medNum+"商品页面medNum");
		
		vita_goods_list_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The adapter is built after both extras are read because it takes the list and the count
		// at construction.
		adapter=new MedGoodsListAdapter(listData, context, medNum);
		listview.setAdapter(adapter);
	}
	}
