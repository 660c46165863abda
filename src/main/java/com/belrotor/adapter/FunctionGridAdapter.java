/*
 * Shows one page of a function grid, taking its slice from the full function list. The constructor
 * copies at most six FunctionItems, starting at page × 6, and getView binds each item's icon and
 * title into a recycled cell whose child views are kept in a FunctionViewHolder tag.
 */
package com.belrotor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrotor.R;
import com.belrotor.item.FunctionItem;

import java.util.ArrayList;
import java.util.List;

public class FunctionGridAdapter extends BaseAdapter {

	private Context context;
	private List items;
	
	public FunctionGridAdapter(Context context,List functions, int page)
	{
		this.context = context;
		items = new ArrayList();
		// six functions per page
		int startFrom = page*6;
		int endTo = startFrom + 6;
		// With 14 functions, page 1 takes indices 6 to 11 and page 2 takes 12 and 13; a page that
		// starts past the end stays empty.
		for(int i = startFrom; i < functions.size(); i++)
		{
			if(i < endTo)
			{
				items.add((FunctionItem)functions.get(i));
			}
			else
			{
				break;
			}
		}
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
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FunctionViewHolder holder;
		//Build View
		if(convertView == null)
		{
			//Layout inflate
			convertView = LayoutInflater.from(context).inflate(R.layout.ble_functions_item, parent, false);

			holder = new FunctionViewHolder();
			holder.icon = (ImageView)convertView.findViewById(R.id.ivAppIcon);
			holder.title = (TextView)convertView.findViewById(R.id.tvAppName);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (FunctionViewHolder)convertView.getTag();
		}
		
		//Set values
		FunctionItem currentItem = (FunctionItem)getItem(position);
		int icon = currentItem.getIconResId();
		holder.icon.setImageResource(icon);
		String title = currentItem.getTitle();
		holder.title.setText(title);
		
		return convertView;
	}

}
