/*
 * Shows a searchable, letter-indexed list of money-market funds and opens the record screen for
 * the one tapped. On create it requests the full list once, reduces each fund's pinyin to a single
 * index letter and sorts by that letter. It then pins the funds stored in the local DAO at the
 * top. The adapter and text watcher are installed only after that load succeeds, so typing filters
 * against SourceDateList and the side bar jumps to the first row for a letter.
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
import com.dranevex.izichan.adapter.YEBSearchAdapter;
import com.dranevex.izichan.bean.YEBBean;
import com.dranevex.izichan.utils.CharacterParser;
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
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加货币基金/宝宝类界面
 */
public class SearchYEBActivity extends Activity implements View.OnClickListener
{
	private ImageButton btnBack;

	/**
	 * Working list behind the adapter: the stored funds in DAO order, followed by the server funds
	 * sorted by index letter; it stays null until the first successful load.
	 */
	private List<YEBBean> SourceDateList;
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;

	private PinyinComparator pinyinComparator;

	private CommonDao dao;

	private TextView dialog;
	private SideBar sideBar;
	/**
	 * 显示货币基金名字列表
	 */
	private ListView sortListView;
	/**
	 * 搜索框
	 */
	private ClearEditText mClearEditText;
	private YEBSearchAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_yeb_activity);
		initView();
		initListener();
		// clear is called before add, so this activity is registered after the manager has been
		// cleared.
		ActivityMgr.getActivityMgr().clear();
		ActivityMgr.getActivityMgr().add(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		ActivityMgr.getActivityMgr().remove(this);
	}

	private void initView()
	{
		dao=CommonDao.getDao(this);
		LinearLayout title = (LinearLayout) findViewById(R.id.title);
		btnBack = (ImageButton) title.findViewById(R.id.btnBack);
		TextView txtTitle = (TextView) title.findViewById(R.id.txtTitle);
		txtTitle.setText("添加货币基金/宝宝类");
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.tv_dc_dialog);
		sortListView = (ListView) findViewById(R.id.lv_search_dc);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		// 设置右侧触摸监听
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener()
		{

			@Override
			@SuppressLint("NewApi")
			public void onTouchingLetterChanged(String s)
			{
				// 该字母首次出现的位置
				try
				{
					// adapter is assigned only in the load callback, so a touch before it finishes
					// throws a NullPointerException, which the catch logs; -1 means no row starts
					// with that letter.
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1)
					{
						sortListView.setSelection(position);
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The tapped fund is written through the DAO before the record screen opens, so a
				// later load of this screen pins it at the top.
				dao.insertYEB((YEBBean) adapter.getItem(position));
				Printout.println(((YEBBean) adapter.getItem(position)).getBabyname());
				Intent intent = new Intent(SearchYEBActivity.this, RecordYEBActivity.class);
				intent.putExtra("name", ((YEBBean) adapter.getItem(position)).getBabyname());
				intent.putExtra("code", ((YEBBean) adapter.getItem(position)).getFundcode());
				startActivity(intent);
			}
		});
		// An empty name asks the service for the unfiltered fund list.
		initLoadContent("");
	}

	private void initListener()
	{
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btnBack:
			this.finish();
			break;
		default:
			break;
		}
	}

	private void initLoadContent(String productName)
	{
		String paramters = ServiceInterfaceDef.getMonetaryFundSearchInputParamter("" + productName);
		CallService.call(this, paramters, new IGetServiceCorrectReturn()
		{
			@Override
			public void processCorrectReturn(String serviceReturn)
			{
				try
				{
					JSONObject obj = new JSONObject(serviceReturn);
					String status = obj.getString("status");
					if (status.equals("1"))
					{
						// A fresh list is built on each success, so the adapter created below
						// always wraps the list from the latest reply.
						SourceDateList = new ArrayList<YEBBean>();

						JSONArray ary = obj.getJSONArray("beans");
						for (int i = 0; i < ary.length(); i++)
						{
							JSONObject obj1 = ary.getJSONObject(i);
							SourceDateList.add(new YEBBean(obj1.getString("babyName"), obj1.getString("fundName"), obj1.getString("fundCode"), obj1.getString("zhPinYin"), obj1.getString("isHot")));
							Printout.println("添加数据："+obj1.getString("isHot"));
						}
						// Replaces the parsed beans with copies whose pinyin field holds only the
						// index letter, which the comparator and side bar rely on.
						SourceDateList = filledData(SourceDateList);
						sideBar.setVisibility(View.VISIBLE);
						// 根据a-z进行排序源数据
						Collections.sort(SourceDateList, pinyinComparator);
						ArrayList<YEBBean> mBeans = dao.queryYEB();
						// Walking the stored list backwards while inserting at index 0 keeps its
						// order: [X, Y] becomes [X, Y, sorted funds...].
						for (int i = mBeans.size() - 1; i >= 0; i--)
						{
							SourceDateList.add(0, mBeans.get(i));
						}
						adapter = new YEBSearchAdapter(SearchYEBActivity.this, SourceDateList);
						sortListView.setAdapter(adapter);
						// 根据输入框输入值的改变来过滤搜索
						mClearEditText.addTextChangedListener(new TextWatcher()
						{

							@Override
							public void onTextChanged(CharSequence s, int start, int before, int count)
							{
								// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
								filterData(s.toString());
							}

							@Override
							public void beforeTextChanged(CharSequence s, int start, int count, int after)
							{

							}

							@Override
							public void afterTextChanged(Editable s)
							{
							}
						});

					} else
					{
						String message = obj.getString("message");
						// Non-"1" statuses go to the shared error handler with the status and
						// message; JSON errors only show a generic popup.
						AppUtils.doCallServiceError(SearchYEBActivity.this, status, message);
					}
				} catch (JSONException e)
				{
					ShowMsgPopupWindow.showText(SearchYEBActivity.this, getResources().getString(R.string.service_return_error));
				}
			}
		});
	}

	/**
	 * 为ListView填充数据
	 */
	private List<YEBBean> filledData(List<YEBBean> date)
	{
		List<YEBBean> mSortList = new ArrayList<YEBBean>();

		// Builds new beans instead of changing the originals; the full pinyin string is dropped
		// and only its first letter is kept.
		for (int i = 0; i < date.size(); i++)
		{
			YEBBean sortModel = new YEBBean();
			sortModel.setBabyname(date.get(i).getBabyname());
			sortModel.setFundname(date.get(i).getFundname());
			sortModel.setFundcode(date.get(i).getFundcode());
			sortModel.setIshot(date.get(i).getIshot());
			// 取拼音首字母
			String pinyin = date.get(i).getZhpinyin();
			// Empty pinyin gives "#"; otherwise the first character is uppercased, e.g.
			// "zhaocaibao" gives "Z".
			String sortString = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]"))
			{
				sortModel.setZhpinyin(sortString.toUpperCase());
			} else
			{
				// A first character that is not a letter, such as "1" from "1abc", also falls into
				// "#".
				sortModel.setZhpinyin("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterData(String filterStr)
	{
		List<YEBBean> filterDateList = new ArrayList<YEBBean>();

		if (TextUtils.isEmpty(filterStr))
		{
			// With an empty filter this is the same list object as SourceDateList, which is left
			// unsorted so the pinned stored funds stay on top.
			filterDateList = SourceDateList;
		} else
		{
			// Clearing the fresh list does nothing here; matches are collected in SourceDateList
			// order.
			filterDateList.clear();
			for (YEBBean sortModel : SourceDateList)
			{
				String name = sortModel.getBabyname();
				// A fund matches if its name contains the filter anywhere, or if the string
				// characterParser returns for the name starts with the filter.
				if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString()))
				{
					filterDateList.add(sortModel);
				}
			}
		}
		// 根据a-z进行排序
		if (filterDateList != SourceDateList)
		{
			Collections.sort(filterDateList, pinyinComparator);
		}
		adapter.updateListView(filterDateList);
	}

	/**
	 * 按首字母排序：“@”排在最前面，“#”排在最后面，其余按字母顺序
	 */
	class PinyinComparator implements Comparator<YEBBean>
	{
		@Override
		public int compare(YEBBean o1, YEBBean o2)
		{
			// Equal letters compare as 0, so the sort keeps funds with the same letter in their
			// existing order.
			if (o1.getZhpinyin().equals(o2.getZhpinyin()))
			{
				return 0;
			} else if (o1.getZhpinyin().equals("@") || o2.getZhpinyin().equals("#"))
			{
				return -1;
			} else if (o1.getZhpinyin().equals("#") || o2.getZhpinyin().equals("@"))
			{
				return 1;
			} else
			{
				// Plain letters fall through to string order, e.g. "B" against "A" is positive, so
				// "A" comes first.
				return o1.getZhpinyin().compareTo(o2.getZhpinyin());
			}
		}

	}
}
