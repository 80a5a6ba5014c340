/*
 * Shows a column of page images loaded with Glide from string sources, one image per row, and
 * passes row taps to an optional listener. Each ItemViewHolder sets its image to a 2:3
 * width-to-height shape before loading it.
 */
package com.jalveza.sh.acs.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalveza.sh.acs.R;

import java.util.ArrayList;
import java.util.List;

public class PDFDetailListAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty so getItemCount works before setData; setData then replaces it by reference.
     */
    private List<String> images =new ArrayList<>();
    /**
     * Passed to each holder at creation, so set it before rows are created.
     */
    private OnItemClickListener onItemClickListener;

    public void setData(List<String> images) {
        this.images = images;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull  ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_pdf_detail, parent, false);
        return new ItemViewHolder(view,onItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull  RecyclerView.ViewHolder holder, int position) {
       if (holder instanceof ItemViewHolder){
           ItemViewHolder ihv= (ItemViewHolder) holder;
           ihv.setData(position);
       }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView iv;
        private OnItemClickListener onItemClickListener;
        public ItemViewHolder(@NonNull  View itemView,OnItemClickListener onItemClickListener) {
            super(itemView);
            iv=itemView.findViewById(R.id.iv);
            this.onItemClickListener=onItemClickListener;
            itemView.setOnClickListener(this);
        }

        public void setData(int position){
            // Height becomes 1.5 × the layout width, so a width of 400 gives a height of 600; this
            // assumes the layout gives the image a fixed pixel width.
            ViewGroup.LayoutParams lps=iv.getLayoutParams();
            lps.height= (int) (lps.width*1.5);
            iv.setLayoutParams(lps);
            // Requests the image at exactly that size, scaled to fit inside it, with the default
            // icon shown while it loads.
            Glide.with(itemView.getContext())
                    .load(images.get(position))
                    .override(lps.width,lps.height)
                    .fitCenter()
                    .placeholder(R.mipmap.icon_default)
                    .into(iv);

        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // Reports the position as currently laid out, which may differ from the bound one
                // during pending updates.
                onItemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }
}
