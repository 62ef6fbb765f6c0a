/*
 * Reuses RightListAdap's sections, per-section counts and headers, and overrides only the row
 * view. Each row shows a prescription plan entry. The row shows the entry's name, its dosage, its
 * usage note or a placeholder, and one line per component item. Rows are recycled through a
 * ViewHolder kept in the view tag. The parent's getItemView does a fresh lookup on every call.
 */
package com.minelio.vitahelper.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minelio.vitahelper.R;
import com.minelio.vitahelper.result.bean.Plan;
import com.minelio.vitahelper.result.bean.PlanDetail;
import com.minelio.vitahelper.result.bean.PlanDetailItem;

import java.util.List;

/**
 * 历史记录的处方方案: 每个方案一个分组, 每行显示药名、用量、说明和各药的总量
 */
public class MedRightListAdap extends RightListAdap {

	/**
	 * The parent keeps both lists; leftList sets the sections and rightList supplies the rows
	 * under each one.
	 */
	public MedRightListAdap(Context mContext, List<String> leftList, List<Plan> rightList) {
		super(mContext, leftList, rightList);
	}

	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.history_med_plan_item, null);
			vh = new ViewHolder();
			vh.name = (TextView) convertView.findViewById(R.id.history_med_plan_name);
			vh.num = (TextView) convertView.findViewById(R.id.history_med_plan_num);
			vh.intro = (TextView) convertView.findViewById(R.id.history_med_plan_intro);
			vh.items = (TextView) convertView.findViewById(R.id.history_med_plan_items);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The section picks the Plan and the position picks the PlanDetail inside it, the same
		// indexing the parent uses for getCountForSection.
		PlanDetail detail = rightList.get(section).getPlanList().get(position);
		vh.name.setText(detail.getAllName());
		vh.num.setText("用量：" + detail.getMednum());
		// Only an exactly empty string selects the placeholder text; any other value is shown
		// after the usage-note label.
		vh.intro.setText("".equals(detail.getIntroductions()) ? "暂无使用说明" : "使用说明：" + detail.getIntroductions());
		// Builds one line per PlanDetailItem, with name and detail separated by two spaces. For
		// example, two items give "A  1g\nB  2g\n".
		String items = "";
		for (PlanDetailItem item : detail.getList()) {
			items += item.getGoodsName() + "  " + item.getDetail() + "\n";
		}
		// trim removes the newline left after the last item; an empty item list yields an empty
		// TextView.
		vh.items.setText(items.trim());
		return convertView;
	}

	class ViewHolder {
		TextView name, num, intro, items;
	}
}
