/*
 * Shows a searchable, letter-indexed list of banks fetched from the server, with the banks
 * returned by CommonDao.queryYHLC placed on top, and opens the product search for the chosen bank.
 * initViews wires the title bar, side bar, list and no-result panel, then calls initLoadContent.
 * Its success callback builds SourceDateList, creates the adapter and only then attaches the text
 * watcher. As the user types, filterData narrows SourceDateList into the adapter. Before sorting,
 * filledData rebuilds the fetched beans with a one-letter index key. Picking a bank saves it
 * through the dao and starts SearchYHLCProductActivity with it as the "bankbean" extra.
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

/**
 * 银行理财搜索类
 */
public class AssetAddBankSearchActivity extends AppBaseActivity {

	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private DCSearchAdapter adapter;
	private ClearEditText mClearEditText;
	private ImageButton btnBack;
	private RelativeLayout layNoResult;
	private FrameLayout fl_search_content;
	/**
	 * Full list shown when the filter is empty: the dao's banks first, then the fetched banks in
	 * sorted order. It is null until the first successful load.
	 */
	private List<BankSearchBean> SourceDateList;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private CommonDao dao;

	@Override
	protected void initVars() {
		setContentView(R.layout.search_yhlc_activity);
	}

	@Override
	protected void onDestroy() {
		// Unregisters from ActivityMgr, matching the add at the start of initViews.
		ActivityMgr.getActivityMgr().remove(this);
		super.onDestroy();
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		
		ActivityMgr.getActivityMgr().add(this);
		
		dao = CommonDao.getDao(this);
		
		View ll_title = findViewById(R.id.ll_title);
		btnBack = (ImageButton) ll_title.findViewById(R.id.back);
		Button btnSet = (Button) ll_title.findViewById(R.id.btn_nav_right);
		btnSet.setVisibility(View.GONE);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView title = (TextView) ll_title.findViewById(R.id.title);
		title.setText("银行选择");

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.tv_dc_dialog);
		sortListView = (ListView) findViewById(R.id.lv_search_dc);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		mClearEditText.setHint("银行名称");
		layNoResult = (RelativeLayout) findViewById(R.id.layNoResult);
		RelativeLayout rl_add_other = (RelativeLayout) layNoResult
				.findViewById(R.id.rl_add_other);
		rl_add_other.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(AssetAddBankSearchActivity.this,
						AssetAddOtherActivity.class));
			}
		});
		fl_search_content = (FrameLayout) findViewById(R.id.fl_search_content);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();

		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@SuppressLint("NewApi")
			@Override
			public void onTouchingLetterChanged(String s) {

				// 该字母首次出现的位置
				try {
					// Until the server reply arrives, adapter is still null and the exception is
					// caught below. A result of -1 means no row has that letter, and the list
					// stays where it is.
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
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Saves the tapped bean through the dao, then passes the same bean to the next
				// screen.
				dao.insertYHLC((BankSearchBean) adapter.getItem(position));
				Intent intent = new Intent(AssetAddBankSearchActivity.this,
						SearchYHLCProductActivity.class);
				intent.putExtra("bankbean",
						(BankSearchBean) adapter.getItem(position));
				startActivity(intent);
			}
		});

		initLoadContent();// 加载数据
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

	// 加载数据
	private void initLoadContent() {
		String paramters = ServiceInterfaceDef.getBankListInputParamternoName();
		InterfaceServiceVisit.postVisit(this, paramters,
				new NetVisitCallback<String>(this) {

					@Override
					public void onSuccess(String data) {
						JSONArray ary;
						try {
							// The reply must be a JSON array of objects with bankCode, bankName
							// and zhPinYin strings. If any field is missing, getString throws and
							// the catch only logs it. No adapter or text watcher is then set, so
							// the list stays empty.
							ary = new JSONArray(data);
							SourceDateList = new ArrayList<BankSearchBean>();
							for (int i = 0; i < ary.length(); i++) {
								JSONObject obj1 = ary.getJSONObject(i);
								SourceDateList.add(new BankSearchBean(obj1
										.getString("bankCode"), obj1
										.getString("bankName"), obj1
										.getString("zhPinYin")));
								LogTools.i("添加数据：" + obj1.getString("bankName"));
							}
							// Replaces each bean with a copy whose pinyin field holds only its
							// index letter, which is what the sort below works from.
							SourceDateList = filledData(SourceDateList);
							sideBar.setVisibility(View.VISIBLE);
							Collections.sort(SourceDateList, pinyinComparator);
							// 加入最近使用的银行类别
							ArrayList<BankSearchBean> mBeans = dao
									.queryYHLC();
							// Walks the dao's banks backwards, inserting each at index 0, so they
							// keep their returned order at the top. With [A, B], B goes in first
							// and A then lands in front of it, giving [A, B, ...]. These beans are
							// added after the sort and are not passed through filledData.
							for (int i = mBeans.size() - 1; i >= 0; i--) {
								SourceDateList.add(0, mBeans.get(i));
							}
							
							adapter = new DCSearchAdapter(
									AssetAddBankSearchActivity.this,
									SourceDateList);// 为listview加入adapter
							sortListView.setAdapter(adapter);
							// The watcher is attached only once data exists, so filterData never
							// runs against a null SourceDateList or adapter.
							mClearEditText.addTextChangedListener(new TextWatcher() {

								@Override
								public void onTextChanged(CharSequence s, int start,
																										int before, int count) {
								
									filterData(s.toString());// 数据搜索过滤

								}

								@Override
								public void beforeTextChanged(CharSequence s,
																											int start, int count, int after) {

								}

								@Override
								public void afterTextChanged(Editable s) {


								}

							});

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// A failed request leaves the screen with no adapter and no watcher, and
					// nothing is shown to the user here.
					@Override
					public void onFailure(String errCode, String errMessage) {
					}

				});
	}

	/**
	 * Builds new beans rather than editing the inputs, copying only name and code and setting the
	 * pinyin field to one index key. For example "abc" gives "A", while an empty pinyin or one
	 * starting with a digit or symbol gives "#".
	 */
	private List<BankSearchBean> filledData(List<BankSearchBean> date) {
		List<BankSearchBean> mSortList = new ArrayList<BankSearchBean>();

		for (int i = 0; i < date.size(); i++) {
			BankSearchBean sortModel = new BankSearchBean();
			sortModel.setBankname(date.get(i).getBankname());
			sortModel.setBankcode(date.get(i).getBankcode());

			String pinyin = date.get(i).getZhpinyin();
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
			// An empty filter reuses SourceDateList itself; it is left unsorted so the recent
			// banks stay in the top slots.
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (BankSearchBean sortModel : SourceDateList) {
				// Matching is case-sensitive. A bank matches when the typed text occurs anywhere
				// in its name, or when characterParser.getSelling of the name starts with it.
				String name = sortModel.getBankname();
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		if (filterDateList != SourceDateList) {
			Collections.sort(filterDateList, pinyinComparator);
		}
		// When nothing matches, the adapter is not updated and its old rows stay behind the hidden
		// list. The no-result panel is shown instead, with its link to AssetAddOtherActivity.
		if (filterDateList.size() == 0) {
			layNoResult.setVisibility(View.VISIBLE);
			fl_search_content.setVisibility(View.GONE);
		} else {
			layNoResult.setVisibility(View.GONE);
			fl_search_content.setVisibility(View.VISIBLE);
			adapter.updateListView(filterDateList);
		}

	}
}
