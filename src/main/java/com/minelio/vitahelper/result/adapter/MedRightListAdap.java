/*
 * Drives a pinned-header sectioned list in which each section is one Plan and each row is one
 * PlanDetail of that plan. A row lists the detail's items in a nested list view that does not
 * respond to taps, and shows a price worked out from item prices, per-item counts and the dose
 * count. The row's usage text opens a dialog, and its buy button packs the items into one
 * delimited string and starts VitaOrderCommitActMed with it. The section count comes from leftList
 * while section contents come from rightList, so rightList needs at least as many entries as
 * leftList.
 */
package com.minelio.vitahelper.result.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.minelio.vitahelper.R;
import com.minelio.vitahelper.result.bean.Plan;
import com.minelio.vitahelper.result.bean.PlanDetail;
import com.minelio.vitahelper.result.bean.PlanDetailItem;
import com.minelio.vitahelper.result.otc.VitaOrderCommitActMed;
import com.minelio.vitahelper.utils.LearnMoreDialog;
import com.minelio.vitahelper.utils.MeasureHeight;
import com.minelio.vitahelper.utils.ToastUtil;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

/**
 * 右侧分组列表的适配器
 */
public class MedRightListAdap extends SectionedBaseAdapter {
	private LearnMoreDialog dialog;
	private List<String> leftList;
	private List<Plan> rightList;
	private Context mContext;
	private String recordId;
	private DisplayImageOptions options;
	  /**
	   * A fixed two-decimal pattern, so 16 prints as "16.00". The formatted string is also the
	   * price handed to the order screen.
	   */
	  private DecimalFormat df = new DecimalFormat("0.00");//格式化小数

	public MedRightListAdap(Context mContext,
			List<String> leftList, List<Plan> rightList, String recordId) {
		super();
		this.mContext = mContext;
		this.leftList = leftList;
		this.rightList = rightList;
		this.recordId = recordId;
	}
	/**
	 * Returns the whole Plan of the section; position is ignored.
	 */
	@Override
	public Object getItem(int section, int position) {
		return rightList.get(section);
	}

	@Override
	public long getItemId(int section, int position) {
		return section;
	}
	@Override
	public int getSectionCount() {
		return leftList.size();
	}

	/**
	 * A section has one row per entry in that Plan's detail list.
	 */
	@Override
	public int getCountForSection(int section) {
		List<PlanDetail> pd = rightList.get(section).getPlanList();
		return pd.size();
	}

