/*
 * Backs a single-choice list of strings, where the row whose position equals flag shows the
 * selected check icon and every other row the default one. sexlist starts null, so setData must be
 * called before the list asks for getCount. setFlag only stores the new position, so icons change
 * the next time rows are drawn.
 */
package com.jalveza.sh.acs.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalveza.sh.acs.R;

import java.util.List;

/**
 * Description: 选择性别适配器
 */
public class SexAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> sexlist;
    /**
     * Selected row position; 0 means the first row starts checked.
     */
    private int flag = 0;

    public SexAdapter(Context mContext) {
        this.mContext = mContext;
    }


    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    public void setData(List<String> sexlist) {
        this.sexlist = sexlist;
    }

    @Override
    public int getCount() {
        return sexlist.size();
    }

    @Override
    public Object getItem(int position) {
        return sexlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row already holds its ViewHolder in its tag, so findViewById runs only when a
        // row is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_sex, null);
            holder.iv_sex = convertView.findViewById(R.id.iv_sex);
            holder.tv_sex = convertView.findViewById(R.id.tv_sex);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_sex.setText(sexlist.get(position));

        // Each row is set to one icon or the other, so a recycled row never keeps a stale check; a
        // flag outside the list's range marks no row.
        if (flag == position) {
            holder.iv_sex.setBackgroundResource(R.mipmap.icon_check_selected);
        } else {
            holder.iv_sex.setBackgroundResource(R.mipmap.icon_check_default);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView iv_sex;
        TextView tv_sex;
    }
}
