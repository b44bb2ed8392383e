package com.dranevex.izichan.activity.news;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranevex.izichan.R;
import com.dranevex.izichan.utils.Printout;
import com.dranevex.izichan.adapter.NewsLoginAdapter;
import com.dranevex.izichan.adapter.NewsNoLoginAdapter;
import com.dranevex.izichan.bean.NewsDayListBean;
import com.dranevex.izichan.bean.NewsListBean;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.AppUtils;
import com.dranevex.izichan.common.NetworkStateBroadcastReciver;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.HttpPostCall;
import com.dranevex.izichan.net.IServiceReturnProcess;
import com.dranevex.izichan.tools.NetTools;
import com.dranevex.izichan.unlock.StringUtil;
import com.dranevex.izichan.ui.widget.AutoListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 消息界面
 * 未登录时显示全部消息列表，已登录时分全部、已读、未读三个列表显示
 */
public class NewsFrag extends Activity implements View.OnClickListener,
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	private LayoutInflater inflater;
	private ViewGroup container;
	private Bundle savedInstanceState;
	private String temporaryToken;
	private int loginTag = 0;// 0,未登录,非0,已登录
	/*
	 * 未登录状态下的控件
	 */
	//顶部返回
	private ImageButton btnBack;
	//无网络或请求失败时显示
	private RelativeLayout il_no_net;
	private Button btnReLoad;
	// 标题
	private TextView title;
	//未登录时显示的内容框
	private RelativeLayout rl_no_login_content;
	//未登录下拉刷新的listview
	private AutoListView lv_no_login;
	//网络断开提示
	private LinearLayout ic_net_error;
	/*
	 * 已登录状态下的控件
	 */
	//全部已读
	private TextView tv_all_read_news;
	//已登录时显示的内容框
	private RelativeLayout rl_login_content;
	//全部消息选项
	private TextView tv_all_news;
	String alltag = "";
	//未读消息选项
	private TextView tv_unread_news;
	String noreadTag = "";
	//已读消息选项
	private TextView tv_read_news;
	//全部消息列表显示
	private AutoListView lv_login_content;
	//已读消息列表显示
	private AutoListView lv_login_read_content;
	//未读显示消息列表显示
	private AutoListView lv_login_noread_content;
	private String readTag = "";
	
	
	/*
	 * 未登陆状况下加载列表的属性（已登录时用于已读消息列表）
	 * @param NoCurrentPageIndex 未登录页数的累加值
	 * @param NoLoadType 覆盖类型，0，覆盖，1，添加
	 * @param noLoginAdapter 未登录Adapter
	 * @param noLoginbeans 未登录请求返回数据
	 * @loadNoLoginContent()初始化数据
	 * @myHandler打开网络重新加载数据
	 * 	1.loginTag ,用户登录判断，0未登录，非0，登陆
	 */
	private int NoCurrentPageIndex = 1;
	private int NoLoadType = 0;
	private NewsNoLoginAdapter noLoginAdapter;
	private ArrayList<NewsListBean> noLoginbeans = new ArrayList<NewsListBean>();
	/*
	 * 登陆状况下加载列表的属性
	 * 1.全部消息列表属性：
	 * 	@param CurrentPageIndex 登陆后全部显示累加值
	 * 	@param allLoadType 覆盖类型0，覆盖，1,添加
	 * 	@param allhasLoginAdapter 登陆全部Adapter
	 * 	@loadLoginContent() 加载登陆后全部消息
	 * 2.未读消息列表属性：
	 * 	@param noReadCurrentPageIndex 登陆后未读累加值
	 * 	@param noReadLoadType 覆盖类型0，覆盖，1,添加
	 * 	@param noreadHasLoginAdapter 登陆未读Adapter
	 *  @loadNoreadLoginContent() 加载登陆后未读消息   
	 */
	// 全部消息
	private int CurrentPageIndex = 1;
	private NewsLoginAdapter allhasLoginAdapter;
	private ArrayList<NewsDayListBean> allhasloginbeans = new ArrayList<NewsDayListBean>();
	private int allLoadType = 0;
	// 未读消息
	private int noReadCurrentPageIndex = 1;
	private int noReadLoadType = 0;
	private ArrayList<NewsDayListBean> noreadHasloginbeans = new ArrayList<NewsDayListBean>();
	private NewsLoginAdapter noreadHasLoginAdapter;
	//已读加载索引值
	private int readCurrentPageIndex = 1;
	private boolean clickRead = false;
	private int updataItem = 0;
	private NetworkStateBroadcastReciver broadcastreciver;

	/**
	 * 重新加载当前页面数据
	 * 1.有网络时按登录状态重新初始化界面
	 * 2.无网络时显示信息：网络未连接，请检查当前网络状态
	 */
	Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 1:
				Printout.println("重新加载当前页面数据");
				boolean isConnected = NetTools.isConnect(NewsFrag.this);			
	    		if(isConnected){
			      Printout.println("当前："+loginTag+"---存储："+AppConfig.userLoginTag);
			      //加载数据
			      if(AppConfig.userLoginTag == 0){
			    	//加载未登录网络消息 
			    	  Printout.println("未登录加载");
			    	//初始化各属性值
                  	NoCurrentPageIndex = 1;
    	  			NoLoadType = 0;
    	  			noLoginbeans = null;
    	  		    noLoginbeans = new ArrayList<NewsListBean>();
    	  		    noLoginAdapter = null;
			    	initNoLoginView();
			       }
			      //加载登陆网络消息	      
			      else{
			    	  Printout.println("已登录加载");
			    	//初始化各属性值
                  	NoCurrentPageIndex = 1;
    	  			NoLoadType = 0;
    	  			noLoginbeans = null;
    	  		    noLoginbeans = new ArrayList<NewsListBean>();
    	  		    noLoginAdapter = null;
			    	 initLoginView(false);
			        }
	    		}
		      else{
		    	  il_no_net.setVisibility(View.VISIBLE);
		    	  Toast.makeText(NewsFrag.this, "网络未连接，请检查当前网络状态", Toast.LENGTH_SHORT).show();
		      }	
				break;
			default:
					
				break;				
			}
		}
		
	};
	
	/**
	 * 取消广播
	 * 1.@param broadcastreciver广播
	 */
	
	@Override
	public void onDestroy() {
		unregisterReceiver(broadcastreciver);
		super.onDestroy();
	}
	/**
	 * 程序启动初始化
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		inflater = inflater;
		container = container;
		this.savedInstanceState = savedInstanceState;
		TCAgent.onPageStart(NewsFrag.this, "消息页面");
		boolean isConnected = NetTools.isConnect(NewsFrag.this);	
		if (isConnected) {
			setContentView(R.layout.frag_news);
			loginTag = AppConfig.userLoginTag;
			if (loginTag == 0) {
				// 未登陆界面
				initNoLoginView();
			} else {
				// 已登陆界面
				initLoginView(false);
			}
		} else {
			setContentView(R.layout.frag_news);
			ic_net_error = (LinearLayout) findViewById(R.id.ic_net_error);
			il_no_net = (RelativeLayout)findViewById(R.id.il_no_net);
			il_no_net.setVisibility(View.VISIBLE);
			btnReLoad = (Button)findViewById(R.id.btnReLoad);
			btnReLoad.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 myHandler.sendEmptyMessage(1);
				}
			});
		}
		broadcastreciver = new NetworkStateBroadcastReciver();
		broadcastreciver
				.setDisconnectedListener(new NetworkStateBroadcastReciver.OnNetStateChangeListener() {
					@Override
					public void onNetStateChanged(boolean netIsConnected) {
						if (netIsConnected) {
							ic_net_error.setVisibility(View.GONE);
							Printout.println("aaaaaa消息不显示");
						} else {
							ic_net_error.setVisibility(View.VISIBLE);
							Printout.println("aaaaaa消息显示");
						}
					}
				});
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(broadcastreciver, filter);
		Printout.println("注册广播");

		temporaryToken = AppConfig.getUserToken();
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onPause() {
		super.onPause();
		TCAgent.onPageEnd(NewsFrag.this, "消息页面");
	}

	/**
	 * 未登陆状态下加载的界面
	 * 1.返回按钮、网络连接失败重连
	 * 2.隐藏全部已读和已登录内容，显示未登录消息列表
	 * 3.点击列表项查看详情
	 * loadNoLoginContent();
	 */
	private void initNoLoginView() {
		Printout.println("初始化未登录内容");
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		//网络请求预备,控制无网络和网络请求错误显示
		il_no_net = (RelativeLayout)findViewById(R.id.il_no_net);
		il_no_net.setVisibility(View.GONE);
		btnReLoad = (Button)findViewById(R.id.btnReLoad);
		btnReLoad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 myHandler.sendEmptyMessage(1);
			}
		});
		//网络断开提示控件
		ic_net_error = (LinearLayout) findViewById(R.id.ic_net_error);
		loginTag = AppConfig.userLoginTag;
		title = (TextView) findViewById(R.id.title);
		tv_all_read_news = (TextView)findViewById(R.id.tv_all_read_news);
		tv_all_read_news.setVisibility(View.GONE);
		title.setText("全部消息");
		// 隐藏登录状态内容
		rl_login_content = (RelativeLayout) findViewById(R.id.rl_login_content);
		rl_login_content.setVisibility(View.GONE);
		// 显示未登录状态
		rl_no_login_content = (RelativeLayout) findViewById(R.id.rl_no_login_content);
		rl_no_login_content.setVisibility(View.VISIBLE);
		lv_no_login = (AutoListView) findViewById(R.id.lv_no_login);
		lv_no_login.setOnRefreshListener(NewsFrag.this);
		lv_no_login.setOnLoadListener(NewsFrag.this);
		lv_no_login.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				if(position<=noLoginbeans.size()){
					Intent intent = new Intent(NewsFrag.this, NewsDetailsActivity.class);
					intent.putExtra("NEWS_DETAILS", noLoginbeans.get(position-1));
					intent.putExtra("CONTENT_TAG", false);
					clickRead = false;
					startActivity(intent);
				}				
			}
		});

		noLoginAdapter = new NewsNoLoginAdapter(NewsFrag.this, noLoginbeans);
		lv_no_login.setAdapter(noLoginAdapter);
		loadNoLoginContent();
	}

	/**
	 * 登陆状态下加载的界面
	 * 1.返回按钮、网络连接失败重连、全部已读
	 * 2.全部、已读、未读三个消息列表，默认显示全部消息
	 * 3.点击列表项查看详情，未读消息返回后刷新
	 * @param tag 为true时切换到未读消息列表
	 */
	private void initLoginView(boolean tag) {
		Printout.println("初始化已登录内容");
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		//网络请求预备,控制无网络和网络请求错误显示
		il_no_net = (RelativeLayout)findViewById(R.id.il_no_net);
		il_no_net.setVisibility(View.GONE);
		btnReLoad = (Button)findViewById(R.id.btnReLoad);
		btnReLoad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 myHandler.sendEmptyMessage(1);
			}
		});
		//网络断开提示控件
		ic_net_error = (LinearLayout) findViewById(R.id.ic_net_error);
		loginTag = AppConfig.userLoginTag;
		title = (TextView) findViewById(R.id.title);
		title.setText("消息");
		// 显示登录状态
		rl_login_content = (RelativeLayout) findViewById(R.id.rl_login_content);
		rl_login_content.setVisibility(View.VISIBLE);
		// 隐藏未登录状态
		rl_no_login_content = (RelativeLayout) findViewById(R.id.rl_no_login_content);
		rl_no_login_content.setVisibility(View.GONE);
		// 登录状态下全部已读
		tv_all_read_news = (TextView) findViewById(R.id.tv_all_read_news);
		tv_all_read_news.setVisibility(View.VISIBLE);
		tv_all_read_news.setOnClickListener(this);
		// 全部消息选项
		tv_all_news = (TextView) findViewById(R.id.tv_all_news);
		tv_all_news.setSelected(true);
		tv_all_news.setOnClickListener(this);
		// 已读消息选项
		tv_read_news = (TextView) findViewById(R.id.tv_read_news);
		tv_read_news.setOnClickListener(this);
		// 未读消息选项
		tv_unread_news = (TextView) findViewById(R.id.tv_unread_news);
		tv_unread_news.setOnClickListener(this);
		lv_login_noread_content = (AutoListView) findViewById(R.id.lv_login_noread_content);
		lv_login_noread_content.setOnRefreshListener(NewsFrag.this);
		lv_login_noread_content.setOnLoadListener(NewsFrag.this);
		lv_login_noread_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if(position<=noreadHasloginbeans.size()){
					Printout.println("当前点击position"+position);
					Intent intent = new Intent(NewsFrag.this, NewsDetailsActivity.class);
					intent.putExtra("NEWS_DETAILS", noreadHasloginbeans.get(position-1));
					intent.putExtra("CONTENT_TAG", true);
					clickRead = true;
					updataItem = position-1;
					startActivityForResult(intent,3);
				}
			}
		});
		// 未读消息listview
		noreadHasLoginAdapter = new NewsLoginAdapter(NewsFrag.this, noreadHasloginbeans);
		lv_login_noread_content.setAdapter(noreadHasLoginAdapter);
		loadNoreadLoginContent();
		
		// 已读消息展示
		lv_login_read_content = (AutoListView) findViewById(R.id.lv_login_read_content);
		lv_login_read_content.setOnRefreshListener(NewsFrag.this);
		lv_login_read_content.setOnLoadListener(NewsFrag.this);
		lv_login_read_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if(position<=noLoginbeans.size()){
					Printout.println("当前点击position"+position);
					Intent intent = new Intent(NewsFrag.this, NewsDetailsActivity.class);
					intent.putExtra("NEWS_DETAILS", noLoginbeans.get(position-1));
					intent.putExtra("CONTENT_TAG", false);
					clickRead = false;
					startActivity(intent);
				}
			}
		});
		// 已读消息listview
		noLoginAdapter = new NewsNoLoginAdapter(NewsFrag.this, noLoginbeans);
		lv_login_read_content.setAdapter(noLoginAdapter);
		loadNoLoginContent();
		
		// 全部消息展示
		lv_login_content = (AutoListView) findViewById(R.id.lv_login_content);
		lv_login_content.setOnRefreshListener(NewsFrag.this);
		lv_login_content.setOnLoadListener(NewsFrag.this);
		lv_login_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if(position<=allhasloginbeans.size()){
					Printout.println("当前点击position"+position);
					Intent intent = new Intent(NewsFrag.this, NewsDetailsActivity.class);
					intent.putExtra("NEWS_DETAILS", allhasloginbeans.get(position-1));
					intent.putExtra("CONTENT_TAG", true);
					if(allhasloginbeans.get(position-1).getStatus().equals("0")){
						clickRead = true;
						updataItem = position-1;
					}
					else{
						clickRead = false;
					}
					startActivityForResult(intent,2);
				}
			}
		});
		//登陆后的显示listview
		allhasLoginAdapter = new NewsLoginAdapter(NewsFrag.this, allhasloginbeans);
		lv_login_content.setAdapter(allhasLoginAdapter);
		readTag = "";
		tv_all_news.setSelected(true);
		tv_read_news.setSelected(false);
		tv_unread_news.setSelected(false);
		lv_login_content.setVisibility(View.VISIBLE);
		lv_login_read_content.setVisibility(View.GONE);
		lv_login_noread_content.setVisibility(View.GONE);
		loadLoginContent();
		//从未读消息详情返回时切换到未读列表
		if(tag&&!readTag.equals("0")){
			readTag = "0";
			tv_all_news.setSelected(false);
			tv_read_news.setSelected(false);
			tv_unread_news.setSelected(true);
			lv_login_content.setVisibility(View.GONE);
			lv_login_read_content.setVisibility(View.GONE);
			lv_login_noread_content.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.btnBack:
			finish();
			break;
		// 登录状态下全部消息已读
		case R.id.tv_all_read_news:
			//点击全部已读
			String paramters = ServiceInterfaceDef.getUpdataNews(AppConfig.getUserToken(), "");
			boolean ifnet = HttpPostCall.doPost(NewsFrag.this,
					"https://api.newsapp.example/rest/index", paramters,
					new IServiceReturnProcess() {
						public void process(String serviceReturn) {
							Printout.println("更新消息状态："+serviceReturn);
							if (!TextUtils.isEmpty(serviceReturn)) {
								try {
									JSONObject obj = new JSONObject(serviceReturn);
									String status = obj.getString("status");
									if (status.equals("1")) {
										//初始化各属性值
			                        	NoCurrentPageIndex = 1;
			                        	loginTag = AppConfig.userLoginTag;
			        					alltag = "";
			        					noreadTag = "";
			        					readTag = "";
			        					NoLoadType = 0;
			        					allLoadType = 0;
			        					noReadLoadType = 0;
			        					noReadCurrentPageIndex = 1;
			        					noreadHasLoginAdapter = null;
			        					CurrentPageIndex = 1;
			        					noLoginbeans = null;
			        					noLoginbeans = new ArrayList<NewsListBean>();
			        					noLoginAdapter = null;
			        					allhasloginbeans = null;
			        					allhasloginbeans = new ArrayList<NewsDayListBean>();
			        					noreadHasloginbeans = null;
			        					noreadHasloginbeans = new ArrayList<NewsDayListBean>();
			        					clickRead = false;
			        					initLoginView(false);
									}
									else{
										String message = obj.getString("message");
										AppUtils.doCallServiceError(NewsFrag.this,
												status, message);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								 il_no_net.setVisibility(View.VISIBLE);
							}
						}
					});
			//无网络显示
			if(!ifnet){
				il_no_net.setVisibility(View.VISIBLE);
			}
			break;
		// 全部显示界面
		case R.id.tv_all_news:
			if(!readTag.equals("")){
				readTag = "";
				tv_all_news.setSelected(true);
				tv_read_news.setSelected(false);
				tv_unread_news.setSelected(false);
				lv_login_content.setVisibility(View.VISIBLE);
				lv_login_read_content.setVisibility(View.GONE);
				lv_login_noread_content.setVisibility(View.GONE);
			}
			break;
		// 已读界面
		case R.id.tv_read_news:
			if(!readTag.equals("1")){
				readTag = "1";
				tv_all_news.setSelected(false);
				tv_read_news.setSelected(true);
				tv_unread_news.setSelected(false);
				lv_login_content.setVisibility(View.GONE);
				lv_login_read_content.setVisibility(View.VISIBLE);
				lv_login_noread_content.setVisibility(View.GONE);
			}
			break;
		// 未读界面
		case R.id.tv_unread_news:
			if(!readTag.equals("0")){
				
				readTag = "0";
				tv_all_news.setSelected(false);
				tv_read_news.setSelected(false);
				tv_unread_news.setSelected(true);
				lv_login_content.setVisibility(View.GONE);
				lv_login_read_content.setVisibility(View.GONE);
				lv_login_noread_content.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 加载更多
	 * 1.分别处理登陆和未登陆的页面处理请求
	 * onLoad()
	 */
	@Override
	public void onLoad() {
		// 未登录状态加载更多
		if (loginTag == 0) {
			NoCurrentPageIndex++;
			NoLoadType = 1;
			loadNoLoginContent();
		}
		// 已登陆状态加载更多
		else {
			
			//全部消息加载
			if(readTag.equals("")){
				CurrentPageIndex++;
				allLoadType = 1;
				loadLoginContent();
				
			}
			//未读消息加载
			else if(readTag.equals("0")){
				noReadCurrentPageIndex++;
				noReadLoadType = 1;
				loadNoreadLoginContent();
			}
			//已读消息加载
			else if(readTag.equals("1")){
				NoCurrentPageIndex++;
				NoLoadType = 1;
				loadNoLoginContent();
			}
		}
	}

	/**
	 * 下拉刷新
	 * 1.分别处理登陆和未登陆的页面处理请求
	 * 2.刷新调用都是请求第一页数据，所以当前请求数都得清回初始值
	 * onRefresh()
	 */
	@Override
	public void onRefresh() {
		// 未登录状态刷新页面
		if (loginTag == 0) {
			NoCurrentPageIndex = 1;
			NoLoadType = 0;
			loadNoLoginContent();
		} else {
			// 全部消息状态
			if(readTag.equals("")){
				alltag = "";
				CurrentPageIndex = 1;
				allLoadType = 0;
				loadLoginContent();
			}
			// 未读消息状态
			else if(readTag.equals("0")){
				noreadTag = "";
				noReadCurrentPageIndex = 1;
				noReadLoadType = 0;
				loadNoreadLoginContent();
			}
			// 已读消息状态
			else if(readTag.equals("1")){
				NoCurrentPageIndex = 1;
				NoLoadType = 0;
				loadNoLoginContent();
			}
			
		}
	}

	/**
	 * 请求消息列表：未登录时请求全部消息，已登录时请求已读消息
	 * NoLoadType为0时覆盖原有数据，为1时追加到原有数据
	 */
	private void loadNoLoginContent() {
		String paramters = "";
		//未登录
		if(AppConfig.userLoginTag==0){
			paramters = ServiceInterfaceDef
					.getMessageListInputParamter("", "", NoCurrentPageIndex, 10);
		}
		//已登陆
		else{
			paramters = ServiceInterfaceDef
					.getMessageListInputParamter(AppConfig.getUserToken(), "1", NoCurrentPageIndex, 10);
		}	
		Printout.println("未登录内容传入参数，页数：" + NoCurrentPageIndex);
		boolean ifnet = HttpPostCall.doPost(NewsFrag.this,
				"https://api.newsapp.example/rest/index", paramters,
				new IServiceReturnProcess() {
					public void process(String serviceReturn) {
						Printout.println("未登录全部反馈数据为：" + serviceReturn);
						if (!TextUtils.isEmpty(serviceReturn)) {
							try {
								JSONObject obj = new JSONObject(serviceReturn);
								String status = obj.getString("status");
								if (status.equals("1")) {
									switch (NoLoadType) {
									case 0:// 刷新或者点击 覆盖数据
										if(AppConfig.userLoginTag==0){
											lv_no_login.onRefreshComplete();
										}
										else{
											lv_login_read_content.onRefreshComplete();
										}
										noLoginbeans.clear();// 清除原有数据
										break;
									case 1:// 加载更多
										if(AppConfig.userLoginTag==0){
											lv_no_login.onLoadComplete();
										}
										else{
											lv_login_read_content.onLoadComplete();
										}
										break;
									default:// 覆盖数据
										if(AppConfig.userLoginTag==0){
											lv_no_login.onRefreshComplete();
										}
										else{
											lv_login_read_content.onRefreshComplete();
										}
										noLoginbeans.clear();// 清除原有数据
										break;
									}

									JSONArray arr = obj
											.getJSONArray("beans");
									if (arr.length() > 0) {
										for (int i = 0; i < arr.length(); i++) {
											JSONObject obj1 = arr
													.getJSONObject(i);
											NewsListBean bean = new NewsListBean();
									        bean.setMessageId(obj1.getString("messageId"));
					                        bean.setType(obj1.getString("type"));
					                        bean.setSendTime(obj1.getString("sendTime"));
					                        bean.setTitle(obj1.getString("title"));
					                        bean.setContent(obj1.getString("content"));
					                        bean.setStatus(obj1.getString("status"));
					                        noLoginbeans.add(bean);
										}
									}
									if(AppConfig.userLoginTag==0){
										Printout.println("关闭未登录缓冲条"+arr.length()+"当前状态："+NoLoadType);
										lv_no_login.setResultSize(arr.length());
									}
									else{
										Printout.println("关闭已读缓冲条"+arr.length()+"当前状态："+NoLoadType);
										lv_login_read_content.setResultSize(arr.length());
									}
									noLoginAdapter.notifyDataSetChanged();
								} else {
									String message = obj.getString("message");
									AppUtils.doCallServiceError(NewsFrag.this,
											status, message);
									System.out.println("status"+status);
									if(status.equals("10006")||status.equals("20002")){
										finish();
									}
									else{
										if(AppConfig.userLoginTag==0){
											lv_no_login.setResultSize(0);
										}
										else{
											lv_login_read_content.setResultSize(0);
										}
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							 il_no_net.setVisibility(View.VISIBLE);
						}
					}
				});
		//无网络显示
		if(!ifnet){
			il_no_net.setVisibility(View.VISIBLE);
		}
	}
	private void noLoginAnalysisData(){

	}

	// 加载已登录全部消息
	private void loadLoginContent() {
		String paramters = ServiceInterfaceDef
				.getMessageListInputParamter(AppConfig.getUserToken(), "", CurrentPageIndex, 10); 
		Printout.println("已登录内容传入参数，页数：" + CurrentPageIndex);
		boolean ifnet = HttpPostCall.doPost(NewsFrag.this,
				"https://api.newsapp.example/rest/index", paramters,
				new IServiceReturnProcess() {
					public void process(String serviceReturn) {
						Printout.println("已登录全部反馈数据为：" + serviceReturn);
						if (!TextUtils.isEmpty(serviceReturn)) {
							LoginAnalysisData(serviceReturn);
						} else {
							il_no_net.setVisibility(View.VISIBLE);
						}
						
					}
				});
		//无网络显示
		if(!ifnet){
			il_no_net.setVisibility(View.VISIBLE);
		}
	}

	// 全部
	private void LoginAnalysisData(String newsContent) {
		try {
			JSONObject obj = new JSONObject(newsContent);
			long dateToday = StringUtil.getStringToDate(StringUtil
					.getCurrentDate());
			if (obj.getString("status").equals("1")) {
				JSONArray arr = obj.getJSONArray("beans");
				//将返回的数据做处理
				switch (allLoadType) {
				case 0:// 刷新或者点击 覆盖数据
					lv_login_content.onRefreshComplete();
					allhasloginbeans.clear();// 清除原有数据
					break;
				case 1:// 加载更多
					lv_login_content.onLoadComplete();
					break;
				default:// 覆盖数据
					lv_login_content.onRefreshComplete();
					allhasloginbeans.clear();// 清除原有数据
					break;
				}
				if (arr.length() > 0) {
					for (int i = 0; i < arr.length(); i++) {
						JSONObject obj2 = arr.getJSONObject(i);
						NewsDayListBean bean = new NewsDayListBean();
						bean.setContent(obj2.getString("content"));
						long time = StringUtil.getDayToDate(obj2
								.getString("sendTime"));
						// 同一分组只在第一条显示分组标题
						if (time > dateToday) {
						    if(!alltag.equals("今日")){
						    	alltag = "今日";
						    	bean.setDay("今日");
						    }
						    else{
						    	bean.setDay("");
						    	
						    }
						} else if (time > dateToday - 518400000
								&& time < dateToday) {
							// 518400000毫秒为6天
							if(!alltag.equals("7日内")){
								alltag = "7日内";
						    	bean.setDay("7日内");
						    }
						    else{
						    	bean.setDay("");
						    }
						} else {
							if(!alltag.equals("7日前")){
								alltag = "7日前";
						    	bean.setDay("7日前");
						    }
						    else{
						    	bean.setDay("");
						    }
						}

						bean.setMessageId(obj2.getString("messageId"));
						bean.setStatus(obj2.getString("status"));
						bean.setTitle(obj2.getString("title"));
						bean.setType(obj2.getString("type"));
						bean.setSendTime(obj2.getString("sendTime"));
						allhasloginbeans.add(bean);
					}
				}
				allhasLoginAdapter.notifyDataSetChanged();
				Printout.println("关闭全部缓冲条"+arr.length()+"当前状态："+allLoadType);
				lv_login_content.setResultSize(arr.length());
			} else {
				AppUtils.doCallServiceError(NewsFrag.this, obj.getString("status"),
						obj.getString("message"));
				if(obj.getString("status").equals("10006")||obj.getString("status").equals("20002")){
					this.finish();
				}
				lv_login_content.setResultSize(0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 加载未读消息
	private void loadNoreadLoginContent() {
		String paramters = ServiceInterfaceDef
				.getMessageListInputParamter(AppConfig.getUserToken(), "0", noReadCurrentPageIndex, 10);
		Printout.println("已登录内容传入参数，页数：" + noReadCurrentPageIndex);
		boolean ifnet = HttpPostCall.doPost(NewsFrag.this,
				"https://api.newsapp.example/rest/index", paramters,
				new IServiceReturnProcess() {
					public void process(String serviceReturn) {
						Printout.println("已登录全部反馈数据为：" + serviceReturn);
						if (!TextUtils.isEmpty(serviceReturn)) {
							LoginNoreadAnalysisData(serviceReturn);
						} else {
							il_no_net.setVisibility(View.VISIBLE);
						}
					}
				});
		//无网络显示
		if(!ifnet){
			il_no_net.setVisibility(View.VISIBLE);
		}
	}
	
	private void LoginNoreadAnalysisData(String newsMeaageRead) {

		try {
			JSONObject obj = new JSONObject(newsMeaageRead);
			long dateToday = StringUtil.getStringToDate(StringUtil
					.getCurrentDate());
			if (obj.getString("status").equals("1")) {
				JSONArray arr = obj.getJSONArray("beans");
				switch (noReadLoadType) {
				case 0:// 刷新或者点击 覆盖数据
					lv_login_noread_content.onRefreshComplete();
					noreadHasloginbeans.clear();// 清除原有数据
					break;
				case 1:// 加载更多
					lv_login_noread_content.onLoadComplete();
					break;
				default:// 覆盖数据
					lv_login_noread_content.onRefreshComplete();
					noreadHasloginbeans.clear();// 清除原有数据
					break;
				}
				if (arr.length() > 0) {
					for (int i = 0; i < arr.length(); i++) {
						JSONObject obj2 = arr.getJSONObject(i);
						NewsDayListBean bean = new NewsDayListBean();
						bean.setContent(obj2.getString("content"));
						long time = StringUtil.getDayToDate(obj2
								.getString("sendTime"));
						// 同一分组只在第一条显示分组标题
						if (time > dateToday) {
						    if(!noreadTag.equals("今日")){
						    	noreadTag = "今日";
						    	bean.setDay("今日");
						    }
						    else{
						    	bean.setDay("");
						    	
						    }
						} else if (time > dateToday - 518400000
								&& time < dateToday) {
							// 518400000毫秒为6天
							if(!noreadTag.equals("7日内")){
								noreadTag = "7日内";
						    	bean.setDay("7日内");
						    }
						    else{
						    	bean.setDay("");
						    }
						} else {
							if(!noreadTag.equals("7日前")){
								noreadTag = "7日前";
						    	bean.setDay("7日前");
						    }
						    else{
						    	bean.setDay("");
						    }
						}

						bean.setMessageId(obj2.getString("messageId"));
						bean.setStatus(obj2.getString("status"));
						bean.setTitle(obj2.getString("title"));
						bean.setType(obj2.getString("type"));
						bean.setSendTime(obj2.getString("sendTime"));
						noreadHasloginbeans.add(bean);
					}
				}
				Printout.println("关闭未读缓冲条"+arr.length()+"当前状态："+noReadLoadType);
				lv_login_noread_content.setResultSize(arr.length());
				noreadHasLoginAdapter.notifyDataSetChanged();
			} else {
				AppUtils.doCallServiceError(NewsFrag.this, obj.getString("status"),
						obj.getString("message"));
				if(obj.getString("status").equals("10006")||obj.getString("status").equals("20002")){
					this.finish();
				}
				lv_login_noread_content.setResultSize(0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==2){
			if(clickRead){
				Printout.println("requestCode;"+requestCode+"resultCode:"+resultCode);
				//初始化各属性值
				NoCurrentPageIndex = 1;
				loginTag = AppConfig.userLoginTag;
				alltag = "";
				noreadTag = "";
				readTag = "";
				NoLoadType = 0;
				allLoadType = 0;
				noReadLoadType = 0;
				noReadCurrentPageIndex = 1;
				noreadHasLoginAdapter = null;
				CurrentPageIndex = 1;
				noLoginbeans = null;
				noLoginbeans = new ArrayList<NewsListBean>();
				noLoginAdapter = null;
				allhasloginbeans = null;
				allhasloginbeans = new ArrayList<NewsDayListBean>();
				noreadHasloginbeans = null;
				noreadHasloginbeans = new ArrayList<NewsDayListBean>();
				clickRead = false;
				initLoginView(false);
			}
		}
		else if(requestCode==3){
			if(clickRead){
				Printout.println("requestCode;"+requestCode+"resultCode:"+resultCode);
				NoCurrentPageIndex = 1;
				loginTag = AppConfig.userLoginTag;
				alltag = "";
				noreadTag = "";
				readTag = "";
				NoLoadType = 0;
				allLoadType = 0;
				noReadLoadType = 0;
				noReadCurrentPageIndex = 1;
				noreadHasLoginAdapter = null;
				CurrentPageIndex = 1;
				noLoginbeans = null;
				noLoginbeans = new ArrayList<NewsListBean>();
				noLoginAdapter = null;
				allhasloginbeans = null;
				allhasloginbeans = new ArrayList<NewsDayListBean>();
				noreadHasloginbeans = null;
				noreadHasloginbeans = new ArrayList<NewsDayListBean>();
				clickRead = false;
				initLoginView(true); 
			}
		}
	}
}
