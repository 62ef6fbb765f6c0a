/*
 * Shows the drug plans from the JSON string in the "data" argument as a sectioned list, with a
 * linked index on the left. onCreateView runs initData first, which parses the TotalBean and fills
 * plans, servicefee and recordId. It then runs init, which needs those fields to build the left
 * labels, the adapter for the right PinnedHeaderListView and the listeners. initRightList turns
 * each Plans entry into one Plan with one to three PlanDetail groups. initChange keeps the two
 * lists in step: tapping a left row scrolls the right list to that section, and scrolling the
 * right list highlights the section at its top.
 */
package com.minelio.vitahelper.result.fragment;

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
import com.minelio.vitahelper.result.adapter.LeftListAdap;
import com.minelio.vitahelper.result.adapter.RightListAdap;
import com.minelio.vitahelper.result.bean.GetDrug;
import com.minelio.vitahelper.result.bean.GetPlans;
import com.minelio.vitahelper.result.bean.Plan;
import com.minelio.vitahelper.result.bean.PlanDetail;
import com.minelio.vitahelper.result.bean.PlanDetailItem;
import com.minelio.vitahelper.result.bean.Plans;
import com.minelio.vitahelper.result.bean.TotalBean;
import com.minelio.vitahelper.result.utils.StickyLayout;

import java.util.ArrayList;
import java.util.List;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

