/*
 * Hosts the app's five bottom tabs in a FragmentTabHost and runs startup work:
 * JPushRegister.register, a version check against the server, and TalkingData analytics setup. Tab
 * order comes from three parallel arrays (icons, fragment classes, labels) that must stay in the
 * same order. Other screens steer the selected tab through AppConfig's static refreshAssetsContent
 * and fragNum flags, which onResume reads and then resets. isForeground mirrors the pause/resume
 * state in a public static flag. Back must be pressed twice within two seconds to finish.
 */
package com.dranevex.izichan.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.base.net.ResponseCallbackListener;
import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.assets.AssetsFrag;
import com.dranevex.izichan.activity.mine.MineActivity;
import com.dranevex.izichan.jpush.JPushRegister;
import com.dranevex.izichan.net.api.UpdataServiceVisit;
import com.dranevex.izichan.ui.AppBaseFragmentActivity;
import com.dranevex.izichan.ui.AssetsAddFrag;
import com.dranevex.izichan.ui.AssetsAnalysisFrag;
import com.dranevex.izichan.ui.EvaluateFrag;
import com.dranevex.izichan.ui.FoundFrag;
import com.dranevex.izichan.update.AppUpdate;
import com.dranevex.izichan.update.Update;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.LogTools;
import com.tendcloud.tenddata.TCAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * class 主页面
 */
