/*
 * Shows the goods of one prescription plan. It reads a serialized PlanDetail from the "listDate"
 * extra, shows its name as the title and its list through MedDataAdapter, and finishes when the
 * back view is tapped.
 */
package com.minelio.vitahelper.result.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.minelio.vitahelper.R;
import com.minelio.vitahelper.result.adapter.MedDataAdapter;
import com.minelio.vitahelper.result.bean.PlanDetail;

/* 处方药方案的商品明细 */
public class MedDeitalList extends Activity {
	private PlanDetail planDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.med_deital_list);
		// getExtras() and the "listDate" entry must both be present. Without them this line or the
		// setText below throws before anything is shown.
		planDetail = (PlanDetail) getIntent().getExtras().getSerializable("listDate");
		TextView title = (TextView) findViewById(R.id.med_deital_list_name);
		ListView listview = (ListView) findViewById(R.id.med_deital_list_listview);
		title.setText(planDetail.getAllName());
		// The adapter takes the plan's list as returned by getList, so later changes to that list
		// show up only after the adapter is notified.
		listview.setAdapter(new MedDataAdapter(planDetail.getList(), this));
		findViewById(R.id.med_deital_list_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
