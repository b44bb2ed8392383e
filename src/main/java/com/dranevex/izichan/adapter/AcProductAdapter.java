/*
 * Binds followed platforms to swipeable rows that have a left pane, a center pane and a right
 * pane. horSlide records which row was swiped and in which direction. The next getView for that
 * row then moves the bean's stored style one step between left-open, normal and right-open, and
 * every other row is reset to normal. Tapping the left pane posts a place-top request and moves
 * the item to the top. Tapping the right pane posts a cancel-follow request and removes the item.
 */
package com.dranevex.izichan.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranevex.izichan.R;
import com.dranevex.izichan.utils.Printout;
import com.dranevex.izichan.bean.AcProductBean;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.AppUtils;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.HttpPostCall;
import com.dranevex.izichan.net.IServiceReturnProcess;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 活动关注
 */
public class AcProductAdapter extends BaseAdapter {

	/**
	 * Position of the pending swipe, or -1 when there is none. While it stays set, each bind of
	 * that row toggles its style again.
	 */
	private int mSlidePos = -1;
	/**
	 * Compared against SLIDE_LEFT and SLIDE_RIGHT in getView; 0 matches neither, so the swiped row
	 * is left as drawn.
	 */
	private int mDirection = 0;
	/**
	 * Style codes written into each bean: 0 is centered, 1 has the left pane open, 2 has the right
	 * pane open.
	 */
	private int NORMAL = 0;
	private int LEFT = 1;
	private int RIGHT = 2;
	private Handler mHandler;
	/**
	 * Lets the anonymous click callbacks reach this adapter, because a bare this inside them would
	 * mean the listener.
	 */
	private AcProductAdapter adMyself = this;

	/**
	 * 活动关注,左边状态
	 */
	public static final int SLIDE_LEFT = 1;
	/**
	 * 活动关注,右边状态
	 */
	public static final int SLIDE_RIGHT = 2;

	private ArrayList<AcProductBean> arrayList;
	private Context context; // activity
	private LayoutInflater inflater;

	/**
	 * 创建一个ImageLoader对象
	 */
	private ImageLoader mImageLoader;
	// 各种状态图片变量
	private DisplayImageOptions mOptions_ad = null;

	public AcProductAdapter(Context mContext, ArrayList<AcProductBean> list,
			Handler mHandler) {
		context = mContext;
		arrayList = list;
		inflater = LayoutInflater.from(mContext);
		this.mHandler = mHandler;
		// Shows the same placeholder while a logo loads and when its URL is empty, and caches
		// logos in memory and on disk.
		mOptions_ad = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.otherp2p)
				.showImageForEmptyUri(R.drawable.otherp2p).cacheInMemory(true)
				.cacheOnDisk(true)
				.build();

