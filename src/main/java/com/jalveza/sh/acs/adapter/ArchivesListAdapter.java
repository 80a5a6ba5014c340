/*
 * Feeds a RecyclerView from one list of archive entries, where each entry picks its row kind. A
 * null entry becomes a progress-bar footer, a banner-type entry becomes a header with an image
 * slider and search bar, and any other entry becomes an image card with title, profile text, date
 * and author photo. getItemViewType maps entries to the TYPE_* codes, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder fills it from the same list. The data list, the search
 * flag and the two listeners are read when holders are created or bound, so set them before the
 * list is shown.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.jalveza.sh.acs.R;
import com.jalveza.sh.acs.common.utils.DateUtil;
import com.jalveza.sh.acs.common.utils.DensityUtil;
import com.jalveza.sh.acs.entity.ArchivesEntity;
import com.jalveza.sh.acs.entity.BannerEntity;
import com.jalveza.sh.acs.ui.activity.SearchActivity;
import com.jalveza.sh.acs.ui.activity.base.BaseActivity;
import com.jalveza.sh.acs.ui.view.slider.BannerImageSliderView;

import java.util.List;

public class ArchivesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Held by reference, not copied, so the caller's later edits appear on the next count or bind;
     * null entries and banner entries sit in the same list as normal items.
     */
    private List<ArchivesEntity> data;
    private MyItemClickListener itemClickListener;
    private MyItemLongClickListener itemLongClickListener;
    /**
     * These codes come from getItemViewType, and normal rows use 0, so both must stay distinct
     * from 0 and from each other.
     */
    public static final int TYPE_FOOTER = 3;
    public static final int TYPE_HEADER = 4;
    /**
     * Controls the search bar in the header and on the first normal row; header holders read it
     * only once, when they are created.
     */
    private boolean isVisibleSearch=true;

    public ArchivesListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Stores the list without notifying the RecyclerView, so the caller must trigger a refresh; it
     * must be called before the first layout because getItemCount reads data.size().
     */
    public void setData(List<ArchivesEntity> data) {
        this.data = data;

    }

    public void setVisibleSearch(boolean visibleSearch) {
        isVisibleSearch = visibleSearch;
    }

    /**
     * Each MyViewHolder copies the listener in its constructor, so a listener set after holders
     * exist does not reach those holders.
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

        // The footer and header codes get their own layouts; every other viewType, including 0,
        // falls through to the archive card.
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer, parent, false);
            return new FooterViewHolder(view);
        } else if (viewType == TYPE_HEADER){
           View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_view_banner, parent, false);
            return new HeaderViewHolder(view);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_archives, parent, false);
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
            // The header entry supplies only its banner list; none of its other fields are shown.
            final ArchivesEntity entity= data.get(position);

            // Clears slides from an earlier bind; without this, a rebound header would pile up
            // duplicate slides.
            hvh.sl.removeAllSliders();
            for (final BannerEntity item:entity.getBannerList()) {
                BannerImageSliderView textSliderView = new BannerImageSliderView(mContext);
                textSliderView.image(item.getPhotoAddress());
                textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                    @Override
                    public void onSliderClick(BaseSliderView slider) {
                        // Restarts automatic cycling after a tap, before any link is handled.
                        hvh.sl.startAutoCycle();
                        String url = item.getUrl();
                        // A slide with an empty or null URL does nothing more; any other slide
                        // opens its URL through an ACTION_VIEW intent.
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
            // The cast inside requires mContext to be a BaseActivity, which plays the
            // right-to-left slide-in animation.
            hvh.ll_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(mContext, SearchActivity.class);
                    mContext.startActivity(intent);
                    ((BaseActivity)mContext).overridePendingTransition(R.anim.activity_right_left_in, R.anim.hold);
                }
            });

        }else {
            ArchivesEntity entity= data.get(position);
            MyViewHolder myHolder = (MyViewHolder) holder;
            // thumbnail(0.1f) shows a tenth-size version first, and the default icon stays as
            // placeholder until an image arrives.
            Glide.with(mContext)
                    .load(entity.getMaxPhoto())
                    .placeholder(R.mipmap.icon_default)
                    .thumbnail(0.1f)
                    .into(myHolder.iv_archives);
            myHolder.tv_archives_title.setText(entity.getTitle());
            myHolder.tv_archives_profiles.setText(entity.getProfiles());
            myHolder.tv_archives_time.setText(DateUtil.getStringByFormat(entity.getAddTime(), DateUtil.dateFormatYMD));
            Glide.with(mContext)
                    .load(entity.getDesignFace())
                    .placeholder(R.mipmap.icon_default)
                    .thumbnail(0.1f)
                    .into(myHolder.iv_archives_photo);

            // Only adapter position 0 shows the row's own search bar, and only when the flag is
            // on; this applies when the list starts with a normal item rather than a banner
            // header. The else branch sets GONE explicitly, so recycled rows do not keep a visible
            // bar.
            if (position==0&&isVisibleSearch){
                myHolder.ll_search.setVisibility(View.VISIBLE);
            }else {

                myHolder.ll_search.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public int getItemViewType(int position) {

            // Looks the entry up on every call; a null entry marks the footer, and a banner type
            // marks the header.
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
        // Counts the footer and header entries too, because they live in the same list as the
        // cards.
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
        public LinearLayout ll_search;
        public ImageView iv_archives;
        public TextView tv_archives_title,tv_archives_profiles,tv_archives_time;
        public ImageView  iv_archives_photo;
        private MyItemClickListener clickListener;
        private MyItemLongClickListener longClickListener;

        public MyViewHolder(View itemView, MyItemClickListener clickListener,
                            MyItemLongClickListener longClickListener) {
            super(itemView);
            ll_search=itemView.findViewById(R.id.ll_search);
            iv_archives = itemView.findViewById(R.id.iv_archives);
            tv_archives_title = itemView.findViewById(R.id.tv_archives_title);
            tv_archives_profiles = itemView.findViewById(R.id.tv_archives_profiles);
            tv_archives_time = itemView.findViewById(R.id.tv_archives_time);
            iv_archives_photo = itemView.findViewById(R.id.iv_archives_photo);

            // Makes the cover image square, spanning the screen width minus a 5-unit margin on
            // each side (see setViewWH).
            setViewWH(1,5,iv_archives);

            this.clickListener = clickListener;
            this.longClickListener = longClickListener;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            // Uses the same SearchActivity launch as the header; it is set once per holder because
            // it does not depend on the bound entry.
            ll_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(mContext, SearchActivity.class);
                    mContext.startActivity(intent);
                    ((BaseActivity)mContext).overridePendingTransition(R.anim.activity_right_left_in, R.anim.hold);
                }
            });
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                // getLayoutPosition is the position as currently laid out, which can differ from
                // the bound position while updates are pending.
                clickListener.onItemClick(view, getLayoutPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (longClickListener != null) {
                longClickListener.onItemLongClick(view, getLayoutPosition());
            }
            // Returning true consumes the long press, so the plain click listener does not fire
            // after it.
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
            // Visibility is fixed here from the flag at creation time; onBindViewHolder never
            // updates it, so a later setVisibleSearch reaches only new header holders.
            if (isVisibleSearch){
                ll_search.setVisibility(View.VISIBLE);
            }else {
                ll_search.setVisibility(View.GONE);

            }
        }
    }

    public void setViewWH(int num, int distance, View iv) {
        // Splits the screen width minus twice the margin into num equal widths. For example,
        // screenWidth 1080, dip2px returning 15 and num 1 give (1080 − 30) / 1 = 1050. num must
        // not be 0.
        int width = (DensityUtil.screenWidth - DensityUtil.dip2px(iv.getContext(),distance)*2) / num;

        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();//获得自身的布局属性
        layoutParams.width = width;     //设置控件的宽高
        // Height copies the width, so the view is always square.
        layoutParams.height = width;
        iv.setLayoutParams(layoutParams);//给控件的布局属性赋值

    }
}
