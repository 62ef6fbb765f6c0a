/*
 * Adapter that lists history records with name, date, record number and a status label equal to
 * the adapter's mode. The mode is fixed for the adapter's lifetime, so either every row opens the
 * feedback form when tapped or none does. A tap passes the row's record id and disease id to
 * FeedBackMsg under the keys "recordId" and "diseaseId".
 */
package com.minelio.vitahelper.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.minelio.vitahelper.R;
import com.minelio.vitahelper.user.activity.FeedBackMsg;
import com.minelio.vitahelper.user.bean.HistoryResultList;

import java.util.List;

/**
 * 反馈列表; mode "未反馈" 的行点击后打开反馈表单
 */
public class FeedBackAdapter extends BaseAdapter {

	private List<HistoryResultList> list;
	private Context context;
	private String mode;

	public FeedBackAdapter(List<HistoryResultList> list, Context context, String mode) {
		this.list = list;
		this.context = context;
		this.mode = mode;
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
		// The holder keeps the four text views found once at inflation, so recycled rows skip
		// repeated findViewById calls.
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.feed_back_item, null);
			vh = new ViewHolder();
			vh.name = (TextView) convertView.findViewById(R.id.feedback_item_name);
			vh.time = (TextView) convertView.findViewById(R.id.feedback_item_time);
			vh.number = (TextView) convertView.findViewById(R.id.feedback_item_number);
			vh.status = (TextView) convertView.findViewById(R.id.feedback_item_status);
			// The tag carries the holder, and the else branch below relies on recycled views
			// always having one.
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final HistoryResultList item = list.get(position);
		vh.name.setText(item.getDiseaseName());
		vh.time.setText(item.getCdate());
		vh.number.setText("问诊编号：" + item.getRecordId());
		// Every row shows the same mode text, because the status comes from the adapter, not from
		// the item.
		vh.status.setText(mode);
		// Only the mode string written in the class comment enables taps. Any other mode,
		// including null, leaves rows without a click listener.
		if ("未反馈".equals(mode)) {
			// A new listener is set on every call and replaces the one on a recycled row, so a tap
			// always opens the record shown at this position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, FeedBackMsg.class);
					intent.putExtra("recordId", item.getRecordId());
					intent.putExtra("diseaseId", item.getDiseaseId());
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	/**
	 * Inner, not static, but it uses nothing from the adapter. It only groups the row's text
	 * views.
	 */
	class ViewHolder {
		TextView name, time, number, status;
	}
}
