/*
 * Adapter that shows each product's image in a grid cell. It builds the image URL from a fixed
 * host prefix plus the item's goodsUrl and loads it through the shared ImageLoader.
 */
package com.minelio.vitahelper.result.otc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minelio.vitahelper.R;
import com.minelio.vitahelper.result.bean.PlanDetailItem;

import java.util.List;

/**
 * 提交订单页的商品图片
 */
public class CommitGridAdapter extends BaseAdapter {
	private List<PlanDetailItem> list;
	private Context context;
	/**
	 * One options object per adapter. It uses the same placeholder drawable while loading, for an
	 * empty URI and on failure, caches in memory and on disk, and decodes to RGB_565, which needs
	 * half the bytes of ARGB_8888.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.abc_list_pressed_holo_light)
			.showImageForEmptyUri(R.drawable.abc_list_pressed_holo_light)
			.showImageOnFail(R.drawable.abc_list_pressed_holo_light)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();

	public CommitGridAdapter(List<PlanDetailItem> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The list must not be null. An empty list gives no cells.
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
		// Inflates a cell only when no recycled view is passed in.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.vita_order_commit_grid_item, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.vita_order_commit_grid_image);
		// The load is started again for every call, so a recycled cell is pointed at this
		// position's image. A null goodsUrl still yields a URL ending in "null".
		ImageLoader.getInstance().displayImage("http://img.shop.example/" + list.get(position).getGoodsUrl(), image, options);
		return convertView;
	}
}