		mImageLoader = ImageLoader.getInstance();
	}

	/**
	 * Getter.
	 */
	@Override
	public int getCount() {
		return arrayList.size();
	}

	/**
	 * Getter.
	 */
	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	/**
	 * Getter.
	 */
	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids shift whenever the list is reordered or
		// shortened.
		return position;
	}

	class ViewHolder {
		private RelativeLayout layRight;
		private RelativeLayout layCenter;
		private RelativeLayout layLeft;

		private TextView txtProductName;
		private ImageView imgProduct;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row is inflated and its child lookups are stored once; a recycled row takes its
		// holder back from the tag.
		if (convertView == null) {

			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.acfocuson_item, null);

			viewHolder.imgProduct = (ImageView) convertView
					.findViewById(R.id.imgProduct);
			viewHolder.txtProductName = (TextView) convertView
					.findViewById(R.id.txtProductName);

			// 左中右布局
			viewHolder.layCenter = (RelativeLayout) convertView
					.findViewById(R.id.layCenter);
			viewHolder.layLeft = (RelativeLayout) convertView
					.findViewById(R.id.layLeft);
			viewHolder.layRight = (RelativeLayout) convertView
					.findViewById(R.id.layRight);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// These pane widths give the scroll offsets below; getWidth measures each pane even while
		// it is GONE.
		int leftWidth = getWidth(viewHolder.layLeft);
		int rightWidth = getWidth(viewHolder.layRight);

		final AcProductBean bean = arrayList.get(position);

		viewHolder.txtProductName.setText(bean.getAcPlatformName());

		if (mSlidePos >= 0) {
			if (mSlidePos == position) {
				// On a left swipe, a normal row opens its right pane: with a 160 px pane,
				// scrollTo(160, 0) shifts the center 160 px left to uncover it. A left-open row
				// closes back to normal, and a right-open row stays as it is.
				if (mDirection == SLIDE_LEFT) {
					Printout.println("zhaungtai:" + bean.getStyle());
					if (bean.getStyle() == NORMAL) {
						Printout.println("改变显示效果");
						viewHolder.layRight.setVisibility(View.VISIBLE);
						viewHolder.layLeft.setVisibility(View.GONE);
						viewHolder.layCenter.scrollTo(rightWidth, 0);
						bean.setStyle(RIGHT);
					} else if (bean.getStyle() == LEFT) {
						Printout.println("改变显示");
						viewHolder.layLeft.setVisibility(View.GONE);
						viewHolder.layRight.setVisibility(View.GONE);
						viewHolder.layCenter.scrollTo(0, 0);
						bean.setStyle(NORMAL);
					}
				} else if (mDirection == SLIDE_RIGHT) {
					Printout.println("dsads:" + bean.getStyle());
					if (bean.getStyle() == RIGHT) {
						viewHolder.layLeft.setVisibility(View.GONE);
						viewHolder.layRight.setVisibility(View.GONE);
						viewHolder.layCenter.scrollTo(0, 0);
						bean.setStyle(NORMAL);
					} else if (bean.getStyle() == NORMAL) {
						viewHolder.layLeft.setVisibility(View.VISIBLE);
						viewHolder.layRight.setVisibility(View.GONE);
						viewHolder.layCenter.scrollTo(-1 * leftWidth, 0);
						bean.setStyle(LEFT);
					}
				}
			} else {
				// Every other row is forced back to normal, so only the swiped row can show an
				// open pane.
				viewHolder.layLeft.setVisibility(View.GONE);
				viewHolder.layRight.setVisibility(View.GONE);
				viewHolder.layCenter.scrollTo(0, 0);
				bean.setStyle(NORMAL);
			}
		} else {
			// With no pending swipe, every bound row is reset to normal.
			viewHolder.layLeft.setVisibility(View.GONE);
			viewHolder.layRight.setVisibility(View.GONE);
			viewHolder.layCenter.scrollTo(0, 0);
			bean.setStyle(NORMAL);
		}

		viewHolder.layLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				HttpPostCall.doPost("https://api.assets.example/rest/index",
						ServiceInterfaceDef.getPlaceTopInputParamter(
								AppConfig.getUserToken(), bean.getAcPlatNo()),
						new IServiceReturnProcess() {

							@Override
							public void process(String serviceReturn) {
								// An empty response is treated as a network failure and only shows
								// a toast.
								if (TextUtils.isEmpty(serviceReturn)) {
									Toast.makeText(context,
											"网络不给力，请检查网络设置", Toast.LENGTH_SHORT)
											.show();
								} else {

									try {
										JSONObject jsonObject = new JSONObject(
												serviceReturn);
										String status = jsonObject
												.getString("status");
										// Status 1 means success: the item moves from its bound
										// position to index 0 and message 2 goes to the handler
										// passed in. This callback does not redraw the list
										// itself.
										if (status.equals("1")) {
											//成功
											arrayList.add(0,arrayList.remove(position));
											Message msg=new Message();
											msg.what=2;
											mHandler.sendMessage(msg);
										} else {// 失败
											// Any other status passes the status and the server
											// message to AppUtils.doCallServiceError; a missing
											// field or bad JSON is only printed.
											String message = jsonObject
													.getString("message");
											AppUtils.doCallServiceError(context,
													status, message);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						});
			}
		});
		viewHolder.layRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				HttpPostCall.doPost("https://api.assets.example/rest/index",
						ServiceInterfaceDef.getCancelFocuseInputParamter(
								AppConfig.getUserToken(), bean.getAcPlatNo()),
						new IServiceReturnProcess() {
							@Override
							public void process(String serviceReturn) {
								if (TextUtils.isEmpty(serviceReturn)) {
									Toast.makeText(context,
											"网络不给力，请检查网络设置", Toast.LENGTH_SHORT)
											.show();
								} else {

									try {
										JSONObject jsonObject = new JSONObject(
												serviceReturn);
										String status = jsonObject
												.getString("status");
										// On success the item is removed and the list redrawn. The
										// pending swipe is cleared so the row now at that position
										// is not toggled.
										if (status.equals("1")) {
											//成功
											arrayList.remove(position);
											adMyself.notifyDataSetChanged();
											beforeLoadData();
										} else {// 失败
											String message = jsonObject
													.getString("message");
											AppUtils.doCallServiceError(context,
													status, message);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						});
			}
		});

		mImageLoader.displayImage(arrayList.get(position).getAcPlatformLogo(),
				viewHolder.imgProduct, mOptions_ad);
		return convertView;
	}

	/**
	 * 获取组件宽度
	 * @param view 需要获取宽度的控件
	 * @return
	 */
	private int getWidth(View view) {
		// UNSPECIFIED specs with size 0 let the view report its own wanted width, free of any
		// limit from its parent.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		int width = view.getMeasuredWidth();
		return width;
	}

	/**
	 * 左右滑动
	 * @param selectedItem
	 * @param direction 1为向左滑动，2为向右滑动
	 */
	public void horSlide(int selectedItem, int direction) {
		// This only records the swipe; rows change when the list next binds this position, so a
		// redraw has to follow for anything to show.
		this.mSlidePos = selectedItem;
		this.mDirection = direction;
	}
	
	/**
	 * 在切换关注列表之前调用该方法
	 */
	public void beforeLoadData(){
		// Resets to no pending swipe, so the next bind pass draws every row as normal.
		mSlidePos=-1;
	}
}
