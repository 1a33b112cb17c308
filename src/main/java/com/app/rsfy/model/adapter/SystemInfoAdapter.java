/*
 * ListView adapter over a list of string-keyed maps that shows two kinds of row. getItemViewType
 * returns 0 when an entry's "value" is empty, and getView then shows its "key" as a section title.
 * Any other entry, or a null one, gets type 1 and shows "key" and "value" side by side. getView
 * inflates the layout for that type once and keeps its TextViews in a ViewHolder stored as the
 * view's tag.
 */
package com.app.rsfy.model.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.rsfy.R;
import com.app.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class SystemInfoAdapter extends BaseAdapter{
	
	/**
	 * A null list is treated as empty by getCount, and getItem then returns null.
	 */
	private ArrayList<HashMap<String, Object>> infos;
	private LayoutInflater	inflater;
	private Context context;
	
	class ViewHolder{
		TextView tv_key;
		TextView tv_value;
		
		TextView tv_title;
	}
	
	public SystemInfoAdapter(Context context,ArrayList<HashMap<String, Object>> infos){
		this.context =context;
		this.infos= infos;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		if (infos == null) {
			return 0;
		}
		return infos.size();
	}

	@Override
	public HashMap<String, Object> getItem(int position) {
		if (infos == null) {
			return null;
		}
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Declaring two types lets ListView recycle views by type, so a convertView handed to
		// getView always has the layout for that position's type.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		HashMap<String, Object> map =getItem(position);
		
		// For example, {key:"CPU", value:""} gives 0 and becomes a title, while {key:"CPU",
		// value:"arm"} gives 1 and becomes a key/value row.
		if(map != null){
		String value = Utils.getValueFromMap(map, "value");
		if(TextUtils.isEmpty(value)){
			return 0;
		}else{
			return 1;
		}
		
		}else{
			return 1;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// The type is worked out before inflating, and the same value picks which holder fields
		// are filled below.
		int nType = getItemViewType(position);
		if (convertView == null) {
			
			if(nType == 0){
				// Inflating with a null parent means the layout params of the item root are not
				// applied.
				convertView = inflater.inflate(R.layout.item_stystem_info_title, null);
				holder = new ViewHolder();
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			}else{
				convertView = inflater.inflate(R.layout.item_stystem_info, null);
				holder = new ViewHolder();
				
				holder.tv_key = (TextView) convertView.findViewById(R.id.tv_key);
				holder.tv_value = (TextView) convertView.findViewById(R.id.tv_value);
				
			}
						
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		HashMap<String, Object> item = getItem(position);
		// Only the TextViews for the holder's own type are set, so the branch must follow nType to
		// avoid touching null fields.
		if(item !=null && holder !=null){
			if(nType == 0){
				holder.tv_title.setText(Utils.getValueFromMap(item, "key"));
			}else{
				holder.tv_key.setText(Utils.getValueFromMap(item, "key"));
				holder.tv_value.setText(Utils.getValueFromMap(item, "value"));
			}
		}
		
		return convertView;
	}

}
