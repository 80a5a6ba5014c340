/*
 * Adapts a list of ProductEntity rows to a RecyclerView with three row kinds chosen per entry: a
 * null entry becomes a loading footer, an entry of type 100 becomes a banner header with a search
 * bar, and others become product rows with image, title, profile text and price. getItemViewType,
 * onCreateViewHolder and onBindViewHolder all index the same list by position, so one list holds
 * header, items and footer together. The header's banners come from the header entity's own banner
 * list, and the listeners and search flag stored in the adapter are read when holders are created.
 */
package com.jalveza.sh.acs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
import com.jalveza.sh.acs.common.utils.DensityUtil;
import com.jalveza.sh.acs.common.utils.NumberFormatUtils;
import com.jalveza.sh.acs.entity.BannerEntity;
import com.jalveza.sh.acs.entity.ProductEntity;
import com.jalveza.sh.acs.ui.activity.MainActivity;
import com.jalveza.sh.acs.ui.view.slider.BannerImageSliderView;

import java.util.List;

/**
 * ProductListAdapter: 产品列表界面适配器
 */
public class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	//数据集合
	private List<ProductEntity> data;
	//当前界面
	private Context mContext;
	//初始化时正在可视查询
	private boolean isVisibleSearch=true;
	//头尾界面type
	public static final int TYPE_FOOTER = 3;
	/**
	 * Both values differ from 0, the type used for product rows.
	 */
	public static final int TYPE_HEADER = 4;

	public ProductListAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * 设置数据集合
	 * @param data
	 */
	public void setData(List<ProductEntity> data){
		// Keeps the caller's list reference without notifying the RecyclerView, so the caller must
		// notify afterwards; the list must be non-null before layout because getItemCount
		// dereferences it.
		this.data=data;
	}

	/**
	 * 设置可视查询
	 * @param isVisibleSearch
	 */
	public void setVisibleSearch(boolean isVisibleSearch){
		// Only header holders created after this call see the new value, since the flag is read in
		// their constructor.
		this.isVisibleSearch=isVisibleSearch;
	}

	/**
	 * item单击事件监听接口
	 */
	public interface MyItemClickListener {
		public void onItemClick(View view, int position);
	}

	private MyItemClickListener itemClickListener;

	/**
	 * Copied into each MyViewHolder at creation, so later changes do not reach existing rows.
	 */
	public void setItemClickListener(MyItemClickListener myItemClickListener) {
		this.itemClickListener = myItemClickListener;
	}

	/**
	 * item长按事件监听接口
	 */
	public interface MyItemLongClickListener {
		public void onItemLongClick(View view, int position);
	}

	private MyItemLongClickListener itemLongClickListener;

	public void setItemLongClickListener(MyItemLongClickListener myItemLongClickListener) {
		this.itemLongClickListener = myItemLongClickListener;
	}

	/**
	 * Types 3 and 4 get footer and header layouts; every other type gets a product row holding the
	 * listeners set at this moment.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// 尾部视图
		if (viewType == TYPE_FOOTER) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer,parent,false);
			return new FooterViewHolder(view);
		}
		// 头部视图
		if (viewType == TYPE_HEADER) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_view_banner,parent,false);
			return new HeaderViewHolder(view);
		}
		View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_product,parent,false);
		MyViewHolder holder = new MyViewHolder(rootView,itemClickListener,itemLongClickListener);
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		//尾部视图
		if(holder instanceof FooterViewHolder){

		}else if (holder instanceof HeaderViewHolder) {//开始页面
			// The header entity sits in the same list as products, so data.get(position) here
			// returns the type-100 entry.
			final HeaderViewHolder hvh = (HeaderViewHolder)holder;
			ProductEntity entity=data.get(position);
			//bannner显示适配
			hvh.sl.removeAllSliders();
			// One slider view is added per banner, in list order; an empty banner list leaves the
			// slider with none.
			for(BannerEntity banner : entity.getBannerList()){
				BannerImageSliderView textSliderView = new BannerImageSliderView(mContext);
				textSliderView.image(banner.getPhotoAddress());//网址
				textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
					@Override
					public void onSliderClick(BaseSliderView baseSliderView) {
						// Clicking a banner only restarts auto-cycling.
						hvh.sl.startAutoCycle();
					}
				});
				hvh.sl.addSlider(textSliderView);
			}
			// Indicator, transformer index and cycle duration are reapplied on every header bind.
			hvh.sl.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
			hvh.sl.setPresetTransformer(0);
			hvh.sl.setDuration(3000);

			// The handler casts mContext to MainActivity, so the adapter must be built with that
			// activity as its context or a click throws ClassCastException.
			hvh.ll_search.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((MainActivity)mContext).overridePendingTransition(R.anim.activity_right_left_in, R.anim.hold);
				}
			});
		}else{
			//数据显示绑定
			ProductEntity entity =data.get(position);
			MyViewHolder mvh = (MyViewHolder) holder;
			// When picList is empty a fixed string is loaded instead of get(0), which would throw
			// on an empty list; thumbnail(0.1f) first shows a tenth-size version while the full
			// image loads.
			Glide.with(mContext).load(entity.getPicList().size()==0?"temp":entity.getPicList().get(0)).placeholder(R.mipmap.icon_default).thumbnail(0.1f).into(mvh.iv_product);
			mvh.tv_product_name.setText(entity.getProducttitle());
			mvh.tv_product_content.setText(entity.getProductprofiles());
			// The price is formatted with the DF_DP2 pattern from NumberFormatUtils.
			mvh.tv_product_price.setText(NumberFormatUtils.formatNumber(entity.getProductprice(), NumberFormatUtils.DF_DP2));
		}
	}

	/**
	 * 返回数据类型，区别不同视图的类型
	 * @param position
	 * @return
	 */
	@Override
	public int getItemViewType(int position){
		// The null check comes first so getType is never called on a null entry; a null becomes
		// the footer, type 100 the header, and anything else 0.
		if (data.get(position)==null){
			//尾部
			return TYPE_FOOTER;
		}else if(data.get(position).getType() == 100){
			return TYPE_HEADER;
		}
		return 0;
	}

	@Override
	public int getItemCount() {
		// Header and footer entries are counted as list entries, not added on top.
		return data.size();
	}

	/**
	 * 通过指定列数margin计算当前view宽高,正方形
	 * @param columns
	 * @param margin
	 * @param itemView
	 */
	public void setViewWH(int columns,int margin, View itemView) {

		// For example, with screenWidth 720 and dip2px returning 10 for a margin of 5, one column
		// gives wh = (720 - 10*2) / 1 = 700 for both sides.
		int wh = (DensityUtil.screenWidth-DensityUtil.dip2px(itemView.getContext(),margin)*2)/columns;
		ViewGroup.LayoutParams params = itemView.getLayoutParams();
		params.width = wh;
		params.height = wh;
		itemView.setLayoutParams(params);
	}


	/**
	 * 头部
	 */
	class HeaderViewHolder extends RecyclerView.ViewHolder {

		public LinearLayout ll_search;
		public SliderLayout sl;

		public HeaderViewHolder(View view) {
			super(view);
			ll_search=view.findViewById(R.id.ll_search);
			sl = view.findViewById(R.id.sl);
			// Visibility is fixed once, from the adapter's flag when this holder is built.
			if(isVisibleSearch){
				ll_search.setVisibility(View.VISIBLE);
			}else{
				ll_search.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 尾部
	 */
	class FooterViewHolder extends RecyclerView.ViewHolder {

		public ProgressBar pb;
		public FooterViewHolder(View view) {
			super(view);
			pb=view.findViewById(R.id.pb);
		}
	}

	/**
	 * item
	 */
	class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
		public ImageView iv_product;
		public TextView tv_product_name;
		public TextView tv_product_content;
		public TextView tv_product_price;

		private MyItemClickListener clickListener;
		private MyItemLongClickListener longClickListener;
		public MyViewHolder(View view,MyItemClickListener clickListener,MyItemLongClickListener longClickListener) {
			super(view);
			iv_product = view.findViewById(R.id.iv_product);
			tv_product_name = view.findViewById(R.id.tv_product_name);
			tv_product_content = view.findViewById(R.id.tv_product_content);
			tv_product_price = view.findViewById(R.id.tv_product_price);
			// The product image is made a square spanning one column, sized once per holder.
			setViewWH(1,5,iv_product);
			this.clickListener = clickListener;
			this.longClickListener = longClickListener;
			//为ItemView设置监听器
			view.setOnClickListener(this);
			view.setOnLongClickListener(this);
		}


		@Override
		public void onClick(View view) {
			if (clickListener != null) {
				// getLayoutPosition counts the header and footer entries, so it matches the index
				// into data.
				clickListener.onItemClick(view, getLayoutPosition());
			}
		}

		@Override
		public boolean onLongClick(View view) {
			if (longClickListener != null) {
				longClickListener.onItemLongClick(view, getLayoutPosition());
			}
			// Returning true consumes the long press even without a listener, so no click follows
			// it.
			return true;
		}
	}
}
