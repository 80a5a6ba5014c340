/*
 * Shows comments in a RecyclerView, each row an avatar and the comment text, with a null list
 * entry standing for a progress-bar footer. getItemViewType picks the row kind from the entry,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only comment rows.
 */
package com.jalveza.sh.acs.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalveza.sh.acs.R;
import com.jalveza.sh.acs.entity.CommentEntity;

import java.util.List;

public class CommentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference and must be set before layout, since getItemCount and getItemViewType read
     * it directly.
     */
    private List<CommentEntity> data;
    /**
     * Footer code; comment rows use 0, so this must differ from 0.
     */
    public static final int TYPE_FOOTER = 3;
    public CommentListAdapter() {

    }

    public void setData(List<CommentEntity> data) {
        this.data = data;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {

        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer, parent, false);
            return new FooterViewHolder(view);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_comment, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if(holder instanceof FooterViewHolder) {
            // the footer only shows a progress bar
        }else {
            MyViewHolder myHolder = (MyViewHolder) holder;
            CommentEntity entity= data.get(position);
            // Loads the avatar with the image view's own context and shows the round default icon
            // until the image arrives.
            Glide.with(myHolder.iv_head.getContext())
                    .load(entity.getUserFaces())
                    .placeholder(R.mipmap.icon_user_round_default)
                    .into(myHolder.iv_head);
            myHolder.tv_content.setText(entity.getContent());

        }

    }

    @Override
    public int getItemViewType(int position) {

        // A null entry is the footer marker; every non-null entry is a comment row.
        if (null==data.get(position)) {
            return TYPE_FOOTER;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // Includes the footer entry whenever one is in the list.
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder  {
        public ImageView  iv_head;
        public TextView tv_content;
        public MyViewHolder(View itemView) {
            super(itemView);
            iv_head = itemView.findViewById(R.id.iv_head);
            tv_content = itemView.findViewById(R.id.tv_content);

        }

    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar pb;
        public FooterViewHolder(View view) {
            super(view);
            pb = view.findViewById(R.id.pb);
        }
    }
}
