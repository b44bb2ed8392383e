/*
 * Gates entry to the main screen behind a gesture password. initViews wires the title bar, the
 * gesture view and the buttons, and loadData then fills in the user's name and head image from the
 * shared preferences and the login type, and gives the grid nine empty cells. Each finished
 * gesture goes to lpwv.verifyPassword. A match clears the view, flags the session as unlocked and
 * replaces this screen with MainActivity. A miss marks the pattern as wrong, and the handler
 * clears it 1.5 seconds later. The hardware back key is swallowed, so the user leaves only by
 * unlocking, by the gesture recovery button, by logging in again or by the title-bar back button.
 */
package com.dranevex.izichan.gesturepassword;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.AppBaseActivity;
import com.dranevex.izichan.activity.MainActivity;
import com.dranevex.izichan.activity.mine.LoginActivity;
import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.ui.widget.ShowMsgPopupWindow;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.AppUtils;
import com.jalnolin.izichan.common.ActivityMgr;

import java.util.ArrayList;

public class UnlockGesturePasswordActivity extends AppBaseActivity{

	// 得到imageview
	private ImageView mIvHead;

	// 头像网络图片的路径
	private String mHeadUrl;

	// 进入重置密码界面按钮
	private Button mBtnReset;

	// 得到网格布局
	private GridView mGview;

	// 忘记手势密码按钮
	private Button mBtnForget;
	
	private TextView mTvForget;
	
	// 得到手势密码控件
	private LocusPassWordView lpwv;
	// 得到共享参数
	private SharedPreferences mSp;

	// 得到当前的Activity
	private UnlockGesturePasswordActivity mActivity;

	// 提示的控件
	private TextView mTvHint;

	// 得到用户名的控件
	private TextView mTvName;

	// 是否进入过手势，如果进入过则不让再次进入了
	private boolean mNeedVerify = true;

	// 界面上输入的手势密码
	private String mStrPassword;

	// 得到手势图片的适配器
	private GesturePassAdapter mGesturePassAdapter;

	//退出当前账号的标志
	private TextView mTvOtherLogin;
	private Button mBtnOtherLogin;
	
	/**
	 * Set to the full stored phone number only after a phone-number login; after a third-party
	 * login it stays empty, and the forget button checks that to pick its target.
	 */
	private String mStrTel = "";

