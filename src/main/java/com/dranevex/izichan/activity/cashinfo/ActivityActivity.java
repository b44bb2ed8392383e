/*
 * Shows a paged list of activity entries for the category given in the launching intent's "bundle"
 * extra, plus a line with today's count of new activities. onCreate binds views and listeners,
 * reads title, cateNo and actCateNo, then init attaches an adapter over the shared listData and
 * fires two requests: loadData for one page of up to 10 entries and loadActivityCountData for
 * today's count. Pull-to-refresh resets the page and sets NoLoadType to 0 so the reply replaces
 * the list. Load-more sets it to 1 so the reply appends. The count reaches the screen through
 * myHandler, and tapping a row opens that entry's linkUrl in WebViewActivity.
 */
package com.dranevex.izichan.activity.cashinfo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.izichan.utils.Printout;
import com.dranevex.izichan.R;
import com.dranevex.izichan.view.WebViewActivity;
import com.dranevex.izichan.calendar.bean.CashInfoBean;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.AppUtils;
import com.dranevex.izichan.common.NetworkStateBroadcastReciver;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.CallService;
import com.dranevex.izichan.net.IGetServiceCorrectReturn;
import com.dranevex.izichan.utils.DeviceTools;
import com.dranevex.izichan.ui.widget.AutoListView;
import com.dranevex.izichan.view.ShowMsgPopupWindow;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取p2p活动资讯列表页
 */
