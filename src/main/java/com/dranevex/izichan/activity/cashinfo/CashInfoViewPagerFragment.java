/*
 * Shows product categories as pages of a ViewPager under a scrolling title bar. loadTitleData
 * fetches the category list, builds titles with the fixed entry 热门 first, then posts TAG_INIT so
 * mHandler builds or refreshes the pager and title bar. Each page is a ViewPagerFragment made by
 * ViewPagerAdapter and kept in mViewPagerFragmentMap while alive, and state remembers the selected
 * page for resume and refresh. The focus button opens login or the focus list, and a successful
 * login registers a push alias and tags through JPush, retrying once a timeout is reported.
 */
package com.dranevex.izichan.activity.cashinfo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dranevex.izichan.utils.Printout;
import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.MyDialog;
import com.dranevex.izichan.activity.mine.AcFocusOnActivity;
import com.dranevex.izichan.activity.mine.LoginActivity;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.common.NetworkStateBroadcastReciver;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.CallService;
import com.dranevex.izichan.net.IGetServiceCorrectReturn;
import com.dranevex.izichan.push.JPushAliasAndTags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CashInfoViewPagerFragment extends Fragment {

	private static final int CALL_LOGIN_ACTIVITY = 1;


	private RelativeLayout il_no_net;
	private LinearLayout ic_net_error;


	private FragmentManager fragmentManager;
	private PluginScrollView mPluginScrollView;

	/**
	 * Set in onCreateView and used by loadTitleData to reach the hosting activity from inside the
	 * service callback.
	 */
	private CashInfoViewPagerFragment mSelf;
	private ViewPagerAdapter viewPagerAdapter;
	private ViewPager viewPager;
	private View contentView;
	/**
	 * Index 0 is 热门 and index i+1 is the cateName of mTitleArray entry i. It stays null until a
	 * load succeeds; getCount reads its length, so the adapter is only created through TAG_INIT,
	 * after titles is set.
	 */
	private String[] titles;
	//标题
	private TextView mTvTitle;
	//关注按钮
	private ImageButton mIbFocus;
	//日历按钮
	private ImageButton mIbCalendar;

	private FrameLayout mCalendarLayout;
	//所有的产品分类名
	private ArrayList<CashInfoClassifyBean> mTitleArray;
	//页面的标题名字和产品列表页面一一对应着
	private HashMap<Integer, ViewPagerFragment> mViewPagerFragmentMap;


	private SharedPreferences sp;
	private LinearLayout mLlContent;
	/**
	 * Index of the selected page, updated in onPageSelected and reapplied on resume and refresh.
	 */
	private int state = 0;
	
	/**
	 * The first onResume follows onCreateView, which already loads the titles, so that resume is
	 * skipped.
	 */
	private boolean isFirstIn = true;
	
	/**
	 * Status text of the latest title response; null until a response is parsed.
	 */
	private String mNetStatus;
	
	public void onResume() {
		super.onResume();
		if (isFirstIn) {
			isFirstIn = false;
		} else {
			if (mNetStatus == null) {
				mNetStatus = "";
			}
			// A null status, meaning no parsed response yet, becomes "" and, like any status other
			// than "1", triggers a new load.
			if(!mNetStatus.equals("1")){//刷新时只有前一次请求失败才重新请求，避免显示业务处理失败的页面
			   loadTitleData();
			   if(viewPager!= null)
					viewPager.setCurrentItem(state);
			}
		}
	}

	/**
	 * With titles loaded, reselects the remembered page and asks its fragment to reload if it is
	 * still in the map; otherwise loads the titles again.
	 */
	public void refresh() {
		if (mHasTitle) {
			if (viewPager != null) {
				viewPager.setCurrentItem(state);
				if (mViewPagerFragmentMap != null&&mViewPagerFragmentMap.get(state)!=null) {
					mViewPagerFragmentMap.get(state).onRefresh();
				}
			}
		} else {
			loadTitleData();
			if (viewPager != null)
				viewPager.setCurrentItem(state);
		}
	}

	private NetworkStateBroadcastReciver  broadcastreciver ;


	private Activity mActivity ;

	private CashInfoFrag cashInfoFrag;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mSelf = this;
		// contentView outlives the fragment's view, so inflation, view setup and the first load
		// happen only on the first call.
		if(contentView == null){

			fragmentManager = getFragmentManager();
			contentView = inflater.inflate(R.layout.frag_cashinfo_viewpager,
					null);

			mViewPagerFragmentMap = new HashMap<Integer, ViewPagerFragment>();
			 
			initView();
			mTitleArray = new ArrayList<CashInfoClassifyBean>();
			loadTitleData();
			sp = getActivity().getSharedPreferences("izichan_config", getActivity().MODE_PRIVATE);
			mActivity = getActivity() ;

		}

		
		// A view can have only one parent, so the kept view is detached from its old container
		// before it is returned.
		ViewGroup parent  = (ViewGroup) contentView.getParent() ;
		if(parent != null) {
			parent.removeView(contentView);
		}

		return contentView;
	}

	/**
	 * 从网络上拉取标题数据
	 */
	private void loadTitleData(){
		// mTitleArray is cleared for any parsed reply, while titles and mHasTitle change only when
		// status is "1". Example: a reply with two beans gives titles of length 3, namely 热门
		// followed by the two cateName values.
		String paramters = ServiceInterfaceDef.getCashInfoClassifyList();

		CallService.call(
				this.mSelf.getActivity(),
				paramters,
				new IGetServiceCorrectReturn() {
					public void processCorrectReturn(String serviceReturn) {
						Printout.println("产品资讯标题接口反馈内容：" + serviceReturn);
						JSONObject obj = null;
						try {
							obj = new JSONObject(serviceReturn);

							String status = obj.getString("status");
							mNetStatus = status;
							mTitleArray.clear();
							if (status.equals("1")) {

								JSONArray ary = obj.getJSONArray("beans");
								int i;
								for (i = 0; i < ary.length(); i++) {
									JSONObject obj1 = ary.getJSONObject(i);
									CashInfoClassifyBean bean = new CashInfoClassifyBean();
									bean.setCateNo(obj1.getString("cateNo"));
									bean.setCateName(obj1.getString("cateName"));

									mTitleArray.add(bean);

								}
								titles = new String[mTitleArray.size() + 1];
								titles[0]="热门";
								for (i = 0; i < mTitleArray.size(); i++) {
									titles[i+1] = mTitleArray.get(i).getCateName() ;
								}
								// The pager is built through mHandler, so initAfterConnected runs
								// as a handler message rather than inside the callback.
								mHandler.sendEmptyMessage(TAG_INIT);
								
								mHasTitle = true;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});

	}
	
	/**
	 * Becomes true after the first reply with status "1"; refresh uses it to choose between
	 * reselecting a page and loading titles.
	 */
	public boolean mHasTitle = false;

	/**
	 * The first call finds the pager, gives it an adapter on the child fragment manager because
	 * the pages live inside this fragment, and selects state. Later calls only notify the adapter.
	 * Both paths hand titles to the scroll view and register the page listener again.
	 */
	private void initAfterConnected(View contentView) {

		if (viewPagerAdapter == null) {
			viewPager = (ViewPager) contentView
					.findViewById(R.id.viewpagerLayout);
			viewPagerAdapter = new ViewPagerAdapter(
					getChildFragmentManager());
			viewPager.setAdapter(viewPagerAdapter);
			viewPager.setCurrentItem(state);

			mPluginScrollView = (PluginScrollView) contentView
					.findViewById(R.id.horizontalScrollView);
			mPluginScrollView.setTitles(titles);
			mPluginScrollView.setViewPager(viewPager);
		} else {
			viewPagerAdapter.notifyDataSetChanged();
			mPluginScrollView.setTitles(titles);
			mPluginScrollView.setViewPager(viewPager);
		}

		postInit();
		
	}

	private void initView() {
		findId();
		setListener();
	}

	private void setListener() {
		mIbFocus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(AppConfig.userLoginTag==0)//若为未登录用户
				{
					// The login result returns to onActivityResult under CALL_LOGIN_ACTIVITY.
					startActivityForResult(new Intent(CashInfoViewPagerFragment.this.getActivity(),
							LoginActivity.class),CALL_LOGIN_ACTIVITY);
				}
				else
				    startActivity(new Intent(CashInfoViewPagerFragment.this.getActivity(),
							AcFocusOnActivity.class));
			}
		});

		mIbCalendar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createCalendarFragment();
			}
		});

	}

	/**
	 * Delegates to the parent set through setParent and does nothing when none was set.
	 */
	private void createCalendarFragment(){
		if (cashInfoFrag != null) {
			cashInfoFrag.createCalendarFragment();
		}

	}

	public  void setParent(CashInfoFrag indicatorFragment ){
		cashInfoFrag = indicatorFragment ;
	}



	/**
	 * Needs contentView inflated first; the header's back and nav_right views serve as the focus
	 * and calendar buttons.
	 */
	private void findId() {
		//关注按钮
		mIbFocus = (ImageButton) contentView.findViewById(R.id.back);
		mIbFocus.setImageResource(R.drawable.focus);
		//页面标题
		mTvTitle = (TextView) contentView.findViewById(R.id.title);
		mTvTitle.setText("抢钱资讯");

		//日历按钮
		mIbCalendar = (ImageButton) contentView.findViewById(R.id.nav_right);
		mIbCalendar.setImageResource(R.drawable.calendar);
		mIbCalendar.setVisibility(View.VISIBLE);

		il_no_net = (RelativeLayout) contentView.findViewById(R.id.il_no_net);
		il_no_net.setVisibility(View.GONE);
		ic_net_error = (LinearLayout) contentView.findViewById(R.id.ll_net_error);

		mLlContent = (LinearLayout) contentView.findViewById(R.id.ll_content);

	}


	private static final int MSG_SET_ALIAS = 1001;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		// Runs for every activity result, not only the login request.
		if(!TextUtils.isEmpty(AppConfig.userName)&&AppConfig.userLoginTag==2 && !AppConfig.otherLoginUnioned){//第三方登陆成功，但没绑定
				MyDialog.showDialog(getActivity());
			}
		//登录成功后，判断用户是否已开启推送
		if(requestCode==CALL_LOGIN_ACTIVITY&&resultCode==Activity.RESULT_OK){
			JPushAliasAndTags aliasAndTags = new JPushAliasAndTags();
			// A missing switch value defaults to "1", so push counts as on; when it is off, no
			// alias or tag is added, yet the message is still sent.
			if(sp.getString("actNoticeSwitch", "1").equals("1")){//开关开启状态
				aliasAndTags.setAlias(AppConfig.getUserTwoId());//alias
				aliasAndTags.addTag("all_clients");
			}
			mJpushHandler.sendMessage(mJpushHandler.obtainMessage(
					MSG_SET_ALIAS, aliasAndTags));
		}
	}

	private final int TAG_INIT = 0 ;
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case TAG_INIT:
					initAfterConnected(contentView);
					break;
			}
		}
	};

	/**
	 * Pages are destroyed and recreated as the user swipes, so the map holds only the pages
	 * currently alive.
	 */
	private class ViewPagerAdapter extends FragmentStatePagerAdapter {
		
		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}



		public ViewPagerFragment getItem(int position) {

			ViewPagerFragment fragment = new ViewPagerFragment();
			Bundle args = new Bundle();
			args.putInt("page", position);
			args.putString("title_name",titles[position]);
			Printout.println("position --->" + position+"  title :" + titles[position]);
			// Position 0 is the fixed 热门 page and gets no cateNo; position p uses category p-1, so
			// position 2 gets the second category's cateNo.
			if(position > 0 )
			args.putString("cateNo", mTitleArray.get(position-1).getCateNo());
			fragment.setArguments(args);
			fragment.setActivity(mActivity);
			mViewPagerFragmentMap.put(position, fragment);
			return fragment;
	
		}
		
		@Override
		public int getCount() {
			return titles.length;
		}

		public void destroyItem(ViewGroup paramViewGroup, int paramInt,
				Object paramObject) {

			super.destroyItem(paramViewGroup,paramInt,paramObject);
			// Removing the entry keeps refresh from calling onRefresh on a destroyed page.
			mViewPagerFragmentMap.remove(paramInt);
		}
	}



	private void postInit() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int paramInt) {
				Log.d("k", "onPageScrollStateChanged - " + paramInt);
			}

			@Override
			public void onPageScrolled(int paramInt1, float paramFloat,
					int paramInt2) {
				Log.d("k", "onPageScrolled - " + paramInt1);
			}

			@Override
			public void onPageSelected(int position) {

				Log.d("k", "onPageSelected - " + position);
				// Keeps the title bar highlight and state in step with swipes.
				mPluginScrollView.buttonSelected(position);
				viewPager.setCurrentItem(position);
				state = position ;
			}
		});
		
	}

	/**
	 * Code 0 means success, and 6002 is the timeout named in the log text. On a timeout, the alias
	 * and tags from the callback are copied into a new object and sent again after 1000 * 60 =
	 * 60000 ms. Other codes are only logged.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
			case 0:
				String logs = "Set tag and alias success";
				Printout.println(logs);
				break;

			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Printout.println(logs);
				// 延迟 60 秒来调用 Handler 设置别名
				JPushAliasAndTags retryAliasAndTags = new JPushAliasAndTags();
				retryAliasAndTags.setAlias(alias);
				if (tags != null) {
					for (String tag : tags) {
						retryAliasAndTags.addTag(tag);
					}
				}
				mJpushHandler.sendMessageDelayed(
						mJpushHandler.obtainMessage(MSG_SET_ALIAS, retryAliasAndTags),
						1000 * 60);
				break;

			default:
				logs = "Failed with errorCode = " + code;
				Printout.println(logs);
				break;
			}

		}
	};


	/**
	 * Calls setAliasAndTags with the message's alias and tags. Any exception is swallowed,
	 * including the NullPointerException from getActivity() returning null once the fragment is
	 * detached.
	 */
	private final Handler mJpushHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				try {
					JPushAliasAndTags aliasAndTags = (JPushAliasAndTags) msg.obj;
					JPushInterface.setAliasAndTags(getActivity().getApplicationContext(),
							aliasAndTags.getAlias(), aliasAndTags.getTags(),
							mAliasCallback);
				} catch (Exception e) {
				}

				break;
			}
		}
	};

}
