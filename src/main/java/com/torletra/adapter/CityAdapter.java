package com.torletra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torletra.R;
import com.torletra.widgets.city.ContactItemInterface;

import java.util.List;

/**
 * Rows of the city list: the city's name, under a letter header where a new index letter starts.
 * Search mode shows no headers.
 */
public class CityAdapter extends ArrayAdapter<ContactItemInterface> {
	private int resource;
	private boolean inSearchMode = false;

	public CityAdapter(Context context, int resource, List<ContactItemInterface> items) {
		super(context, resource, items);
		this.resource = resource;
	}

	public void setInSearchMode(boolean inSearchMode) {
		this.inSearchMode = inSearchMode;
	}

	/* the first letter of the row's index key, "" when it has none */
	private String section(int position) {
		String index = getItem(position).getItemForIndex();
		return index == null || index.length() == 0 ? "" : index.substring(0, 1).toUpperCase();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
		((TextView) view.findViewById(R.id.cityName)).setText(getItem(position).getDisplayInfo());
		String section = section(position);
		TextView header = (TextView) view.findViewById(R.id.city_section);
		header.setText(section);
		boolean first = position == 0 || !section.equals(section(position - 1));
		header.setVisibility(!inSearchMode && first && section.length() > 0 ? View.VISIBLE : View.GONE);
		return view;
	}
}
