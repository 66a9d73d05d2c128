/*
 * Backs a checkable list of image folders, where each row shows a folder name, its path and a
 * checkbox bound to the item's selected flag. Rows are added with addItem and read back through
 * getItems, which returns the live list, so callers see flags toggled by clicks. getView stores
 * each row's position as the view id. The shared click listener reads that id to find and flip the
 * matching item, then updates the checkbox.
 */
package com.zr.virtual.photo.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

public class FolderAdapter extends BaseAdapter {

	private ArrayList<FolderItem> items;

	private Context context;

	public class FolderItem {
		public String name;

		public String path;

		public boolean selected;

		public FolderItem(String name) {
			this.name = name;
			selected = false;
			path = "";
		}
	}

	public FolderAdapter(Context context) {
		this.context = context;

		items = new ArrayList<FolderItem>();
	}

	public void clear() {
		items.clear();
	}

	public void addItem(String name, String path, boolean selected) {
		FolderItem item = new FolderItem(name);
		item.path = path;
		item.selected = selected;

		items.add(item);
	}

	public ArrayList<FolderItem> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private View.OnClickListener itemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Depends on getView having set the id to the row position; a recycled view has its id
			// rewritten on every bind, so the id matches the item it currently shows.
			final int position = v.getId();
			final FolderItem item = items.get(position);

			item.selected = !item.selected;
			final CheckBox chk = v.findViewById(R.id.chkBox);
			chk.setChecked(item.selected);
		}
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		final FolderItem item = items.get(position);

		if (view == null) {
			final LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.listitem, parent, false);
			// The listener is attached only when a view is first inflated; recycled views keep it.
			view.setOnClickListener(itemClickListener);
		}

		((TextView) view.findViewById(R.id.itemSmallText)).setText(item.path);
		((TextView) view.findViewById(R.id.itemText)).setText(item.name);

		// Must run on every bind, not only on inflation, because the click listener looks items up
		// by this id.
		view.setId(position);
		final CheckBox chk = view.findViewById(R.id.chkBox);
		chk.setChecked(item.selected);

		return view;
	}
}
