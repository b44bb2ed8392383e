/*
 * Shows the user's followed platforms in a pull-to-refresh, load-more list and lets them add
 * follows or cancel them all. onCreate finds the views, creates the shared bean list and the
 * network receiver, wires the listeners, and then requests page 1. getUserFocusAc turns each
 * server reply into AcProductBean objects in arrAcProductBeans, the list the adapter also holds.
 * mLoadType decides whether a reply replaces that list or is appended to it. The cancel-all button
 * first asks the server for a count, and messages on mHandler then dismiss the dialog or update
 * the list.
 */
package com.dranevex.izichan.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.CancelNumDialog;
import com.dranevex.izichan.adapter.AcProductAdapter;
import com.dranevex.izichan.bean.AcProductBean;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.AppUtils;
import com.dranevex.izichan.common.NetworkStateBroadcastReciver;
import com.dranevex.izichan.common.NetworkStateBroadcastReciver.OnNetStateChangeListener;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.HttpPostCall;
import com.dranevex.izichan.net.IServiceReturnProcess;
import com.dranevex.izichan.tools.NetTools;
import com.dranevex.izichan.view.AcAutoListView;
import com.dranevex.izichan.view.AcAutoListView.OnLeftSlideListener;
import com.dranevex.izichan.view.AcAutoListView.OnRightSlideListener;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AcFocusOnActivity extends Activity implements OnClickListener,AcAutoListView.OnRefreshListener,AcAutoListView.OnLoadListener,OnLeftSlideListener,OnRightSlideListener{
	/**
	 * Page number sent with each list request. It is reset to 1 by refresh and by returning from
	 * the add screen, and incremented by onLoad.
	 */
	private int mCurrentPageIndex = 1;
	/**
	 * Selects how a successful reply is merged: 1 appends it (load-more), and 0 or any other value
	 * clears the list first (refresh).
	 */
	private int mLoadType = 0;
	private TextView mTvTitle;
	private ImageButton mIbBack;
	private Button btnCancelAll;
	private RelativeLayout title_bar_rl;
	private AcProductAdapter acProductAdapter;
	private ArrayList<AcProductBean> arrAcProductBeans;
	public static AcAutoListView acListView;
	private TextView txtAddFocus;
	private SharedPreferences sp;
	private RelativeLayout netFailed;
	private Button btnReLoad;
	private NetworkStateBroadcastReciver broadcastreciver;
	/**
	 * Request code for AddFocuseActivity; onActivityResult reloads the first page only when this
	 * code matches.
	 */
	public static final int REQUSET=2;
	/**
	 * Created in getAbleCancelNum; cases 1 and 3 of mHandler dismiss it, so they rely on that
	 * dialog having been shown first.
	 */
	private CancelNumDialog dialog;
	private int num;
	
	@Override
	public void onDestroy(){
		// Pairs with the registerReceiver call in setListener, which always runs in onCreate.
		unregisterReceiver(broadcastreciver);
		super.onDestroy();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acfocuson_activity);
		
		sp=getSharedPreferences("izichan_config", Context.MODE_PRIVATE);
		// Defaults to true, so the guide popup keeps appearing on each launch until the user taps
		// it and the flag is stored as false.
		boolean isFirstRunning=sp.getBoolean("activityFirstRunning", true);
		if(isFirstRunning){
			// Posted with a delay rather than shown directly, so the popup is placed after the
			// activity's window has been set up.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					initNewsPopuptWindow();
				}
			}, 200);
		}
		// The order matters: init uses the views that findId looks up, and setListener registers
		// the receiver that init creates. The adapter below needs the list that init creates.
		findId();
		init();
		setListener();
		// The adapter gets the same list object, so later clear() and add() calls followed by
		// notifyDataSetChanged update the rows.
		acProductAdapter=new AcProductAdapter(AcFocusOnActivity.this,arrAcProductBeans,mHandler);
		acListView.setAdapter(acProductAdapter);
		acListView.setOnRefreshListener(AcFocusOnActivity.this);
		acListView.setOnLoadListener(AcFocusOnActivity.this);
		acListView.setOnLeftSlideListener(this);
		acListView.setOnRightSlideListener(this);
		//触发获取
		getUserFocusAc();
	}


	private void initNewsPopuptWindow(){
		    View popupWindow = LayoutInflater.from(AcFocusOnActivity.this).inflate(R.layout.popup_activity_guide, null);
		    Rect rect=new Rect();
		    getWindow();
			// The top of the visible frame is the status bar height. For example, with a display
			// height of 1920 and a top of 72, the popup is 1848 high and shown 72 below centre.
			getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
			int statusBarHeight=rect.top;
			final int mPopupWindowWidth =getWindowManager().getDefaultDisplay().getWidth();//如果动态全屏的话，就定义成获取到的手机的分辨率的宽度就已经是全屏了 
			final int mPopupWindowHeight=getWindowManager().getDefaultDisplay().getHeight()-statusBarHeight;
			final PopupWindow mPopupWindow = new PopupWindow(popupWindow, mPopupWindowWidth, mPopupWindowHeight);
			 RelativeLayout layMain = (RelativeLayout) findViewById(R.id.lay_activity);
			mPopupWindow.showAtLocation(layMain, Gravity.CENTER,0, statusBarHeight);
			popupWindow.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						 mPopupWindow.dismiss();
						 // Persisting false stops the guide from being scheduled in later onCreate
						 // calls.
						 sp.edit().putBoolean("activityFirstRunning", false).commit();
					}
				});
		}

	/**
	 * 查询相关组件
	 */
	private void findId() {
		title_bar_rl = (RelativeLayout) findViewById(R.id.ll_title);
		mTvTitle = (TextView)title_bar_rl. findViewById(R.id.title);
		mIbBack = (ImageButton) title_bar_rl.findViewById(R.id.back);
		btnCancelAll=(Button)title_bar_rl.findViewById(R.id.btn_nav_right);
		acListView=(AcAutoListView)findViewById(R.id.focuseList);
		txtAddFocus=(TextView)findViewById(R.id.txtAddFocus);
		netFailed=(RelativeLayout)findViewById(R.id.netFailed);
		btnReLoad=(Button)netFailed.findViewById(R.id.btnReLoad);
		
	}
	/**
	 * 初始化相关组件
	 */
	private void init() {
		// Sets the banner from the connectivity at creation time; the receiver registered in
		// setListener updates it afterwards.
		if(! NetTools.isConnect(this)){
			netFailed.setVisibility(View.VISIBLE);
		}else{
			netFailed.setVisibility(View.GONE);
		}
		mTvTitle.setText("活动关注");
		btnCancelAll.setText("一键取消");
		btnCancelAll.setBackgroundResource(R.drawable.border_gray);
		btnCancelAll.getPaddingLeft();
		btnCancelAll.setVisibility(View.VISIBLE);
		arrAcProductBeans=new ArrayList<AcProductBean>();
		broadcastreciver=new NetworkStateBroadcastReciver();
	}

	/**
	 * 增加组件点击监听事件
	 */
	private void setListener() {
		btnCancelAll.setOnClickListener(this);
		mIbBack.setOnClickListener(this);
		txtAddFocus.setOnClickListener(this);
		btnReLoad.setOnClickListener(this);
		//设置网络监听当中相应参数
		broadcastreciver.setDisconnectedListener(new OnNetStateChangeListener() {
			
			@Override
			public void onNetStateChanged(boolean netIsConnected) {
				if (netIsConnected) {
					netFailed.setVisibility(View.GONE);
				} else {
					netFailed.setVisibility(View.VISIBLE);
				}
			}
		});
		IntentFilter filter = new IntentFilter();
		// Connectivity broadcasts reach the receiver, which calls the listener above to show or
		// hide the banner.
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(broadcastreciver, filter);
		
	}

	/**
	 * 获取关注的各个平台
	 */
	private void getUserFocusAc(){
		// Requests page mCurrentPageIndex with a page size of 10, using the stored user token.
		HttpPostCall.doPost("https://api.service.example/rest/index"
				, ServiceInterfaceDef.getUserFocusedInputParamter(AppConfig.getUserToken(), String.valueOf(mCurrentPageIndex),String.valueOf(10)), new IServiceReturnProcess() {
			@Override
			public void process(String serviceReturn) {
				// An empty reply only updates the banner here. Parsing still continues, and the
				// JSON constructor throws into the catch below, which stops the spinning
				// indicator.
				if(TextUtils.isEmpty(serviceReturn)){
					if(!NetTools.isConnect(AcFocusOnActivity.this)){//断网的时候显示网络失败提示
						netFailed.setVisibility(View.VISIBLE);
					}
				}

				try {
					JSONObject jsonObject=new JSONObject(serviceReturn);
					String status=jsonObject.getString("status");
					if(status.equals("1")){
						// 数据加载完成以后调用
						switch (mLoadType) {
						// Refresh clears the old rows before the new ones are added, so the reply
						// replaces them; load-more keeps earlier pages and appends.
						case 0:
							acListView.onRefreshComplete();
							arrAcProductBeans.clear();
							break;
						case 1:
							acListView.onLoadComplete();
							break;
						default:
							acListView.onRefreshComplete();
							arrAcProductBeans.clear();
							break;
						}
						JSONArray jsonArray=jsonObject.getJSONArray("beans");
						for(int i =0;i<jsonArray.length();i++){
							JSONObject temp=jsonArray.getJSONObject(i);
							AcProductBean acProductBean=new AcProductBean();
							acProductBean.setAcPlatformID(temp.getString("id"));
							acProductBean.setAcPlatformName(temp.getString("platName"));
							acProductBean.setAcPlatformLogo(temp.getString("platLogo"));
							acProductBean.setAcPlatformSite(temp.getString("platSite"));
							acProductBean.setAcPlatformDesc(temp.getString("platDesc"));
							acProductBean.setAcPlatformCreateTime(temp.getString("createTime"));
							acProductBean.setAcPlatNo(temp.getString("platNo"));
							arrAcProductBeans.add(acProductBean);
						}
						////检查结果条数和每页的数据条数,判断是否有下一页数据
						acListView.setResultSize(jsonArray.length());
						acProductAdapter.beforeLoadData();
						acProductAdapter.notifyDataSetChanged();
						
					}else{
						// On a non-success status, whichever indicator is running is stopped and
						// the result size is set to 0 before the server message is handled.
						if(mLoadType==1){acListView.onLoadComplete();}else{acListView.onRefreshComplete();}
						acListView.setResultSize(0);
						String message=jsonObject.getString("message");
						AppUtils.doCallServiceError(AcFocusOnActivity.this, status, message);
					}
				} catch (Exception e) {
					// Any parse failure still ends the refresh or load animation, so the list does
					// not stay stuck in its loading state.
					if(mLoadType==1){acListView.onLoadComplete();}else{acListView.onRefreshComplete();}
					e.printStackTrace();
				} 
			}
		});
		
	}

	
	/**
	 * Asks the server how many follows can be cancelled, and opens the cancel dialog only when
	 * that number is positive.
	 */
	private void getAbleCancelNum(){
		HttpPostCall.doPost("https://api.service.example/rest/index"
				, ServiceInterfaceDef.getAbleCancelNumInputParamter(AppConfig.getUserToken()), new IServiceReturnProcess() {
			@Override
			public void process(String serviceReturn) {
				if(TextUtils.isEmpty(serviceReturn)){
					btnCancelAll.setEnabled(true);
					Toast.makeText(AcFocusOnActivity.this, "请求失败，请重新尝试", Toast.LENGTH_SHORT).show();
				}else{
					try {
						JSONObject jsonObject=new JSONObject(serviceReturn);
						String status=jsonObject.getString("status");
						if(status.equals("1")){
							// The count arrives as a string in "beans". For example, "3" becomes 3
							// and opens the dialog, while "0" shows a toast. A non-numeric value
							// throws NumberFormatException, which the catch handles.
							String count=jsonObject.getString("beans");
							int amount=Integer.parseInt(count);
							if(amount>0){//判断可取消关注数量是否大于0
								dialog=new CancelNumDialog(AcFocusOnActivity.this, R.style.MyDialog, mHandler);
								dialog.setCanceledOnTouchOutside(false);
								dialog.show();
								btnCancelAll.setEnabled(true);
							}else{
								btnCancelAll.setEnabled(true);
								Toast.makeText(AcFocusOnActivity.this, "没有可以取消关注的平台", Toast.LENGTH_SHORT).show();
							}
							
						}else{
							btnCancelAll.setEnabled(true);
							String message=jsonObject.getString("message");
							AppUtils.doCallServiceError(AcFocusOnActivity.this, status, message);
						}
					} catch (Exception e) {
						btnCancelAll.setEnabled(true);
						e.printStackTrace();
					}
				}
				
			}
		});
	}
	
	/**
	 * Created as a field, so it is bound to the main thread's looper. The adapter and the cancel
	 * dialog both receive it. In msg.what, 1 closes the dialog and, when arg1 is 1, empties the
	 * list; 2 redraws the list; 3 only closes the dialog.
	 */
	Handler mHandler = new Handler() {	
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case 1:
				dialog.dismiss();
				if(msg.arg1==1){
					acListView.setResultSize(0);
					arrAcProductBeans.clear();
					acListView.setAdapter(acProductAdapter);
					acProductAdapter.notifyDataSetChanged();
				}
				break;
			case 2:
				acProductAdapter.notifyDataSetChanged();
				acListView.setAdapter(acProductAdapter);
				acProductAdapter.beforeLoadData();
				break;
			case 3:
				dialog.dismiss();
				break;
			default:
				break;
			}	
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtAddFocus:
			// When offline, a tap on this view does nothing and gives no feedback.
			if(NetTools.isConnect(this)){
				Intent intent=new Intent(this,AddFocuseActivity.class);
				startActivityForResult(intent, REQUSET);
			}
			break;
		case R.id.btnReLoad:
			// Connectivity is checked again here, and the current page and load type are refetched
			// only when connected.
			if(! NetTools.isConnect(this)){
				netFailed.setVisibility(View.VISIBLE);
			}else{
				netFailed.setVisibility(View.GONE);
				getUserFocusAc();
			}
			break;
		case R.id.back:
			finish();
			break;
		case R.id.btn_nav_right:
			// Disabled until the count request answers, so repeated taps do not open several
			// dialogs; every branch of the reply re-enables it.
			btnCancelAll.setEnabled(false);
			getAbleCancelNum();
			break;

		default:
			break;
		}
	}

	/**
	 * AcFocusOnListViewlist加载的时候调用
	 */
	@Override
	public void onLoad() {
		// The next page is requested in append mode, so its rows are added after the ones already
		// shown.
		mCurrentPageIndex++;// 页码加1
		mLoadType = 1;
		getUserFocusAc();
	}
	/**
	 * AcFocusOnListViewlist刷新的时候调用
	 */
	@Override
	public void onRefresh() {
		// Going back to page 1 in replace mode discards all loaded pages when the reply arrives.
		mCurrentPageIndex = 1;// 页码更新为第一页
		mLoadType = 0;
		getUserFocusAc();
	}
	@Override
	public void onLeftSlide(int pos) {
		// Passes the list position minus one along with a direction code: 1 for a left slide and 2
		// for a right slide.
		acProductAdapter.horSlide(pos - 1, 1);
		acProductAdapter.notifyDataSetChanged();
	}
	@Override
	public void onRightSlide(int pos) {
		acProductAdapter.horSlide(pos - 1, 2);
		acProductAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		 TCAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This runs for any resultCode, including when the add screen was cancelled.
		if(requestCode==REQUSET){
			mCurrentPageIndex = 1;// 页码更新为第一页
			mLoadType = 0;
			// This resets the page index and mLoadType, so the reply replaces the old list rather
			// than being appended to it.
			getUserFocusAc();
			// This runs at once, before the request above returns, so it redraws the current rows;
			// the reply redraws the list again later.
			acListView.setAdapter(acProductAdapter);
			acProductAdapter.notifyDataSetChanged();
		}
	}
}
