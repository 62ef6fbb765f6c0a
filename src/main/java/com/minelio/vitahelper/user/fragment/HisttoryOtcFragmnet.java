/*
 * Shows OTC plan groups from the JSON in the fragment arguments: a left list of numbered group
 * names beside a pinned-header right list, with each group becoming one section. initData must run
 * before init, since init builds both lists from the Planlist that initData fills. initChange then
 * keeps the lists in step. A left tap scrolls the right list to that section, and right scrolling
 * highlights the left row of the first visible section. isScroll stops the scroll caused by a tap
 * from overriding that tap's highlight.
 */
package com.minelio.vitahelper.user.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.minelio.vitahelper.R;
import com.minelio.vitahelper.result.adapter.LeftListAdap;
import com.minelio.vitahelper.result.bean.Plan;
import com.minelio.vitahelper.result.bean.PlanDetail;
import com.minelio.vitahelper.result.utils.StickyLayout;
import com.minelio.vitahelper.user.adapter.RightListAdap;
import com.minelio.vitahelper.user.bean.HistoryDataDetial;
import com.minelio.vitahelper.user.bean.OtcDeList;

import java.util.ArrayList;
import java.util.List;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

public class HisttoryOtcFragmnet extends Fragment 
{
	private StickyLayout stckLayout;
	private ListView lv_left;
	private PinnedHeaderListView lv_right;
	private RightListAdap riAdap;
	private View view;
	/**
	 * False only between a left-row click and the next onScroll call.
	 */
	private boolean isScroll = true;
	private String result;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
						Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.histtory_otc, null);
		initData();
		init();
		return view;
	}
	/**
	 * 初始化StickyLayout和PinnedHeaderListView
	 */
	private void init()
	{
		// Found among the host activity's views rather than this fragment's own.
		stckLayout = (StickyLayout)getActivity().findViewById(R.id.sticky_layout);

		List<String> leftList = new ArrayList<String>();
		int m = 0;
		for (int i = 0; i < Planlist.size(); i++) {
			m++;
			leftList.add("方案"+m);
		}

		LeftListAdap leftAdap = new LeftListAdap(getActivity(), leftList);
		lv_left = (ListView)view.findViewById(R.id.lv_left);
		lv_left.setAdapter(leftAdap);

		lv_right = (PinnedHeaderListView)view.findViewById(R.id.pinnedListView);
		List<Plan> rightList = initRightList();
		riAdap = new RightListAdap(getActivity(), leftList, rightList);
		lv_right.setAdapter(riAdap);

		stckLayout.setPinnedHeaderListView(lv_right);

		initChange();
	}
	/**
	 * One inner list per OTC plan group, in the order of the parsed data.
	 */
	private List<List<OtcDeList>> Planlist = new ArrayList<List<OtcDeList>>();
	private void initData() {
		Bundle bundle = getArguments();
		Gson gson = new Gson();
		if (!bundle.getSerializable("data").equals("")) {
			String data = (String) bundle.getSerializable("data");
			HistoryDataDetial histroyData = gson.fromJson(data, HistoryDataDetial.class);
			for (int i = 0; i < histroyData.getResult().getOtcInfo().getOtcDeList().size(); i++) {
				for (int b = 0; b < histroyData.getResult().getOtcInfo().getOtcDeList().get(i).size(); b++) {
					
				}
			}
			// Every group from the parsed data is appended unchanged.
			Planlist.addAll(histroyData.getResult().getOtcInfo().getOtcDeList());
		}
	}
	
	private List<Plan> initRightList() 
	{
		List<Plan> bigPlan = new ArrayList<Plan>();
		Log.v("minelio", "plans.size " + Planlist.size());
		for (int c = 0; c < Planlist.size(); c++) {
			
			// One Plan per group, as the left list has one row per group; names count from 0.
			{ int m = c;
				Plan plan = new Plan();
				plan.setPlanName("方案"+m);
				List<OtcDeList> pla = Planlist.get(c);
				String PlanName = "";
				for (int x = 0; x < pla.size(); x++) {
					// Names are joined with " + " and the last three characters are cut, so items
					// X, Y and Z give "X + Y + Z". A group needs at least one item for the cut to
					// work.
					PlanName += pla.get(x).getGoodName() + " + ";
				}
				Log.v("teste",PlanName+"PlanName");
				PlanName = PlanName.substring(0,PlanName.length()-3);
				List<PlanDetail> rightList = new ArrayList<PlanDetail>();
				PlanDetail planDetailFirst = new PlanDetail();
				// Unlike the medicine view, the single PlanDetail here carries only the joined
				// name.
				planDetailFirst.setAllName(PlanName);
				rightList.add(planDetailFirst);
				//planDetail——>list<planDetail>
				plan.setPlanList(rightList);
				//plan——>list<plan>
				bigPlan.add(plan);
			}
		}
		return bigPlan;
	}




	private void initChange() 
	{
		lv_left.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				isScroll = false;
				for(int i = 0 ; i < lv_left.getChildCount() ; i++)
				{
					if(i == position)
					{
						lv_left.getChildAt(i).setBackgroundColor(Color.rgb(255, 255, 255));
					}
					else 
					{
						lv_left.getChildAt(i).setBackgroundColor(0);
					}
				}
				
				// Flat position of the tapped section's header: each earlier section adds its row
				// count plus one header. Sections of 2 and 3 rows put section 2 at 3 + 4 = 7.
				int rightSection = 0;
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
				if(isScroll)
				{
					for(int i = 0 ; i < lv_left.getChildCount() ; i++)
					{
						// Compares the visible child index with the section of the first visible
						// right row.
						if(i == riAdap.getSectionForPosition(firstVisibleItem))
						{
							lv_left.getChildAt(i).setBackgroundColor(Color.rgb(255, 255, 255));
						}
						else 
						{
							lv_left.getChildAt(i).setBackgroundColor(0);
						}
					}
				}
				else 
				{
					// The scroll caused by a tap's setSelection is skipped once, and then tracking
					// resumes.
					isScroll = true;
				}
			}
		});
	}
}
