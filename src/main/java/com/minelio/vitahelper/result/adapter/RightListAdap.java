/*
 * Fills a pinned-header sectioned list in which each section is one Plan and each row is one
 * PlanDetail of that plan, drawn as a card with a name, instructions, a total price and a nested
 * ListView of its PlanDetailItem goods. getItemView sums the item prices times their quantities
 * plus the shared service fee, then binds a detailItemAdap to the nested list. It also wires a pay
 * button that packs the goods into one string and opens VitaOrderCommitAct. Clicking the
 * instructions builds a LearnMoreDialog through setDialog into the dialog field just before it is
 * shown.
 */
package com.minelio.vitahelper.result.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minelio.vitahelper.R;
import com.minelio.vitahelper.result.bean.Plan;
import com.minelio.vitahelper.result.bean.PlanDetail;
import com.minelio.vitahelper.result.bean.PlanDetailItem;
import com.minelio.vitahelper.result.otc.VitaOrderCommitAct;
import com.minelio.vitahelper.utils.LearnMoreDialog;
import com.minelio.vitahelper.utils.MeasureHeight;
import com.minelio.vitahelper.utils.ToastUtil;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

/**
 * The sectioned adapter.
 *
 */

public class RightListAdap extends SectionedBaseAdapter {

	private Context mContext;
	private List<String> leftList;
	private List<Plan> rightList;
	/**
	 * Formats totals with exactly two decimals, so 38 becomes "38.00"; the same string is
	 * displayed and passed to the order screen.
	 */
	private DecimalFormat df = new DecimalFormat("0.00");
	private DisplayImageOptions options;
	/**
	 * Holds the dialog most recently built by setDialog and stays null until the first click on a
	 * row that has instructions.
	 */
	private LearnMoreDialog dialog;
	/**
	 * Added once to every plan total, not once per item, and also shown as its own label.
	 */
	private double servicefee;
	private String recordId;
	
	/**
	 * Keeps the lists by reference, so entries changed later appear on the next bind.
	 */
	public RightListAdap(Context mContext, List<String> leftList,
			List<Plan> rightList,double servicefee,String recordId) {
		super();
		this.mContext = mContext;
		this.leftList = leftList;
		this.rightList = rightList;
		this.servicefee = servicefee;
		this.recordId = recordId;
	}

	@Override
	public Object getItem(int section, int position) {
		// Returns the whole Plan of the section and ignores position, so every row of a section
		// yields the same object.
		return rightList.get(section);
	}

	@Override
	public long getItemId(int section, int position) {
		// Rows within one section share the same id.
		return section;
	}

	@Override
	public int getSectionCount() {
		// Sections are counted from leftList while rows are read from rightList, so rightList
		// needs at least as many entries or the row lookups fail with an index error.
		return leftList.size();
	}

	@Override
	public int getCountForSection(int section) {
		// A plan whose detail list is empty produces a section with no rows.
		List<PlanDetail> pd = rightList.get(section).getPlanList();
		return pd.size();
	}

