/*
 * Lists filter options for an AdapterView, showing one text per option, taken from the field a
 * flag selects, and shading checked options grey.
 */
package com.jalveza.sh.acs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalveza.sh.acs.R;
import com.jalveza.sh.acs.entity.FiltrateEntity;

import java.util.List;

public class FiltrateAdapter extends BaseAdapter {
	private List<FiltrateEntity>data;
	private Context mContext;
	/**
	 * Selects the shown field: 0 area name, 1 coach teaching, 2 coach name; any other value leaves
	 * whatever text the recycled view already had.
	 */
	private int flag=0;
	private String temp;
	public FiltrateAdapter(Context context){
		mContext=context;
	}

	public void setData(List<FiltrateEntity> data,int flag,String temp){
		this.data=data;
		this.flag=flag;
		// temp must be non-null, because it is trimmed as it is stored.
		this.temp=temp.trim();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates a new row only when no recycled view is offered, and caches its TextView in the
		// tag so that reuse skips findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_filtrate, null);
			holder.tv = convertView.findViewById(R.id.tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FiltrateEntity entity=data.get(position);
		if (flag==2){
			holder.tv.setText(entity.getCoachname());
		}else if (flag==0){
			holder.tv.setText(entity.getAreaname());
		}else if (flag==1){
			holder.tv.setText(entity.getCoachteaching());
		}
		// Both branches set a colour, so a recycled row does not keep an earlier highlight.
		if (entity.isChecked()){
			holder.tv.setBackgroundColor(mContext.getResources().getColor(R.color.grey));
		}else {
			holder.tv.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv;
	}
}
