/*
 * Shows the investment records of one asset category in a pull-capable list, with a header of
 * totals, and leaves list parsing, item navigation and the add action to subclasses. onCreate
 * binds the views in init, then loadData fetches the list; the list callback hands the "beans"
 * array to breakdownListData and, if it is non-empty, fetches the header totals through
 * loadTitleData. mAssetCateNo is sent with every request, so a subclass must set it in init before
 * loadData runs. A one-time guide overlay is shown on window focus until a shared preference
 * records that it was dismissed.
 */
package com.dranevex.izichan.activity.assets;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranevex.izichan.R;
import com.dranevex.izichan.utils.Printout;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.AppUtils;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.CallService;
import com.dranevex.izichan.net.HttpPostCall;
import com.dranevex.izichan.net.IGetServiceCorrectReturn;
import com.dranevex.izichan.net.IListPageLoadCompleted;
import com.dranevex.izichan.net.IServiceReturnProcess;
import com.dranevex.izichan.view.ShowMsgPopupWindow;
import com.dranevex.izichan.view.XListView;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvestListBaseActivity extends Activity implements XListView.IXListViewListener 
{

	protected XListView mListView = null;	
	/**
	 * Page counter starting at 1; onRefresh resets it and onLoadMore advances it.
	 */
	protected int mCurrentPageIndex = 1;
	protected RelativeLayout layAdded;
	protected RelativeLayout layBack;
	private RelativeLayout layTitle;
	
	protected TextView txtColor;
	protected TextView txtTitle;
	protected TextView txtDescription;
	protected TextView txtTotalMoney;
	protected TextView txtInvestMoney;
	
	protected TextView tv_investment_amount;
	protected TextView tv_current_earnings;
	
	protected TextView txtProfit;


	/**
	 * Last first-visible row passed to topItemEvent, kept so subclasses can skip repeat updates.
	 */
	protected int mTopPosition = 0;

	private ListviewOnScrollListener mListviewOnScrollListener;
	/**
	 * Category id sent with both requests; empty here until a subclass's init assigns it.
	 */
	protected String mAssetCateNo = "";
	
	
	private int mTopPos = -1;
	private boolean mIsListViewClick = false;
	
	
	private SharedPreferences sp;
	/**
	 * Guide overlay step: 0 before the first tap, 1 after it.
	 */
	private int tag = 0;
	
	private PopupWindow mPopupWindow = null;	
	private int mPopupWindowWidth;		
	private int mPopupWindowHeight;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before init, which looks up its views, and init must run before
		// loadData so mAssetCateNo is set.
		setContentView(R.layout.activity_invest_list);
		sp = this.getSharedPreferences("izichan_config", 0);
		init();
		loadData();
	}
	
	
	
	//加载数据
	public void loadData()
	{
		loadListData();
	}
	
	//拆分数据
	protected void breakdownListData( JSONArray beans )
			throws JSONException 
	{
		
	}
	
	//加载列表数据
	protected void loadListData()
	{
		String parmater = ServiceInterfaceDef.getUserInvestListInputParamter(AppConfig.getUserTwoToken(),
				mAssetCateNo);
		
		CallService.callForListPageLoad(this,
				parmater, 
				new IGetServiceCorrectReturn()
				{
					@Override
					public void processCorrectReturn(String serviceReturn) 
					{
						Printout.println("列表反馈数据：" + serviceReturn); 
						try 
						{
							JSONObject jsonObject = new JSONObject(serviceReturn);						
							JSONArray beans = jsonObject.getJSONArray("beans");
							// The array is handed to the subclass first; header totals are only
							// requested when at least one record came back.
							InvestListBaseActivity.this.breakdownListData(beans);
							if( beans.length()>0 )
							{
								InvestListBaseActivity.this.loadTitleData();
							}
							
						} 
						catch (JSONException e) 
						{
							ShowMsgPopupWindow.showText(
									InvestListBaseActivity.this,
									(getResources().getString(R.string.service_return_error)));
						}
					}
				},
				new IListPageLoadCompleted() 
				{
					@Override
					public void processListAfterLoadData() 
					{
						// Runs when the page load completes, ending the list's refresh and
						// load-more indicators.
						InvestListBaseActivity.this.onLoad();						
					}
				});
	}
	
	protected void loadListDataEx() 
	{
		String parmater = ServiceInterfaceDef.getUserInvestListInputParamter(AppConfig.getUserTwoToken(),
				mAssetCateNo);
		HttpPostCall.doPost("https://api.invest-service.example/rest/index",
				parmater, 
				new IServiceReturnProcess()
				{
					@Override
					public void process(String serviceReturn) 
					{		
						// The indicators are stopped first, whatever the response turns out to be.
						onLoad();
						
						Printout.println("列表数据反馈：" + serviceReturn);
						
						if( TextUtils.isEmpty(serviceReturn) )
						{
							ShowMsgPopupWindow.showText(
									InvestListBaseActivity.this,
									(getResources().getString(R.string.service_return_empty)));							
						}
						else
						{
							try 
							{
								JSONObject jsonObject = new JSONObject(serviceReturn);
								String status = jsonObject.getString("status");
								// Any status other than "1" shows the server's own message instead
								// of parsing beans.
								if( !"1".equals(status))
								{
									ShowMsgPopupWindow.showText(
											InvestListBaseActivity.this,
											jsonObject.getString("message"));									
								}
								else
								{																		
									JSONArray beans = jsonObject.getJSONArray("beans");
									InvestListBaseActivity.this.breakdownListData(beans);
								}								
							} 
							catch (JSONException e) 
							{
								ShowMsgPopupWindow.showText(
										InvestListBaseActivity.this,
										(getResources().getString(R.string.service_return_error) + "\r\n" + e.getMessage()));								
							}
						}
					}					
				});		
	}	
	
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// Defaults to true, so the guide shows until its second tap stores false.
		boolean isTrue = sp.getBoolean("assetsListPageShow", true);
		
		if(isTrue)
		{
			// Focus changes can happen many times; the null check inside limits creation to one
			// popup per activity instance.
			initPopuptWindow();
		}
	}

	private void initPopuptWindow() 
	{	
		if( mPopupWindow == null )
		{
			LayoutInflater lay = LayoutInflater.from(this);
			final View popupWindow = lay.inflate(R.layout.popup_guide, null);
			
			Rect rect = new Rect();
	        Window currentWindow = this.getWindow();
	        currentWindow.getDecorView().getWindowVisibleDisplayFrame(rect);
	        // The top of the visible frame is the status bar height; e.g. a 1920 px display with a
	        // 75 px bar gives a 1845 px popup placed at y = 75.
	        int statusBarHeight = rect.top; // 状态栏高度	
	        mPopupWindowWidth = this.getWindowManager().getDefaultDisplay().getWidth();
	        mPopupWindowHeight = this.getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight;
	        
			mPopupWindow = new PopupWindow(popupWindow, 
					mPopupWindowWidth,
					mPopupWindowHeight);
			LinearLayout layMain = (LinearLayout)this.findViewById(R.id.llView);
			mPopupWindow.showAtLocation(layMain, Gravity.NO_GRAVITY, 0, statusBarHeight);
			
			popupWindow.setOnClickListener(new View.OnClickListener() 
			{	
				@Override
				public void onClick(View v) 
				{
					// First tap swaps in the second guide image; the next tap dismisses the popup
					// and persists false so onWindowFocusChanged skips it from then on.
					if(tag==0)
					{
						popupWindow.setBackgroundResource(R.drawable.main_guide2);
						tag++;
					}
					else if(tag==1)
					{
						mPopupWindow.dismiss();
						sp.edit().putBoolean("assetsListPageShow", false).commit();
					}
				}
			});
		}
	}
	
	//加载标题数据
	protected void loadTitleData() 
	{		
		String parmater = ServiceInterfaceDef.getUserInvestmentInfoInputParamter(AppConfig.getUserTwoToken(),
				mAssetCateNo);
		
		CallService.call(this,
				parmater, 
				new IGetServiceCorrectReturn() 
				{					
					@Override
					public void processCorrectReturn(String serviceReturn) 
					{
						Printout.println("标题数据反馈：" + serviceReturn); 
						try 
						{
							JSONObject jsonObject = new JSONObject(serviceReturn);	
							
							String functionId = jsonObject.getString("functionId");
							// The response is accepted only when its functionId matches the
							// expected id; otherwise a mismatch message is shown and the header is
							// left blank.
							if( !"ZB0002".equals(functionId))
							{
								ShowMsgPopupWindow.showText(
										InvestListBaseActivity.this,
										(getResources().getString(R.string.service_return_unmatched)));
							}
							else
							{								
								JSONObject beans = jsonObject.getJSONObject("beans");
								
								// Fills the three header totals straight from the response
								// strings, without reformatting.
								InvestListBaseActivity.this.txtTotalMoney.setText(beans.getString("totalAsset"));
								InvestListBaseActivity.this.txtInvestMoney.setText(beans.getString("totalInvestMoney"));
								InvestListBaseActivity.this.txtProfit.setText(beans.getString("totalIncome"));
							}
						}
						catch (JSONException e) 
						{
							ShowMsgPopupWindow.showText(
									InvestListBaseActivity.this,
									getResources().getString(R.string.service_return_error));
						}
					}
				});		
	}	
	
	
	protected void loadTitleDataEx() 
	{		
		String parmater = ServiceInterfaceDef.getUserInvestmentInfoInputParamter(AppConfig.getUserTwoToken(),
				mAssetCateNo);
		HttpPostCall.doPost("https://api.invest-service.example/rest/index",
				parmater, 
				new IServiceReturnProcess()
				{
					@Override
					public void process(String serviceReturn) 
					{
						Printout.println("标题数据反馈：" + serviceReturn); 
						
						// Every response, even an empty or invalid one, starts a list reload
						// before the header data is checked.
						loadListData();
						
						if( TextUtils.isEmpty(serviceReturn) )
						{
							Toast.makeText(InvestListBaseActivity.this, getResources().getString(R.string.service_return_empty), Toast.LENGTH_SHORT).show();							
						}
						else
						{
							try 
							{
								JSONObject jsonObject = new JSONObject(serviceReturn);
								
								String functionId = jsonObject.getString("functionId");
								// Checks the function id first, then the status, reporting each
								// failure by toast rather than popup.
								if( !"ZB0002".equals(functionId))
								{
									Toast.makeText(InvestListBaseActivity.this, getResources().getString(R.string.service_return_unmatched), Toast.LENGTH_SHORT).show();
								}
								else
								{
									String status = jsonObject.getString("status");
									if( !"1".equals(status))
									{
										Toast.makeText(InvestListBaseActivity.this, 
												jsonObject.getString("message"), Toast.LENGTH_SHORT).show();									
									}
									else
									{								
										JSONObject beans = jsonObject.getJSONObject("beans");
										InvestListBaseActivity.this.txtTotalMoney.setText(beans.getString("totalAsset"));
										InvestListBaseActivity.this.txtInvestMoney.setText(beans.getString("totalInvestMoney"));
										InvestListBaseActivity.this.txtProfit.setText(beans.getString("totalIncome"));
									}
								}								
							} 
							catch (JSONException e) 
							{
								Toast.makeText(InvestListBaseActivity.this, getResources().getString(R.string.service_return_error), Toast.LENGTH_SHORT).show();								
							}
						}
					}					
				});		
	}
	
	
	protected void gotoAdded() 
	{
		
		
	}	
	
	protected void gotoDetailActivity( int pos )
	{
		
	}


	protected void init() 
	{	
		mCurrentPageIndex = 1;
		
		initTitle();
		
		mListView = (XListView) this.findViewById(R.id.listview);
		// Pull refresh and load-more are both turned off, so onRefresh and onLoadMore are not
		// reached through pulling unless a subclass turns them back on.
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(false);
		mListView.setHideHeaderAndFooter(true);
		mListView.setXListViewListener(this);
		
		mListviewOnScrollListener = new ListviewOnScrollListener();
		mListView.setOnScrollListener(mListviewOnScrollListener);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) 
			{
				// Clicks at count - 2 are ignored; other positions are shifted down by one before
				// lookup, e.g. with 5 rows position 3 is skipped and position 1 opens index 0.
				if( position != mListView.getCount() - 2)
				{
					gotoDetailActivity(position - 1);
				}
			}
		});		
	}


	protected void initTitle() 
	{
		layTitle = (RelativeLayout) this.findViewById(R.id.title);
		
		layBack = (RelativeLayout) this.findViewById(R.id.layBack);
		layBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InvestListBaseActivity.this.finish();
			}
		});
		
		layAdded = (RelativeLayout) this.findViewById(R.id.layAdded);
		layAdded.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoAdded();
			}
		});

		txtColor =  (TextView)this.findViewById(R.id.txtColor);
		txtTitle =  (TextView)this.findViewById(R.id.txtTitle);
		txtDescription =  (TextView)this.findViewById(R.id.txtDescription);
		txtTotalMoney =  (TextView)this.findViewById(R.id.txtTotalMoney);
		txtInvestMoney =  (TextView)this.findViewById(R.id.txtInvestMoney);
		tv_investment_amount = (TextView) this.findViewById(R.id.tv_investment_amount);
		tv_current_earnings = (TextView) this.findViewById(R.id.tv_current_earnings);
		txtProfit =  (TextView)this.findViewById(R.id.txtProfit);
		
		
		// Header text starts empty and is filled only once loadTitleData succeeds.
		txtTitle.setText("");
		txtDescription.setText("");
		txtTotalMoney.setText("");
		txtInvestMoney.setText("");
		txtProfit.setText("");
	}
	
	

	protected void topItemEvent(int firstVisibleItem) 
	{
		
	}
	
	
	private class ListviewOnScrollListener implements AbsListView.OnScrollListener
	{
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) 
		{
			// When scrolling stops, the selection moves to the row after the first visible one.
			if(scrollState==SCROLL_STATE_IDLE)
		        mListView.setSelection(mListView.getFirstVisiblePosition()+1);
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) 
		{
			// Every scroll callback forwards the first visible row, so subclasses should return
			// early when it has not changed.
			topItemEvent(firstVisibleItem);	        
		}
	}	
	
	
	protected void onLoad() 
	{
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(AppUtils.getNowTime());
	}	
	

	@Override
	public void onRefresh() 
	{			
		mCurrentPageIndex = 1;
		loadListData();
	}
	

	@Override
	public void onLoadMore() 
	{				
		mCurrentPageIndex++;	
		loadListData();
	}	
	
	
	@Override
	public void onLeftSlide(int position) 
	{
	}
	
	@Override
	public void onRightSlide(int position) 
	{
	}
	
	@Override
	public void onItemTouchClick(int position) 
	{
	}	
	
	
	/**
	 * Screen height left for the list: display height minus title bar height minus status bar,
	 * e.g. 1920 - 150 - 75 = 1695 px.
	 */
	protected int getListViewHeight()
	{
		Printout.println("状态栏高度为：" + getTabNum());
		
		WindowManager wm = this.getWindowManager();
		int height = wm.getDefaultDisplay().getHeight();
		int titleHeight = layTitle.getLayoutParams().height;
		
		return height - titleHeight - getTabNum();
	}
	
	// 通过反射读取系统状态栏高度，失败时返回0
	private int getTabNum()
	{
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, sbar = 0;
        try 
        {
                // Reads the platform's internal dimension id by reflection, then resolves it to
                // pixels through this activity's resources.
                c = Class.forName("com.android.internal.R$dimen");
                obj = c.newInstance();
                field = c.getField("status_bar_height");
                x = Integer.parseInt(field.get(obj).toString());
                sbar = getResources().getDimensionPixelSize(x);
        } 
        catch (Exception e1) 
        {
                e1.printStackTrace();
        }	
        return sbar;
	}
}
