/*
 * Builds and drives a settings-style screen that shows the login state, a push-notification
 * switch, a first-day-of-week choice and entries that open other screens. The inflated view is
 * kept in contentView and reused, so initView and findId run only once per fragment instance,
 * while onCreateView re-syncs the switch and login display on every call. The switch value is
 * stored in the "izichan_config" preferences under one key for logged-in users and another for
 * logged-out users. Changes re-register push with an alias and the "all_clients" tag when on, or
 * with no alias or tag when off. Logging in comes back through onActivityResult, and logging out
 * clears shared AppConfig state and may fetch a temporary token.
 */
package com.dranevex.izichan.activity.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.IMyDialogInf;
import com.dranevex.izichan.activity.MyDialog;
import com.dranevex.izichan.utils.Printout;
import com.dranevex.izichan.activity.news.NewsFrag;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.AppUtils;
import com.dranevex.izichan.common.NetworkStateBroadcastReciver;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.HttpPostCall;
import com.dranevex.izichan.net.IServiceReturnProcess;
import com.dranevex.izichan.push.JPushAliasAndTags;
import com.dranevex.izichan.push.JPushRegister;
import com.dranevex.izichan.view.SwitchView;
import com.dranevex.izichan.view.WebViewActivity;
import com.jalnolin.izichan.broadcastreceiver.LoginUserChangedBroadcastReceiver;
import com.tendcloud.tenddata.TCAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFrag extends Fragment implements View.OnClickListener,
		SwitchView.OnStateChangedListener {

	/**
	 * Inflated once and kept across view recreations; onCreateView detaches it from any previous
	 * parent before returning it.
	 */
	private View contentView;
	private SwitchView mTbNotify;
	private TextView mMonday;
	private TextView mSunday;
	private TextView mTvHead;
	private TextView mLogin;
	private TextView mLoginId;
	private RelativeLayout mRlSafety;
	private RelativeLayout mRlFeedback;
	private RelativeLayout mRlAbout;
	private RelativeLayout mRlNotify;
	private RelativeLayout mCalendar;
	private RelativeLayout rl_news_on;
	private Button mBtnExit;
	private RelativeLayout RlExit;
	private Dialog dialog;
	private RelativeLayout checkAddress;// 查看环境
	private FragmentActivity mActivity;
	/**
	 * Request code passed when opening the login screen and checked in onActivityResult before
	 * push is re-registered.
	 */
	private static final int CALL_LOGIN_ACTIVITY = 1;
	private NetworkStateBroadcastReciver broadcastreciver;

	/**
	 * Assigned in findId; every read in onCreateView relies on initView having run first, which
	 * holds because contentView is null on the first call.
	 */
	private SharedPreferences sp;
	/**
	 * Cached copies of the logged-in ("actNoticeSwitch") and logged-out ("actNoticeSwitchNO")
	 * switch values, each "1" for on.
	 */
	private String act;
	private String actNo;
	private TextView mTvalert;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		TCAgent.onPageStart(getActivity(), "我的页面");
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.frag_mine, null);
			initView();
		}
		// A reused view may still be attached to the container from an earlier onCreateView, and
		// adding a view that already has a parent throws, so it is removed first.
		ViewGroup parent = (ViewGroup) contentView.getParent();
		if (parent != null) {
			parent.removeView(contentView);
		}
		act = sp.getString("actNoticeSwitch", ""); // 已登录的用户的提醒开关 0 1
		actNo = sp.getString("actNoticeSwitchNO", "1");
		// An empty token counts as logged out, so the logged-out key (default "1") decides;
		// otherwise the logged-in key, defaulting to "", is used, and anything but "1" turns the
		// switch off.
		if (AppConfig.getUserToken().equals("")) {// 若没有登录
			if (actNo.equals("1")) {
				// State 4 is what toggleToOn sets and state 1 what toggleToOff sets; setState is
				// skipped when the switch already matches.
				if (mTbNotify.getState() != 4) {
					mTbNotify.setState(true);
				}
			} else {
				if (mTbNotify.getState() != 1) {
					mTbNotify.setState(false);
				}
			}
		} else {
			if (act.equals("1")) {
				if (mTbNotify.getState() != 4) {
					mTbNotify.setState(true);
				}
			} else {
				if (mTbNotify.getState() != 1) {
					mTbNotify.setState(false);
				}
			}
		}
		initUser();
		return contentView;

	}

	private LinearLayout ic_net_error;

	private void initView() {
		ic_net_error = (LinearLayout) contentView
				.findViewById(R.id.ic_net_error);
		mActivity = getActivity();
		findId();
		setListener();

		// Clicking the stored choice runs onClick, which selects that day, deselects the other and
		// writes the same value back; anything other than "monday", including a missing key,
		// selects Sunday. This needs setListener to have run.
		if (sp.getString("firstDayOfWeek", "sunday").equals("monday")) {
			mMonday.performClick();
		} else {
			mSunday.performClick();
		}
	}

	private void initUser() {

		// Both a user name and a token are needed to show the logged-in row; otherwise the login
		// entry is shown and the exit row hidden.
		if (TextUtils.isEmpty(AppConfig.userName)
				|| TextUtils.isEmpty(AppConfig.getUserToken())) {
			mLogin.setVisibility(View.VISIBLE);
			mLoginId.setVisibility(View.GONE);
			RlExit.setVisibility(View.GONE);
		} else {
			updateLoginInfo();
		}

	}

	private void setListener() {
		mRlSafety.setOnClickListener(this);
		mRlFeedback.setOnClickListener(this);
		mRlAbout.setOnClickListener(this);
		mMonday.setOnClickListener(this);
		mSunday.setOnClickListener(this);
		mLogin.setOnClickListener(this);
		mTvHead.setOnClickListener(this);
		mBtnExit.setOnClickListener(this);
		rl_news_on.setOnClickListener(this);
		checkAddress.setOnClickListener(this);
	}

	private void findId() {
		sp = getActivity().getSharedPreferences("izichan_config",
				Context.MODE_PRIVATE);
		act = sp.getString("actNoticeSwitch", ""); // 已登录的用户的提醒开关 0 1
		actNo = sp.getString("actNoticeSwitchNO", "1"); // 未登录的用户的提醒开关
														// 默认为1
		rl_news_on = (RelativeLayout) contentView.findViewById(R.id.rl_news_on);
		mRlSafety = (RelativeLayout) contentView.findViewById(R.id.rl_safety);
		mRlFeedback = (RelativeLayout) contentView
				.findViewById(R.id.rl_feedback);
		TextView tv_code = (TextView) contentView.findViewById(R.id.tv_code);
		// The version name shown in tv_code is read from the package manager for this app's own
		// package; if the lookup fails the text is left as laid out.
		String pkName = getActivity().getPackageName();
		try {
			String versionCode = getActivity().getPackageManager()
					.getPackageInfo(pkName, 0).versionName;
			tv_code.setText("版本号：" + versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		mRlAbout = (RelativeLayout) contentView.findViewById(R.id.rl_about);
		mRlNotify = (RelativeLayout) contentView.findViewById(R.id.rl_notify);
		RlExit = (RelativeLayout) contentView.findViewById(R.id.rl_exit);
		checkAddress = (RelativeLayout) contentView
				.findViewById(R.id.checkAddress);
		mTbNotify = (SwitchView) contentView.findViewById(R.id.tb_notify);
		// Switch changes come back through toggleToOn and toggleToOff.
		mTbNotify.setOnStateChangedListener(this);
		mMonday = (TextView) contentView.findViewById(R.id.tv_monday);
		mSunday = (TextView) contentView.findViewById(R.id.tv_sunday);
		mLogin = (TextView) contentView.findViewById(R.id.tv_btn_login);
		mTvHead = (TextView) contentView.findViewById(R.id.tv_head);
		mLoginId = (TextView) contentView.findViewById(R.id.tv_login_id);
		mBtnExit = (Button) contentView.findViewById(R.id.btn_exit);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_btn_login:
			startActivityForResult(new Intent(getActivity(),
					LoginActivity.class), CALL_LOGIN_ACTIVITY);
			break; 
		case R.id.tv_head:
			break;
		case R.id.tv_monday:

			mMonday.setSelected(true);
			mSunday.setSelected(false);
			sp.edit().putString("firstDayOfWeek", "monday").commit();
			break;
		case R.id.tv_sunday:
			mSunday.setSelected(true);
			mMonday.setSelected(false);
			sp.edit().putString("firstDayOfWeek", "sunday").commit();
			break;
		case R.id.rl_news_on:
			startActivity(new Intent(getActivity(), NewsFrag.class));
			break;
		case R.id.rl_safety:

			// userLoginTag 0 sends the user to log in, and 1 opens the password screen. For 2, the
			// password screen opens only once otherLoginUnioned is true; otherwise MyDialog is
			// shown with a callback that refreshes the displayed account. Any other value does
			// nothing.
			if (AppConfig.userLoginTag == 0) {
				startActivityForResult(new Intent(getActivity(),
						LoginActivity.class), CALL_LOGIN_ACTIVITY);
			} else if (AppConfig.userLoginTag == 1) {
				startActivity(new Intent(getActivity(),
						AlertPasswordActivity.class));
			} else if (AppConfig.userLoginTag == 2) {
				if (!AppConfig.otherLoginUnioned) {
					MyDialog.showDialog(getActivity(), new IMyDialogInf() {

						@Override
						public void dosth() {
							updateLoginInfo();
						}
					});
				} else {
					startActivity(new Intent(getActivity(),
							AlertPasswordActivity.class));
				}
			}
			break;
		case R.id.rl_feedback:
			startActivity(new Intent(getActivity(), FeedBackActivity.class));
			break;
		case R.id.rl_about:
			String aboutUrl = "http://static.assetapp.example/app/about.htm";
			WebViewActivity.CallWebViewActivity(getActivity(), "关于我们",
					aboutUrl);
			break;
		case R.id.checkAddress:
			String ips = "http://api.assetapp.example/rest/index"; 
			if (!ips.equals("http://api.assetapp.example/rest/index")) {
				Toast.makeText(getActivity(), ips, Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.btn_exit:
			// Clears the in-memory login state before notifying listeners via
			// LoginUserChangedBroadcastReceiver, then wipes the saved name and password and swaps
			// the rows back to the logged-out layout.
			AppConfig.setUserToken("");
			AppConfig.userName = "";
			AppConfig.userId = "";
			AppConfig.userLoginTag = 0;
			AppConfig.getInstance().clearLoginedUserInfo();
			LoginUserChangedBroadcastReceiver.onChanged();
			sp.edit().putString("userName", "").commit();
			sp.edit().putString("userPassword", "").commit();
			mLogin.setVisibility(View.VISIBLE);
			mLoginId.setVisibility(View.GONE);
			RlExit.setVisibility(View.GONE);
			// A temporary token is requested only when none is held, so repeated logouts reuse the
			// existing one.
			if (TextUtils.isEmpty(AppConfig.temporaryToken)) {
				loadTemporaryToken();
			}
			updateNotifyFlag_UnLogin(); // 在未登录的状态下，需要更新极光信息，或者在退出的时候更新即可。
			break;
		}

	}

	/**
	 * 重置极光推送 未登录时只传入一个 all_clients 标签。 默认开关设置为开，即默认注册设备到all_clients
	 * 标签。
	 * 
	 */
	private void updateNotifyFlag_UnLogin() {
		// Re-reads the logged-out key (default "1") so the switch matches it. Push is then
		// registered with the "all_clients" tag when on, or with no tag when off; no alias is set
		// here.
		actNo = sp.getString("actNoticeSwitchNO", "1");
		if (actNo.equals("1")) {// 未登录模式，开关为打开状态

			if (mTbNotify.getState() != 4) {
				mTbNotify.setState(true);
			}
		} else {
			if (mTbNotify.getState() != 1) {
				mTbNotify.setState(false);
			}
		}
		JPushAliasAndTags aliasAndTags = new JPushAliasAndTags();
		if (actNo.equals("1")) {
			aliasAndTags.addTag("all_clients");
		}
		JPushRegister.register(getActivity(), aliasAndTags);
	}

	private void updateLoginInfo() {
		// An 11-character name is masked, keeping the first three and last four characters, e.g.
		// "abcdefghijk" becomes "abc****hijk"; any other length is shown unchanged.
		if (AppConfig.userName.length() != 11) {
			mLoginId.setText(AppConfig.userName);
		} else {
			String start = (String) AppConfig.userName.subSequence(0, 3);
			String end = (String) AppConfig.userName.subSequence(7, 11);
			mLoginId.setText(start + "****" + end);
		}
		mLoginId.setVisibility(View.VISIBLE);
		RlExit.setVisibility(View.VISIBLE);
		mLogin.setVisibility(View.GONE);
	}

	// 接收登录页面传回来的信息
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Printout.println("登录页返回我的页");
		// Runs for any result, not only a successful login. A non-empty user name refreshes the
		// account row and shows MyDialog when userLoginTag is 2 and not yet linked. It also syncs
		// the switch from the logged-in key, defaulting to "0".
		if (!TextUtils.isEmpty(AppConfig.userName)) {
			updateLoginInfo();
			if (AppConfig.userLoginTag == 2
					&& !AppConfig.otherLoginUnioned) { // 其他登录未绑定
				MyDialog.showDialog(getActivity(), new IMyDialogInf() {

					@Override
					public void dosth() {
						updateLoginInfo();
					}
				});
			}
			act = sp.getString("actNoticeSwitch", "0");
			if (act.equals("1")) {
				if (mTbNotify.getState() != 4) {
					mTbNotify.setState(true);
				}
			} else {
				if (mTbNotify.getState() != 1) {
					mTbNotify.setState(false);
				}
			}
		}
		// When the user name is empty, act is not re-read, so the value cached earlier decides
		// whether the alias and tag are set.
		if (requestCode == CALL_LOGIN_ACTIVITY && resultCode == Activity.RESULT_OK) {
			JPushAliasAndTags aliasAndTags = new JPushAliasAndTags();
			if (act.equals("1")) {
				aliasAndTags.setAlias(AppConfig.getUserTwoId()); // 配置用户id
				aliasAndTags.addTag("all_clients");
			}

			JPushRegister.register(getActivity(), aliasAndTags);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		TCAgent.onPageEnd(getActivity(), "我的页面");
	}

	private void loadTemporaryToken() {
		// Posts the logged-out token request. Only a "status" of "1" stores beans.accessToken and
		// beans.userId in preferences, in AppConfig fields and through AppConfig's own save
		// method; other statuses are ignored.
		String paramter = ServiceInterfaceDef.getUnloginAccessTokenInputParamter();
		HttpPostCall.doPost("https://api.assetapp.example/rest/index", paramter, new IServiceReturnProcess() {

			@Override
			public void process(String serviceReturn) {

				try {
					JSONObject obj = new JSONObject(serviceReturn);
					String status = obj.getString("status");
					if (status.equals("1")) {
						JSONObject obj1 = obj.getJSONObject("beans");
						String accessToken = obj1.getString("accessToken");
						String unloginedUserId = obj1.getString("userId");
						sp.edit().putString("temporaryToken", accessToken).commit();
						sp.edit().putString("unloginedUserId", unloginedUserId).commit();
						AppConfig.temporaryToken = accessToken;
						AppConfig.unloginedUserId = unloginedUserId;
						AppConfig.getInstance().saveUnloginUserIdAndToken(unloginedUserId, accessToken);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		});
	}

	@Override
	public void toggleToOn() {
		// Moves the switch to state 4 before the preference or server is updated, so the shown
		// state changes even if the later update fails.
		mTbNotify.toggleSwitch(4);
		String actNoticeSwitch = "1";
		Printout.println("userId:" + AppConfig.getUserTwoId());
		// Logged-out users only change the local key and re-register push, with the alias from
		// getUserTwoId plus the "all_clients" tag; logged-in users go through updateSet.
		if (AppConfig.getUserToken().equals("")) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("actNoticeSwitchNO", "1");
			editor.commit();
			// 未登录模式下的更新极光操作
			JPushAliasAndTags aliasAndTags = new JPushAliasAndTags();
			if (actNoticeSwitch.equals("1")) {
				aliasAndTags.setAlias(AppConfig.getUserTwoId()); // 配置用户id
				aliasAndTags.addTag("all_clients");
			}
			JPushRegister.register(getActivity(), aliasAndTags);
		} else {
			updateSet(actNoticeSwitch);
		}
	}

	@Override
	public void toggleToOff() {
		// Mirrors toggleToOn with state 1 and "0". When logged out, push is re-registered with an
		// empty alias-and-tag object, dropping the "all_clients" tag.
		mTbNotify.toggleSwitch(1);
		String actNoticeSwitch = "0";
		Printout.println("userId:" + AppConfig.getUserTwoId());
		if (AppConfig.getUserToken().equals("")) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("actNoticeSwitchNO", "0");
			editor.commit();
			// 未登录模式下的更新极光操作
			JPushAliasAndTags aliasAndTags = new JPushAliasAndTags();
			JPushRegister.register(getActivity(), aliasAndTags);
		} else {
			updateSet(actNoticeSwitch);
		}
	}

	/**
	 * 提醒开关 后台调用更新设置接口
	 * 
	 */
	private void updateSet(final String actNoticeSwitch) {
		
		HttpPostCall.doPost("https://api.assetapp.example/rest/index",
				ServiceInterfaceDef.getUpdateSettingInputParamter(AppConfig.getUserToken(), actNoticeSwitch),
				new IServiceReturnProcess() {
					@Override
					public void process(String serviceReturn) {
						// An empty response is ignored, leaving the saved value as it was while
						// the switch keeps its toggled state.
						if (!TextUtils.isEmpty(serviceReturn)) {
							try {
								JSONObject jsonObject = new JSONObject(serviceReturn);
								String status = jsonObject.getString("status");
								// Only a "status" of "1" saves the new value under the logged-in
								// key; the push alias and tag then follow the switch's current
								// state rather than the argument.
								if (status.equals("1")) {
									SharedPreferences.Editor editor = sp.edit();
									editor.putString("actNoticeSwitch", actNoticeSwitch);
									editor.commit();

									JPushAliasAndTags aliasAndTags = new JPushAliasAndTags();
									if (mTbNotify.getState() == 4) {
										aliasAndTags.setAlias(AppConfig.getUserTwoId()); // 配置用户id
										aliasAndTags.addTag("all_clients");
									}
									JPushRegister.register(getActivity(), aliasAndTags);

								} else {
									// Non-success statuses hand the status and server message to
									// AppUtils.doCallServiceError; a missing "message" field
									// throws and is only logged.
									String message = jsonObject.getString("message");
									AppUtils.doCallServiceError(getActivity(), status, message);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

}
