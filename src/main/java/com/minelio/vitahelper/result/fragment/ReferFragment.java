/*
 * Shows the references of a result from the JSON string in the "data" argument, or an empty-state
 * image and text when there are none. onCreateView inflates the views, and initDate then parses
 * the TotalBean and picks one of the two states. Tapping any reference only shows a toast saying
 * references cannot be viewed yet.
 */
package com.minelio.vitahelper.result.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.minelio.vitahelper.R;
import com.minelio.vitahelper.result.adapter.ReferAdapter;
import com.minelio.vitahelper.result.bean.Thesis;
import com.minelio.vitahelper.result.bean.TotalBean;
import com.minelio.vitahelper.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ReferFragment extends Fragment {
	private ListView listview;
	private TextView text;
	private ImageView image;
	private String result;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.references_fragment, null);
		listview = (ListView) view.findViewById(R.id.commit_refer_list);
		image = (ImageView) view.findViewById(R.id.vita_result_consult_image);
		text = (TextView) view.findViewById(R.id.vita_result_consult_text);
		initDate();
		return view;
	}

	private void initDate() {
		Bundle bundle = this.getArguments();
		Gson gson = new Gson();
		// The "data" argument must be a String and getThesis() must be non-null; otherwise the
		// cast or addAll throws.
		TotalBean totalBean = gson.fromJson(
				(String) bundle.getSerializable("data"), TotalBean.class);
		List<Thesis> maplist = new ArrayList<Thesis>();
		maplist.addAll(totalBean.getResult().getThesis());
		if (maplist.size() > 0) {
			listview.setVisibility(View.VISIBLE);
			image.setVisibility(View.GONE);
			text.setVisibility(View.GONE);
			ReferAdapter adapter = new ReferAdapter(maplist, getActivity());
			listview.setAdapter(adapter);
		} else {
			image.setVisibility(View.VISIBLE);
			text.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
		}
		// The listener is set in both states, but while the list is GONE it receives no taps.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				ToastUtil.showToast(getActivity(), "对不起，参考文献暂不能查看!");
			}
		});
	}
}
