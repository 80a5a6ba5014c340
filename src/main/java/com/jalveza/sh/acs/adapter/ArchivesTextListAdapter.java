/*
 * Drives a text-only archive list in which each entry decides its row. A null entry becomes a
 * progress-bar footer, a banner-type entry becomes a slider header with a search bar, and every
 * other entry becomes a row of title, profile text and date. getItemViewType assigns the TYPE_*
 * code, onCreateViewHolder inflates the layout for that code, and onBindViewHolder fills the
 * holder from the same entry. Tapping a slide opens its URL, and tapping the header's search bar
 * opens SearchActivity from a context that must be a MainActivity.
 */
package com.jalveza.sh.acs.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.jalveza.sh.acs.R;
import com.jalveza.sh.acs.common.utils.DateUtil;
import com.jalveza.sh.acs.common.utils.DensityUtil;
import com.jalveza.sh.acs.entity.ArchivesEntity;
import com.jalveza.sh.acs.entity.BannerEntity;
import com.jalveza.sh.acs.ui.activity.MainActivity;
import com.jalveza.sh.acs.ui.activity.SearchActivity;
import com.jalveza.sh.acs.ui.view.slider.BannerImageSliderView;

import java.util.List;

public class ArchivesTextListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Shared backing list kept by reference; null entries stand for the footer and banner entries
     * for the header.
     */
    private List<ArchivesEntity> data;
    private MyItemClickListener itemClickListener;
    private MyItemLongClickListener itemLongClickListener;
    /**
     * Row-type codes; plain text rows use 0, so these codes must differ from 0.
     */
    public static final int TYPE_FOOTER = 3;
    public static final int TYPE_HEADER = 4;
    /**
     * Read only when a header holder is built, to show or hide its search bar.
     */
    private boolean isVisibleSearch=true;

    public ArchivesTextListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Stores the list without notifying the RecyclerView; call it before the first layout because
     * getItemCount dereferences data.
     */
    public void setData(List<ArchivesEntity> data) {
        this.data = data;

    }

    public void setVisibleSearch(boolean visibleSearch) {
        isVisibleSearch = visibleSearch;
    }

    /**
     * Each MyViewHolder captures the listener at creation, so set it before any rows are created.
     */
    public void setItemClickListener(MyItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(MyItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {

        // Any viewType other than the footer and header codes gets a plain text row.
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer, parent, false);
            return new FooterViewHolder(view);
        } else if (viewType == TYPE_HEADER){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_view_banner, parent, false);
            return new HeaderViewHolder(view);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_archives_text, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view, itemClickListener,
                itemLongClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if(holder instanceof FooterViewHolder) {
            // the footer only shows a progress bar
        }else if(holder instanceof HeaderViewHolder){
            final HeaderViewHolder hvh = (HeaderViewHolder) holder;
            final ArchivesEntity entity= data.get(position);

            // Removes slides left from a previous bind, so rebinding the header does not duplicate
            // them.
            hvh.sl.removeAllSliders();
            for (final BannerEntity item:entity.getBannerList()) {
                BannerImageSliderView textSliderView = new BannerImageSliderView(mContext);
                textSliderView.image(item.getPhotoAddress());
                textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                    @Override
                    public void onSliderClick(BaseSliderView slider) {
                        // Resumes automatic cycling whenever a slide is tapped.
                        hvh.sl.startAutoCycle();
                        String url = item.getUrl();
                        // A slide without a URL goes nowhere when tapped; a non-empty URL opens
                        // through an ACTION_VIEW intent.
                        if (!TextUtils.isEmpty(url)) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri uri = Uri.parse(url);
                            intent.setData(uri);
                            mContext.startActivity(intent);
                        }
                    }

                });
                hvh.sl.addSlider(textSliderView);
            }
            hvh.sl.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            hvh.sl.setPresetTransformer(0);
            hvh.sl.setDuration(3000);
            // Opens search; the cast inside requires mContext to be a MainActivity, which plays
            // the slide-in transition.
            hvh.ll_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(mContext, SearchActivity.class);
                    mContext.startActivity(intent);
                    ((MainActivity)mContext).overridePendingTransition(R.anim.activity_right_left_in, R.anim.hold);
                }
            });

        }else {
            ArchivesEntity entity= data.get(position);
            MyViewHolder myHolder = (MyViewHolder) holder;
            // Text rows have no images, so binding only sets the three text fields.
            myHolder.tv_archives_title.setText(entity.getTitle());
            myHolder.tv_archives_profiles.setText(entity.getProfiles());
            // Shows the add time in DateUtil's year-month-day format.
            myHolder.tv_archives_time.setText(DateUtil.getStringByFormat(entity.getAddTime(), DateUtil.dateFormatYMD));


        }

    }

    @Override
    public int getItemViewType(int position) {

        // Evaluated for each position: null gives the footer code, a banner entry the header code,
        // and anything else 0.
        if (null==data.get(position)) {
            return TYPE_FOOTER;
        } else if (data.get(position).getType()==ArchivesEntity.TYPE_BANNER){
            return TYPE_HEADER;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // Includes footer and header entries, because they sit in the same list as the rows.
        return data.size();
    }

    public static interface MyItemClickListener {
        public void onItemClick(View view, int postion);
    }

    public static interface MyItemLongClickListener {
        public void onItemLongClick(View view, int postion);
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener, View.OnLongClickListener {

        public TextView tv_archives_title,tv_archives_profiles,tv_archives_time;
        private MyItemClickListener clickListener;
        private MyItemLongClickListener longClickListener;

        public MyViewHolder(View itemView, MyItemClickListener clickListener,
                            MyItemLongClickListener longClickListener) {
            super(itemView);
            tv_archives_title = itemView.findViewById(R.id.tv_archives_title);
            tv_archives_profiles = itemView.findViewById(R.id.tv_archives_profiles);
            tv_archives_time = itemView.findViewById(R.id.tv_archives_time);

            this.clickListener = clickListener;
            this.longClickListener = longClickListener;
            // The whole row reports clicks and long presses to the listeners stored above.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                // Passes the position as currently laid out, which may lag behind pending adapter
                // changes.
                clickListener.onItemClick(view, getLayoutPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (longClickListener != null) {
                longClickListener.onItemLongClick(view, getLayoutPosition());
            }
            // Consumes the long press so that a plain click does not follow it.
            return true;
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar pb;
        public FooterViewHolder(View view) {
            super(view);
            pb = view.findViewById(R.id.pb);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_search;
        public SliderLayout sl;
        public HeaderViewHolder(View view) {
            super(view);
            ll_search=view.findViewById(R.id.ll_search);
            sl = view.findViewById(R.id.sl);
            // The flag is read once here; a later setVisibleSearch does not change existing
            // headers.
            if (isVisibleSearch){
                ll_search.setVisibility(View.VISIBLE);
            }else {
                ll_search.setVisibility(View.GONE);

            }
        }
    }

    public void setViewWH(int num, int distance, View iv) {
        // Width is (screen width − 2 × margin in px) / num. For example, screenWidth 720, dip2px
        // returning 20 and num 2 give (720 − 40) / 2 = 340. num must not be 0.
        int width = (DensityUtil.screenWidth - DensityUtil.dip2px(iv.getContext(),distance)*2) / num;

        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();//获得自身的布局属性
        layoutParams.width = width;     //设置控件的宽高
        // Height equals the width, which makes the view square.
        layoutParams.height = width;
        iv.setLayoutParams(layoutParams);//给控件的布局属性赋值

    }
}
