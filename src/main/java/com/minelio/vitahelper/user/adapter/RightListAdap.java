/*
 * Sectioned adapter for a pinned-header list. leftList gives one header string per section and
 * sets the section count. rightList gives, at the same index, the Plan whose plan list supplies
 * that section's rows. Subclasses can replace only getItemView and inherit the rest. Rows show
 * just each entry's name.
 */
package com.minelio.vitahelper.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minelio.vitahelper.R;
import com.minelio.vitahelper.result.bean.Plan;

import java.util.List;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

/**
 * 历史记录的OTC方案: 每个方案一个分组, 每行只显示商品组合名
 */
public class RightListAdap extends SectionedBaseAdapter {

	/**
	 * Protected so subclasses such as MedRightListAdap can inflate layouts and index the same
	 * lists.
	 */
	protected Context mContext;
	protected List<String> leftList;
	/**
	 * Paired with leftList by index, so it needs at least leftList.size() entries or
	 * rightList.get(section) throws.
	 */
	protected List<Plan> rightList;

	public RightListAdap(Context mContext, List<String> leftList, List<Plan> rightList) {
		super();
		this.mContext = mContext;
		this.leftList = leftList;
		this.rightList = rightList;
	}

	@Override
	public Object getItem(int section, int position) {
		return rightList.get(section).getPlanList().get(position);
	}

	@Override
	public long getItemId(int section, int position) {
		// Returns the section, so every row within one section reports the same id.
		return section;
	}

	@Override
	public int getSectionCount() {
		// The section count comes only from leftList; rightList is never sized against it here.
		return leftList.size();
	}

	@Override
	public int getCountForSection(int section) {
		return rightList.get(section).getPlanList().size();
	}

	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent) {
		// No holder is kept, so the name TextView is looked up on every call, recycled or not.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.history_plan_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.history_plan_item_name);
		name.setText(rightList.get(section).getPlanList().get(position).getAllName());
		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.history_plan_header, null);
		}
		// Applied on every call, including recycled headers, so the header never keeps a clickable
		// state from an earlier use.
		convertView.setClickable(false);
		TextView name = (TextView) convertView.findViewById(R.id.history_plan_header_text);
		name.setText(leftList.get(section));
		return convertView;
	}
}