	@Override
	public View getItemView(final int section,final int position, View convertView,
			ViewGroup parent) {
		final plansHolder holder;
		if (convertView==null) {
			LayoutInflater fllater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = fllater.inflate(R.layout.vita_med_list_detail, null);
			holder = new plansHolder();
			holder.vita_itemdetail_name = (TextView) convertView.findViewById(R.id.vita_itemdetail_name);
			holder.vita_itemdetail_intro = (TextView) convertView.findViewById(R.id.vita_itemdetail_intro);
			holder.vita_itemdetial_number = (TextView) convertView.findViewById(R.id.vita_itemdetail_text_number);
			holder.vita_med_number = (TextView) convertView.findViewById(R.id.vita_itemdetail_number);
			holder.vita_med_price = (TextView) convertView.findViewById(R.id.vita_itemdetail_price);
			holder.vita_itemdetail_grid = (ListView) convertView.findViewById(R.id.vita_itemdetail_grid);
			holder.vita_itemdetail_order = (Button) convertView.findViewById(R.id.vita_collocation_bottom_pay);
			convertView.setTag(holder);
		}else {
			holder = (plansHolder) convertView.getTag();
		}
		// Empty text shows a placeholder that toasts on tap. Any other text is shown after a label
		// and opens the dialog on tap.
		final String learnMore = rightList.get(section).getPlanList().get(position).getIntroductions();
		
		holder.vita_itemdetail_name.setText(rightList.get(section).getPlanList().get(position).getAllName());
		holder.vita_itemdetial_number.setText("共"+rightList.get(section).getPlanList().get(position).getNumber()+"件");
		
		holder.vita_med_number.setText(rightList.get(section).getPlanList().get(position).getMednum());
		/**
		 * 使用说明
		 */
		if(learnMore.equals("")){
			holder.vita_itemdetail_intro.setText("暂无使用说明");
			holder.vita_itemdetail_intro.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					ToastUtil.showToast(mContext, "暂无使用说明");
				}
			});
		}else {
			holder.vita_itemdetail_intro.setText("使用说明："+learnMore);
			holder.vita_itemdetail_intro.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// setDialog replaces the shared dialog field with one built for this row's
					// text, so it has to run right before show.
					setDialog(learnMore);
					dialog.show();
				}
			});
		}
		// The nested list is made non-clickable and disabled so its rows don't react to taps
		// inside the outer row.
		holder.vita_itemdetail_grid.setClickable(false);
		holder.vita_itemdetail_grid.setPressed(false);
		holder.vita_itemdetail_grid.setEnabled(false);
		
		// A new inner adapter is made on every bind because a recycled row may now belong to a
		// different plan.
		detailItemAdap adapter = new detailItemAdap(rightList.get(section).getPlanList().get(position).getList());
		holder.vita_itemdetail_grid.setAdapter(adapter);
		
		// Adds price times count over the items, then multiplies by the dose count. Example: items
		// "2.50"×"2" and "1.00"×"3" give 5.0+3.0 = 8.0, and a dose count of "2" gives 16.0, shown
		// as "16.00". Prices parse as doubles and counts as ints, and the running total is a
		// float.
		double vita_sum = 0;
		float planPrice = 0;
		double sumPrice = 0; 
		for(int i=0;i<rightList.get(section).getPlanList().get(position).getList().size();i++){
			vita_sum= Double.parseDouble(rightList.get(section).getPlanList().get(position).getList().get(i).getPrice());
			sumPrice = vita_sum*Integer.parseInt(rightList.get(section).getPlanList().get(position).getList().get(i).getDetail());
			planPrice += sumPrice;
		  }
		//剂量
		final int medNum = Integer.parseInt(rightList.get(section).getPlanList().get(position).getMednum());
		// medNum is final so the buy listener can scale each item count by it. The shown price is
		// one plan's total times this dose count.
		float sum = medNum*planPrice;
		final String price = df.format(sum);
		holder.vita_med_price.setText(price);
		 /**
		  * 立即购买
		  */
		holder.vita_itemdetail_order.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each item becomes one record with "_" between id, goods name, name, price, count
				// times dose, norm and unit text (written next to each other), image path,
				// manufacturer and potion type. Records are joined by ",".
				String goodsInfo = "";
				for(int m=0;m<rightList.get(section).getPlanList().get(position).getList().size();m++){
					int num = Integer.parseInt(rightList.get(section).getPlanList().get(position).getList().get(m).getDetail());
					int sunNum = num*medNum;
					goodsInfo = goodsInfo+rightList.get(section).getPlanList().get(position).getList().get(m).getId()+"_"
							+rightList.get(section).getPlanList().get(position).getList().get(m).getGoodsName()+"_"
							+rightList.get(section).getPlanList().get(position).getList().get(m).getName()+"_"
							+rightList.get(section).getPlanList().get(position).getList().get(m).getPrice()+"_"
							+sunNum+"_"
							+rightList.get(section).getPlanList().get(position).getList().get(m).getNorm()
							+rightList.get(section).getPlanList().get(position).getList().get(m).getNormCompany()+"_"
							+rightList.get(section).getPlanList().get(position).getList().get(m).getGoodsUrl()+"_"
							+rightList.get(section).getPlanList().get(position).getList().get(m).getManufactor()+"_"
							+rightList.get(section).getPlanList().get(position).getList().get(m).getPotionType()+",";
				}
				// Drops the comma left after the last record.
				goodsInfo = goodsInfo.substring(0, goodsInfo.length()-1);
				Log.v("tests", "goodsInfo"+goodsInfo);
				// Besides the string, the order screen gets the dose count, the formatted price,
				// recordId and the item list itself, cast to Serializable for the extra.
				Intent intent = new Intent(mContext,VitaOrderCommitActMed.class);
				intent.putExtra("goodsInfo", goodsInfo);
				intent.putExtra("medNum", medNum);
				intent.putExtra("price", price);
				intent.putExtra("recordId", recordId);
				intent.putExtra("ListData", (Serializable)rightList.get(section).getPlanList().get(position).getList());
				mContext.startActivity(intent);
			}
		});
		
		// Runs after the nested adapter is set, so the helper works on this row's items.
		MeasureHeight.setListViewHeightBasedOnChildren(holder.vita_itemdetail_grid);
		return convertView;
		
	}
	
	/**
	 * Every section gets the same fixed notice, and the section index is not used.
	 */
	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		ViewHolder holder;
		if (convertView==null) {
			LayoutInflater fllater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = fllater.inflate(R.layout.vita_header_item, null);
			holder = new ViewHolder();
			holder.planName = (TextView) convertView.findViewById(R.id.textItem);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		convertView.setClickable(false);
		holder.planName.setText("温馨提示 请从正规渠道购买药品");
		return convertView;
	}
	public class ViewHolder{
		TextView planName;
	}
	public class plansHolder{
		ImageView vita_itemdetail_thumb;
		TextView vita_itemdetail_name;
		TextView vita_itemdetial_number;
		TextView vita_itemdetail_intro;
		TextView vita_med_number;
		TextView vita_med_price;
		Button vita_itemdetail_order;
		ListView vita_itemdetail_grid;
	}
	
	/**
	 * 查看使用说明
	 * @param learnMore
	 */
	private void setDialog(String learnMore){
		// Builds the dialog without showing it: a usage title, a content view holding the given
		// text and one button that dismisses it. The result is stored in the dialog field.
		LearnMoreDialog.Builder builder = new LearnMoreDialog.Builder(mContext);
		View viewDialog = LayoutInflater.from(mContext).inflate(R.layout.learnmore_item, null);
		TextView text = (TextView) viewDialog.findViewById(R.id.show_learnMore_text);
		text.setText(learnMore);
		builder.setTitle("使用说明");
		builder.setContentView(viewDialog);
		builder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog = builder.create();
	}
	
	/**
	 * Feeds the nested list of one plan row with that plan's item list.
	 */
	public class detailItemAdap extends BaseAdapter{
		private List<PlanDetailItem> list;
		
		public detailItemAdap(List<PlanDetailItem> list) {
			super();
			this.list = list;
		}

		@Override
		public int getCount() {
			if(list.size()>4){
				if(list.size()==4){
					return 4;
				}
			}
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

		/**
		 * Each inner row shows the item name and, in parentheses, the product of norm and detail
		 * (both parsed as doubles) followed by the unit text. Example: norm "0.5" and detail "4"
		 * give 2.0, shown as "(2.0", the unit text, then ")".
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			detailItemHolder holder;
			if(convertView == null){
				LayoutInflater flater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = flater.inflate(R.layout.vita_med_grid_detial_items, null);
				holder = new detailItemHolder();
				holder.goodsName = (TextView) convertView.findViewById(R.id.vita_med_detial_goodsname);
				holder.norm = (TextView) convertView.findViewById(R.id.vita_med_detial_norm);
				convertView.setTag(holder);
			}else{
				holder = (detailItemHolder) convertView.getTag();
			}
			Double norm = Double.valueOf(list.get(position).getNorm()); 
			Double num = Double.valueOf(list.get(position).getDetail());
			double sum = norm*num;
			holder.goodsName.setText(list.get(position).getName());
			holder.norm.setText("("+sum+list.get(position).getNormCompany()+")");
			return convertView;
		}
		
		public class detailItemHolder{
			TextView goodsName;
			TextView number;
			ImageView drugPic; 
			TextView ke;
			TextView norm;
			
		}
		
	}

}
