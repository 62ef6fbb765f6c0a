/*
 * Shows the medication plans of a result as two linked lists: a left list of plan labels and a
 * pinned-header right list whose sections hold each plan's variants. onCreateView finds the views,
 * then intData parses the JSON passed in the arguments, and init builds both adapters and
 * listeners from the medPlans and recordId that intData sets. Tapping a right row opens
 * MedDeitalList with the chosen PlanDetail. Tapping a left label jumps the right list to that
 * section, and scrolling the right list re-highlights the matching label; the isScroll flag is the
 * state those two listeners share.
 */
package com.minelio.vitahelper.result.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.minelio.vitahelper.R;
import com.minelio.vitahelper.result.activity.MedDeitalList;
import com.minelio.vitahelper.result.adapter.LeftListAdap;
import com.minelio.vitahelper.result.adapter.MedRightListAdap;
import com.minelio.vitahelper.result.bean.GetMedDrug;
import com.minelio.vitahelper.result.bean.GetMedPlans;
import com.minelio.vitahelper.result.bean.MedPlans;
import com.minelio.vitahelper.result.bean.Plan;
import com.minelio.vitahelper.result.bean.PlanDetail;
import com.minelio.vitahelper.result.bean.PlanDetailItem;
import com.minelio.vitahelper.result.bean.TotalBean;
import com.minelio.vitahelper.result.utils.StickyLayout;

import java.util.ArrayList;
import java.util.List;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