	@Override
	public View getItemView(final int section, final int position,
			View convertView, ViewGroup parent) {
		plansHolder holder;
		// 如果我们定义了一个类Holder，防止重复取id
		if (convertView == null) { 
			// Only a brand-new row is inflated and has its views looked up; a recycled row reuses
			// the holder stored in its tag.
			LayoutInflater inflator = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflator.inflate(R.layout.vita_otc_list_detail,
					null);
			holder = new plansHolder();
			// 初始化各个控件

			holder.vita_itemdetail_name = (TextView) convertView.findViewById(R.id.vita_itemdetail_name);
			holder.vita_itemdetail_intro = (TextView) convertView.findViewById(R.id.vita_itemdetail_intro);
			holder.vita_itemdetail_price = (TextView) convertView.findViewById(R.id.vita_itemdetail_price);
			holder.vita_itemdetail_list = (ListView) convertView.findViewById(R.id.vita_itemdetail_list);
			holder.vita_itemdetail_servicefee = (TextView) convertView.findViewById(R.id.vita_itemdetail_service);
			holder.vita_itemdetail_pay = (Button) convertView.findViewById(R.id.vita_collocation_bottom_pay);
			convertView.setTag(holder); // 绑定ViewHolder对象
		} else {
			holder = (plansHolder) convertView.getTag();
		}
		
		// The instructions text decides both the label and which click handler is attached below.
		final String learnMore = rightList.get(section).getPlanList()
				.get(position).getIntroductions();
		
		// 设置内容
		holder.vita_itemdetail_name.setText(rightList.get(section).getPlanList()
				.get(position)
				.getAllName());

		// The total is each item's price string parsed as a double, times its quantity, plus
		// servicefee. For example, items 12.50 x2 and 3.00 x1 with a fee of 10 give 25 + 3 + 10 =
		// 38, shown as ￥38.00. A price that is not numeric makes parseDouble throw.
		float planPrice = 0;
		for (int i = 0; i < rightList.get(section).getPlanList().get(position).getList().size(); i++){
			double vita_sum = Double.parseDouble(rightList.get(section).getPlanList().get(position).getList().get(i).getPrice());
			double sumPrice = vita_sum * rightList.get(section).getPlanList().get(position).getList().get(i).getNum();
			planPrice += sumPrice;
		}
		planPrice += servicefee;
		// Final copies let the pay listener capture the values computed for this bind.
		final float sum = planPrice;
		final String price = df.format(sum);
		holder.vita_itemdetail_price.setText("￥" + price);
		
		holder.vita_itemdetail_servicefee.setText("(含" + servicefee
				+ "元医疗服务费)");
		Log.v("tests","含" + servicefee + "元医疗服务费" + "==============总价起"+sum);
		
		// Both branches set a listener because a recycled view may still carry the handler from a
		// row of the other kind.
		if (learnMore.equals("")) {
			holder.vita_itemdetail_intro.setText("暂无使用说明");
			holder.vita_itemdetail_intro.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ToastUtil.showToast(mContext, "暂无使用说明");
				}
			});
		} else {
			holder.vita_itemdetail_intro.setText("使用说明" + learnMore);
			holder.vita_itemdetail_intro.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// setDialog must run first, because it builds a fresh dialog holding this
					// row's text into the shared field that show() reads.
					setDialog(learnMore);
					dialog.show();
				}
			});
		}
		// A new nested adapter is created on every bind, so the nested list always shows the goods
		// of the current section and position.
		detailItemAdap adapter = new detailItemAdap(rightList.get(section)
				.getPlanList().get(position).getList());
		holder.vita_itemdetail_list.setAdapter(adapter);
		holder.vita_itemdetail_list.setFooterDividersEnabled(false);
		
		MeasureHeight.setListViewHeightBasedOnChildren(holder.vita_itemdetail_list);

		// The listener is replaced on each bind and captures the final section and position of
		// this row.
		holder.vita_itemdetail_pay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
			Intent intent = null;
			// Each item is written as id_goodsName_name_price_num_ followed by norm and
			// normCompany joined without a separator, then _goodsUrl_manufactor_potionType, and
			// ends with a comma.
			String goodsInfo = "";
			for (int m = 0; m < rightList.get(section)
					.getPlanList().get(position).getList().size(); m++){
				
			goodsInfo +=  rightList.get(section)
					.getPlanList().get(position)
					.getList().get(m).getId() + "_" + rightList.get(section)
					.getPlanList().get(position)
					.getList().get(m).getGoodsName() + "_" + rightList.get(section)
					.getPlanList().get(position)
					.getList().get(m).getName() + "_" + rightList.get(section)
					.getPlanList().get(position)
					.getList().get(m).getPrice() +"_" + rightList.get(section)
					.getPlanList().get(position)
					.getList().get(m).getNum()+"_" + rightList.get(section)
					.getPlanList().get(position)
					.getList().get(m).getNorm() + rightList.get(section)
					.getPlanList().get(position)
					.getList().get(m).getNormCompany()+"_"+rightList.get(section)
					.getPlanList().get(position)
					.getList().get(m).getGoodsUrl()+"_"+rightList.get(section)
					.getPlanList().get(position)
					.getList().get(m).getManufactor() + "_" + rightList.get(section)
					.getPlanList().get(position)
					.getList().get(m).getPotionType() + ",";
				
			}
			
			// Drops the comma the loop appended after the last item.
			goodsInfo = goodsInfo.substring(0, goodsInfo.length()-1);
			
			intent = new Intent(mContext,VitaOrderCommitAct.class);
			intent.putExtra("goodsInfo", goodsInfo);
			// price already includes the service fee, and diagnosisFee is the double turned into
			// text, so 10 becomes "10.0".
			intent.putExtra("price", price);
			intent.putExtra("diagnosisFee", servicefee+"");
			intent.putExtra("recordId", recordId);
			// The item list is passed as a Serializable extra, and the cast fails at runtime if
			// the list object does not implement Serializable.
			intent.putExtra("ListData", (Serializable) rightList.get(section).getPlanList().get(position).getList());
			
			Log.v("tests",goodsInfo + "==============goodsInfo");
			Log.v("tests",price + "==============price");
			Log.v("tests",servicefee + "==============diagnosisFee");
			Log.v("tests",recordId + "==============recordId");
			Log.v("tests",goodsInfo + "==============goodsInfo");
			
			mContext.startActivity(intent);
			
			}
		});
		return convertView;
	}

	private void measureHeight2(ListView lv, int big, int small){
		float scale = mContext.getResources().getDisplayMetrics().density;
		LayoutParams params=lv.getLayoutParams();  
		int ct = small * 100 + big * 120;
		params.height=(int) (ct * scale + 0.5f);  
		Log.v("tests", " hei " + params.height + " big " + big + " small " + small);
		lv.setLayoutParams(params); 
	}
	

	
	
	/**
	 * Caches the views of one plan row in the row's tag.
	 */
	public class plansHolder {

		TextView vita_itemdetail_name;
		TextView vita_itemdetail_intro;
		TextView vita_itemdetail_price;
		TextView vita_itemdetail_servicefee;
		ImageView vita_itemdetail_thumb;
		ListView vita_itemdetail_list;
		Button vita_itemdetail_pay;
	}
	
	/**
	 * Lists the goods of one PlanDetail inside a plan row, one row per PlanDetailItem, each with
	 * text fields and a product image.
	 */
	public class detailItemAdap extends BaseAdapter {

		private List<PlanDetailItem> list;
		
		public detailItemAdap(List<PlanDetailItem> list) {
			super();
			this.list = list;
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
			
			detailItemHolder holder;
			// 如果我们定义了一个类Holder，防止重复取id
			if (convertView == null) {
				LayoutInflater inflator = (LayoutInflater) parent.getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflator.inflate(R.layout.vita_list_detail_item, null);
				holder = new detailItemHolder();
				
				holder.drugName = (TextView) convertView.findViewById(R.id.vita_list_detail_drugName);
				holder.drugSpecification = (TextView) convertView.findViewById(R.id.vita_list_detail_specification);
				holder.drugComapny = (TextView) convertView.findViewById(R.id.vita_list_detail_comapny);
				holder.Num = (TextView) convertView.findViewById(R.id.vita_list_detail_drugNum);
				holder.drugPrice = (TextView) convertView.findViewById(R.id.vita_list_detail_price);
				holder.drugDetail = (TextView) convertView.findViewById(R.id.vita_list_detail_drugDetail);
				holder.drugPic = (ImageView) convertView.findViewById(R.id.vita_list_detail_item_image);
				
				convertView.setTag(holder); // 绑定ViewHolder对象
			} else {
				holder = (detailItemHolder) convertView.getTag();
			}
			
			// Every field is set on each bind so a recycled row never keeps another item's values.
			holder.drugName.setText(list.get(position).getName());
			holder.drugComapny.setText(list.get(position).getManufactor());
			// The quantity is turned into text first, because setText with an int would look it up
			// as a resource id.
			holder.Num.setText(list.get(position).getNum()+"");
			holder.drugPrice.setText("￥"+list.get(position).getPrice());
			holder.drugDetail.setText(list.get(position).getPotionType());
			holder.drugSpecification.setText(list.get(position).getNorm()+list.get(position).getNormCompany());
			
						// The same placeholder appears while loading, for an empty URI and on
						// failure; images are cached in memory and on disk, decoded at two bytes
						// per pixel.
						options = new DisplayImageOptions.Builder()
								.showImageOnLoading(R.drawable.abc_list_pressed_holo_light)
								.showImageForEmptyUri(R.drawable.abc_list_pressed_holo_light)
								.showImageOnFail(R.drawable.abc_list_pressed_holo_light)
								.cacheInMemory(true)
								.cacheOnDisk(true)
								.bitmapConfig(Bitmap.Config.RGB_565).build();
						// The image address is a fixed base followed by goodsUrl, and it is loaded
						// asynchronously into drugPic; the ImageLoader singleton must be
						// initialised before the first bind.
						ImageLoader
								.getInstance()
								.displayImage(
										"http://img.shop.example/" + list.get(position).getGoodsUrl(), holder.drugPic,
										options);
			
			return convertView;
		}
		
		public class detailItemHolder {
			
			TextView drugName;
			TextView drugSpecification;
			TextView drugComapny;
			TextView drugDetail;
			TextView Num;
			TextView drugPrice;
			ImageView drugPic;
			
		}

	}
	
	/**
	 * Every section header shows the same fixed reminder text, and section is not used.
	 */
	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		ViewHolder holder;
		// 如果我们定义了一个类Holder，防止重复取id
		if (convertView == null) { 
			LayoutInflater inflator = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflator.inflate(R.layout.vita_header_item, null);
			holder = new ViewHolder();
			// 初始化各个控件
			holder.planName = (TextView) convertView
					.findViewById(R.id.textItem);
			convertView.setTag(holder); // 绑定ViewHolder对象
		} else {
			holder = (ViewHolder) convertView.getTag(); // 取出ViewHolder对象
		}
		convertView.setClickable(false);
		// 设置内容
		holder.planName.setText("温馨提示 请从正规渠道购买药品");
		
		return convertView;
	}

	public class ViewHolder {
		TextView planName;
	}

	/**
	 * Builds a new LearnMoreDialog on each call, with the given text inflated into its content
	 * view and a close button that dismisses it, and stores it in dialog without showing it.
	 */
	private void setDialog(String learnMore) {

		LearnMoreDialog.Builder builder = new LearnMoreDialog.Builder(mContext);
		View viewDialog = LayoutInflater.from(mContext).inflate(R.layout.learnmore_item, null);
		TextView text = (TextView)viewDialog.findViewById(R.id.show_learnMore_text);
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
	
}
