/*
 * Lists platforms matching a keyword in a pull-to-refresh, load-more list and offers a one-tap
 * follow of every platform still open to the user. Each search posts the keyword from edtPlatName,
 * the page index and a page size of 10. The response callback reads mLoadType to decide whether
 * the shared bean list is cleared first (refresh) or added to (load more), then notifies the
 * adapter. The follow-all button first asks the server how many platforms can still be followed,
 * and a non-zero count opens a FocusNumDialog that reports back through mHandler. The first search
 * is sent from findId, and its callback uses arraySearchAcProductBeans and searchActAdapter, which
 * onCreate creates only after findId returns.
 */
package com.dranevex.izichan.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.FocusNumDialog;
import com.dranevex.izichan.utils.Printout;
import com.dranevex.izichan.adapter.SearchActAdapter;
import com.dranevex.izichan.bean.SearchAcProductBean;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.AppUtils;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.HttpPostCall;
import com.dranevex.izichan.net.IServiceReturnProcess;
import com.dranevex.izichan.tools.NetTools;
import com.dranevex.izichan.ui.widget.AutoListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddFocuseActivity extends Activity implements View.OnClickListener,AutoListView.OnRefreshListener,AutoListView.OnLoadListener{
	private ImageView imgSearch;
	private ImageButton mIbBack;
	private TextView mTvTitle;
	private RelativeLayout title_bar_rl;
	/**
	 * Being static, this one list view reference is shared by every instance of the activity and
	 * is reachable from outside the class.
	 */
	public static AutoListView productList;
	private EditText edtPlatName;
	/**
	 * Backing list that the adapter displays: a refresh clears it, load more appends to it, and
	 * the follow-all result updates it in place.
	 */
	private ArrayList<SearchAcProductBean> arraySearchAcProductBeans;
	private SearchActAdapter searchActAdapter;
	private Button btnFocuseAll;
	private RelativeLayout netFailed;
	private Button btnReLoad;
	
	/**
	 * One-based page number sent with each search: refresh and the search button reset it to 1,
	 * and each onLoad raises it by one.
	 */
	private int mCurrentPageIndex=1;
	/**
	 * 0 means refresh (replace rows), 1 means load more (append rows); the response switch treats
	 * any other value like 0.
	 */
	private int mLoadType=0;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addfoucuse_activity);
		findId();
		setListener();
		init();
		// The adapter wraps the same list that init created, so adding to or clearing that list
		// plus notifyDataSetChanged is enough to update the screen.
		searchActAdapter=new SearchActAdapter(this, arraySearchAcProductBeans);
		productList.setAdapter(searchActAdapter);
		productList.setOnRefreshListener(this);  
		productList.setOnLoadListener(this);
	}
	private void findId(){
		title_bar_rl=(RelativeLayout)findViewById(R.id.ll_title);
		mTvTitle=(TextView)title_bar_rl.findViewById(R.id.title);
		mIbBack=(ImageButton)title_bar_rl.findViewById(R.id.back);
		btnFocuseAll=(Button)title_bar_rl.findViewById(R.id.btn_nav_right);
		edtPlatName=(EditText)findViewById(R.id.edtPlatName);
		productList=(AutoListView)findViewById(R.id.productList);
		imgSearch=(ImageView)findViewById(R.id.imgSearch);
		netFailed=(RelativeLayout)findViewById(R.id.netFailed);
		btnReLoad=(Button)netFailed.findViewById(R.id.btnReLoad);
		// Starts the first page-1 search with whatever the keyword field holds at this point.
		getSearchAct();
	}
	
	private void getAbleFocusNum(){
		// The button stays disabled from its tap until this callback runs, which enables it again
		// on every path, so only one count request is in flight at a time.
		HttpPostCall.doPost("https://api.service-host.example/rest/index",ServiceInterfaceDef.getAbleFocusNumInputParamter(AppConfig.getUserToken()), new IServiceReturnProcess() {
			@Override
			public void process(String paramString) {
				btnFocuseAll.setEnabled(true);
				if(TextUtils.isEmpty(paramString)){
					Toast.makeText(AddFocuseActivity.this, "请求失败,请重新尝试", Toast.LENGTH_SHORT).show();
				}else{
					System.err.println("可关注平台数目"+paramString);
					try {
						JSONObject jo=new JSONObject(paramString);
						String status=jo.getString("status");
						if(status.equals("1")){
							String count=jo.getString("beans");
							// A count of "0" means nothing is left to follow; any other count
							// string goes to the dialog together with mHandler, so the dialog's
							// result comes back through handleMessage.
							if(count.equals("0")){
								Toast.makeText(AddFocuseActivity.this, "您已经关注了所有平台", Toast.LENGTH_SHORT).show();
								btnFocuseAll.setEnabled(true);
							}else{
								dialog = new FocusNumDialog(AddFocuseActivity.this,R.style.MyDialog,mHandler,count);
								dialog.setCanceledOnTouchOutside(false);
								dialog.show(); 
								btnFocuseAll.setEnabled(true);
							}
						}else{
							String message=jo.getString("message");
							AppUtils.doCallServiceError(AddFocuseActivity.this, status, message);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	private void getSearchAct(){
		HttpPostCall.doPost("https://api.service-host.example/rest/index",ServiceInterfaceDef.getSearchPlatformListInputParamter(AppConfig.getUserToken(), edtPlatName.getText().toString(), String.valueOf(mCurrentPageIndex), String.valueOf(10)), new IServiceReturnProcess() {
			@Override
			public void process(String paramString) {
				if(TextUtils.isEmpty(paramString)){
					// Ends whichever spinner this request started, so the list does not stay in
					// its loading state; the failure panel appears only when there is no
					// connection.
					if(mLoadType==1){productList.onLoadComplete();}else{productList.onRefreshComplete();}
					if(!NetTools.isConnect(AddFocuseActivity.this)){
						netFailed.setVisibility(View.VISIBLE);
					}
				}else{
					Printout.println(paramString);
					try {
						JSONObject jo=new JSONObject(paramString);
						String status=jo.getString("status");
						if(status.equals("1")){
							// For example, a refresh clears the old rows and then adds page 1,
							// while load more on page 3 keeps pages 1 and 2 and appends the new
							// rows below them.
							switch (mLoadType) {
							case 0:
								productList.onRefreshComplete();
								arraySearchAcProductBeans.clear();
								break;
							case 1:
								productList.onLoadComplete();
								break;
							default:
								productList.onRefreshComplete();
								arraySearchAcProductBeans.clear();
								break;
							}
							JSONArray ja_beans=jo.getJSONArray("beans");
							for (int i = 0; i < ja_beans.length(); i++) {
								JSONObject object=ja_beans.getJSONObject(i);
								SearchAcProductBean searchAcProductBean=new SearchAcProductBean();
								searchAcProductBean.setId(object.getString("id"));
								searchAcProductBean.setPlatNo(object.getString("platNo"));
								searchAcProductBean.setPlatName(object.getString("platName"));
								searchAcProductBean.setPlatLogo(object.getString("platLogo"));
								searchAcProductBean.setPlatSite(object.getString("platSite"));
								searchAcProductBean.setPlatDesc(object.getString("platDesc"));
								searchAcProductBean.setFollow(object.getString("follow"));
								searchAcProductBean.setCreateTime(object.getString("createTime"));
								arraySearchAcProductBeans.add(searchAcProductBean);
							}
							// Tells the list view how many rows this page returned, for example 10
							// for a full page or fewer for the last one.
							productList.setResultSize(ja_beans.length());
							searchActAdapter.notifyDataSetChanged();
						}else{
							if(mLoadType==1){productList.onLoadComplete();}else{productList.onRefreshComplete();}
							// On a server error the list is told this page returned no rows.
							productList.setResultSize(0);
							String message=jo.getString("message");
							AppUtils.doCallServiceError(AddFocuseActivity.this, status, message);
						}
					} catch (Exception e) {
						// Even when parsing fails, the pending refresh or load spinner is ended.
						if(mLoadType==1){productList.onLoadComplete();}else{productList.onRefreshComplete();}
						e.printStackTrace();
					}
				}
			}
		});
	}
	
   private void init(){
	   mTvTitle.setText("添加关注");
	   btnFocuseAll.setText("一键关注");
	   btnFocuseAll.setBackgroundResource(R.drawable.border_gray);
	   int padding=btnFocuseAll.getPaddingLeft();
	   btnFocuseAll.setVisibility(View.VISIBLE);
	   arraySearchAcProductBeans=new ArrayList<SearchAcProductBean>();
   }
   	  
   private void setListener(){
	   btnFocuseAll.setOnClickListener(this);
	   mIbBack.setOnClickListener(this);
	   imgSearch.setOnClickListener(this);
	   btnReLoad.setOnClickListener(this);
	   // The cursor is shown only while the keyword field has focus.
	   edtPlatName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				edtPlatName.setCursorVisible(true);
			} else {
				edtPlatName.setCursorVisible(false);
			}
		}
	   });
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A retry repeats getSearchAct with the current page and mode, and only when a connection
		// exists; otherwise the failure panel stays visible.
		case R.id.btnReLoad:
			if(!NetTools.isConnect(this)){
				netFailed.setVisibility(View.VISIBLE);
			}else{
				netFailed.setVisibility(View.GONE);
				getSearchAct();
			}
			break;
		case R.id.imgSearch:
			// A new search resets to page 1 in refresh mode and empties the list before the
			// request is sent.
			mCurrentPageIndex=1;
			mLoadType=0;
			arraySearchAcProductBeans.clear();
			// This request sends the literal page "1" and size "10" rather than reading
			// mCurrentPageIndex.
			HttpPostCall.doPost("https://api.service-host.example/rest/index",ServiceInterfaceDef.getSearchPlatformListInputParamter(AppConfig.getUserToken(), edtPlatName.getText().toString(), String.valueOf(1), String.valueOf(10)), new IServiceReturnProcess() {
				@Override
				public void process(String paramString) {
					// Unlike getSearchAct, this callback does not end a spinner when the response
					// is empty.
					if(TextUtils.isEmpty(paramString)){
						if(!NetTools.isConnect(AddFocuseActivity.this)){
							netFailed.setVisibility(View.VISIBLE);
						}
					}else{
						Printout.println(paramString);
						try {
							JSONObject jo=new JSONObject(paramString);
							String status=jo.getString("status");
							if(status.equals("1")){
								switch (mLoadType) {
								case 0:
									productList.onRefreshComplete();
									arraySearchAcProductBeans.clear();
									break;
								case 1:
									productList.onLoadComplete();
									break;
								default:
									productList.onRefreshComplete();
									arraySearchAcProductBeans.clear();
									break;
								}
								JSONArray ja_beans=jo.getJSONArray("beans");
								for (int i = 0; i < ja_beans.length(); i++) {
									JSONObject object=ja_beans.getJSONObject(i);
									SearchAcProductBean searchAcProductBean=new SearchAcProductBean();
									searchAcProductBean.setId(object.getString("id"));
									searchAcProductBean.setPlatNo(object.getString("platNo"));
									searchAcProductBean.setPlatName(object.getString("platName"));
									searchAcProductBean.setPlatLogo(object.getString("platLogo"));
									searchAcProductBean.setPlatSite(object.getString("platSite"));
									searchAcProductBean.setPlatDesc(object.getString("platDesc"));
									searchAcProductBean.setFollow(object.getString("follow"));
									searchAcProductBean.setCreateTime(object.getString("createTime"));
									arraySearchAcProductBeans.add(searchAcProductBean);
								}
								productList.setResultSize(ja_beans.length());
								searchActAdapter.notifyDataSetChanged();
								// After the notify, a fresh adapter over the same list is built
								// and set on the list view.
								searchActAdapter=new SearchActAdapter(AddFocuseActivity.this, arraySearchAcProductBeans);
								productList.setAdapter(searchActAdapter);
							}else{
								productList.setResultSize(0);
								String message=jo.getString("message");
								AppUtils.doCallServiceError(AddFocuseActivity.this, status, message);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
			break;
		case R.id.back:
			finish();
			break;
		case R.id.btn_nav_right:
			// Disabled here and enabled again inside the getAbleFocusNum callback.
			btnFocuseAll.setEnabled(false);
			getAbleFocusNum();
			break;
		default:
			break;
		}
	}
	
	/**
	 * what 1 dismisses the dialog and, when arg1 is 1, sets follow to "1" on every loaded row,
	 * calling notifyDataSetChanged once per row; what 3 only dismisses the dialog.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) { 			
			case 1:
				dialog.dismiss();
				switch (msg.arg1) {
				case 1:
					for (int i = 0; i < arraySearchAcProductBeans.size(); i++) {
						arraySearchAcProductBeans.get(i).setFollow("1");
						searchActAdapter.notifyDataSetChanged();
					}
					break;
				
				default:
					break;
				}
				break;
			case 3:
				dialog.dismiss();
				break;
			default:
				break;
			}
		};

	};
	/**
	 * Set in getAbleFocusNum; mHandler dismisses it when a message with what 1 or 3 arrives.
	 */
	private FocusNumDialog dialog;
	private String amount;
	@Override
	public void onLoad() {
		// Moves to the next page, for example from 2 to 3, and marks the request as load more so
		// the rows are appended.
		mCurrentPageIndex++;
		mLoadType=1;
		getSearchAct();
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh starts again from page 1 and replaces the rows.
		mCurrentPageIndex=1;
		mLoadType=0;
		getSearchAct();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// TCAgent.onResume and TCAgent.onPause are called as a pair in the matching lifecycle
		// callbacks.
		TCAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
	 @Override
	    public boolean onTouchEvent(MotionEvent event) {
	        /**
	         * 隐藏键盘
	         */
	    	InputMethodManager im =(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
	    	// Touches that reach the activity hide the soft keyboard, and this only runs when some
	    	// view has focus.
	    	View focus = getCurrentFocus();
	    	if (focus != null) {
	        	im.hideSoftInputFromWindow(focus.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	    	}
	        return super.onTouchEvent(event);
	    }
}
