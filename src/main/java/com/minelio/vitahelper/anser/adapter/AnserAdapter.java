/*
 * Supplies the rows for one question's answer options: each row shows the option text, an optional
 * picture loaded from the remote upload path, and a check box that is ticked when that option is
 * the recorded choice. Rows reuse inflated views through a ViewHolder kept in the view tag.
 * Because of that reuse, every bind must reset the text, the picture visibility and the check
 * state. Tapping a picture starts VitaAnserImage and passes the full picture address as the "url"
 * extra.
 */
package com.minelio.vitahelper.anser.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minelio.vitahelper.R;
import com.minelio.vitahelper.anser.activity.VitaAnserImage;
import com.minelio.vitahelper.entity.Answer;
import com.minelio.vitahelper.entity.Questions;

import java.util.List;

/**
 * 答案界面的适配器
 */
public class AnserAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<Questions> listQuestion;
	private List<Answer> listAnswer;
	/**
	 * Index into listAnswer of the record whose selected position decides which row is checked. It
	 * must be a valid index for every bind.
	 */
	private int id;
	private DisplayImageOptions options;
	
	String url;

	/**
	 * Stores references to both lists, not copies. Changes the caller makes to them appear after
	 * the adapter is told its data changed.
	 */
	public AnserAdapter(Context contxt, List<Questions> list, int id,
			List<Answer> listAns) {
		this.context = contxt;
		this.listQuestion = list;
		this.listAnswer = listAns;
		this.id = id;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listQuestion.size();
	}

	@Override
	public Object getItem(int position) {
		return listQuestion.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The first use of a slot inflates the row and caches its four child views in a holder.
		// Later binds read the holder back from the tag instead of searching the view tree again.
		if (convertView == null) {
			holder = new ViewHolder(); 
			convertView = inflater.inflate(R.layout.vita_answer_item, null);
			holder.cb = (CheckBox) convertView.findViewById(R.id.anser_radio);
			holder.tv = (TextView) convertView.findViewById(R.id.anser_acontent);
			holder.im = (ImageView) convertView.findViewById(R.id.anser_image);
			holder.view=convertView.findViewById(R.id.vita_anser_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tv.setText(listQuestion.get(position).getAnswer());
		
		// Any image name other than the empty string shows both the picture and its companion
		// view. The else branch hides both, so a recycled row does not keep the previous row's
		// picture.
		if (!"".equals(listQuestion.get(position).getImgurl400())) {
			holder.view.setVisibility(View.VISIBLE);
			holder.im.setVisibility(View.VISIBLE);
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
			ImageLoader.getInstance().displayImage("http://images.example/upload/"+listQuestion.get(position).getImgurl400(), holder.im,options);
			url = "http://images.example/upload/"+listQuestion.get(position).getImgurl400();
			// A new listener is set on every bind and captures the final position. A recycled view
			// therefore opens the picture for the row it now shows.
			holder.im.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(context, VitaAnserImage.class);
					String url="http://images.example/upload/"+listQuestion.get(position).getImgurl400();
					i.putExtra("url", url);
					context.startActivity(i);
				}
			});
			
		}else {
			holder.view.setVisibility(View.GONE);
			holder.im.setVisibility(View.GONE);
		}

		// Only the row whose position equals the stored selected index is checked. For example, a
		// selected value of 2 ticks the third row and clears every other row. The explicit
		// unchecking is needed because recycled check boxes keep their old state.
		if (listAnswer.get(id).getSelected() == position) {
			holder.cb.setChecked(true);
		} else {
			holder.cb.setChecked(false);
		}

		return convertView;
	}

	class ViewHolder {
		CheckBox cb;
		TextView tv;
		ImageView im;
		View view;
	}

	public interface getSelection {
		public void getAnser(int position, String anser);
	}
}
