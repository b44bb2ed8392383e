/*
 * Expandable list with a refresh header row and a paging footer row, both plain text. onTouchEvent
 * tracks the vertical pull from the top and also forwards every event to the SlideView row pressed
 * on the down event; once that row has slid sideways, its move events are consumed and the pull is
 * ignored. onScrollStateChanged asks for the next page when scrolling stops with the footer in
 * view. Callers end each cycle with onRefreshComplete, or with onLoadComplete plus setResultSize.
 */
package com.dranevex.izichan.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 分组的 {@link RightDeleteAutoListView}：下拉刷新、上拉加载更多，子行可左滑（{@link SlideView}）。
 */
public class ExpandableRightDeleteAutoListView extends ExpandableListView implements AbsListView.OnScrollListener {

	/** A page holds this many rows; a shorter page means there is nothing more to load. */
	private static final int PAGE_SIZE = 10;

	private TextView mHeaderText;
	private TextView mFooterText;

	private OnRefreshListener mOnRefreshListener;
	private OnLoadListener mOnLoadListener;

	private SlideView mFocusedItemView;
	private int mStartY;
	private boolean mPulling;
	private boolean mReadyToRefresh;
	private boolean mRefreshing;
	private boolean mLoading;
	/**
	 * Starts true, so a bottom load may fire before the first setResultSize call.
	 */
	private boolean mLoadEnable = true;
	private int mPullDistance;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	public ExpandableRightDeleteAutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// 60 dp in pixels; because onTouchEvent halves the drag, the finger must travel twice
		// this.
		mPullDistance = Math.round(60 * getResources().getDisplayMetrics().density);
		mHeaderText = addStateView(context, true);
		mFooterText = addStateView(context, false);
		setOnScrollListener(this);
	}

	private TextView addStateView(Context context, boolean header) {
		LinearLayout box = new LinearLayout(context);
		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		int pad = Math.round(12 * getResources().getDisplayMetrics().density);
		text.setPadding(0, pad, 0, pad);
		text.setTextColor(0xFF888888);
		text.setVisibility(View.GONE);
		box.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		if (header) {
			addHeaderView(box, null, false);
		} else {
			addFooterView(box, null, false);
		}
		return text;
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		mOnRefreshListener = onRefreshListener;
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		mOnLoadListener = onLoadListener;
	}

	/** Ends a refresh started by pulling the list down. */
	public void onRefreshComplete() {
		mRefreshing = false;
		mHeaderText.setVisibility(View.GONE);
	}

	/** Ends a load started at the bottom of the list. */
	public void onLoadComplete() {
		mLoading = false;
	}

	/**
	 * Tells the list how many rows the last page brought: a full page lets the next page load at
	 * the bottom, a shorter one ends loading.
	 */
	public void setResultSize(int resultSize) {
		// With PAGE_SIZE 10: 10 or more enables loading, 3 shows that everything is loaded, and 0
		// shows that there is no data; the footer stays visible in every case.
		mLoadEnable = resultSize >= PAGE_SIZE;
		if (mLoadEnable) {
			mFooterText.setText("上拉加载更多");
			mFooterText.setVisibility(View.VISIBLE);
		} else {
			mFooterText.setText(resultSize == 0 ? "暂无数据" : "已加载全部");
			mFooterText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getAdapter wraps the header and footer, so the last position is the footer row. mLoading
		// is set before onLoad, which blocks repeat calls until onLoadComplete.
		if (scrollState == SCROLL_STATE_IDLE && mLoadEnable && !mLoading && !mRefreshing
				&& getAdapter() != null && getLastVisiblePosition() == getAdapter().getCount() - 1
				&& mOnLoadListener != null) {
			mLoading = true;
			mFooterText.setText("正在加载...");
			mFooterText.setVisibility(View.VISIBLE);
			mOnLoadListener.onLoad();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The row under the finger, if it is a SlideView, receives every event of this
			// gesture.
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			mFocusedItemView = null;
			if (position != INVALID_POSITION) {
				View child = getChildAt(position - getFirstVisiblePosition());
				if (child instanceof SlideView) {
					mFocusedItemView = (SlideView) child;
				}
			}
			// A pull can only begin when the gesture starts with the header row first and no
			// refresh running.
			mPulling = getFirstVisiblePosition() == 0 && !mRefreshing;
			mReadyToRefresh = false;
			mStartY = (int) ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mPulling && (mFocusedItemView == null || !mFocusedItemView.getHasScrolled())) {
				int dy = (int) ev.getY() - mStartY;
				if (dy > 0) {
					// Halving damps the pull, e.g. at density 2 mPullDistance is 120 px, so 240 px
					// of finger travel arms the refresh.
					mReadyToRefresh = dy / 2 >= mPullDistance;
					mHeaderText.setText(mReadyToRefresh ? "松开刷新" : "下拉刷新");
					mHeaderText.setVisibility(View.VISIBLE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Releasing after an armed pull starts a refresh, and the header stays up until
			// onRefreshComplete; otherwise the header hides unless a refresh is showing.
			if (mPulling) {
				if (mReadyToRefresh && mOnRefreshListener != null) {
					mRefreshing = true;
					mHeaderText.setText("正在刷新...");
					mOnRefreshListener.onRefresh();
				} else if (!mRefreshing) {
					mHeaderText.setVisibility(View.GONE);
				}
			}
			mPulling = false;
			break;
		default:
			break;
		}
		if (mFocusedItemView != null) {
			mFocusedItemView.onRequireTouchEvent(ev);
			// Once the row has slid sideways, its moves are consumed so the list stays put.
			if (mFocusedItemView.getHasScrolled() && ev.getAction() == MotionEvent.ACTION_MOVE) {
				return true;
			}
		}
		return super.onTouchEvent(ev);
	}
}
