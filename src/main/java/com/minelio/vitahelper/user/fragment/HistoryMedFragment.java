/*
 * Shows plan groups carried as JSON in the fragment arguments: a left list of group names beside a
 * pinned-header right list of plan details, kept in step. onCreateView must call initData before
 * init, because init sizes the left list and builds the right list from the Planlist that initData
 * fills. initChange then links the two lists. Tapping a left row scrolls the right list to that
 * section, and scrolling the right list highlights the left row of the first visible section.
 * isScroll stops each of these from undoing the other.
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
import com.minelio.vitahelper.result.bean.PlanDetailItem;
import com.minelio.vitahelper.result.utils.StickyLayout;
import com.minelio.vitahelper.user.adapter.MedRightListAdap;
import com.minelio.vitahelper.user.bean.CheseDelist;
import com.minelio.vitahelper.user.bean.HistoryDataDetial;

import java.util.ArrayList;
import java.util.List;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

public class HistoryMedFragment  extends Fragment
{
	private StickyLayout stckLayout;
	private ListView lv_left;
	private PinnedHeaderListView lv_right;
	private MedRightListAdap riAdap;
	private View view;
	/**
	 * Cleared by a left-row click so that the scroll event caused by setSelection does not redo
	 * the highlight; onScroll then sets it back to true.
	 */
	private boolean isScroll = true;
	private String result;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
						Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.history_med_fragment, null);
		initData();
		init();
		return view;
	}
	/**
	 * 初始化StickyLayout和PinnedHeaderListView
	 */
	private void init()
	{
		// The StickyLayout is looked up in the host activity, not in this fragment's own view.
		stckLayout = (StickyLayout)getActivity().findViewById(R.id.sticky_layout);

		List<String> leftList = new ArrayList<String>();
		int m = 0;
		// Left rows are labelled from 1, so two groups give 方案1 and 方案2.
		for (int i = 0; i < Planlist.size(); i++) {
			m++;
			leftList.add("方案"+m);
		}

		LeftListAdap leftAdap = new LeftListAdap(getActivity(), leftList);
		lv_left = (ListView)view.findViewById(R.id.lv_left);
		lv_left.setAdapter(leftAdap);

		lv_right = (PinnedHeaderListView)view.findViewById(R.id.pinnedListView);
		List<Plan> rightList = initRightList();
		riAdap = new MedRightListAdap(getActivity(), leftList, rightList);
		lv_right.setAdapter(riAdap);

		stckLayout.setPinnedHeaderListView(lv_right);

		initChange();
	}
	/**
	 * One inner list per plan group; it stays empty when the data argument is an empty string.
	 */
	private List<List<CheseDelist>> Planlist = new ArrayList<List<CheseDelist>>();

	private void initData() {
		Bundle bundle = getArguments();
		Gson gson = new Gson();
		// An empty data string leaves Planlist empty, which gives no rows in either list.
		if (!bundle.getSerializable("data").equals("")) {
			String data = (String) bundle.getSerializable("data");
			HistoryDataDetial histroyData = gson.fromJson(data, HistoryDataDetial.class);
			Planlist.addAll(histroyData.getResult().getCheseInfo().getCheseDelist());
		}
	}

	private List<Plan> initRightList()
	{
		List<Plan> bigPlan = new ArrayList<Plan>();
		Log.v("tests", "plans.size " + Planlist.size());
		for (int c = 0; c < Planlist.size(); c++) {

			// One Plan per group, as the left list has one row per group; names count from 0.
			{ int m = c;
				Plan plan = new Plan();
				plan.setPlanName("方案"+m);
				List<CheseDelist> pla = Planlist.get(c);
				String PlanName = "";
				String planIntro = "";
				// Item names are joined with " + " and the trailing separator is cut: goods A and
				// B give "A + B + ", trimmed to "A + B".
				for (int x = 0; x < pla.size(); x++) {
					PlanName += pla.get(x).getGoodName() + " + ";
				}
				PlanName = PlanName.substring(0,PlanName.length()-3);

				// The intro and the medicine count come from the group's first item only, so each
				// group needs at least one item. An empty explain leaves the intro empty.
				if (!pla.get(0).getExplain().equals("")) {
					planIntro += pla.get(0).getExplain();
				}
				List<PlanDetail> rightList = new ArrayList<PlanDetail>();
				PlanDetail planDetailFirst = new PlanDetail();
				planDetailFirst.setAllName(PlanName);
				planDetailFirst.setMednum(Planlist.get(c).get(0).getNum());
				planDetailFirst.setIntroductions(planIntro);
				List<PlanDetailItem> planDetailItem = new ArrayList<PlanDetailItem>();
				// One detail row per item, pairing its good name with its tatalnorm value.
				for (int z = 0; z < pla.size(); z++) {
					PlanDetailItem pdt = new PlanDetailItem();
					pdt.setGoodsName(pla.get(z).getGoodName());
					pdt.setDetail(pla.get(z).getTatalnorm());
					planDetailItem.add(pdt);
				}
				planDetailFirst.setList(planDetailItem);

				// Each plan carries exactly one PlanDetail, which holds the whole group.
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
		lv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				isScroll = false;
				for(int i = 0 ; i < lv_left.getChildCount() ; i++)
				{
					if(i == position)
					{
						// The clicked row is painted white, and every other visible row is reset
						// to color 0, which is transparent.
						lv_left.getChildAt(i).setBackgroundColor(Color.rgb(255, 255, 255));
					}
					else
					{
						lv_left.getChildAt(i).setBackgroundColor(0);
					}
				}

				// Flat position of the chosen section in the right list: each earlier section adds
				// its rows plus its header. With two earlier sections of 1 row each, section 2
				// starts at (1+1)+(1+1) = 4.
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
						// The left row whose index equals the section of the first visible right
						// item gets the highlight.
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
					// Skipping one highlight pass here keeps the clicked row's highlight when
					// setSelection triggers this callback.
					isScroll = true;
				}
			}
		});
	}
}
