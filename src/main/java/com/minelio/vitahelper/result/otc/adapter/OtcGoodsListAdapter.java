package com.minelio.vitahelper.result.otc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minelio.vitahelper.R;
import com.minelio.vitahelper.result.bean.PlanDetailItem;

import java.util.List;

/**
 * 非处方药方案的商品列表
 */
public class OtcGoodsListAdapter extends BaseAdapter {
	private List<PlanDetailItem> list;
	private Context context;
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.abc_list_pressed_holo_light)
			.showImageForEmptyUri(R.drawable.abc_list_pressed_holo_light)
			.showImageOnFail(R.drawable.abc_list_pressed_holo_light)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();

	public OtcGoodsListAdapter(List<PlanDetailItem> list, Context context) {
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.vita_med_goods_list_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.health_goods_list_drugName);
			holder.price = (TextView) convertView.findViewById(R.id.health_goods_list_price);
			holder.number = (TextView) convertView.findViewById(R.id.health_goods_list_drugNum);
			holder.imageview = (ImageView) convertView.findViewById(R.id.health_goods_list_item_image);
			holder.specification = (TextView) convertView.findViewById(R.id.health_goods_list_specification);
			holder.comapny = (TextView) convertView.findViewById(R.id.health_goods_list_comapny);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PlanDetailItem item = list.get(position);
		holder.name.setText(item.getName());
		holder.price.setText("￥" + item.getPrice());
		holder.number.setText("数量：" + item.getNum());
		holder.specification.setText("：" + item.getNorm() + " " + item.getNormCompany());
		holder.comapny.setText(item.getManufactor());
		ImageLoader.getInstance().displayImage("http://img.shop.example/" + item.getGoodsUrl(), holder.imageview, options);
		return convertView;
	}

	class ViewHolder {
		ImageView imageview;
		TextView name;
		TextView price;
		TextView number;
		TextView specification;
		TextView comapny;
	}
}
