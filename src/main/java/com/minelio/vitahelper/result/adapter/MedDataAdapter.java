/*
 * Binds each PlanDetailItem of a caller-supplied list to one inflated row showing its name, unit
 * text, spec, quantity and manufacturer, and starts an asynchronous load of its picture. The
 * adapter holds the list by reference and sizes itself from it in getCount, so changes the caller
 * makes to the list appear after the list view redraws. Rows are recycled through a holder kept in
 * each view's tag.
 */
package com.minelio.vitahelper.result.adapter;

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
 * 这是查询所得的数据的列表适配器
 */
public class MedDataAdapter extends BaseAdapter{
	private List<PlanDetailItem> dataList;
	private Context context;
	/**
	 * Rebuilt on every getView call and read only by the displayImage call that follows it.
	 */
	private DisplayImageOptions options; 
	public MedDataAdapter(List<PlanDetailItem> dataList, Context context) {
		super();
		this.dataList = dataList;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return dataList.size();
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
		viewHolder h;
		// A fresh view looks up its child views once and stores them in the tag. A recycled view
		// reuses them, so only the texts and the image are rebound below.
		if(convertView == null){
			h = new viewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.med_list_items, null);
			h.company = (TextView) convertView.findViewById(R.id.med_list_items_company);
			h.norm = (TextView) convertView.findViewById(R.id.med_list_items_norm);
			h.number = (TextView) convertView.findViewById(R.id.med_list_items_number);
			h.guige = (TextView) convertView.findViewById(R.id.med_list_items_guige);
			h.name = (TextView) convertView.findViewById(R.id.med_list_items_goodsname);
			h.image = (ImageView) convertView.findViewById(R.id.med_list_items_images);
			convertView.setTag(h);
		}else{
			h = (viewHolder) convertView.getTag();
		}
		h.name.setText(dataList.get(position).getName());
		h.guige.setText(dataList.get(position).getNormCompany());
		h.norm.setText("规格 ："+dataList.get(position).getNorm()+" ");
		h.number.setText("数量： "+dataList.get(position).getDetail());
		h.company.setText("生产厂家  "+dataList.get(position).getManufactor());
		// One placeholder drawable is used while loading, for an empty address and on failure.
		// Results are cached in memory and on disk, and RGB_565 decoding stores two bytes per
		// pixel instead of four.
		options = new DisplayImageOptions.Builder()  
        .showImageOnLoading(R.drawable.abc_list_pressed_holo_light)  
        .showImageForEmptyUri(R.drawable.abc_list_pressed_holo_light)  
        .showImageOnFail(R.drawable.abc_list_pressed_holo_light)  
        .cacheInMemory(true)  
        .cacheOnDisk(true)  
        .bitmapConfig(Bitmap.Config.RGB_565)  
        .build();  
		// The image address is the fixed host prefix with the item's goodsUrl appended.
		ImageLoader.getInstance().displayImage("http://img.shop.example/"+dataList.get(position).getGoodsUrl(), h.image, options);
		return convertView;
	}
	class viewHolder{
		TextView name;
		TextView norm;
		ImageView image;
		TextView number;
		TextView guige;
		TextView company;
		
	}
}
