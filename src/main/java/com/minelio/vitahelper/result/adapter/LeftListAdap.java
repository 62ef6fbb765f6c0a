/*
 * Adapter that shows a list of strings, one per row, in the text view of an inflated list item.
 */
package com.minelio.vitahelper.result.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.minelio.vitahelper.R;

import java.util.List;

/**
 * 左侧方案列表的适配器
 */
public class LeftListAdap extends BaseAdapter {
	private Context context;
	private List<String> leftList;

	public LeftListAdap(Context context, List<String> leftList) {
		super();
		this.context = context;
		this.leftList = leftList;
	}

	@Override
	public int getCount() {
		// The list must not be null. An empty list gives zero rows.
		return leftList.size();
	}

	@Override
	public Object getItem(int position) {
		return leftList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids are not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when the ListView passes one and inflates a new one only when none
		// is available.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.vita_left_list_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.left_list_item_name);
		// The text is set on every call, so a recycled row never keeps the string of an earlier
		// position.
		name.setText(leftList.get(position));
		return convertView;
	}
}
