/*
 * Lets the user pick a bank from a list fetched from the server. The list is sorted by pinyin
 * initial, a letter side bar jumps through it, and typing filters it. initViews wires the title,
 * side bar, row clicks and no-result panel, then initLoadContent posts the bank-list request. On
 * success the banks are parsed, reduced by filledData to their initials and sorted, and banks
 * saved locally through the dao are put on top before the adapter is built. The text watcher is
 * added only after the adapter exists, so filterData runs only once both the adapter and
 * SourceDateList are set. Choosing a row saves that bank through the dao and opens
 * RearchDCActivity with it.
 */
package com.dranevex.izichan.activity.accountbooks;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.AppBaseActivity;
import com.dranevex.izichan.adapter.DCSearchAdapter;
import com.dranevex.izichan.bean.BankSearchBean;
import com.dranevex.izichan.db.CommonDao;
import com.dranevex.izichan.net.InterfaceServiceVisit;
import com.dranevex.izichan.net.NetVisitCallback;
import com.dranevex.izichan.net.ServiceInterfaceDef;
import com.dranevex.izichan.ui.widget.ClearEditText;
import com.dranevex.izichan.ui.widget.SideBar;
import com.dranevex.izichan.utils.CharacterParser;
import com.dranevex.izichan.utils.LogTools;
import com.dranevex.izichan.utils.PinyinComparator;
import com.jalnolin.izichan.common.ActivityMgr;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchDCActivity extends AppBaseActivity {
	private ImageButton btnBack;
	/**
	 * Stays null until the bank-list request succeeds; after that it holds the saved banks first,
	 * then the sorted server banks.
	 */
	private List<BankSearchBean> SourceDateList;
	private SideBar sideBar;
	private TextView dialog;
	private DCSearchAdapter adapter;
	private ClearEditText mClearEditText;
	private ListView sortListView;
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;

	private RelativeLayout layNoResult;
	private FrameLayout fl_search_content;
	
	private CommonDao dao;

	@Override
	protected void initVars() {
		super.initVars();

		setContentView(R.layout.search_yhlc_activity);
	}

	@Override
	protected void onDestroy() {
		// Unregisters from ActivityMgr, pairing with the add in initViews.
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
	// 初始化视图
	@Override
	protected void initViews(Bundle savedInstanceState) {

		// Registered here and removed again in onDestroy.
		ActivityMgr.getActivityMgr().add(this);
		dao = CommonDao.getDao(this);

//		Title
		View ll_title = this.findViewById(R.id.ll_title);
		btnBack = (ImageButton) ll_title.findViewById(R.id.back);
		Button btn_nav_right = (Button) ll_title.findViewById(R.id.btn_nav_right);
		btn_nav_right.setVisibility(View.GONE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		TextView title = (TextView) ll_title.findViewById(R.id.title);
		title.setText("银行选择");

		sideBar = (SideBar) this.findViewById(R.id.sidrbar);
		dialog = (TextView) this.findViewById(R.id.tv_dc_dialog);

		sortListView = (ListView) this.findViewById(R.id.lv_search_dc);
		mClearEditText = (ClearEditText) this.findViewById(R.id.filter_edit);
		mClearEditText.setHint("银行名称");
		
//		无搜索结果，跳转到手动新增
		layNoResult = (RelativeLayout) this.findViewById(R.id.layNoResult);
		RelativeLayout rl_add_other = (RelativeLayout) layNoResult.findViewById(R.id.rl_add_other);
		rl_add_other.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SearchDCActivity.this, AssetAddOtherActivity.class));
			}
		});
		
		fl_search_content = (FrameLayout) this.findViewById(R.id.fl_search_content);

		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@SuppressLint("NewApi")
			@Override
			public void onTouchingLetterChanged(String s) {
				// adapter is null until the list has loaded, so a touch before then throws and the
				// catch swallows it; a result of -1 means no row has that letter, and the list
				// does not move.
				try {
					// 该字母首次出现的位置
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

			// The click position is used directly as the adapter index; the bean is saved first
			// and then sent on as the "bankbean" extra.
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                      //保存银行到数据库
				dao.insertDC((BankSearchBean) adapter.getItem(arg2));
				
				Intent mIntent = new Intent();
				 mIntent.setClass(SearchDCActivity.this, RearchDCActivity.class);//跳转到 RearchDCActivity
				 mIntent.putExtra("bankbean", (BankSearchBean) adapter.getItem(arg2));
				 startActivity(mIntent);
			}
		});

		initLoadContent();

	}

	private void initLoadContent() {
		// The response is read as a JSON array of objects with bankCode, bankName and zhPinYin.
		String paramters = ServiceInterfaceDef.getBankListInputParamternoName();
		InterfaceServiceVisit.postVisit(this, paramters, new NetVisitCallback<String>(this) {

			@Override
			public void onSuccess(String data) {
				try {

					JSONArray ary = new JSONArray(data);
					SourceDateList = new ArrayList<BankSearchBean>();
					for (int i = 0; i < ary.length(); i++) {
						JSONObject obj1 = ary.getJSONObject(i);
						// getString throws JSONException on a missing key, which sends the whole
						// load into the catch, so no adapter or text watcher is set up.
						SourceDateList.add(new BankSearchBean(obj1.getString("bankCode"), obj1.getString("bankName"), obj1.getString("zhPinYin")));
						LogTools.i("添加数据："+obj1.getString("bankName"));
					}

					// 根据a-z进行排序源数据
					SourceDateList = filledData(SourceDateList);
					sideBar.setVisibility(View.VISIBLE);
					Collections.sort(SourceDateList, pinyinComparator);

					//查询本地数据，默认显示在第一位
					ArrayList<BankSearchBean> mBeans = dao.queryDC();
					// Walking the saved banks from last to first while inserting at index 0 keeps
					// their stored order: saved [A, B] ends up as A, B ahead of the sorted list.
					for (int i = mBeans.size()-1; i >= 0; i--) {
						SourceDateList.add(0,mBeans.get(i));
					}
					adapter = new DCSearchAdapter(SearchDCActivity.this, SourceDateList);
					sortListView.setAdapter(adapter);
					// 根据输入框输入值的改变来过滤搜索
					mClearEditText.addTextChangedListener(new TextWatcher() {
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
							filterData(s.toString());
						}

						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}

						public void afterTextChanged(Editable s) {
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(String errCode, String errMessage) {

				super.onFailure(errCode, errMessage);
			}
		});

	}

	/**
	 * 为ListView填充数据
	 */
	private List<BankSearchBean> filledData(List<BankSearchBean> date) {
		// Each new bean copies only the name and code; its zhPinYin holds just the sort letter.
		List<BankSearchBean> mSortList = new ArrayList<BankSearchBean>();

		for (int i = 0; i < date.size(); i++) {
			BankSearchBean sortModel = new BankSearchBean();
			sortModel.setBankname(date.get(i).getBankname());
			sortModel.setBankcode(date.get(i).getBankcode());
			// 取拼音首字母
			String pinyin = date.get(i).getZhpinyin();
			// A null or empty pinyin gives "#". "abc" gives "A". "1ab" gives "1", which fails the
			// [A-Z] check below and also becomes "#".
			String sortString = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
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
	 *
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		List<BankSearchBean> filterDateList = new ArrayList<BankSearchBean>();

		if (TextUtils.isEmpty(filterStr)) {
			// An empty query reuses SourceDateList itself rather than a copy; it is left unsorted
			// so the saved banks stay in the top slots.
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (BankSearchBean sortModel : SourceDateList) {
				String name = sortModel.getBankname();
				// A bank matches when its name contains the query anywhere, or when
				// characterParser's pinyin of the name starts with the query; both checks are
				// case-sensitive.
				if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		if (filterDateList != SourceDateList) {
			// A non-empty query sorts its matches by pinyin, so saved banks lose their top slots
			// while a filter is active.
			Collections.sort(filterDateList, pinyinComparator);
		}
		// With zero matches the list area is hidden and the manual-add panel is shown instead; the
		// adapter is not updated, so it keeps the previous rows until a later query matches.
		if(filterDateList.size()==0){
        	layNoResult.setVisibility(View.VISIBLE);
        	fl_search_content.setVisibility(View.GONE);
        }else{
        	layNoResult.setVisibility(View.GONE);
        	fl_search_content.setVisibility(View.VISIBLE);
        	adapter.updateListView(filterDateList);
        }
	}

}
