/*
 * Shows one pager tab's list of activity items fetched from a remote service, with pull-to-refresh
 * and load-more through AutoListView. The tab at page 0 loads a single unpaged "hot" list, while
 * other tabs request their category in pages of 10, starting from page 1. NoLoadType records
 * whether the pending request is a refresh or a load-more. Each response handler reads that flag
 * to decide whether to clear the list or append to it, and which completion call the list view
 * needs. The fragment expects an arguments bundle and a host activity set through setActivity
 * before its view is created.
 */
package com.dranevex.izichan.activity.cashinfo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dranevex.izichan.utils.Printout;
import com.dranevex.izichan.R;
import com.dranevex.izichan.view.WebViewActivity;
import com.dranevex.izichan.calendar.bean.CashInfoBean;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.AppUtils;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.CallService;
import com.dranevex.izichan.net.IGetServiceCorrectReturn;
import com.dranevex.izichan.ui.widget.AutoListView;
import com.dranevex.izichan.view.ShowMsgPopupWindow;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewPagerFragment extends Fragment implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

	private Activity mActivity;
	private ViewGroup rootView;
	private AutoListView mListView;
	private ArrayList<CashInfoBean> listData;
	private CashInfoListViewAdapter listViewAdapter;

	private String mTitleName;
	private int mPageNumber;
	private String mCateNo;
	private RelativeLayout il_no_net;
	private Button btnReLoad;
	/**
	 * Holds this fragment so the anonymous callbacks and listener setters can refer to it.
	 */
	private ViewPagerFragment mSelf;
	/**
	 * Keys read from the arguments bundle in onCreate.
	 */
	public final String PAGE = "page";
	public final String TITLE_NAME = "title_name";
	public final String CATE_NO = "cateNo";
	/**
	 * Set to 0 for a refresh, which replaces the list, and to 1 for a load-more, which appends to
	 * it. Every response handler switches on this value.
	 */
	private int NoLoadType = 0;
	/**
	 * Next page number to request in loadData. It is reset to 1 on refresh and advanced only after
	 * a non-empty page.
	 */
	private int mPageIndex = 1;
	private final int SetListViewPositonToFirst = 1;
	private final int ToastEmpty = 2;

	/**
	 * Only SetListViewPositonToFirst is acted on, and it scrolls the list back to its first row.
	 * Other message codes are ignored.
	 */
	private Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SetListViewPositonToFirst:
				mListView.setSelection(0);
				break;
			

			default:
				break;
				
			}

			super.handleMessage(msg);
		}

	};
	/**
	 * mActivity is handed to the adapter and to every service call, so it must be set before
	 * onCreateView runs.
	 */
	public void setActivity(Activity activity){
		mActivity = activity;
	}
	
	/**
	 * The framework recreates fragments through a public no-argument constructor, so state arrives
	 * through the arguments bundle instead.
	 */
	public ViewPagerFragment(){
		
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads all three arguments, so the bundle must have been set before the fragment was
		// added.
		mPageNumber = getArguments().getInt(PAGE);
		mTitleName = getArguments().getString(TITLE_NAME);
		mCateNo = getArguments().getString(CATE_NO);
		Printout.println("mPageNumber  ---->"+mPageNumber);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mSelf = this;

		// The inflated view is cached, so the first data load happens only the first time the view
		// is built. Later calls reuse the same list and data.
		if (rootView == null) {
			rootView = (ViewGroup) inflater.inflate(R.layout.cashinfo_content, container, false);
			
			mListView = (AutoListView) rootView.findViewById(R.id.listView);
			mListView.setOnRefreshListener(mSelf);
			mListView.setOnLoadListener(mSelf);
			
			listData = new ArrayList<CashInfoBean>();
			listViewAdapter = new CashInfoListViewAdapter(mActivity, mTitleName, mTitleName, this, mCateNo);
			listViewAdapter.setList(listData);
			mListView.setAdapter(listViewAdapter);
			
			il_no_net = (RelativeLayout) rootView.findViewById(R.id.il_no_net);
			il_no_net.setVisibility(View.GONE);
			btnReLoad = (Button) il_no_net.findViewById(R.id.btnReLoad);

			listData.clear();
			// Page 0 fetches the hot list, while every other page starts paged loading at page 1.
			if(mPageNumber==0){
				NoLoadType = 0;
				loadHotData();
			}else{
				mPageIndex = 1;
				NoLoadType = 0;
				loadData();
			}
			setListener();
		}
		// the cached view may still be attached to a previous container
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// For position p, the handler reads listData[p - 1], so it requires size >= p to
				// keep that index in range. Positions below 2 open nothing.
				if (listData != null && listData.size() >= position) {
					if (position >= 2) {
						String aboutUrl = listData.get(position-1).getLinkUrl();
						String actNo = listData.get(position-1).getActNo();
						if (aboutUrl.trim().length() == 0 || aboutUrl == null) {
							ShowMsgPopupWindow.showText(mActivity, getResources().getString(R.string.link_error));
						} else {
							WebViewActivity.CallWebViewActivity(mActivity, "活动信息", aboutUrl, actNo);
						}
					}
				}
			}
		});
	}

	/**
	 * Requests the hot list, which is not paged, so mPageIndex is neither sent nor changed.
	 */
	private void loadHotData(){
		String paramters = ServiceInterfaceDef.getHotActivityList(AppConfig.getUserTwoToken());
		Printout.println("产品资讯--热门请求参数--->"+paramters);
		
		CallService.call(mActivity, paramters, new IGetServiceCorrectReturn() {

					@Override
					public void processCorrectReturn(String serviceReturn) {
						Printout.println("产品资讯--热门反馈内容：" + serviceReturn);
						JSONObject obj;
						try {
							obj = new JSONObject(serviceReturn);
							String status = obj.getString("status");
							// Only status "1" counts as success. Any other status falls through to
							// the shared error handling below.
							if (status.equals("1")) {
								
								switch (NoLoadType) {
								case 0:
									mListView.onRefreshComplete();
									if(listData!=null){
										listData.clear();
										// On refresh, the list is cleared and a null entry is
										// placed at index 0, so real items start at index 1. This
										// matches the position - 1 lookup in the click handler.
										listData.add(null);
									}else{
										return;
									}
									break;
								case 1:
									mListView.onLoadComplete();
									break;
								default:
									mListView.onRefreshComplete();
									if(listData!=null){
										listData.clear();
										listData.add(null);
									}else{
										return;
									}
									break;
								}
								
								// A missing key in any bean throws JSONException. In that case the
								// rows already added stay in listData, and the catch block
								// notifies the adapter.
								JSONArray ary  = obj.getJSONArray("beans");
								for(int i=0;i<ary.length();i++){
									JSONObject obj1 = ary.getJSONObject(i);
									CashInfoBean bean = new CashInfoBean();
									bean.setPlatName(obj1.getString("platName"));
									bean.setActName(obj1.getString("actName"));
									bean.setActNo(obj1.getString("actNo"));
									bean.setProdCateName(obj1.getString("prodCateName"));
									bean.setStartTime(obj1.getString("startTime"));
									bean.setEndTime(obj1.getString("endTime"));
									bean.setActDesc(obj1.getString("actDesc"));
									bean.setLinkUrl(obj1.getString("linkUrl"));
									listData.add(bean);
								}
								
								// A result size of 0 is passed because this list has no further
								// pages to load.
								mListView.setResultSize(0);
								listViewAdapter.notifyDataSetChanged();
								return;
							}
							// The request was not successful, so the list view's pending refresh
							// or load state is ended before the status and message are reported.
							switch (NoLoadType) {
							case 0:
								mListView.onRefreshComplete();
								break;
							case 1:
								mListView.onLoadComplete();
								break;
							default:
								mListView.onRefreshComplete();
								break;
							}

							String message = obj.getString("message");
							AppUtils.doCallServiceError(mActivity, status, message);
						} catch (JSONException e) {
							e.printStackTrace();
							listViewAdapter.notifyDataSetChanged();
							ShowMsgPopupWindow.showText(mActivity, getResources().getString(R.string.service_return_error));
						}
					}

				});
	}
	
	
	/**
	 * Requests page mPageIndex of category mCateNo with 10 rows per page.
	 */
	private void loadData() {
		String paramters = ServiceInterfaceDef.getCashInfoActivitySearch(AppConfig.getUserTwoToken(), "",
				mCateNo, "", "", mPageIndex, 10);
		Printout.println("活动资讯查询请求参数--->" + paramters);

		CallService.call(mActivity, paramters, new IGetServiceCorrectReturn() {

			@Override
			public void processCorrectReturn(String serviceReturn) {
				Printout.println("活动资讯查询反馈内容：" + serviceReturn);
				JSONObject obj;
				try {
					obj = new JSONObject(serviceReturn);
					String status = obj.getString("status");
					if (status.equals("1")) {
						// Same split as in loadHotData: a refresh clears the list and re-adds the
						// null placeholder, while a load-more keeps the existing rows and appends.
						switch (NoLoadType) {
						case 0:
							mListView.onRefreshComplete();
							if(listData!=null){
								listData.clear();
								listData.add(null);
							}else{
								return;
							}
							break;
						case 1:
							mListView.onLoadComplete();
							break;
						default:
							mListView.onRefreshComplete();
							if(listData!=null){
								listData.clear();
								listData.add(null);
							}else{
								return;
							}
							break;
						}
						
						JSONArray ary = obj.getJSONArray("beans");

						for (int i = 0; i < ary.length(); i++) {
							JSONObject obj1 = ary.getJSONObject(i);
							CashInfoBean bean = new CashInfoBean();
							bean.setPlatName(obj1.getString("platName"));
							bean.setActName(obj1.getString("actName"));
							bean.setActNo(obj1.getString("actNo"));
							bean.setProdCateName(obj1.getString("prodCateName"));
							bean.setStartTime(obj1.getString("startTime"));
							bean.setEndTime(obj1.getString("endTime"));
							bean.setActDesc(obj1.getString("actDesc"));
							bean.setLinkUrl(obj1.getString("linkUrl"));
							listData.add(bean);
						}
						// The page counter advances only when rows arrived. For example, if page 1
						// returns 10 rows, the next request asks for page 2, but an empty reply
						// leaves the counter unchanged.
						if (ary.length() > 0) {
							mPageIndex++;
						}
						// The row count is passed to the list view, which can use it to tell
						// whether more pages may follow.
						mListView.setResultSize(ary.length());
						listViewAdapter.notifyDataSetChanged();
						return;
					}
					switch (NoLoadType) {
					case 0:
						mListView.onRefreshComplete();
						break;
					case 1:
						mListView.onLoadComplete();
						break;
					default:
						mListView.onRefreshComplete();
						break;
					}

					String message = obj.getString("message");
					AppUtils.doCallServiceError(mActivity, status, message);
				} catch (JSONException e) {
					// A parse error still ends the list view's pending refresh or load state. Any
					// rows added before the error are then shown through notifyDataSetChanged.
					switch (NoLoadType) {
					case 0:
						mListView.onRefreshComplete();
						break;
					case 1:
						mListView.onLoadComplete();
						break;
					default:
						mListView.onRefreshComplete();
						break;
					}
					listViewAdapter.notifyDataSetChanged();
					ShowMsgPopupWindow.showText(mActivity, getResources().getString(R.string.service_return_error));
				}
			}

		});

	}


	
	@Override
	public void onLoad() {
		Printout.println("onload -------mPageNumber--->"+mPageNumber);
		// Load-more applies only to paged tabs, since the hot list on page 0 has no further pages.
		if(mPageNumber!=0){
			// Setting the flag to 1 makes the response append to the current rows instead of
			// replacing them.
			NoLoadType = 1;
			loadData();
		}
	}

	@Override
	public void onRefresh() {
		// Chooses the hot list by comparing the tab title, whereas onCreateView chooses it by page
		// number. Other tabs restart from page 1.
		if(mTitleName.equals("热门")){
			NoLoadType = 0;
			loadHotData();
		}else{
			mPageIndex = 1;
			NoLoadType = 0;
			loadData();
		}
	}
}
