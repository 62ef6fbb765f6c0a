/*
 * Lists the reference entries carried as JSON in the fragment's data argument, or shows a
 * placeholder image and text when there are none. onCreateView finds the three views before
 * initData uses them. Tapping an entry only shows a toast.
 */
package com.minelio.vitahelper.user.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.minelio.vitahelper.R;
import com.minelio.vitahelper.user.adapter.ThesisAdapter;
import com.minelio.vitahelper.user.bean.HistoryDataDetial;
import com.minelio.vitahelper.user.bean.ThesisInfo;
import com.minelio.vitahelper.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class HistrotyThesisFragment extends Fragment {
	private ListView listview;
	private ImageView image;
	private TextView text;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.histroty_thesis_fragment, null);
		listview = (ListView) view.findViewById(R.id.vita_user_refer_list);
		image = (ImageView) view.findViewById(R.id.vita_result_consult_none_image);
		text = (TextView) view.findViewById(R.id.vita_result_consult_none_text);
		initData();
		return view;
	}
	private void initData() {
		Bundle bundle = getArguments();
		Gson gson = new Gson();
		// An empty data string skips everything, leaving the views with their layout visibilities
		// and no adapter.
		if (!bundle.getSerializable("data").equals("")) {
			String data = (String) bundle.getSerializable("data");
			HistoryDataDetial histroyData = gson.fromJson(data, HistoryDataDetial.class);
			List<ThesisInfo> listData = new ArrayList<ThesisInfo>();
			listData.addAll(histroyData.getResult().getThesisInfo());
			// With at least one entry the list is shown and the placeholder is hidden; with none,
			// the reverse.
			if (listData.size()>0) {
			Log.v("tests", listData.size()+"=================listSize");
			ThesisAdapter adapter = new ThesisAdapter(listData, getActivity());
			listview.setAdapter(adapter);
			listview.setVisibility(View.VISIBLE);
			image.setVisibility(View.GONE);
			text.setVisibility(View.GONE);
			} else{
				image.setVisibility(View.VISIBLE);
				text.setVisibility(View.VISIBLE);
				listview.setVisibility(View.GONE);
			}
			// The click listener is attached in both cases, and every click shows the same toast.
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					ToastUtil.showToast(getActivity(), "对不起，参考文献暂不能查看!");
				}
			});
		}
	}
}
