/*
 * Shows a list of discovery entries fetched ten per page, with pull-to-refresh and load-more.
 * NoLoadType tells the shared callback in request whether a reply refreshes the list (0: clear it
 * and restart at page 1) or appends to it (1: keep it). mPageIndex advances only when a page
 * returns items. A tapped row opens FoundMegWebActivity with that entry's title, content and link.
 */
package com.dranevex.izichan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.MainActivity;
import com.dranevex.izichan.adapter.FoundAdapter;
import com.dranevex.izichan.bean.FoundBean;
import com.dranevex.izichan.bean.FoundChildBean;
import com.dranevex.izichan.net.NetVisitCallback;
import com.dranevex.izichan.net.api.FoundServiceVisit;
import com.dranevex.izichan.ui.widget.AutoListView;
import com.dranevex.izichan.utils.AppConfig;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class FoundFrag extends AppBaseFragment implements AdapterView.OnItemClickListener,
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

	/**
	 * Cast in onCreateView, so this fragment only works inside MainActivity.
	 */
	private MainActivity mActivity;

	private FoundAdapter mAdapter;

	private View contentView;

	private AutoListView mAutoListView;

	/**
	 * 0 for a refresh, 1 for loading more; read when the reply arrives to decide whether to clear
	 * the list.
	 */
	private int NoLoadType = 0;
	/**
	 * The next page to request, counted from 1.
	 */
	private int mPageIndex = 1;
	private int mCurloadDataNum = 0;// 当前加载的个数
	private ArrayList<FoundChildBean> mFoundChildBeans;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = (MainActivity) getActivity();

		// The view and its first load are created once; later calls only detach the kept view from
		// its old parent.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.frag_discover, null);
			initView();
			initData();
		}
		ViewGroup parent = (ViewGroup) contentView.getParent();
		if (parent != null) {
			parent.removeView(contentView);
		}
		return contentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// While the shared refreshAssetsContent flag is set, every resume calls MainActivity's
		// gotoAssetsShow.
		if (AppConfig.refreshAssetsContent) {
			mActivity.gotoAssetsShow();
		}
		TCAgent.onPageStart(getActivity(), "发现");
	}

	@Override
	public void onPause() {
		super.onPause();
		TCAgent.onPageEnd(getActivity(), "发现");
	}
	private void initView() {

		RelativeLayout ll_title = (RelativeLayout) contentView
				.findViewById(R.id.ll_title);
		((TextView) ll_title.findViewById(R.id.title)).setText("发现");
		Button mBtnSave = (Button) ll_title.findViewById(R.id.btn_nav_right);
		mBtnSave.setVisibility(View.GONE);
		ImageButton mBtnBack = (ImageButton) ll_title.findViewById(R.id.back);
		mBtnBack.setVisibility(View.GONE);

		mAutoListView = (AutoListView) contentView.findViewById(R.id.autolist);

		mAutoListView.setOnItemClickListener(this);
		mAutoListView.setOnRefreshListener(this);
		mAutoListView.setOnLoadListener(this);
		mFoundChildBeans = new ArrayList<FoundChildBean>();
		mAdapter = new FoundAdapter(mActivity, mFoundChildBeans);
		mAutoListView.setAdapter(mAdapter);
		mAutoListView.setResultSize(0);

		loadData();
	}

	private void initData() {
	}

	private void loadData() {
		mPageIndex = 1;
		NoLoadType = 0;

		request();

	}

	@Override
	public void onRefresh() {
		mPageIndex = 1;
		NoLoadType = 0;
		request();

	}

	@Override
	public void onLoad() {
		// Keeps mPageIndex, which already points past the last page that returned items.
		NoLoadType = 1;
		request();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Positions are offset by one, so position 1 is the first entry and position 0 is ignored.
		// Example with 3 entries: position 3 reads index 2, and position 4 returns early.
		if (mFoundChildBeans == null || mFoundChildBeans.size() < position
				|| position < 1) {
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("title", mFoundChildBeans.get(position - 1)
				.getActivityTitle());
		intent.putExtra("description", mFoundChildBeans.get(position - 1)
				.getActivityContent());
		intent.putExtra("url", mFoundChildBeans.get(position - 1)
				.getActivityLinkUrl());
		intent.setClass(mActivity, FoundMegWebActivity.class);
		startActivity(intent);

	}

	private void request() {
		FoundServiceVisit visit = new FoundServiceVisit(mActivity);
		// The page size of 10 and the page number are sent as strings.
		visit.setParamters("10", mPageIndex + "");
		visit.getResult(new NetVisitCallback<FoundBean>(mActivity) {

			@Override
			public void onSuccess(FoundBean data) {

				// The list is cleared only when a refresh reply arrives, so the old entries stay
				// visible while the request runs.
				switch (NoLoadType) {
				case 0:
					mAutoListView.onRefreshComplete();
					if (mFoundChildBeans == null) {
						return;
					}
					mFoundChildBeans.clear();
					break;
				case 1:
					mAutoListView.onLoadComplete();
					break;
				// Any other value is handled like a refresh.
				default:
					mAutoListView.onRefreshComplete();
					if (mFoundChildBeans == null) {
						return;
					}
					mFoundChildBeans.clear();
					break;
				}
				// A null reply adds nothing but still redraws the list below.
				if (data != null) {
					mFoundChildBeans.addAll(data.getList());
					mCurloadDataNum = data.getList().size();
					// An empty page leaves mPageIndex unchanged, so the next load asks for the
					// same page again.
					if (data.getList().size() > 0) {
						mPageIndex = mPageIndex + 1;
					}

					mAutoListView.setResultSize(data.getList().size());

				}
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String errorEvent, String message) {
				super.onFailure(errorEvent, message);

				// A failure only ends whichever indicator started the request; the list and the
				// page number stay as they were.
				switch (NoLoadType) {
				case 0:
					mAutoListView.onRefreshComplete();
					break;
				case 1:
					mAutoListView.onLoadComplete();
					break;
				default:
					mAutoListView.onRefreshComplete();
					break;
				}
			}
		});
	}
}
