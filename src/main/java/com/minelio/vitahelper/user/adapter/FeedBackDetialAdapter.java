/*
 * Feeds a ListView with one row per FeedBackResultList, showing its dimension with a trailing
 * colon and then its content. getView inflates a row layout only when the ListView gives no
 * recycled view. Otherwise it reuses the ViewHolder stored in the view's tag, so the two TextViews
 * are looked up once per inflated row.
 */
package com.minelio.vitahelper.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.minelio.vitahelper.R;
import com.minelio.vitahelper.user.bean.FeedBackResultList;

import java.util.List;

/**
 * 反馈详情: 每行一个维度和所选内容
 */
public class FeedBackDetialAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied, so edits to the caller's list show up only after the adapter
	 * is told the data changed.
	 */
	private List<FeedBackResultList> list;
	private Context context;

	public FeedBackDetialAdapter(List<FeedBackResultList> list, Context context) {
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
		// The id is just the position, so the same item gets a different id if rows are inserted
		// before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.feed_back_detial_item, null);
			vh = new ViewHolder();
			vh.dimension = (TextView) convertView.findViewById(R.id.feedback_detial_item_dimension);
			vh.content = (TextView) convertView.findViewById(R.id.feedback_detial_item_content);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// A dimension of "Taste" is shown as "Taste:", and the content goes in a separate
		// TextView.
		vh.dimension.setText(list.get(position).getDimension() + ":");
		vh.content.setText(list.get(position).getContent());
		return convertView;
	}

	class ViewHolder {
		TextView dimension, content;
	}
}
