/*
 * Extends ListView with a text header shown while a refresh runs and a footer link that loads
 * more, and reads each gesture itself on release. A long, mostly horizontal move is reported as a
 * left or right slide and is hidden from ListView as a cancel. A long downward pull at the top
 * starts a refresh, and a move under the touch slop is reported as a tap. Refresh and load-more
 * each stay busy until stopRefresh or stopLoadMore clears their flag.
 */
package com.dranevex.izichan.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带头部（下拉刷新）和尾部（加载更多）的ListView，头部占第0行、尾部为最后一行；
 * 同时识别行上的左右滑动与点按，通过IXListViewListener回调所在行的位置。
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();

		public void onLeftSlide(int position);

		public void onRightSlide(int position);

		public void onItemTouchClick(int position);
	}

	/** 横向滑动超过该距离（dp）才算左右滑动；下拉超过该距离才刷新 */
	private static final int SLIDE_DISTANCE_DP = 40;
	private static final int PULL_DISTANCE_DP = 60;

	private IXListViewListener mListViewListener;

	private TextView mHeaderText;
	private TextView mHeaderTime;
	private TextView mFooterText;

	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad = true;
	private boolean mHideHeaderAndFooter = false;
	private boolean mPullRefreshing = false;
	private boolean mPullLoading = false;

	private float mDownX;
	private float mDownY;
	private int mDownPosition = INVALID_POSITION;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		LinearLayout header = new LinearLayout(context);
		header.setOrientation(LinearLayout.VERTICAL);
		mHeaderText = createText(context);
		mHeaderTime = createText(context);
		header.addView(mHeaderText);
		header.addView(mHeaderTime);
		// Added as not selectable, so the header takes no item click; it still holds adapter
		// position 0.
		addHeaderView(header, null, false);

		LinearLayout footer = new LinearLayout(context);
		mFooterText = createText(context);
		mFooterText.setText("查看更多");
		mFooterText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footer.addView(mFooterText);
		addFooterView(footer, null, false);

		updateHeaderAndFooter();
	}

	private TextView createText(Context context) {
		TextView text = new TextView(context);
		text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		text.setGravity(Gravity.CENTER);
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		text.setPadding(0, padding, 0, padding);
		text.setTextColor(Color.parseColor("#FF999999"));
		return text;
	}

	private void updateHeaderAndFooter() {
		// The header text shows only while a refresh runs with pull refresh on and nothing hidden;
		// the footer shows whenever loading is on and nothing is hidden.
		mHeaderText.setVisibility(!mHideHeaderAndFooter && mEnablePullRefresh && mPullRefreshing ? View.VISIBLE : View.GONE);
		mHeaderTime.setVisibility(View.GONE);
		mFooterText.setVisibility(!mHideHeaderAndFooter && mEnablePullLoad ? View.VISIBLE : View.GONE);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		updateHeaderAndFooter();
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		updateHeaderAndFooter();
	}

	/** true时头部和尾部都不显示 */
	public void setHideHeaderAndFooter(boolean hide) {
		mHideHeaderAndFooter = hide;
		updateHeaderAndFooter();
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		updateHeaderAndFooter();
	}

	public void stopLoadMore() {
		mPullLoading = false;
		// Only the footer text is reset here; visibility stays as updateHeaderAndFooter last set
		// it.
		mFooterText.setText("查看更多");
	}

	/** 上次刷新时间 */
	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	private void startLoadMore() {
		// Ignored while a load runs, so repeated footer clicks request only one load until
		// stopLoadMore is called.
		if (mEnablePullLoad && !mPullLoading && mListViewListener != null) {
			mPullLoading = true;
			mFooterText.setText("正在加载...");
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDownPosition = pointToPosition((int) mDownX, (int) mDownY);
			break;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - mDownX;
			float dy = ev.getY() - mDownY;
			float density = getResources().getDisplayMetrics().density;
			// The dp limit in pixels: at density 3 a slide needs |dx| over 120 px and also over
			// |dy|.
			if (mListViewListener != null && mDownPosition != INVALID_POSITION
					&& Math.abs(dx) > SLIDE_DISTANCE_DP * density && Math.abs(dx) > Math.abs(dy)) {
				// 左右滑动不作为点击处理
				MotionEvent cancel = MotionEvent.obtain(ev);
				// ListView gets a cancelled copy of the release, which ends its gesture without a
				// click of its own; the copy is recycled because obtain took it from the pool.
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				if (dx < 0) {
					mListViewListener.onLeftSlide(mDownPosition);
				} else {
					mListViewListener.onRightSlide(mDownPosition);
				}
				// The real release never reaches ListView, so no refresh or tap check follows a
				// slide.
				return true;
			}
			// At density 2 the release must be more than 120 px below the down point, while the
			// first row shown is position 0, the header.
			if (mListViewListener != null && mEnablePullRefresh && !mPullRefreshing
					&& getFirstVisiblePosition() == 0 && dy > PULL_DISTANCE_DP * density) {
				mPullRefreshing = true;
				mHeaderText.setText("正在刷新...");
				updateHeaderAndFooter();
				mListViewListener.onRefresh();
			} else if (mListViewListener != null && mDownPosition != INVALID_POSITION
					&& Math.abs(dx) < ViewConfiguration.get(getContext()).getScaledTouchSlop()
					&& Math.abs(dy) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				// Positions count the header as 0; the release still goes on to ListView below,
				// which may run its own item click as well.
				mListViewListener.onItemTouchClick(mDownPosition);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
