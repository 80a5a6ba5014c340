package com.jalveza.sh.acs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalveza.sh.acs.R;
import com.jalveza.sh.acs.entity.SearchKeyEntity;

import java.util.List;

/**
 * 搜索关键字适配器: one cell per keyword in the search grid, showing its content.
 */
public class SearchKeyAdapter extends BaseAdapter {
    private Context mContext;
    private List<SearchKeyEntity> data;

    public SearchKeyAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list without copying, so the grid positions index that same list. Call
     * notifyDataSetChanged after changes.
     */
    public void setData(List<SearchKeyEntity> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list (no answer yet) shows an empty grid.
        return data == null ? 0 : data.size();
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_search_key, parent, false);
            holder.tv_search_key = convertView.findViewById(R.id.tv_search_key);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_search_key.setText(data.get(position).getContent());
        return convertView;
    }

    class ViewHolder {
        TextView tv_search_key;
    }
}
