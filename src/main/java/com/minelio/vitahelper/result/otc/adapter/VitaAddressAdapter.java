/*
 * Lists saved receiving addresses, one row per entry, with recipient name, phone, a hyphen-joined
 * address and a checkbox marking the default address. getItem and getItemId map straight to the
 * backing list entry and the position. Rows are recycled through a view holder kept in each row's
 * tag.
 */
package com.minelio.vitahelper.result.otc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minelio.vitahelper.R;
import com.minelio.vitahelper.result.otc.bean.VitaAddressResult;

import java.util.ArrayList;

public class VitaAddressAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<VitaAddressResult> vitaAddressResults;

	public VitaAddressAdapter(Context context,
			ArrayList<VitaAddressResult> vitaAddressResults) {
		super();
		this.context = context;
		this.vitaAddressResults = vitaAddressResults;
	}

	@Override
	public int getCount() {
		return vitaAddressResults.size();
	}

	@Override
	public Object getItem(int position) {
		return vitaAddressResults.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row caches its child views in a holder stored as its tag; a recycled row reuses
		// the holder from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.vita_order_commit_address_item, null);
			holder.va_name = (TextView) convertView.findViewById(R.id.va_name);
			holder.va_phone = (TextView) convertView
					.findViewById(R.id.va_phone);
			holder.va_address = (TextView) convertView
					.findViewById(R.id.va_address);
			holder.va_morendizhi = (CheckBox) convertView
					.findViewById(R.id.va_morendizhi);
			holder.vita_list_item = (LinearLayout) convertView
					.findViewById(R.id.vita_list_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.va_name.setText(vitaAddressResults.get(position).getReceName());
		holder.va_phone.setText(vitaAddressResults.get(position).getPhone());
		// Joins province, city, county and street with hyphens; for example A, B, C and 12 Main St
		// give A-B-C-12 Main St. A null part appears as the text null.
		String xianxiaddress=vitaAddressResults.get(position).getProvince()+"-"+vitaAddressResults.get(position).getCity()
				+"-"+vitaAddressResults.get(position).getCounty()+"-"+vitaAddressResults.get(position)
				.getAddress();
		holder.va_address.setText(xianxiaddress);
		// Only 1 checks the box and only 0 unchecks it; for any other value the box keeps whatever
		// state the recycled row last had.
		if (Integer.valueOf(vitaAddressResults.get(position).getIsDefault())
				.equals(1)) {
			holder.va_morendizhi.setChecked(true);
		} else if (Integer.valueOf(
				vitaAddressResults.get(position).getIsDefault()).equals(0)) {
			holder.va_morendizhi.setChecked(false);
		}
		return convertView;
	}

	class ViewHolder {
		TextView va_name, va_phone, va_address;
		CheckBox va_morendizhi;
		LinearLayout vita_list_item;
	}

}