public class ActivityActivity extends Activity implements View.OnClickListener,
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	/**
	 * Tells the loadData reply how to treat the list: 0 means refresh (clear, then fill), 1 means
	 * load more (append), and any other value acts like 0. onRefresh and onLoad set it before each
	 * request.
	 */
	private int NoLoadType = 0;
	private ActivityActivity mActivity;
	/** 头部actionbar */
	private TextView mTvTitle; // 标题名称
	private ImageButton mIvBack; // 返回按钮	
	private AutoListView mListView;
	private String mCateNo;
	private String mActCateNo;
	/**
	 * Starts at 1 and grows only when a page returns at least one row. For example, if pages 1 and
	 * 2 both returned rows, the next onLoad asks for page 3; an empty page leaves it unchanged, so
	 * the same page is asked again.
	 */
	private int mPageIndex = 1;  //查询页数
	private TextView mTvCount; //今日新增活动数
	private String mActivityCount; //今日新增活动数
	private CashInfoListViewAdapter listViewAdapter;
	private ArrayList<CashInfoBean> listData;
	private LinearLayout ic_net_error;
	private RelativeLayout il_no_net;
	private Button btnReLoad;
	private String mTitle = "";  
	/** 广播接收者 */
	private NetworkStateBroadcastReciver broadcastreciver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity);
		mActivity = this;
		findId();  //初始化控件
		setListener();  //设置监听
		// findId has to run before setListener because the listeners attach to the views it finds.
		// init runs after the extras are read because the title and both category numbers go into
		// its requests.
		Bundle b = getIntent().getBundleExtra("bundle");
		mTitle = b.getString("title");
		mCateNo = b.getString("cateNo");
		mActCateNo = b.getString("actCateNo");
		init();
	}

	protected void onResume() {
		super.onResume();
		//-------------------------------talkingdata统计------------------------------
		TCAgent.onResume(this);
		//-------------------------------talkingdata统计------------------------------

	};

	protected void onPause() {
		super.onPause();
		//-------------------------------talkingdata统计------------------------------
		TCAgent.onPause(this);
		//-------------------------------talkingdata统计------------------------------

	}

	protected void onDestroy() {
		super.onDestroy();
	}

	/*
	 * 初始化数据
	 */
	private void init() {
		setTitle(mTitle);
		listData = new ArrayList<CashInfoBean>();
		// The adapter is given the same listData instance, so later replies mutate that list and
		// call notifyDataSetChanged instead of handing over a new list.
		listViewAdapter = new CashInfoListViewAdapter(mActivity, "p2p","",null,"");  //网贷列表		
		listViewAdapter.setList(listData);
		mListView.setAdapter(listViewAdapter);
		loadData();
		loadActivityCountData();
	}

	/**
	 * 设置标题头
	 * 
	 * @param title
	 */
	private void setTitle(String title) {
		mTvTitle.setText(title);
	}


	/**
	 * 查找id
	 */
	private void findId() {
		mTvTitle = (TextView) findViewById(R.id.title);	
		mListView = (AutoListView) findViewById(R.id.listView);
		mIvBack = (ImageButton) findViewById(R.id.back);
		mTvCount = (TextView) findViewById(R.id.tv_count);
		ic_net_error = (LinearLayout) findViewById(R.id.net_error);
		il_no_net = (RelativeLayout) findViewById(R.id.il_no_net);
		il_no_net.setVisibility(View.GONE);
		btnReLoad = (Button) il_no_net.findViewById(R.id.btnReLoad);
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
		mIvBack.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Position 0 is not treated as a data row, so position p maps to listData index
				// p-1. Tapping position 3 opens listData.get(2), and positions 1 through size are
				// the only ones accepted.
				if (listData==null||listData.size() < position||position<1) {
					return;
				}
				String aboutUrl = listData.get(position-1).getLinkUrl();
				WebViewActivity.CallWebViewActivity(mActivity,"活动信息", aboutUrl);
			}
		
		});
		btnReLoad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back: // 返回
			finish();
			break;
		default:
			break;
		}
	}

	/*
	 * 网络加载数据
	 */
	private void loadData() {
		String startTime = "";
		// Start and end times are both sent empty, and the page size is fixed at 10.
		String paramters = ServiceInterfaceDef.getCashInfoActivitySearch(
				AppConfig.getUserTwoToken(), mActCateNo,mCateNo,startTime,
				startTime,mPageIndex,10);
		Printout.println(mTitle+"活动资讯查询请求参数--->" + paramters);
		CallService.call(mActivity, paramters,
				new IGetServiceCorrectReturn() {
					@Override
					public void processCorrectReturn(String serviceReturn) {
						Printout.println(mTitle+"活动资讯查询反馈内容：" + serviceReturn);
						try {
							JSONObject obj = new JSONObject(serviceReturn);
							String status = obj.getString("status");
							// Status "1" is success. The list widget's pending refresh or load
							// state is closed first; on refresh the list is cleared so the new
							// page replaces the old rows, and on load-more the rows are appended.
							if (status.equals("1")) {
								switch (NoLoadType) {
								case 0:
									mListView.onRefreshComplete();
									if (listData==null) {
										return;
									}
									listData.clear();
									break;
								case 1:
									mListView.onLoadComplete();
									break;
								default:
									mListView.onRefreshComplete();
									if (listData==null) {
										return;
									}
									listData.clear();
									break;
								}
								JSONArray ary = obj.getJSONArray("beans");
								for(int i=0;i<ary.length();i++){
									JSONObject obj1 = ary.getJSONObject(i);
									CashInfoBean bean = new CashInfoBean();
									bean.setPlatName(obj1.getString("platName"));
									bean.setActName(obj1.getString("actName"));
									bean.setProdCateName(obj1.getString("prodCateName"));
									bean.setStartTime(obj1.getString("startTime"));
									bean.setEndTime(obj1.getString("endTime"));
									bean.setActDesc(obj1.getString("actDesc"));
									bean.setLinkUrl(obj1.getString("linkUrl"));
									listData.add(bean);
								}								
								// The page only advances when rows came back, so a load-more that
								// returns nothing will retry the same page next time.
								if (ary.length() > 0) { //大于0行
									mPageIndex += 1;								
								}
								// Hands this page's row count to the list view before the adapter
								// redraws.
								mListView.setResultSize(ary.length());
							    listViewAdapter.notifyDataSetChanged();
								return;
							} else {
								// On a non-success status the pending refresh or load state is
								// still closed to match NoLoadType. The status and message are
								// then passed to AppUtils.doCallServiceError.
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
								AppUtils.doCallServiceError(mActivity,
										status, message);
							}
						} catch (JSONException e) {
							// A reply that is not JSON, or lacks one of the expected keys, ends up
							// here and shows the generic service error text.
							listViewAdapter.notifyDataSetChanged();
							ShowMsgPopupWindow.showText(mActivity,
									getResources().getString(
											R.string.service_return_error));
						}
					}
				});
	}
	
	/*
	 * 网络加载数据
	 */
	private final int SetListViewPositonToFirst = 0X001;
	private final int TAG_COUNT = 0X002;
	/**
	 * Asks for the number of activities for the two category numbers, starting from today's date
	 * as returned by DeviceTools.
	 */
	private void loadActivityCountData() {
		String startTime = DeviceTools.getYearMonthDay();
		String paramters = ServiceInterfaceDef.getP2pClassifyCount(
				AppConfig.getUserTwoToken(), mCateNo,mActCateNo,startTime);
		Printout.println(mTitle+"按照活动类型获得p2p活动数量请求参数--->" + paramters);
		CallService.call(mActivity, paramters,
				new IGetServiceCorrectReturn() {
					@Override
					public void processCorrectReturn(String serviceReturn) {
						Printout.println(mTitle+"按照活动类型获得p2p活动数量反馈内容：" + serviceReturn);
						try {
							JSONObject obj = new JSONObject(serviceReturn);
							String status = obj.getString("status");
							if (status.equals("1")) {
								JSONObject obj1 = obj.getJSONObject("beans");
								mActivityCount = obj1.getString("count");
								
								// The count is kept in mActivityCount and the TextView is written
								// from myHandler. The setText therefore runs on the thread that
								// created the handler, the one this activity was built on.
								Message msg = new Message();
								msg.what = TAG_COUNT;
								myHandler.sendMessage(msg);
							} 
						} catch (JSONException e) {
							ShowMsgPopupWindow.showText(mActivity,
									getResources().getString(
											R.string.service_return_error));
						}
					}
				});
	}
	
	/**
	 * TAG_COUNT writes the "今日新增…个活动" line from mActivityCount, and SetListViewPositonToFirst
	 * scrolls the list back to its first row.
	 */
	private Handler myHandler = new Handler(){
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case SetListViewPositonToFirst:
			mListView.setSelection(0);
			break;
		case TAG_COUNT:
			mTvCount.setText("今日新增"+mActivityCount+"个活动");
		}
		super.handleMessage(msg);
		}
	};
	

	@Override
	public void onLoad() {
		// mPageIndex is left as is, so the request asks for the next page; the count is not
		// reloaded.
		NoLoadType = 1;	
		loadData();
	}

	@Override
	public void onRefresh() {
		// The page has to be reset before loadData, because loadData reads mPageIndex when it
		// builds the request. The count is fetched again as well.
		mPageIndex = 1;
		NoLoadType = 0;
		loadData();
		loadActivityCountData();
	}
	
}