public class MainActivity extends AppBaseFragmentActivity {
	/** 上次按返回键的时间 */
	private long mExitTime;
	/**
	 * Created in initView; onResume and the goto methods use it, and onResume checks for null.
	 */
	private FragmentTabHost mTabHost;
	/**
	 * Index 2 is the add tab, whose icon goes into a separate layout without a label.
	 */
	private int[] mImageViewArray = {R.drawable.selector_tab_assets, R.drawable.selector_tab_analysis,
			R.drawable.selector_tab_add, R.drawable.selector_tab_evaluate, R.drawable.selector_tab_found};
	/**
	 * initView loops over this array's length, so the icon and label arrays must be at least as
	 * long and in matching order.
	 */
	private Class[] fragmentArray = {AssetsFrag.class, AssetsAnalysisFrag.class, AssetsAddFrag.class,
			EvaluateFrag.class, FoundFrag.class};
	/**
	 * Labels also serve as tab tags, which lets gotoAssetsShow select a tab by its label.
	 */
	private String[] mTextviewArray = {"资产", "分析", "添加", "测评", "发现"};
	public static boolean isForeground = false;
	/**
	 * Stays null unless the server reports that an update is needed.
	 */
	private Update update = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView looks up the tab host, and the flags read in
		// onResume depend on initView having run.
		setContentView(R.layout.act_main);
		initView();
		JPushRegister.register();
		ifUpdataVersions();
		// 初始化talking-data的参数
		initTalkingData();
	}

	@Override
	protected void onPause() {
		isForeground = false;
		JPushInterface.onPause(getApplicationContext());
		super.onPause();
	}

	@Override
	protected void onResume() {
		isForeground = true;
		JPushInterface.onResume(getApplicationContext());
		super.onResume();
		// The flag is cleared after switching so the jump to the first tab happens once per
		// setting.
		if (AppConfig.refreshAssetsContent && mTabHost != null) {
			mTabHost.setCurrentTab(0);
			AppConfig.refreshAssetsContent = false;
		}
		
		// A fragNum of -1 means no pending switch; the range check keeps bad values away from
		// setCurrentTab. For example, fragNum 3 selects the EvaluateFrag tab and resets to -1.
		// This runs after the refresh check, so if both flags are set, fragNum wins.
		if(AppConfig.fragNum >= 0 && AppConfig.fragNum < mTextviewArray.length && mTabHost != null) {
			mTabHost.setCurrentTab(AppConfig.fragNum);
			AppConfig.fragNum = -1;
		}
	}

	/** 初始化view */
	private void initView() {
		mTabHost = (FragmentTabHost) findViewById(R.id.tabhost);
		// setup must come before addTab; R.id.content is the container the tab fragments are
		// placed in.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.content);
		mTabHost.getTabWidget().setDividerDrawable(null);

		int count = fragmentArray.length;
		for (int i = 0; i < count; i++) {
			// The label is used both as the tab's tag and as its indicator text.
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i]).setIndicator(getTabView(i));
			mTabHost.addTab(tabSpec, fragmentArray[i], null);
		}
	}

	/** 给Tab按钮设置图标和文字 */
	private View getTabView(int index) {
		View view;
		// The add tab shows only an icon; every other tab gets an icon plus a label.
		if (index == 2) {
			view = LayoutInflater.from(this).inflate(R.layout.main_tab_add_item, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
			imageView.setImageResource(mImageViewArray[index]);
		} else {
			view = LayoutInflater.from(this).inflate(R.layout.main_tab_item, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
			imageView.setImageResource(mImageViewArray[index]);
			TextView textView = (TextView) view.findViewById(R.id.textview);
			textView.setText(mTextviewArray[index]);
		}

		return view;
	}

	/** 初始化talking-data的参数 */
	private void initTalkingData() {
		// 先尝试从本地获取，如没有，则再从Manifest.xml里面获取
		String talkingdataAppId = AppConfig.getInstance().getStringValue("talkingdata_appid", "");
		String talkingdataChannelId = AppConfig.getInstance().getStringValue("talkingdata_channelid", "");
		// If either value is missing, both are read from the manifest meta-data and cached for
		// later launches; any failure is only logged.
		if (talkingdataAppId.equals("") || talkingdataChannelId.equals("")) {
			try {
				ApplicationInfo appInfo = getPackageManager()
						.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
				talkingdataAppId = appInfo.metaData.getString("TD_APP_ID");
				talkingdataChannelId = appInfo.metaData.getString("TD_CHANNEL_ID");
				AppConfig.getInstance().saveTalkingDataInfo(talkingdataAppId, talkingdataChannelId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 初始化talking-data的参数
		TCAgent.LOG_ON = true;
		// Without both ids, TalkingData is initialised with no explicit app or channel id.
		if (talkingdataAppId.equals("") || talkingdataChannelId.equals("")) {
			TCAgent.init(this);
		} else {
			TCAgent.init(this, talkingdataAppId, talkingdataChannelId);
		}
		TCAgent.setReportUncaughtExceptions(true);
	}

	/** 跳转到我的资产界面 */
	public void gotoAssetsShow() {
		// Clearing the flag stops a later onResume from switching tabs again.
		AppConfig.refreshAssetsContent = false;
		this.mTabHost.setCurrentTabByTag(mTextviewArray[0]);
	}

	/**
	 * num must be a valid tab index, from 0 to 4.
	 */
	public void gotoAssets(int num){
		this.mTabHost.setCurrentTab(num);
	}

	/** 跳转到我的页面 */
	public void gotoMine() {
		startActivity(new Intent(this, MineActivity.class));
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getAction()) {
			case KeyEvent.ACTION_DOWN :
				switch (event.getKeyCode()) {
					case KeyEvent.KEYCODE_BACK :
						// mExitTime starts at 0, so the first press always shows the toast. For
						// example, a press at t stores t; a second press at t+1500 finishes the
						// activity, while one at t+2500 shows the toast again and stores the new
						// time.
						if (System.currentTimeMillis() - mExitTime > 2000) {
							Toast.makeText(this, "再按一次退出爱资产", Toast.LENGTH_SHORT).show();
							mExitTime = System.currentTimeMillis();
						} else {
							finish();
						}
						// The back key-down is consumed here; other keys on key-down fall through
						// to the default dispatch.
						return true;
				}
		}
		return super.dispatchKeyEvent(event);
	}

	/** 检测是否需要更新版本 */
	private void ifUpdataVersions() {
		try {
			String pkName = getPackageName();
			// The installed versionCode is sent to the server as a decimal string.
			int versionCode = getPackageManager().getPackageInfo(pkName, 0).versionCode;
			LogTools.i("当前版本号：" + versionCode);
			UpdataServiceVisit updataService = new UpdataServiceVisit(this);
			updataService.setParamters(pkName, versionCode + "");
			updataService.getStringResult(new ResponseCallbackListener<String>() {
				@Override
				public void onSuccess(String t) {
					try {
						JSONObject jo = new JSONObject(t);
						String needToUpdate = jo.getString("needToUpdate");
						LogTools.i("版本更新反馈数据：" + t);

						// 需要更新
						if (!needToUpdate.equals("0")) {
							AppUpdate updateBean = new AppUpdate();
							updateBean.setType(needToUpdate);
							updateBean.setLog(jo.getString("changeLog"));
							updateBean.setDownloadUrl(jo.getString("downloadUrl"));
							updateBean.setForceVersion(jo.getString("versionCode"));
							updateBean.setVersion(jo.getString("versionNum"));
							// The dialog is shown only after checkUpdate gets this activity and
							// the bean is attached.
							update = new Update();
							update.checkUpdate(MainActivity.this);
							update.setUpdate(updateBean);
							update.showUpdateDialog();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(String errCode, String errMsg) {
					LogTools.i("版本更新反馈数据：" + errMsg);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
