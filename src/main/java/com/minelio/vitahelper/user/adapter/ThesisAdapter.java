/*
 * Feeds a ListView with one row per ThesisInfo, showing only its thesis name. A row is inflated
 * when no recycled view is given. The name TextView is found again on every call, since no holder
 * is stored.
 */
package com.minelio.vitahelper.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.minelio.vitahelper.R;
import com.minelio.vitahelper.user.bean.ThesisInfo;

import java.util.List;

/**
 * 参考文献列表
 */
public class ThesisAdapter extends BaseAdapter {

	private List<ThesisInfo> list;
	private Context context;

	public ThesisAdapter(List<ThesisInfo> list, Context context) {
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
		// Only a null convertView causes inflation; a recycled row keeps its layout and just gets
		// new text.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.vita_refer_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.vita_refer_item_name);
		name.setText(list.get(position).getThesisname());
		return convertView;
	}
}
