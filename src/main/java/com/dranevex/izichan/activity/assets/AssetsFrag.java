/*
 * Shows the user's asset summary: total, invested and income figures, plus a ring chart and a line
 * view of the per-category breakdown fetched from the service. The first onCreateView builds the
 * view once. It then either starts initUser, which logs in with stored credentials or gets a
 * temporary token, or calls getNoticeSet to register push alias and tags. Those requests call
 * loadContent on success. The loadTag flag keeps asset requests from overlapping: onResume starts
 * loadContent only when a token exists and the previous request has finished, and the callbacks
 * set the flag back to true after handling a response. Tapping a ring segment opens that
 * category's list screen when it holds assets, or a search or record screen when its percentage is
 * zero.
 */
package com.dranevex.izichan.activity.assets;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.MainActivity;
import com.dranevex.izichan.activity.MyDialog;
import com.dranevex.izichan.utils.Printout;
import com.dranevex.izichan.activity.mine.LoginActivity;
import com.dranevex.izichan.assets.bean.SingleAssetsBean;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.AppUtils;
import com.dranevex.izichan.common.InvestTypeDef;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.HttpPostCall;
import com.dranevex.izichan.net.IServiceReturnProcess;
import com.dranevex.izichan.push.JPushAliasAndTags;
import com.dranevex.izichan.push.JPushRegister;
import com.dranevex.izichan.utils.DeviceTools;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The inflated contentView is kept in a field, so view setup and the initial login or notice
 * request run once per fragment instance even when onCreateView is called again.
 */
public class AssetsFrag extends Fragment {
	private MainActivity mActivity;
	private View contentView;
	private RingView mRingView;
	private LineView lineView;
	private TextView tv_total_assets,tv_update_time, tv_investment_assets, tv_profit_assets;
	private RelativeLayout rl_assets_two, iv_write_one;
	/**
	 * Replaced with a new list on every loadContent call; the same list instance is handed to both
	 * mRingView and lineView.
	 */
	private ArrayList<SingleAssetsBean> singleAssetsBeans;

	private SharedPreferences sp;
	/**
	 * onActivityResult matches this login request by the literal 1. CALL_LOGIN_CONTENT results
	 * only reach the dialog check there.
	 */
	private static final int CALL_LOGIN_ACTIVITY = 1;
	private static final int CALL_LOGIN_CONTENT = 2;
	/**
	 * Starts true, so the first onResume after a token exists triggers a load; initUser sets it to
	 * false before its requests.
	 */
	private boolean loadTag = true;//当前请求是否结束标记 true[结束] false[为结束]
	
	@Override
	public void onResume() {
		super.onResume();
			// With no value from getUserTwoToken there is nothing to load yet. The request chain
			// started in initUser calls loadContent itself once it has a token.
			if (TextUtils.isEmpty(AppConfig.getUserTwoToken())) return;
			Printout.println("加载首页数据1:"+loadTag);
			if(loadTag){
				Printout.println("loadTag:::::::::::::::"+loadTag);
				// Cleared before the request starts, so a second onResume arriving during the
				// request does not send a duplicate.
				loadTag = false;
				loadContent();
			}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		if(contentView == null) {
			sp = getActivity().getSharedPreferences("izichan_config", Context.MODE_PRIVATE);
			contentView = inflater.inflate(R.layout.frag_assets, null);
			initView();
			// Only while userLoginTag is 0 does the fragment try to log in; initUser's login
			// callback sets it to 1.
			if(AppConfig.userLoginTag == 0) initUser();
			else{
				getNoticeSet();
			}
		}
			
        // A reused contentView may still be attached to the previous container; Android throws if
        // a view that already has a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) contentView.getParent();  
        if (parent != null) {  
            parent.removeView(contentView);  
        }  
		
		// Paired with the onPageEnd call in onPause under the same page name.
		TCAgent.onPageStart(getActivity(), "资产账本");
		return contentView;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		TCAgent.onPageEnd(getActivity(), "资产账本");
	}
	
