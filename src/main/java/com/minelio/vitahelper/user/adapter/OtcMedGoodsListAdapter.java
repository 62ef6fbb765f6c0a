/*
 * Feeds a ListView with one row per purchased OrderInfo, showing name, spec, manufacturer, price,
 * quantity and a product picture. Text fields are set directly. The picture is handed to Universal
 * Image Loader, which loads it asynchronously into the row's ImageView. Rows are recycled through
 * a ViewHolder stored in the view's tag, so the view lookups happen only when a new row is
 * inflated.
 */
package com.minelio.vitahelper.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.minelio.vitahelper.R;
import com.minelio.vitahelper.user.bean.OrderInfo;

import java.util.List;

/**
 * 已购商品列表
 */
public class OtcMedGoodsListAdapter extends BaseAdapter {

	/**
	 * Held by reference; the adapter reads whatever the list contains at the time each row is
	 * drawn.
	 */
	private List<OrderInfo> list;
	private Context context;

	public OtcMedGoodsListAdapter(List<OrderInfo> list, Context context) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.otc_med_goods_item, null);
			vh = new ViewHolder();
			vh.pic = (ImageView) convertView.findViewById(R.id.otc_med_goods_item_image);
			vh.name = (TextView) convertView.findViewById(R.id.otc_med_goods_item_name);
			vh.norm = (TextView) convertView.findViewById(R.id.otc_med_goods_item_norm);
			vh.company = (TextView) convertView.findViewById(R.id.otc_med_goods_item_company);
			vh.price = (TextView) convertView.findViewById(R.id.otc_med_goods_item_price);
			vh.num = (TextView) convertView.findViewById(R.id.otc_med_goods_item_num);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		OrderInfo item = list.get(position);
		vh.name.setText(item.getGoodsName());
		vh.norm.setText(item.getNorm());
		vh.company.setText(item.getManufacturer());
		// Price gets a leading ¥ and quantity a leading "x"; a num of 2 shows as "x2".
		vh.price.setText("￥" + item.getVitapolloPrice());
		vh.num.setText("x" + item.getNum());
		// The URL is a fixed image-host prefix followed by goodsPic. ImageLoader.getInstance()
		// must already be initialised with a configuration, or displayImage throws.
		ImageLoader.getInstance().displayImage("http://img.shop.example/" + item.getGoodsPic(), vh.pic);
		return convertView;
	}

	class ViewHolder {
		ImageView pic;
		TextView name, norm, company, price, num;
	}
}
