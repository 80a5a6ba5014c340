/*
 * Adapts a list of PDFEntity rows to a RecyclerView, showing each non-null entry as a cropped
 * cover image, name, description and date, and a null entry as a loading footer. getItemViewType
 * picks the view type from the list, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills item rows from the same list position. The list, the search-visibility
 * flag and the two listeners are stored in the adapter; the listeners are handed to each item
 * holder when it is created, so they need to be set before rows are built.
 */
package com.jalveza.sh.acs.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.daimajia.slider.library.SliderLayout;
import com.jalveza.sh.acs.R;
import com.jalveza.sh.acs.common.utils.DateUtil;
import com.jalveza.sh.acs.common.utils.DensityUtil;
import com.jalveza.sh.acs.common.utils.ImgUtils;
import com.jalveza.sh.acs.entity.PDFEntity;
import com.mob.MobSDK;

import java.util.List;

/**
 *PDFListAdapter: pdf列表界面适配器
 */
public class PDFListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	//数据集合
	private List<PDFEntity> data;
	//当前界面
	private Context mContext;
	//初始化时正在可视查询
	private boolean isVisibleSearch=true;
	//头尾界面type
	public static final int TYPE_FOOTER = 3;
	/**
	 * Both values differ from 0, the type getItemViewType returns for ordinary rows, so the three
	 * kinds never collide.
	 */
	public static final int TYPE_HEADER = 4;


	public PDFListAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * 设置数据集合
	 * @param data
	 */
	public void setData(List<PDFEntity> data){
		// Keeps the caller's list reference and does not notify the RecyclerView, so the caller
		// has to call a notify method afterwards; getItemCount and getItemViewType dereference it,
		// so it must be non-null before the list is laid out.
		this.data=data;
	}

	/**
	 * 设置可视查询
	 * @param isVisibleSearch
	 */
	public void setVisibleSearch(boolean isVisibleSearch){
		// Read only in the HeaderViewHolder constructor, so the value affects header holders
		// created after this call, not ones already built.
		this.isVisibleSearch=isVisibleSearch;
	}

	/**
	 * item单击事件监听接口
	 */
	public interface MyItemClickListener {
		/**
		 * position is the layout position of the row, and it counts header and footer rows.
		 */
		public void onItemClick(View view, int position);
	}
	private MyItemClickListener itemClickListener;
	/**
	 * Each MyViewHolder copies the listener when it is created, so setting a new one later leaves
	 * existing holders with the old listener.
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
	 * The footer and header types are checked first; any other view type, including 0, gets an
	 * item row wired to the listeners current at this moment.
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
		View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_pdf,parent,false);
		MyViewHolder holder = new MyViewHolder(rootView,itemClickListener,itemLongClickListener);
		return holder;
	}

	/**
	 * Footer and header holders get nothing bound; item rows read data at the same position
	 * getItemViewType used.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		//尾部视图
		if(holder instanceof FooterViewHolder){

		}else if (holder instanceof HeaderViewHolder) {//开始页面

		}else{
			//数据显示绑定
			PDFEntity entity =data.get(position);
            // The Glide request is tied to MobSDK's context rather than the adapter's mContext.
            final MyViewHolder mvh = (MyViewHolder) holder;
            // The image is loaded as a Bitmap into a target of the ImageView, so it can be cropped
            // by ImgUtils.cutBitmap before it is shown, and a new bind of a recycled row cancels
            // the load of the row's previous item.
            Glide.with(MobSDK.getContext()).load(entity.getPdf_first_img()).asBitmap().placeholder(R.mipmap.icon_default).into(new BitmapImageViewTarget(mvh.iv_archives) {
                @Override
                protected void setResource(Bitmap resource) {
                    super.setResource(ImgUtils.cutBitmap(resource));
                }
            });
			mvh.tv_pdf_title.setText(entity.getPdf_name());
            mvh.tv_pdf_profiles.setText(entity.getPdf_desc());
            mvh.tv_pdf_time.setText(DateUtil.getStringByFormat(entity.getAddtime(),DateUtil.dateFormatYMD));
            // Every item row gets the same launcher icon here, whatever its entity holds.
            mvh.iv_pdf_photo.setImageResource(R.mipmap.ic_launcher);
		}
	}

	/**
	 * 返回数据类型，区别不同视图的类型
	 * @param position
	 * @return
	 */
	@Override
	public int getItemViewType(int position){
		// A null entry marks the footer row; every non-null entry is an item row of type 0.
		if (data.get(position)==null){
			//尾部
			return TYPE_FOOTER;
		}
		return 0;
	}

	@Override
	public int getItemCount() {
		// Null footer entries are counted too, so positions match those used by getItemViewType
		// and onBindViewHolder.
		return data.size();
	}

	/**
	 * 通过指定列数margin计算当前view宽高,正方形
	 * @param columns
	 * @param margin
	 * @param itemView
	 */
	public void setViewWH(int columns, int margin, View itemView) {

		// For example, with screenWidth 1080 and dip2px returning 15 for a margin of 5, one column
		// gives wh = (1080 - 15*2) / 1 = 1050, used for both width and height; integer division
		// drops any remainder.
		int wh = (DensityUtil.screenWidth-DensityUtil.dip2px(itemView.getContext(),margin)*2)/columns;
		// Relies on the view already having layout params from inflation; they are changed in
		// place and set back so the view requests a new layout.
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
			ll_search= view.findViewById(R.id.ll_search);
			sl = view.findViewById(R.id.sl);
			// Visibility is fixed once, from the adapter's flag at the moment the holder is built.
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
			pb= view.findViewById(R.id.pb);
		}
	}

	/**
	 * item
	 */
	class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
		public ImageView iv_pdf_photo;
		public ImageView iv_archives;
		public TextView tv_pdf_title;
		public TextView tv_pdf_profiles;
		public TextView tv_pdf_time;

		private MyItemClickListener clickListener;
		private MyItemLongClickListener longClickListener;
		public MyViewHolder(View view,MyItemClickListener clickListener,MyItemLongClickListener longClickListener) {
			super(view);
			iv_archives = view.findViewById(R.id.iv_archives);
			tv_pdf_title = view.findViewById(R.id.tv_pdf_title);
            tv_pdf_profiles = view.findViewById(R.id.tv_pdf_profiles);
            tv_pdf_time = view.findViewById(R.id.tv_pdf_time);
            iv_pdf_photo = view.findViewById(R.id.iv_pdf_photo);
			// Sized once per holder as a square one column wide with a 5 dp margin on each side,
			// so recycled rows keep this size.
			setViewWH(1,5,iv_archives);
			this.clickListener = clickListener;
			this.longClickListener = longClickListener;
			//为ItemView设置监听器
			view.setOnClickListener(this);
			view.setOnLongClickListener(this);
		}


		@Override
		public void onClick(View view) {
			if (clickListener != null) {
				// The position is read at click time, so it reflects moves made since the row was
				// bound.
				clickListener.onItemClick(view, getLayoutPosition());
			}
		}

		@Override
		public boolean onLongClick(View view) {
			if (longClickListener != null) {
				longClickListener.onItemLongClick(view, getLayoutPosition());
			}
			// Returning true consumes the long press even when no listener is set, so a click is
			// not also delivered after it.
			return true;
		}
	}
}