public class MedFragment extends Fragment{
	private View view;	
	private View med_view;
	private String result;
	private PinnedHeaderListView lv_right;
	private MedRightListAdap riAdap;
	/** 右边列表滚动时是否同步左边列表的选中状态 */
	private boolean isScroll = true;
	/**
	 * Filled once by intData; its size sets both the number of left labels and the number of right
	 * sections.
	 */
	private List<MedPlans> medPlans;
	private List<PlanDetailItem> medList;
	private ImageView image;
	private TextView text;
	private ListView lv_left;
	/**
	 * Taken from the parsed result and handed only to the right adapter.
	 */
	private String recordId;
	private StickyLayout stckLayout;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.med_fragment, null);	
		// These views must be found before intData runs, because intData changes their visibility.
		image=(ImageView) view.findViewById(R.id.vita_med_consult_image);
		text=(TextView) view.findViewById(R.id.vita_med_consult_text);
		med_view=view.findViewById(R.id.vita_med_view);
		intData();		
		init();
		return view;
	}	

	private void intData() {
		Bundle bundle1= getArguments();
		Gson gson=new Gson();
		// The arguments must carry a JSON string under "data" whose result has a non-null medplans
		// list, since size() is called on that list without a null check.
		TotalBean totalBean=gson.fromJson((String)bundle1.getSerializable("data"),TotalBean.class);
		
		medPlans = new ArrayList<>();
		recordId = totalBean.getResult().getRecordId();
		if(totalBean.getResult().getMedplans().size()>0){
			medPlans.addAll(totalBean.getResult().getMedplans());
		}
		// Only when at least one plan exists are the placeholder image and text hidden and
		// med_view shown; otherwise every visibility stays as inflated.
		if(medPlans.size()>0){
			image.setVisibility(View.GONE);
			text.setVisibility(View.GONE);
			med_view.setVisibility(View.VISIBLE);
		}

	}
	
	/* 初始化 */
	private void init() {
		// Looked up in the hosting activity rather than in this fragment's view, so the activity
		// layout must contain sticky_layout and the fragment must be attached.
		stckLayout = (StickyLayout) getActivity().findViewById(R.id.sticky_layout);
		List<String> leftList = new ArrayList<String>();
		// Left labels are one-based, so three plans give 方案1, 方案2 and 方案3, one for each right
		// section.
		for (int m=0; m<medPlans.size();m++) {
			leftList.add("方案"+(m + 1));
		}

		LeftListAdap leftAdap = new LeftListAdap(getActivity(), leftList);

		lv_left = (ListView) view.findViewById(R.id.lv_left);
		lv_left.setAdapter(leftAdap);

		lv_right = (PinnedHeaderListView) view.findViewById(R.id.pinnedListView);
		// Declared final so the click listener can read it. It is the same list given to the right
		// adapter, which keeps the index math below in line with the rows on screen.
		final List<Plan> rightList = initRightList();

		riAdap = new MedRightListAdap(getActivity(), leftList, rightList,recordId);

		lv_right.setAdapter(riAdap);
		stckLayout.setPinnedHeaderListView(lv_right);
		initChange();
		lv_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long id) {
				Intent intent=new Intent(getActivity(),MedDeitalList.class);
				Log.v("tests","选中的item===postion===="+postion+"  "+id);
				// id 为所在分组的下标
				int section = (int) id;
				// Section 0's header sits at position 0, so its row k is at position k+1. A tap on
				// position 0 itself falls to the else branch, where m is 0 and the header check
				// matches.
				if(section==0&&postion>0){
					Bundle bundle=new Bundle();
					bundle.putSerializable("listDate", rightList.get(section).getPlanList().get(postion-1));
					intent.putExtras(bundle);
					startActivity(intent);
				}else{
					int m=0;//往上对应的方案减少数量
					// m counts the data rows of every earlier section. With one header per
					// section, rows before this section total section+m.
					for(int i=section;i>0;i--){
						m+=rightList.get(i-1).getPlanList().size();
						Log.v("tests", "减少值 "+m);
					}
					
					// Position section+m is this section's header. Example: section 0 has 3 rows, so
					// section 1's header is at 1+3=4.
					if(postion==(section+m)){
						Log.v("tests", "标题不输出 ");
					}else{
						Log.v("tests", "总减少值 "+(section+m));
						List<PlanDetail> pl=	rightList.get(section).getPlanList();
						Bundle bundle=new Bundle();
						// Skip the earlier rows (m), the earlier headers (section) and this section's
						// own header. Position 5 in the example gives 5-3-1-1=0.
						bundle.putSerializable("listDate", pl.get(postion-m-section-1));
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			}
		});
	}

	private void initChange() {
		lv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clearing the flag makes the next onScroll call only reset it, so the scroll
				// caused by setSelection below does not overwrite the highlight set here.
				isScroll = false;
				// 改变背景颜色
				for (int i=0; i<lv_left.getChildCount(); i++) {
					if (i == position) {
						lv_left.getChildAt(i).setBackgroundColor(
								Color.rgb(255, 255, 255));
					} else {
						lv_left.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
					}
				}

				// Each earlier section counts its rows plus one header. For example, sections of 1
				// and 3 rows and a tap on label 2 give (1+1)+(3+1)=6.
				int rightSection = 0;
				for (int i=0; i<position; i++) {
					rightSection += riAdap.getCountForSection(i) + 1;
				}
				lv_right.setSelection(rightSection);
			}
		});

		lv_right.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The left label whose index equals the section of the first visible right row
				// gets the white background, and every other visible label becomes transparent.
				if (isScroll) {
					for (int i=0; i<lv_left.getChildCount(); i++) {
						if (i == riAdap.getSectionForPosition(firstVisibleItem)) {
							lv_left.getChildAt(i).setBackgroundColor(
									Color.rgb(255, 255, 255));
						} else {
							lv_left.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
						}
					}
				} else {
					isScroll = true;
				}

			}
		});
	}

	/**
	 * Builds one Plan per MedPlans entry. The first variant is always added, and the second and
	 * third only when their lists are non-null and non-empty, so every section has one to three
	 * rows.
	 */
	private List<Plan> initRightList() {
		List<Plan> bigPlan = new ArrayList<Plan>();
		Log.v("tests", "plans.size "+medPlans.size());

		for (int m=0; m<medPlans.size();m++) {
			Plan plan = new Plan();
			// This name is zero-based (方案0, 方案1, and so on), unlike the one-based left labels.
			plan.setPlanName("方案"+m);
			List<GetMedPlans> pla = medPlans.get(m).getPlan();
			String PlanName = "";
			String planIntro = "";
			int count=0;//存储这个方案商品的数量
			for (int x = 0; x < pla.size(); x++) {
				PlanName = PlanName + pla.get(x).getGoodsName() + " + ";
					count+=1;
			}
			// Cuts the trailing " + ", so goods A and B give "A + B + " and then "A + B". The plan
			// list must not be empty, or substring gets a negative end and get(0) below fails.
			PlanName = PlanName.substring(0, PlanName.length() - 3);
			// Only the first entry's explanation is used, and it must be non-null because equals
			// is called on it.
			if (!pla.get(0).getUsExplain().equals("")) {
				planIntro = planIntro + pla.get(0).getUsExplain();
			}

			List<PlanDetail> rightList = new ArrayList<PlanDetail>();

			// 方案一
			PlanDetail planDetailFirst = new PlanDetail();
			planDetailFirst.setAllName(PlanName);
			planDetailFirst.setNumber(count);
			// The course of plan entry 0 becomes the dosage text of every variant of this plan.
			planDetailFirst.setMednum(medPlans.get(m).getPlan().get(0).getCourse());
			planDetailFirst.setIntroductions(planIntro);
			List<PlanDetailItem> planDetailItem = new ArrayList<PlanDetailItem>();
			// The first list must be non-null, because its size is read without the check that
			// second and third get.
			List<GetMedDrug> first = medPlans.get(m).getFirst();
			for (int j = 0; j < first.size(); j++) {
				PlanDetailItem pdt = new PlanDetailItem();
				pdt.setName(first.get(j).getName());
				// Both price and vitapolloPrice take the drug's vitapolloPrice, and detail takes
				// its num.
				pdt.setPrice(first.get(j).getVitapolloPrice());
				pdt.setVitapolloPrice(first.get(j).getVitapolloPrice());
				pdt.setGoodsUrl(first.get(j).getGoodsUrl());
				pdt.setGoodsName(first.get(j).getGoodsName());
				pdt.setId(first.get(j).getId());
				pdt.setManufactor(first.get(j).getManufactor());
				pdt.setPotionType(first.get(j).getPotionType());
				pdt.setNorm(first.get(j).getNorm());
				pdt.setNormCompany(first.get(j).getNormCompany());
				pdt.setDetail(first.get(j).getNum());
				planDetailItem.add(pdt);
			}
			planDetailFirst.setList(planDetailItem);
			rightList.add(planDetailFirst);

			// 方案二
			if(medPlans.get(m).getSecond()!=null&&medPlans.get(m).getSecond().size()>0){
				PlanDetail planDetailSecond = new PlanDetail();
				planDetailSecond.setAllName(PlanName);
				planDetailSecond.setNumber(count);
				planDetailSecond.setIntroductions(planIntro);
				planDetailSecond.setMednum(medPlans.get(m).getPlan().get(0).getCourse());
				List<PlanDetailItem> planDetailItem2 = new ArrayList<PlanDetailItem>();
				List<GetMedDrug> second = medPlans.get(m).getSecond();
				for (int j = 0; j < second.size(); j++) {
					PlanDetailItem pdt = new PlanDetailItem();
					pdt.setName(second.get(j).getName());
					pdt.setPrice(second.get(j).getVitapolloPrice());
					pdt.setVitapolloPrice(second.get(j).getVitapolloPrice());
					pdt.setGoodsUrl(second.get(j).getGoodsUrl());
					pdt.setGoodsName(second.get(j).getGoodsName());
					pdt.setId(second.get(j).getId());
					pdt.setManufactor(second.get(j).getManufactor());
					pdt.setPotionType(second.get(j).getPotionType());
					pdt.setNorm(second.get(j).getNorm());
					pdt.setNormCompany(second.get(j).getNormCompany());
					pdt.setDetail(second.get(j).getNum());
					planDetailItem2.add(pdt);
				}
				planDetailSecond.setList(planDetailItem2);
				rightList.add(planDetailSecond);
			}

			// 方案三
			if(medPlans.get(m).getThird()!=null&&medPlans.get(m).getThird().size()>0){
				PlanDetail planDetailThird = new PlanDetail();
				planDetailThird.setAllName(PlanName);
				planDetailThird.setNumber(count);
				planDetailThird.setIntroductions(planIntro);
				planDetailThird.setMednum(medPlans.get(m).getPlan().get(0).getCourse());
				List<PlanDetailItem> planDetailItem3 = new ArrayList<PlanDetailItem>();
				List<GetMedDrug> third = medPlans.get(m).getThird();
				for (int j = 0; j < third.size(); j++) {
					PlanDetailItem pdt = new PlanDetailItem();
					pdt.setName(third.get(j).getName());
					pdt.setPrice(third.get(j).getVitapolloPrice());
					pdt.setVitapolloPrice(third.get(j).getVitapolloPrice());
					pdt.setGoodsUrl(third.get(j).getGoodsUrl());
					pdt.setGoodsName(third.get(j).getGoodsName());
					pdt.setId(third.get(j).getId());
					pdt.setManufactor(third.get(j).getManufactor());
					pdt.setPotionType(third.get(j).getPotionType());
					pdt.setNorm(third.get(j).getNorm());
					pdt.setNormCompany(third.get(j).getNormCompany());
					pdt.setDetail(third.get(j).getNum());
					planDetailItem3.add(pdt);
				}
				planDetailThird.setList(planDetailItem3);
				rightList.add(planDetailThird);
			}
			Log.v("minelio", "rightList size "+rightList.size());
			plan.setPlanList(rightList);
			bigPlan.add(plan);
		}
		return bigPlan;
	}
}
