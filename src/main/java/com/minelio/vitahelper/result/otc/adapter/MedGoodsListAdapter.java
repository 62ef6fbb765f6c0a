/*
 * Binds a list of plan detail items to list rows, one per item, showing name, price, total
 * quantity, specification, manufacturer and a remote image. Each row's child views are cached in a
 * view holder stored as the row's tag, and every getView call refills all fields for its position.
 * The quantity shown is each item's own count multiplied by the plan count given to the
 * constructor.
 */
package com.minelio.vitahelper.result.otc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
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

public class MedGoodsListAdapter extends BaseAdapter {
	private List<PlanDetailItem> list;
	private Context context;
	/**
	 * Plan count that scales every row's quantity; it is fixed for the adapter's life.
	 */
	private int medNum;
	private DisplayImageOptions options; 

	public MedGoodsListAdapter(List<PlanDetailItem> list, Context context,int medNum) {
		this.list = list;
		this.context = context;
		this.medNum=medNum;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// No recycled row is available: inflate one and store a holder with its child views as the
		// tag, so reused rows skip the lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.vita_med_goods_list_item, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.health_goods_list_drugName);
			holder.price = (TextView) convertView
					.findViewById(R.id.health_goods_list_price);
			holder.number = (TextView) convertView
					.findViewById(R.id.health_goods_list_drugNum);
			holder.imageview = (ImageView) convertView
					.findViewById(R.id.health_goods_list_item_image);
			holder.specification = (TextView) convertView.findViewById(R.id.health_goods_list_specification);
			holder.comapny = (TextView) convertView.findViewById(R.id.health_goods_list_comapny);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(list.get(position).getName());
		holder.price.setText("\uffe5"+list.get(position)
				.getPrice());
		// detail must hold a decimal integer, or parseInt throws NumberFormatException and the row
		// is not built; for example, detail "2" with medNum 3 shows 6.
		int num = Integer.parseInt(list.get(position)
				.getDetail());
		// total quantity = plan count * per-plan quantity
		int zongshu=medNum*num;
		Log.v("tests", medNum+"adaptermedNum");
		Log.v("tests", zongshu+"adapterzongshu");
		Log.v("tests", num+"adapternum");
		holder.number.setText("\u6570\u91cf\uff1a"+zongshu);
		holder.specification.setText("\uff1a"+list.get(position)
				.getNorm()+" "+list.get(position)
				.getNormCompany());
		holder.comapny.setText(list.get(position)
				.getManufactor());
		
		// One placeholder drawable covers loading, an empty URI and failure; images are cached in
		// memory and on disk and decoded as RGB_565, two bytes per pixel.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.abc_list_pressed_holo_light)
		.showImageForEmptyUri(R.drawable.abc_list_pressed_holo_light)
		.showImageOnFail(R.drawable.abc_list_pressed_holo_light)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();

	// The item's goods URL is appended to a fixed host prefix, and the loader fills this row's
	// ImageView asynchronously.
	ImageLoader.getInstance().displayImage("http://img.goods-shop.example/"+list.get(position).getGoodsUrl(),holder.imageview, options);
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
