/*
 * Fills a home-screen grid with one cell per disease bean, showing the bean's name and an icon
 * fetched through the shared ImageLoader. The bean's isUse flag chooses both the icon and the text
 * colour: the value 1 uses the jz image with one colour, and any other value uses the jh image
 * with the other colour. Cells are recycled through a ViewHolder stored in the view tag.
 */
package com.minelio.vitahelper.anser.adapter;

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
import com.minelio.vitahelper.entity.GetDiseaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页Griveview适配器
 */
public class HomeGridViewAdapter extends BaseAdapter {

	private Context mContext;
	private List<GetDiseaseBean> list;
	private List<String> ResultList = new ArrayList<String>();
	private DisplayImageOptions options;

	public HomeGridViewAdapter(Context mContext, List<GetDiseaseBean> list) {
		this.mContext = mContext;
		this.list = list;

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null and getItemId returns 0 for every position. Callers must read beans
		// from the list they passed in, not through the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vhHolder;
		// The first use of a slot inflates the cell layout and caches its text and image views.
		// Later binds reuse them from the tag.
		if (convertView == null) {

			vhHolder = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.vita_home_grid_items, null);

			vhHolder.textView = (TextView) convertView
					.findViewById(R.id.vita_grid_txt);

			vhHolder.imageView = (ImageView) convertView
					.findViewById(R.id.vita_grid_image);
			
			
			convertView.setTag(vhHolder);
		} else {
			vhHolder = (ViewHolder) convertView.getTag();
		}
		
		GetDiseaseBean get=list.get(position);
		vhHolder.textView.setText(get.getCnName());
		
		// Display options are rebuilt on each bind. The same placeholder shows while loading, for
		// an empty address and on failure. Images are cached in memory and on disk and decoded as
		// RGB_565, which uses two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.abc_list_pressed_holo_light) // resource or
																	// drawable
		.showImageForEmptyUri(R.drawable.abc_list_pressed_holo_light) // resource or
																// drawable
		.showImageOnFail(R.drawable.abc_list_pressed_holo_light) // resource or
															// drawable
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		// Both branches set the text colour as well as the image, so a recycled cell never keeps
		// its previous bean's colour. For example, isUse values of 0 and 2 both take the else
		// branch.
		if (get.getIsUse()==1) {//根据 isUse 切换图片和字体颜色
			ImageLoader.getInstance().displayImage("http://images.example/upload/"+get.getImgsrc_jz(), vhHolder.imageView, options);
			vhHolder.textView.setTextColor(mContext.getResources().getColor(R.color.mian_no_jz_color));
		}else {
			ImageLoader.getInstance().displayImage("http://images.example/upload/"+get.getImgsrc_jh(), vhHolder.imageView, options);
			vhHolder.textView.setTextColor(mContext.getResources().getColor(R.color.mian_no_jh_color));
		}
		
		
		return convertView;
	}

	class ViewHolder {
		TextView textView;
		ImageView imageView;
	}

}
