/*
 * Feeds a ListView with one row per HistoryResultList, filling four TextViews with disease name,
 * date, record id and service fee. Rows are recycled: the view is inflated only when convertView
 * is null. The ViewHolder built then is kept in the view's tag and fetched again on later calls,
 * so each row's lookups run once.
 */
package com.minelio.vitahelper.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.minelio.vitahelper.R;
import com.minelio.vitahelper.user.bean.HistoryResultList;

import java.util.List;

/**
 * 历史记录列表
 */
public class HistoryAdapter extends BaseAdapter {

	/**
	 * Kept by reference; the adapter reads it on every getCount and getView call rather than
	 * keeping a snapshot.
	 */
	private List<HistoryResultList> list;
	private Context context;

	public HistoryAdapter(List<HistoryResultList> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.history_item, null);
			vh = new ViewHolder();
			vh.name = (TextView) convertView.findViewById(R.id.history_item_name);
			vh.time = (TextView) convertView.findViewById(R.id.history_item_time);
			vh.number = (TextView) convertView.findViewById(R.id.history_item_number);
			vh.fee = (TextView) convertView.findViewById(R.id.history_item_fee);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The item is fetched once and all four fields are read from it.
		HistoryResultList item = list.get(position);
		vh.name.setText(item.getDiseaseName());
		vh.time.setText(item.getCdate());
		// The record id is appended after a fixed label, so id 1024 shows as the label followed by
		// 1024.
		vh.number.setText("问诊编号：" + item.getRecordId());
		// The fee is shown after a label and the ¥ sign, so a serverFee of 30 shows as the label
		// then ¥30.
		vh.fee.setText("服务费：￥" + item.getServerFee());
		return convertView;
	}

	class ViewHolder {
		TextView name, time, number, fee;
	}
}