public class PayOtcFragment extends Fragment {
	private StickyLayout stckLayout;
	private PinnedHeaderListView lv_right;
	private ListView lv_left;
	private View view, otv_view;
	/**
	 * A left-row click clears this flag so that the scroll callback fired by setSelection skips
	 * one recolour; the next onScroll sets it back to true.
	 */
	private boolean isScroll = true;
	private TextView text;
	private String result;
	private ImageView image;
	private List<Plans> plans;
	/**
	 * servicefee and recordId come from the parsed result and are only handed on to RightListAdap.
	 */
	private double servicefee;
	private String recordId;
	private RightListAdap riAdap;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.pay_otc_fragment, null);
		image = (ImageView) view.findViewById(R.id.vita_otc_consult_image);
		text = (TextView) view.findViewById(R.id.vita_otc_consult_text);
		otv_view = view.findViewById(R.id.vita_otv_view);
		initData();
		init();
		return view;
	}

	private void initData() {
		Bundle bundle = this.getArguments();
		Gson gson = new Gson();
		// The "data" argument must be stored as a String; any other Serializable type makes this
		// cast throw.
		TotalBean totalBean = gson.fromJson(
				(String) bundle.getSerializable("data"), TotalBean.class);
		plans = new ArrayList<Plans>();
		servicefee = totalBean.getResult().getServiceFee();
		recordId = totalBean.getResult().getRecordId();
		// getPlans() must not be null, because ArrayList.addAll throws on a null collection.
		plans.addAll(totalBean.getResult().getPlans());
		// With no plans, the three views keep whatever visibility the layout gives them. Only a
		// non-empty list reveals otv_view and hides the empty-state image and text.
		if (plans.size() > 0) {
			image.setVisibility(View.GONE);
			text.setVisibility(View.GONE);
			otv_view.setVisibility(View.VISIBLE);
		}
	}

	private void init() {
		// Looked up in the host activity rather than in this fragment's view, so the activity's
		// layout must contain sticky_layout or the later setPinnedHeaderListView call throws.
		stckLayout = (StickyLayout) getActivity().findViewById(
				R.id.sticky_layout);
		int m = 0;
		List<String> leftlist = new ArrayList<String>();
		// The labels are 1-based, so three plans give 方案1, 方案2, 方案3; the same list is also passed
		// to RightListAdap.
		for (int i = 0; i < plans.size(); i++) {
			m++;
			leftlist.add("方案" + m);
		}
		LeftListAdap liAdap = new LeftListAdap(getActivity(), leftlist);
		lv_left = (ListView) view.findViewById(R.id.lv_left);
		lv_left.setAdapter(liAdap);
		lv_right = (PinnedHeaderListView) view
				.findViewById(R.id.pinnedListView);
		List<Plan> bigList = initRightList();
		riAdap = new RightListAdap(getActivity(), leftlist,
				bigList, servicefee, recordId);
		lv_right.setAdapter(riAdap);
		stckLayout.setPinnedHeaderListView(lv_right);
		initChange();
	}

	private void initChange() {
		lv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				isScroll = false;
				// 点击左边控制颜色变更
				for (int i = 0; i < lv_left.getChildCount(); i++) {
					if (i == position) {
						lv_left.getChildAt(i).setBackgroundColor(
								Color.rgb(255, 255, 255));
					} else {
						lv_left.getChildAt(i).setBackgroundColor(
								Color.TRANSPARENT);
					}
				}
				int rightSection = 0;
				// 点击左边，让右边联动，
				for (int i = 0; i < position; i++) {
					rightSection += riAdap.getCountForSection(i) + 1;
				}
				lv_right.setSelection(rightSection);
			}
		});

		lv_right.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (isScroll) {
					for (int i = 0; i < lv_left.getChildCount(); i++) {
						// getSectionForPosition maps the top visible flat position to its section,
						// and the left row with that index is painted white.
						if (i == riAdap.getSectionForPosition(firstVisibleItem)) {
							lv_left.getChildAt(i).setBackgroundColor(
									Color.rgb(255, 255, 255));
						} else {
							lv_left.getChildAt(i).setBackgroundColor(
									Color.TRANSPARENT);
						}
					}
				} else {
					// Exactly one scroll event is skipped after a click, so the highlight of the
					// clicked row is not overwritten by the jump.
					isScroll = true;
				}
			}
		});
	}

	/**
	 * 初始化右边的List数据
	 */
	private List<Plan> initRightList() {
		// Builds one Plan per Plans entry in order, so section m on the right lines up with left
		// row m. Each Plan always holds the first group, and holds the second and third groups
		// only when they are non-null and non-empty, giving one to three PlanDetail entries.
		List<Plan> bigPlan = new ArrayList<Plan>();
		Log.v("minelio", "plans.size " + plans.size());
		for (int m = 0; m < plans.size(); m++)// 外循环
		{
			Plan p = new Plan();
			// Plan names use the 0-based index m (方案0, 方案1, ...), while the left labels start at
			// 1.
			p.setPlanName("方案" + m);
			List<GetPlans> pla = plans.get(m).getPlan();
			int count = 1;
			if (plans.get(m).getSecond() != null && plans.get(m).getSecond().size() > 0){
				count += 1;
			}
			if (plans.get(m).getThird() != null && plans.get(m).getThird().size() > 0) {
				count += 1;
			}
			String PlanName = "";
			String planIntro = "";
			for (int x = 0; x < pla.size(); x++) {
				PlanName += pla.get(x).getGoodsName() + " + ";
			}
			// Drops the trailing " + ": goods A and B give "A + B + " and then "A + B". getPlan()
			// needs at least one entry, because with none substring(0, -3) throws.
			PlanName = PlanName.substring(0, PlanName.length() - 3);
			// Only the first entry's usage explanation becomes the intro, and getUsExplain() must
			// not be null.
			if (!pla.get(0).getUsExplain().equals("")) {
				planIntro += pla.get(0).getUsExplain();
			}
			List<PlanDetail> rightList = new ArrayList<PlanDetail>();
			PlanDetail pd = new PlanDetail();
			pd.setAllName(PlanName);
			pd.setIntroductions(planIntro);
			List<PlanDetailItem> list = new ArrayList<PlanDetailItem>();
			// The first group is not null-checked, unlike the second and third, so getFirst() must
			// return a list.
			List<GetDrug> first = plans.get(m).getFirst();
			for (int i = 0; i < first.size(); i++) {
				PlanDetailItem pdt = new PlanDetailItem();
				pdt.setName(first.get(i).getName());
				// Both price fields take getVitapolloPrice(), and detail repeats the quantity as
				// text; for example, num 2 gives "2".
				pdt.setPrice(first.get(i).getVitapolloPrice());
				pdt.setVitapolloPrice(first.get(i).getVitapolloPrice());
				pdt.setGoodsUrl(first.get(i).getGoodsUrl());
				pdt.setGoodsName(first.get(i).getGoodsName());
				pdt.setId(first.get(i).getId());
				pdt.setManufactor(first.get(i).getManufactor());
				pdt.setPotionType(first.get(i).getPotionType());
				pdt.setNorm(first.get(i).getNorm());
				pdt.setNormCompany(first.get(i).getNormCompany());
				pdt.setNum(first.get(i).getNum());
				pdt.setDetail(String.valueOf(first.get(i).getNum()));
				list.add(pdt);
			}
			pd.setList(list);
			rightList.add(pd);
			// Each extra group repeats the same combined name and intro and differs only in its
			// items.
			if (plans.get(m).getSecond() != null && plans.get(m).getSecond().size() > 0){
				PlanDetail p1 = new PlanDetail();
				p1.setAllName(PlanName);
				p1.setIntroductions(planIntro);
				List<PlanDetailItem> list1 = new ArrayList<PlanDetailItem>();
				List<GetDrug> second = plans.get(m).getSecond();
				for (int i = 0; i < second.size(); i++) {
					PlanDetailItem pdt = new PlanDetailItem();
					pdt.setName(second.get(i).getName());
					pdt.setPrice(second.get(i).getVitapolloPrice());
					pdt.setVitapolloPrice(second.get(i).getVitapolloPrice());
					pdt.setGoodsUrl(second.get(i).getGoodsUrl());
					pdt.setGoodsName(second.get(i).getGoodsName());
					pdt.setId(second.get(i).getId());
					pdt.setManufactor(second.get(i).getManufactor());
					pdt.setPotionType(second.get(i).getPotionType());
					pdt.setNorm(second.get(i).getNorm());
					pdt.setNormCompany(second.get(i).getNormCompany());
					pdt.setNum(second.get(i).getNum());
					pdt.setDetail(String.valueOf(second.get(i).getNum()));
					list1.add(pdt);
				}
				p1.setList(list1);
				rightList.add(p1);
			}
			if (plans.get(m).getThird() != null && plans.get(m).getThird().size() > 0) {
				PlanDetail p2 = new PlanDetail();
				p2.setAllName(PlanName);
				p2.setIntroductions(planIntro);
				List<PlanDetailItem> list2 = new ArrayList<PlanDetailItem>();
				List<GetDrug> third = plans.get(m).getThird();
				for (int i = 0; i < third.size(); i++) {
					PlanDetailItem pdt = new PlanDetailItem();
					pdt.setName(third.get(i).getName());
					pdt.setPrice(third.get(i).getVitapolloPrice());
					pdt.setVitapolloPrice(third.get(i).getVitapolloPrice());
					pdt.setGoodsUrl(third.get(i).getGoodsUrl());
					pdt.setGoodsName(third.get(i).getGoodsName());
					pdt.setId(third.get(i).getId());
					pdt.setManufactor(third.get(i).getManufactor());
					pdt.setPotionType(third.get(i).getPotionType());
					pdt.setNorm(third.get(i).getNorm());
					pdt.setNormCompany(third.get(i).getNormCompany());
					pdt.setNum(third.get(i).getNum());
					pdt.setDetail(String.valueOf(third.get(i).getNum()));
					list2.add(pdt);
				}
				p2.setList(list2);
				rightList.add(p2);
			}
			
			// Logs a value from 1 to 3, the number of groups in this plan.
			Log.v("minelio", "rightList size " + rightList.size());
			p.setPlanList(rightList);
			bigPlan.add(p);
		}
		return bigPlan;
	}
}