	@Override
	protected void initVars() {
		super.initVars();
		// getLoginState reads "userName" and "tel" from this private preferences file, so mSp must
		// be assigned before loadData runs.
		mSp = getSharedPreferences("izichan", MODE_PRIVATE);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		mActivity = this;
		setContentView(R.layout.unlock_gesture_password_activity);
		RelativeLayout ll_title = (RelativeLayout) findViewById(R.id.ll_title);
		((TextView) ll_title.findViewById(R.id.title)).setText("设置手势密码");
		// 得到右上角的更多按钮
		ImageButton mBtnMore = (ImageButton) ll_title
				.findViewById(R.id.ib_nav_right);
		// Both right-hand nav controls of the shared title layout are hidden, because this screen
		// uses neither of them.
		mBtnMore.setVisibility(View.GONE);
		// 得到重置密码按钮
		mBtnReset = (Button) ll_title.findViewById(R.id.btn_nav_right);
		mBtnReset.setVisibility(View.GONE);
		ImageButton mBtnBack = (ImageButton) ll_title.findViewById(R.id.back);
		// 设置返回按钮的点击事件
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The title-bar back button still closes the screen, unlike the hardware back key,
				// which onKeyDown consumes.
				mActivity.finish();
			}
		});
		// 得到提示的控件
		mTvHint = (TextView) findViewById(R.id.tv_hint);
		// 得到手势组件
		lpwv = (LocusPassWordView) findViewById(R.id.mLocusPassWordView);
		// 设置手势的监听器
		lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {

			@Override
			public void onComplete(String password) {
				// 保存本次输入的手势密码
				mStrPassword = password;
				// After the first match this is false, so any gesture completed before the screen
				// closes is ignored instead of starting MainActivity twice.
				if (mNeedVerify) {
					// 校验手势密码
					if (lpwv.verifyPassword(password)) {
						lpwv.clearPassword();
						mNeedVerify = false;
						// The shared flag is set before MainActivity starts, so code running there
						// already sees the session as unlocked.
						CommonUtil.isUnlocked = true;
						startMainActivity();
					} else {
						ShowMsgPopupWindow.showText(
								UnlockGesturePasswordActivity.this,
								"手势密码输入错误，请重新输入！");
						lpwv.markError();
						// The what value 0 is the handler's WRONG case; after 1500 ms it clears
						// the marked error pattern so the user can draw again.
						handler.sendEmptyMessageDelayed(0, 1500);
					}
				}

			}
		});
		mGview = (GridView) findViewById(R.id.gview);
		mTvName = (TextView) findViewById(R.id.tv_name);
		mBtnForget = (Button) findViewById(R.id.btn_forget);
		mBtnOtherLogin = (Button) findViewById(R.id.btn_other_login);
		mIvHead = (ImageView) findViewById(R.id.iv_user_head);
		// Listeners are attached only after the views above are found, because setListener
		// dereferences mBtnForget and mBtnOtherLogin.
		setListener();
	}

	@Override
	protected void loadData() {
		super.loadData();
		// getLoginState runs first because it fills in the name and starts the head-image request;
		// the grid then gets one entry per cell, all 0.
		getLoginState();
		mGesturePassAdapter = new GesturePassAdapter(mActivity, initShowArray());
		mGview.setAdapter(mGesturePassAdapter);
	}

	private void startMainActivity() {
		Intent intent = new Intent(mActivity,MainActivity.class);
		startActivity(intent);
		// Finishing here takes the lock screen off the back stack, so Back from MainActivity does
		// not return to it.
		mActivity.finish();
		
	}


	private void setListener() {
		mBtnForget.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A non-blank number means a phone-number login, so the user goes to
				// InputPasswordActivity with that number; otherwise, as after a third-party login
				// where mStrTel is still empty, a login screen opens with gesture=true.
				if(mStrTel != null && !"".equals(mStrTel.trim())){
					Intent intent = new Intent(mActivity,
							InputPasswordActivity.class);
					intent.putExtra("tel", mStrTel);
					startActivity(intent);
				} else {
					//第三方登陆的跳转到登陆界面
					Intent intent = new Intent(mActivity,
							LoginActivity.class);
					intent.putExtra("tel", mStrTel);
					intent.putExtra("gesture", true);
					startActivity(intent);
				}
			}
		});

		mBtnOtherLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 销毁所有activity
				ActivityMgr.getActivityMgr().clear();
				// clear is called before add so that this activity is registered with ActivityMgr
				// again after the reset.
				ActivityMgr.getActivityMgr().add(mActivity);
				// 跳转到登录界面
				Intent intent = new Intent(mActivity, LoginActivity.class);
				intent.putExtra("tel", mStrTel);
				intent.putExtra("gesture", true);
				startActivity(intent);
			}
		});
	}

	private void getLoginState(){
		// Only the Third and PhoneNumber login types fill in the name and load the head; any other
		// type leaves both as laid out.
		if(AppConfig.getInstance().getLoginType() == UserInfo.LoginType.Third){
			//第三方登陆
			mTvName.setText(mSp.getString("userName", ""));
			showHead();
		} else if (AppConfig.getInstance().getLoginType() == UserInfo.LoginType.PhoneNumber){
			//手机号登陆

			String userTel = mSp.getString("tel", "");
			mStrTel = userTel;
			// Masks the middle four digits, which needs at least 11 characters; for example,
			// 12345678901 gives 123 + **** + 8901 = 123****8901.
			String start = (String) userTel.subSequence(0, 3);
			String end = (String) userTel.subSequence(7, 11);
			userTel = start + "****" + end;
			mTvName.setText(userTel);
			showHead();
		}
	}
	
	private ArrayList<Integer> createShowArray() {
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < 9; i++) {
			list.add(0);
		}
		int position;
		String[] ps = mStrPassword.split(",");
		for (int i = 0; i < ps.length; i++) {
			position = Integer.valueOf(ps[i]);
			list.set(position, 1);
		}
		return list;
	}

	private ArrayList<Integer> initShowArray() {
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < 9; i++) {
			list.add(0);
		}
		return list;
	}

	// 通过网络获取图片
	public void showHead() {
		// Each call builds a new Volley queue; maxWidth and maxHeight of 0 ask Volley not to scale
		// the image, and RGB_565 uses 2 bytes per pixel instead of 4.
		RequestQueue mQueue = Volley.newRequestQueue(mActivity);
		mHeadUrl = UserInfo.getInstance().getCurrentUser().getHeadImg();
		ImageRequest imageRequest = new ImageRequest(mHeadUrl,
				new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap response) {
						// On success the rounded bitmap goes into the background slot, while the
						// error path sets the image source instead.
						Bitmap bmp = AppUtils.toRoundBitmap(response);
					    BitmapDrawable bd= new BitmapDrawable(bmp);
					    mIvHead.setBackgroundDrawable(bd);
					}
				}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener(){
					@Override
					public void onErrorResponse(VolleyError error) {
						mIvHead.setImageResource(R.drawable.user_head);
					}
				});
		mQueue.add(imageRequest);
	}

	Handler handler = new Handler() {
		// Must equal the what value 0 that is sent after a wrong gesture.
		private final int WRONG = 0;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WRONG:
				lpwv.clearPassword();
				break;
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Returning true consumes the back key, so it cannot dismiss the lock; other keys
			// return false without calling super.
			return true;
		}
		return false;
	}
	
}
