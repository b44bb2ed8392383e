/*
 * Shows a list of banks to pick from, with a letter side bar for jumping and a text box for
 * filtering. initView wires the views and calls initLoadContent, which sends the same bank-list
 * parameters twice: once through CallService and once by a direct HttpPostCall. Each successful
 * response rebuilds SourceDateList: filledData cuts each bean's pinyin down to one index letter,
 * pinyinComparator sorts the list, and banks saved in CommonDao are put at the front. Typing calls
 * filterData, which gives the adapter a subset. Tapping a row saves that bank through the dao and
 * opens SearchYHLCProductActivity with it.
 */
package com.dranevex.izichan.activity.assets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.utils.Printout;
import com.dranevex.izichan.adapter.DCSearchAdapter;
import com.dranevex.izichan.bean.BankSearchBean;
import com.dranevex.izichan.utils.CharacterParser;
import com.dranevex.izichan.utils.PinyinComparator;
import com.dranevex.izichan.common.ActivityMgr;
import com.dranevex.izichan.utils.AppUtils;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.db.CommonDao;
import com.dranevex.izichan.net.CallService;
import com.dranevex.izichan.net.HttpPostCall;
import com.dranevex.izichan.net.IGetServiceCorrectReturn;
import com.dranevex.izichan.net.IServiceReturnProcess;
import com.dranevex.izichan.ui.widget.ClearEditText;
import com.dranevex.izichan.view.ShowMsgPopupWindow;
import com.dranevex.izichan.ui.widget.SideBar;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchYHLCActivity extends Activity implements View.OnClickListener {

	private ImageButton btnBack;
	private CharacterParser characterParser;
	/**
	 * Saved banks come first, in the order dao.queryYHLC returns them, followed by the server
	 * banks sorted by index letter. Each successful response replaces this list.
	 */
	private List<BankSearchBean> SourceDateList;
	private PinyinComparator pinyinComparator;
	private ListView sortListView;
	/*左侧字母栏*/
	private SideBar sideBar;
	private TextView dialog;
	/**
	 * Stays null until a bank-list response has been handled, so side-bar touches and typing
	 * before then have nothing to act on.
	 */
	private DCSearchAdapter adapter;
	private ClearEditText mClearEditText;
	
	private CommonDao dao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_dc_activity);
		
		initView();
		initListener();
		// Registered here and removed in onDestroy, so ActivityMgr only holds live instances of
		// this screen.
		ActivityMgr.getActivityMgr().add(this);
	}

	@Override
	protected void onDestroy() {
		ActivityMgr.getActivityMgr().remove(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// TCAgent.onResume and onPause are called as a pair around the visible period of the page.
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	private void initView() {
		
		dao = CommonDao.getDao(this);
		
		LinearLayout title = (LinearLayout) this.findViewById(R.id.title);
		btnBack = (ImageButton) title.findViewById(R.id.btnBack);
		((TextView) title.findViewById(R.id.txtTitle)).setText("选择银行");
		
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.tv_dc_dialog);
		sortListView = (ListView) findViewById(R.id.lv_search_dc);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		mClearEditText.setHint("银行名称");
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();

		// The side bar is given the dialog TextView it uses while a letter is being touched.
		sideBar.setTextView(dialog);		
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@SuppressLint("NewApi")
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				try {
					// Looks up the first row whose section matches the touched letter, and the
					// list scrolls only when one exists (position is not -1). The catch also
					// covers touches made before any data has loaded, while adapter is still null.
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						sortListView.setSelection(position);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The bank is read from the adapter, not from SourceDateList, so the position maps
				// correctly while a filter is showing a subset. Storing it here is what later puts
				// it among the saved banks at the top of the list.
				dao.insertYHLC((BankSearchBean)adapter.getItem(position));
				Printout.println(((BankSearchBean)adapter.getItem(position)).getBankname());
				Intent intent = new Intent(SearchYHLCActivity.this, SearchYHLCProductActivity.class);
				// SearchYHLCProductActivity reads this extra under the same "bankbean" key and
				// needs it to build its query.
				intent.putExtra("bankbean", (BankSearchBean)adapter.getItem(position));
				startActivity(intent);
			}
		});
		
		initLoadContent();
	}

	private void initListener() {
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}
	}

	private void initLoadContent() {

		String paramters = ServiceInterfaceDef.getBankListInputParamternoName();
		
		// On a status of "1", the response is turned into the displayed list; any other status
		// goes to AppUtils.doCallServiceError with the server message. A JSON parse failure shows
		// the generic service error text.
		CallService.call(this, paramters, new IGetServiceCorrectReturn() {
			@Override
			public void processCorrectReturn(String serviceReturn) {
				JSONObject obj;
				try {
					obj = new JSONObject(serviceReturn);
					String status = obj.getString("status");
					if (status.equals("1")) {
						SourceDateList = new ArrayList<BankSearchBean>();
						JSONArray ary = obj.getJSONArray("beans");
						for (int i = 0; i < ary.length(); i++) {
							JSONObject obj1 = ary.getJSONObject(i);
							SourceDateList.add(new BankSearchBean(obj1.getString("bankCode"), obj1.getString("bankName"), obj1.getString("zhPinYin")));
							Printout.println("添加数据：" + obj1.getString("bankName"));
						}
						// filledData returns new beans. From here on, zhpinyin holds only the
						// index letter, such as "Z" or "#", and no longer the full pinyin.
						SourceDateList = filledData(SourceDateList);
						sideBar.setVisibility(View.VISIBLE);
						Collections.sort(SourceDateList, pinyinComparator);
						ArrayList<BankSearchBean> mBeans = dao.queryYHLC();
						// The loop walks backwards and inserts each saved bank at index 0, so the
						// saved banks keep their stored order. For example, saved [A, B] gives B
						// inserted first and then A, which ends as [A, B, …].
						for (int j = mBeans.size()-1; j >= 0; j--){
							SourceDateList.add(0, mBeans.get(j));
						}
						adapter = new DCSearchAdapter(SearchYHLCActivity.this, SourceDateList);
						sortListView.setAdapter(adapter);
						// The filter watcher is attached only after the adapter exists, because
						// filterData calls adapter.updateListView.
						mClearEditText.addTextChangedListener(new TextWatcher() {
							@Override
							public void onTextChanged(CharSequence s, int start, int before, int count) {
								filterData(s.toString());
							}
							@Override
							public void beforeTextChanged(CharSequence s, int start, int count, int after) {
							}
							@Override
							public void afterTextChanged(Editable s) {
							}
						});
					} else {
						String message = obj.getString("message");
						AppUtils.doCallServiceError(SearchYHLCActivity.this, status, message);
					}
				} catch (JSONException e) {
					ShowMsgPopupWindow.showText(SearchYHLCActivity.this, getResources().getString(R.string.service_return_error));
				}
			}
		});
		
		// Posts the same parameters straight to the service endpoint and parses the reply the same
		// way as the handler above. Whichever response is handled later replaces SourceDateList
		// and the adapter. On a JSON error, this path only prints the stack trace.
		HttpPostCall.doPost("https://api.asset-service.example/rest/index", paramters, new IServiceReturnProcess() {
            @Override
            public void process(String serviceReturn) {
            	Printout.println("银行反馈：" + serviceReturn);
            	JSONObject obj;
				try {
					obj = new JSONObject(serviceReturn);
					String status = obj.getString("status");
					if (status.equals("1")) {
						SourceDateList = new ArrayList<BankSearchBean>();
						JSONArray ary = obj.getJSONArray("beans");
						for (int i = 0; i < ary.length(); i++) {
							JSONObject obj1 = ary.getJSONObject(i);
							SourceDateList.add(new BankSearchBean(obj1.getString("bankCode"), obj1.getString("bankName"), obj1.getString("zhPinYin")));
							Printout.println("添加数据：" + obj1.getString("bankName"));
						}
						SourceDateList = filledData(SourceDateList);
						sideBar.setVisibility(View.VISIBLE);
						Collections.sort(SourceDateList, pinyinComparator);
						ArrayList<BankSearchBean> mBeans = dao.queryYHLC();
						for (int j = mBeans.size()-1; j >= 0; j--){
							SourceDateList.add(0, mBeans.get(j));
						}
						adapter = new DCSearchAdapter(SearchYHLCActivity.this, SourceDateList);
						sortListView.setAdapter(adapter);
						mClearEditText.addTextChangedListener(new TextWatcher() {
							@Override
							public void onTextChanged(CharSequence s, int start, int before, int count) {
								filterData(s.toString());
							}
							@Override
							public void beforeTextChanged(CharSequence s, int start, int count, int after) {
							}
							@Override
							public void afterTextChanged(Editable s) {
							}
						});
					} else {
						String message = obj.getString("message");
						AppUtils.doCallServiceError(SearchYHLCActivity.this, status, message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
            }
        });
	}

	/**
	 * Builds new beans that copy each bank's name and code and replace zhpinyin with an index key.
	 * The key is the pinyin's first letter in upper case when it falls in A to Z, and "#"
	 * otherwise. For example, "zhaoshang" becomes "Z", while an empty pinyin or one starting with
	 * "1" becomes "#".
	 */
	private List<BankSearchBean> filledData(List<BankSearchBean> date) {
		List<BankSearchBean> mSortList = new ArrayList<BankSearchBean>();

		for (int i = 0; i < date.size(); i++) {

			BankSearchBean sortModel = new BankSearchBean();
			sortModel.setBankname(date.get(i).getBankname());
			sortModel.setBankcode(date.get(i).getBankcode());
			String pinyin = date.get(i).getZhpinyin();
			String sortString = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();
			if (sortString.matches("[A-Z]")) {
				sortModel.setZhpinyin(sortString.toUpperCase());
			} else {
				sortModel.setZhpinyin("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;
	}

	private void filterData(String filterStr) {
		List<BankSearchBean> filterDateList = new ArrayList<BankSearchBean>();
		// With an empty filter, the full list itself is shown unsorted, so the saved banks stay
		// in the top rows.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (BankSearchBean sortModel : SourceDateList) {
				String name = sortModel.getBankname();
				// A bank matches when the typed text appears anywhere in its name, or when
				// characterParser.getSelling of the name starts with the text. For example, "工商"
				// matches by name, and a pinyin prefix matches by spelling.
				if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		if (filterDateList != SourceDateList) {
			// Only a newly built subset is sorted. Sorting the shared SourceDateList here would
			// move the saved banks out of the top rows.
			Collections.sort(filterDateList, pinyinComparator);
		}
		// The adapter is given either the full SourceDateList or the filtered list.
		adapter.updateListView(filterDateList);
	}

}