	private void initView() {
		singleAssetsBeans = new ArrayList<SingleAssetsBean>();
		mActivity = (MainActivity) getActivity();
		mRingView = (RingView) contentView.findViewById(R.id.ringView);
		lineView=(LineView)contentView.findViewById(R.id.lineView);
        rl_assets_two = (RelativeLayout) contentView.findViewById(R.id.rl_assets_two);
        iv_write_one = (RelativeLayout) contentView.findViewById(R.id.iv_write_one);
        tv_total_assets = (TextView) contentView.findViewById(R.id.tv_total_assets);
        tv_update_time = (TextView) contentView.findViewById(R.id.tv_update_time);
        
        // Until the server answers, the update label shows one day before getStringDayDatess,
        // subtracting 86,400,000 ms. The server's updateTime replaces it once loaded.
        long dateCurrent = DeviceTools.getStringDayDatess() - 24*60*60*1000;
        
        tv_update_time.setText("更新："+DeviceTools.formatTimeToDate(dateCurrent));
        tv_investment_assets = (TextView) contentView.findViewById(R.id.tv_investment_assets);
        tv_profit_assets = (TextView) contentView.findViewById(R.id.tv_profit_assets);
        
        rl_assets_two.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View arg0) {
        		// While userLoginTag is 0 the login screen opens with CALL_LOGIN_ACTIVITY, so push
        		// registration runs on its result. Otherwise control passes to
        		// MainActivity.gotoMine.
        		if(AppConfig.userLoginTag == 0) {
	        		startActivityForResult(new Intent(getActivity(), LoginActivity.class), CALL_LOGIN_ACTIVITY);
	        	}else{
	        		mActivity.gotoMine();
	        	}
        	}
        });
        
        iv_write_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(getActivity(), TrackRecordActivity.class), CALL_LOGIN_CONTENT);
			}
		});
        
        // Each segment's type id is compared with the InvestTypeDef ids in turn, and a type
        // matching none of them does nothing. The YHLC, GP and GZ branches use plain
        // startActivity, so returning from them does not reach onActivityResult.
        mRingView.setOnItemClickListener(new RingView.OnItemClickListener() {
			@Override
			public void onItemClick(CirclePosition cp) {
				if (cp.getTypeid().equals(InvestTypeDef.getP2P().id)) {
					if (cp.getPercentage() > 0) {
						startActivityForResult(new Intent(getActivity(),
								P2pInvestListActivity.class), CALL_LOGIN_CONTENT);
					}else{
						startActivityForResult(new Intent(getActivity(),
								SearchP2PActivity.class), CALL_LOGIN_CONTENT);
					}
				}else if (cp.getTypeid().equals(InvestTypeDef.getYEB().id)) {
					if (cp.getPercentage() > 0) {
						startActivityForResult(new Intent(getActivity(),
								YEBInvestListActivity.class), CALL_LOGIN_CONTENT);
					}else{
						startActivityForResult(new Intent(getActivity(),
								SearchYEBActivity.class), CALL_LOGIN_CONTENT);
					}
				}else if (cp.getTypeid().equals(InvestTypeDef.getYHLC().id)) {
					if (cp.getPercentage() > 0) {
						startActivity(new Intent(getActivity(),
								YHLCInvestListActivity.class));
					}else{
						startActivity(new Intent(getActivity(),
								SearchYHLCActivity.class));
					}
				}else if (cp.getTypeid().equals(InvestTypeDef.getJJ().id)) {
					if (cp.getPercentage() > 0) {
						startActivityForResult(new Intent(getActivity(),
								JJInvestListActivity.class), CALL_LOGIN_CONTENT);
					}else{
						startActivityForResult(new Intent(getActivity(),
								SearchFundActivity.class), CALL_LOGIN_CONTENT);
					}
				}else if (cp.getTypeid().equals(InvestTypeDef.getGP().id)) {
					if (cp.getPercentage() > 0) {
						startActivity(new Intent(getActivity(),
								GPInvestListActivity.class));
					}else{
						startActivity(new Intent(getActivity(),
								SearchStockActivity.class));
					}
				}else if (cp.getTypeid().equals(InvestTypeDef.getDC().id)) {
					if (cp.getPercentage() > 0) {
						startActivityForResult(new Intent(getActivity(),
								DCInvestListActivity.class), CALL_LOGIN_CONTENT);
					}else{
						startActivityForResult(new Intent(getActivity(),
								SearchDCActivity.class), CALL_LOGIN_CONTENT);
					}
				}else if (cp.getTypeid().equals(InvestTypeDef.getPJ().id)) {
					if (cp.getPercentage() > 0) {
						startActivityForResult(new Intent(getActivity(),
								PJInvestListActivity.class), CALL_LOGIN_CONTENT);
					}else{
						startActivityForResult(new Intent(getActivity(),
								RecordPJActivity.class), CALL_LOGIN_CONTENT);
					}
				}else if (cp.getTypeid().equals(InvestTypeDef.getGZ().id)) {
					if (cp.getPercentage() > 0) {
						startActivity(new Intent(getActivity(),
								GZInvestListActivity.class));
					}else{
						startActivity(new Intent(getActivity(),
								SearchGZActivity.class));
					}
				}
			}
		});
	}

	private void loadContent() {
		// A fresh list per request keeps beans from an earlier response out of the new chart data.
		singleAssetsBeans = new ArrayList<SingleAssetsBean>();
		String paramters = ServiceInterfaceDef
				.getUserInvestmentInfoInputParamter(AppConfig
						.getUserTwoToken());
		HttpPostCall.doPost("https://api.assetbook.example/rest/index", paramters,
				new IServiceReturnProcess() {
					@Override
					public void process(String serviceReturn) {
						Printout.println("用户资产占比接口反馈数据：" + serviceReturn);
						try {
							JSONObject obj = new JSONObject(serviceReturn);
							String status = obj.getString("status");
							// Only status "1" is parsed. Any other status goes to
							// AppUtils.doCallServiceError with the server's message, and the
							// totals and charts keep their previous values.
							if (status.equals("1")) {
								JSONObject obj1 = obj.getJSONObject("beans");
								String totalAsset = obj1
										.getString("totalAsset");
								String totalInvestMoney = obj1
										.getString("totalInvestMoney");
								String totalIncome = obj1
										.getString("totalIncome");
								String updateTime = obj1
										.getString("updateTime");

								JSONArray ary = obj1.getJSONArray("detail");
								Printout.println("总资产：" + totalAsset + "llll:::"
										+ totalInvestMoney + "aaa:"
										+ totalIncome + "eee:" + updateTime);
								if(!TextUtils.isEmpty(totalAsset)){
									// The ring center is left blank for totals longer than 14
									// characters, while the text view always shows the value. For
									// example "123,456,789.00" has exactly 14 characters and is
									// drawn, but "1,234,567,890.00" (16) is not.
									if(totalAsset.length()>14){
										mRingView.setTotalAsssets("");
									}else{
										mRingView.setTotalAsssets(totalAsset);
									}
									tv_total_assets.setText(totalAsset);
								}
								if(!TextUtils.isEmpty(updateTime)){
									tv_update_time.setText("更新："+updateTime);
								}
								if(!TextUtils.isEmpty(totalInvestMoney)){
									tv_investment_assets
									.setText(totalInvestMoney);
								}
								if(!TextUtils.isEmpty(totalIncome)){
									tv_profit_assets.setText(totalIncome);
								}
								
								// Each detail entry becomes a SingleAssetsBean of category number,
								// total asset, income and integer percent. A missing key or a
								// non-numeric percent throws JSONException, which discards the
								// partial list in the catch below.
								if (ary.length() > 0) {
									JSONObject obj2;
									for (int i = 0; i < ary.length(); i++) {
										obj2 = ary.getJSONObject(i);

										singleAssetsBeans
												.add(new SingleAssetsBean(obj2
														.getString("assetCateNo"),
														obj2.getString("totalAsset"),
														obj2.getString("totalIncome"),
														obj2.getInt("percent")));
									}
								}
								// Both views are refreshed even when detail is empty, so stale
								// segments from an earlier load are cleared.
								mRingView
										.setRingName(singleAssetsBeans);
								lineView.setLineView(singleAssetsBeans);
							} else {
								String message = obj.getString("message");
								AppUtils.doCallServiceError(getActivity(),
										status, message);
							}
							// Reached on both the success and the service-error branch, so the
							// next onResume can load again.
							loadTag = true;
							Printout.println("loadTag:::::::::::::::"+loadTag);
						} catch (JSONException e) {
							// On any parse failure every figure is reset to the "-,---.--"
							// placeholder, the update label falls back to the previous day, and
							// both views get the cleared list.
							tv_total_assets.setText("-,---.--");
							
							long dateCurrent = DeviceTools.getStringDayDatess() - 24*60*60*1000;
							tv_update_time.setText("更新："+DeviceTools.formatTimeToDate(dateCurrent));
							tv_investment_assets.setText("-,---.--");
							tv_profit_assets.setText("-,---.--");
							mRingView.setTotalAsssets("-,---.--");
							singleAssetsBeans.clear();
							mRingView.setRingName(singleAssetsBeans);
							lineView.setLineView(singleAssetsBeans);
							loadTag = true;
							e.printStackTrace();
							Printout.println("loadTag:::::::::::::::"+loadTag);
						}
					}
				});
	}
	

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for every returning request code: shows MyDialog when a user name is set,
		// userLoginTag is 2 and otherLoginUnioned is false.
		if (!TextUtils.isEmpty(AppConfig.userName) && AppConfig.userLoginTag == 2
				&& !AppConfig.otherLoginUnioned) {
				MyDialog.showDialog(getActivity());
		}
		
		// Request code 1 is CALL_LOGIN_ACTIVITY, and -1 is Android's Activity.RESULT_OK. Push
		// registration is repeated for the newly logged-in user.
		if(requestCode== 1 && resultCode==-1){
			SharedPreferences sp = getActivity().getSharedPreferences("izichan_config", Context.MODE_PRIVATE);
			JPushAliasAndTags aliasAndTags = new JPushAliasAndTags();
			// The stored switch defaults to "1" when getNoticeSet has never saved it. Otherwise
			// register receives the JPushAliasAndTags as constructed, with no alias or tag set
			// here.
			if(sp.getString("actNoticeSwitch", "1").equals("1")){
				aliasAndTags.setAlias(AppConfig.getUserTwoId());
				aliasAndTags.addTag("all_clients");
			}
			
			JPushRegister.register(getActivity(), aliasAndTags);
		}
		
	}

    private void initUser() {
    	// Cleared before any request, because onResume runs after onCreateView and would otherwise
    	// start loadContent alongside this chain.
    	loadTag = false;
    	Printout.println("loadTag:::::::::::::::"+loadTag);
    	final String userName = sp.getString("userName", "");
    	final String userPassword = sp.getString("userPassword", ""); 
    	
    	// Stored credentials take priority, then a stored temporary token, and only when neither
    	// exists is a new temporary token requested.
    	if(!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPassword)){
    		String paramter = ServiceInterfaceDef.getLoginInputParamter(userName, userPassword);
    		HttpPostCall.doPost("https://api.assetbook.example/rest/index", paramter, new IServiceReturnProcess(){
    			@Override
    			public void process(String serviceReturn) {
    				// the response carries the access token, so it is not logged
    				Printout.println("登录反馈成功");
    				try {
    					JSONObject obj = new JSONObject(serviceReturn);
    					String status = obj.getString("status");
    					if(status.equals("1")){
    						JSONObject obj1 = obj.getJSONObject("beans");
    						// A successful login fills AppConfig and marks userLoginTag 1 before
    						// loadContent runs. loadTag stays false until loadContent's own
    						// callback resets it.
    						AppConfig.userName = obj1.getString("userName");
    						AppConfig.userId = obj1.getString("userId");
    						AppConfig.setUserToken(obj1.getString("accessToken"));
    						AppConfig.userLoginTag = 1;
    						loadContent();
    						getNoticeSet();
    					} else{
        					String message = obj.getString("message");
        					Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        					// Resetting the flag lets a later onResume retry, but only if a token
        					// is already present.
        					loadTag = true;
        				}
    					
					} catch (JSONException e) {
						loadTag = true;
						e.printStackTrace();
					}
				}});
    	}else{
    		// A saved temporary token is reused without a network call. It is copied into
    		// AppConfig and saved through saveUnloginUserIdAndToken before loading.
    		String temporaryToken = sp.getString("temporaryToken", "");
    		String unloginedUserId = sp.getString("unloginedUserId", "");
    		if(!TextUtils.isEmpty(temporaryToken)){
    			AppConfig.temporaryToken = temporaryToken;
    			AppConfig.unloginedUserId = unloginedUserId;
    			AppConfig.getInstance().saveUnloginUserIdAndToken(unloginedUserId, temporaryToken);
        		loadContent();
    		}else{
    			String paramter = ServiceInterfaceDef.getUnloginAccessTokenInputParamter();
    			HttpPostCall.doPost("https://api.assetbook.example/rest/index", paramter, new IServiceReturnProcess(){
        			@Override
        			public void process(String serviceReturn) {
        				try{
	        				// the response carries the access token, so it is not logged
	        				Printout.println("获取随机token");
	        				JSONObject obj = new JSONObject(serviceReturn);
	        				if(obj.getString("status").equals("1")){
	        					JSONObject obj1 = obj.getJSONObject("beans");
	        					String accessToken = obj1.getString("accessToken");
	        					String unloginedUserId = obj1.getString("userId");
	        					
	        					// Persisting the token and user id lets a later launch take the
	        					// reuse branch above instead of requesting again.
	        					sp.edit().putString("temporaryToken", accessToken).commit();
	        					sp.edit().putString("unloginedUserId", unloginedUserId).commit();
	        					
	        					AppConfig.temporaryToken = accessToken;
	        					AppConfig.unloginedUserId = unloginedUserId;
	        					AppConfig.getInstance().saveUnloginUserIdAndToken(unloginedUserId, accessToken);
	        					Printout.println("加载首页数据2");
	        					loadContent();
	        				} else {
	        					// Any non-"1" status only resets the flag; no message is shown in
	        					// this branch.
	        					loadTag = true;
	        				}
        				} catch(JSONException e) {
        					loadTag = true;
        					e.printStackTrace();
        				}
        			}
        		});
    			
    		}
    	}
	}
    
    private void getNoticeSet(){
    	// The request sends getUserToken, whereas loadContent sends getUserTwoToken.
    	String paramter = ServiceInterfaceDef.getNoticSettingInputParamter(AppConfig.getUserToken());
    	HttpPostCall.doPost("https://api.assetbook.example/rest/index", paramter, new IServiceReturnProcess(){
			@Override
			public void process(String serviceReturn) {
				// An empty response is skipped, and no push registration happens.
				if(!TextUtils.isEmpty(serviceReturn)){
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(serviceReturn);
						String status = jsonObject.getString("status");
						if(status.equals("1")) {

							JSONObject jsonObject2 = jsonObject.getJSONObject("beans");
							String actNoticeSwitch = jsonObject2.getString("actNoticeSwitch");
							
							// The switch is saved so onActivityResult can apply the same alias and
							// tag rule after a later login. "1" sets the alias to getUserTwoId and
							// adds the all_clients tag.
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("actNoticeSwitch", actNoticeSwitch);
							editor.commit();
							JPushAliasAndTags aliasAndTags = new JPushAliasAndTags();
							if(actNoticeSwitch.equals("1")){
								aliasAndTags.setAlias(AppConfig.getUserTwoId());
								aliasAndTags.addTag("all_clients");
							}
							
							JPushRegister.register(getActivity(), aliasAndTags);
						} else {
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
