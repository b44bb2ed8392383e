/*
 * Adds pull-to-refresh and load-at-bottom paging to a ListView, with one text row in a header and
 * one in a footer. onScroll tracks the first visible row, and onTouchEvent uses it to decide
 * whether a downward drag is a pull that fires OnRefreshListener on release. onScrollStateChanged
 * fires OnLoadListener when scrolling stops with the footer in view. The caller ends each cycle
 * with onRefreshComplete, or with onLoadComplete plus setResultSize, which sets the footer text
 * and whether another page may load.
 */
package com.dranevex.izichan.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带下拉刷新和上拉加载更多的ListView。头部占第0行，所以数据行从1开始；尾部为最后一行。
 * setResultSize传入本页条数：0表示没有数据，小于每页条数表示已全部加载，否则滑到底部时自动加载下一页。
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public interface OnLoadListener {
		public void onLoad();
	}

	/** 下拉超过该距离（dp）松开后刷新 */
	private static final int PULL_DISTANCE_DP = 60;

	private OnRefreshListener onRefreshListener;
	private OnLoadListener onLoadListener;

	private TextView headerText;
	private TextView footerText;

	private int pageSize = 10;
	private boolean isRefreshing = false;
	private boolean isLoading = false;
	/**
	 * Starts true, so nothing loads at the bottom until setResultSize reports a full page.
	 */
	private boolean loadFull = true;

	/**
	 * Updated by onScroll; 0 means the header row is the first visible row.
	 */
	private int firstVisibleItem;
	private float startY;
	/**
	 * isRecord means startY is a valid pull origin for this gesture; isPulled means the drag has
	 * passed the refresh distance.
	 */
	private boolean isRecord = false;
	private boolean isPulled = false;

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LinearLayout header = new LinearLayout(context);
		headerText = createText(context);
		headerText.setVisibility(View.GONE);
		header.addView(headerText);
		addHeaderView(header, null, false);

		LinearLayout footer = new LinearLayout(context);
		footerText = createText(context);
		footerText.setVisibility(View.GONE);
		footer.addView(footerText);
		addFooterView(footer, null, false);

		setOnScrollListener(this);
	}

	private TextView createText(Context context) {
		TextView text = new TextView(context);
		text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		text.setGravity(Gravity.CENTER);
		// 12 dp in pixels, e.g. 36 px at density 3.
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		text.setPadding(0, padding, 0, padding);
		text.setTextColor(Color.parseColor("#FF999999"));
		return text;
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/** 刷新结束，收起头部 */
	public void onRefreshComplete() {
		isRefreshing = false;
		headerText.setVisibility(View.GONE);
	}

	/** 加载更多结束 */
	public void onLoadComplete() {
		// The footer keeps its loading text until setResultSize is called.
		isLoading = false;
	}

	/** 根据本页返回的条数设置尾部状态 */
	public void setResultSize(int resultSize) {
		// With pageSize 10: 0 hides the footer, 7 shows that everything is loaded, and 10 or more
		// enables the next page.
		if (resultSize == 0) {
			loadFull = true;
			footerText.setVisibility(View.GONE);
		} else if (resultSize < pageSize) {
			loadFull = true;
			footerText.setVisibility(View.VISIBLE);
			footerText.setText("已加载全部");
		} else {
			loadFull = false;
			footerText.setVisibility(View.VISIBLE);
			footerText.setText("加载更多");
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// isLoading is set before onLoad so a load already running blocks repeats. getCount
		// includes the header and footer rows, so the last visible position must be the footer.
		if (scrollState == SCROLL_STATE_IDLE && !isLoading && !loadFull && onLoadListener != null
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			isLoading = true;
			footerText.setText("正在加载...");
			onLoadListener.onLoad();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isPulled = false;
			// A pull counts only if the gesture starts with the list at its top row.
			isRecord = firstVisibleItem == 0;
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// If the list scrolls back to the top during the gesture, the pull is measured from
			// this point instead.
			if (!isRecord && firstVisibleItem == 0) {
				isRecord = true;
				startY = ev.getY();
			}
			if (isRecord && !isRefreshing && onRefreshListener != null) {
				// 60 dp in pixels, e.g. 180 px at density 3; the finger must move more than that
				// below startY.
				float distance = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
				isPulled = ev.getY() - startY > distance;
				headerText.setVisibility(ev.getY() > startY ? View.VISIBLE : View.GONE);
				headerText.setText(isPulled ? "松开刷新" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Releasing after a long enough pull starts a refresh; otherwise the header hides,
			// unless a refresh is already showing.
			if (isPulled && !isRefreshing && onRefreshListener != null) {
				isRefreshing = true;
				headerText.setVisibility(View.VISIBLE);
				headerText.setText("正在刷新...");
				onRefreshListener.onRefresh();
			} else if (!isRefreshing) {
				headerText.setVisibility(View.GONE);
			}
			isRecord = false;
			isPulled = false;
			break;
		}
		// Always passes the event on, so the list still scrolls during a pull.
		return super.onTouchEvent(ev);
	}
}
