/*
 * Shows a searchable, letter-indexed list of banks and passes the chosen bank on to
 * RecordDcActivity. onCreate binds the views and starts a service call. When that call returns
 * status "1", each row is cut down to name, code and an initial letter, the rows are sorted with
 * PinyinComparator, and the banks returned by CommonDao.queryDC are put in front. Only then are
 * the adapter and the search-box watcher set up, so the side bar and the filter both work on that
 * loaded list. Picking a row stores the bank with insertDC before the next screen opens.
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
import com.dranevex.izichan.net.IGetServiceCorrectReturn;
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

public class SearchDCActivity extends Activity implements View.OnClickListener {
	private CommonDao dao;
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private ImageButton btnBack;
	private ClearEditText mClearEditText;
	private DCSearchAdapter adapter;


	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	/**
	 * Holds the full loaded list: stored banks first, then the sorted service rows. It stays null
	 * until a load with status "1" succeeds, and it is what an empty search box brings back.
	 */
	private List<BankSearchBean> SourceDateList;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_dc_activity);
		initView();
		initListener();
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
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	/**
	 * Binds the views and listeners, then starts the bank list load last, because its callback
	 * writes to the side bar, list and search box found here.
	 */
	private void initView(){
		dao = CommonDao.getDao(this);
		LinearLayout mLinearLayout = (LinearLayout) findViewById(R.id.title);
		btnBack = (ImageButton) mLinearLayout.findViewById(R.id.btnBack);
		TextView txtTitle = (TextView) mLinearLayout.findViewById(R.id.txtTitle);
		txtTitle.setText("选择银行");

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.tv_dc_dialog);
		sortListView = (ListView) findViewById(R.id.lv_search_dc);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		sideBar.setTextView(dialog);
		//设置字母栏监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@SuppressLint("NewApi")
			@Override
			public void onTouchingLetterChanged(String s) {
				// The adapter is null until the load succeeds, so a letter touched before then
				// throws here and the exception is only logged.
				try {
					//该字母首次出现的位置
					int position = adapter.getPositionForSection(s.charAt(0));
					// A result of -1 means no row starts with that letter, and the list is left
					// where it is.
					if(position != -1){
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

				// The chosen bank is saved before the next screen opens, so queryDC includes it on
				// the next load of this list.
				dao.insertDC((BankSearchBean) adapter.getItem(position));
				Printout.println(((BankSearchBean) adapter.getItem(position)).getBankname());
				//这里要利用adapter.getItem(position)来获取当前position所对应的对象
				Intent intent = new Intent(SearchDCActivity.this,RecordDcActivity.class);
				intent.putExtra("bankbean",(BankSearchBean)adapter.getItem(position));
				startActivity(intent);
			}
		});
		initLoadContent();
	}

	private void initListener(){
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

	private void initLoadContent(){
		String paramters = ServiceInterfaceDef.getBankListInputParamternoName();
		CallService.call(this, paramters, new IGetServiceCorrectReturn() {

			@Override
			public void processCorrectReturn(String serviceReturn) {
				try {
					JSONObject obj = new JSONObject(serviceReturn);
					String status = obj.getString("status");
					// Only status "1" builds the list. Any other status passes the status and
					// message to AppUtils.doCallServiceError. A missing key or a malformed body
					// ends in the JSONException popup.
					if (status.equals("1")) {
						SourceDateList = new ArrayList<BankSearchBean>();
						JSONArray ary = obj.getJSONArray("beans");
						for (int i = 0;i < ary.length();i++){
							JSONObject obj1 = ary.getJSONObject(i);
							SourceDateList.add(new BankSearchBean(obj1.getString("bankCode"), obj1.getString("bankName"),
									obj1.getString("zhPinYin")));
							Printout.println("添加数据：" + obj1.getString("bankName"));
						}


						//获取各项属性
						SourceDateList = filledData(SourceDateList);

						sideBar.setVisibility(View.VISIBLE);
						// 根据a-z进行排序源数据
						Collections.sort(SourceDateList, pinyinComparator);

						//添加已选银行
						ArrayList<BankSearchBean> mBeans = dao.queryDC();
						// Inserting at index 0 from the last stored bank to the first keeps their
						// stored order: for [A, B], B goes in first and then A in front of it,
						// giving A, B, then the sorted rows.
						for (int i = mBeans.size() - 1;i >= 0; i --)
							SourceDateList.add(0, mBeans.get(i));

						adapter = new DCSearchAdapter(SearchDCActivity.this, SourceDateList);
						sortListView.setAdapter(adapter);
						// The watcher is attached only after a successful load, so text typed
						// before then filters nothing until the text changes again.
						mClearEditText.addTextChangedListener(new TextWatcher() {

							@Override
							public void onTextChanged(CharSequence s, int start, int before, int count) {
								// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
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
						AppUtils.doCallServiceError(SearchDCActivity.this, status, message);
					}
				} catch (JSONException e) {
					ShowMsgPopupWindow.showText(SearchDCActivity.this, getResources().getString(R.string.service_return_error));
				}
			}
		});
	}

	/**
	 * 为ListView填充数据
	 */
	private List<BankSearchBean> filledData(List<BankSearchBean> date){
		// Builds new beans that hold only name, code and the initial letter; the beans passed in
		// are left unchanged.
		List<BankSearchBean> mSortList = new ArrayList<BankSearchBean>();

		for(int i = 0; i < date.size(); i++){
			BankSearchBean sortModel = new BankSearchBean();
			sortModel.setBankname(date.get(i).getBankname());
			sortModel.setBankcode(date.get(i).getBankcode());

			//获取首字母
			String zhpingyin =date.get(i).getZhpinyin();
			// An empty zhPinYin is filed under "#".
			String sortString = TextUtils.isEmpty(zhpingyin) ? "#" : zhpingyin.substring(0, 1).toUpperCase();

			// Example: "gongshang" gives "G" and is kept, while "3d" gives "3", fails [A-Z] and
			// becomes "#".
			if (sortString.matches("[A-Z]")) {
				sortModel.setZhpinyin(sortString.toUpperCase());
			} else {
				sortModel.setZhpinyin("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterData(String filterStr){
		List<BankSearchBean> filterDateList = new ArrayList<BankSearchBean>();

		if(TextUtils.isEmpty(filterStr)){
			// With empty text the source list is shown as loaded, without sorting, so the stored
			// banks stay at the top and the source order is kept.
			adapter.updateListView(SourceDateList);
			return;
		}else{
			filterDateList.clear();
			// Matches are re-sorted with PinyinComparator afterwards, so, unlike the empty-text
			// case, stored banks are not kept at the top.
			for(BankSearchBean sortModel : SourceDateList){
				String name = sortModel.getBankname();
				// A row matches if the typed text appears anywhere in the bank name or if the
				// name's getSelling form starts with it; both indexOf and startsWith compare
				// case-sensitively.
				if(name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())){
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}

}
