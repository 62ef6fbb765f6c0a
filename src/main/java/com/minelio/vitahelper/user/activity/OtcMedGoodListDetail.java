/*
 * Shows a read-only breakdown of an order: a list of OrderInfo items handed in through the
 * launching intent, plus the total price and the medical service fee it includes. Nothing is
 * fetched. All data arrives as intent extras, and the back image finishes the activity.
 */
package com.minelio.vitahelper.user.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.minelio.vitahelper.R;
import com.minelio.vitahelper.user.adapter.OtcMedGoodsListAdapter;
import com.minelio.vitahelper.user.bean.OrderInfo;

import java.util.List;

public class OtcMedGoodListDetail extends Activity {

	private Context mContext;
	private TextView textService,textPrice;
	private OtcMedGoodsListAdapter adapter;
	private List<OrderInfo> listData;
	private String serviceFee,totalPrice;
	private ListView listview;
	private ImageView detial_back;
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.otc_med_good_list_detail);
		
		textService = (TextView) findViewById(R.id.otc_hsitory_detial_detial_sevicefee);
		textPrice = (TextView) findViewById(R.id.otc_hsitory_detial_detial_price);
	 	detial_back = (ImageView) findViewById(R.id.otc_hsitory_detial_detial_back);
	 	listview = (ListView) findViewById(R.id.otc_hsitory_detial_detial_listview);
		
		
		// The caller puts a serializable list under "listData" and strings under "serviceFee" and
		// "totalPrice". getExtras() is used directly, so these extras are expected to be present.
		listData = (List<OrderInfo>) getIntent().getSerializableExtra("listData");
		serviceFee =getIntent().getExtras().getString("serviceFee");
		totalPrice =getIntent().getExtras().getString("totalPrice");
		
		adapter = new OtcMedGoodsListAdapter(listData, this);
		listview.setAdapter(adapter);
		// For totalPrice "25.00" and serviceFee "3", the screen shows "￥25.00" and "  (含3元医疗服务费)".
		textPrice.setText("￥"+totalPrice);
		textService.setText("  (含"+serviceFee+"元医疗服务费)");
		detial_back.setOnClickListener(new  View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});

	}
	
}
