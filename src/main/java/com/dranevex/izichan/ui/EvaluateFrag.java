/*
 * Shows an evaluation questionnaire as a stack of tag lists inside layParent, with one list per
 * level. loadData fetches the question tree, drawing a cached copy first and then the network
 * reply. displayData then either opens level one fresh or replays a saved answer string digit by
 * digit, opening each chosen tag's children one level deeper. Taps handled by GroupTagAdapter come
 * back through mHandler, which trims the deeper levels and then either opens the next level or, at
 * a leaf, stores the result code and enables the result button. The result button sends that code
 * with the user's access token and opens the result screen with the reply.
 */
package com.dranevex.izichan.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.NetExceptionActivity;
import com.dranevex.izichan.activity.evaluate.EvaluateResultActivity;
import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.adapter.GroupTagAdapter;
import com.dranevex.izichan.bean.DoubleTagItemBean;
import com.dranevex.izichan.bean.EvaluateBean;
import com.dranevex.izichan.bean.TagItemBean;
import com.dranevex.izichan.main.AppApplication;
import com.dranevex.izichan.net.NetVisitCallback;
import com.dranevex.izichan.net.api.GetEvaluateQuestionServiceVisit;
import com.dranevex.izichan.net.api.GetEvaluateResultServiceVisit;
import com.dranevex.izichan.ui.widget.AutoSizeListView;
import com.dranevex.izichan.utils.LogTools;
import com.jalnolin.izichan.broadcastreceiver.LoginUserChangedBroadcastReceiver;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateFrag extends AppBaseFragment {

	private View contentView;

	private Button btnViewResult;
	private RelativeLayout layReset;
	private RelativeLayout layFirstEnter;
	private TextView txtEnter;

	/**
	 * Text of the tag array currently being walked; displayData moves it one level deeper per
	 * answer digit, so after a replay it holds the deepest level reached, not the top one.
	 */
	private String jsonArrayText = "";
	/**
	 * 层级显示的内容父容器
	 */
	private LinearLayout layParent;
	/**
	 * listview 用于 装展现的各层ListView 也就是在移除时的参照对象
	 */
	private ArrayList<AutoSizeListView> listviews = new ArrayList<AutoSizeListView>();

	/**
	 * 结果编号
	 */
	private String resultCode = "";

	/**
	 * 用于保存已经答过的问题答案，
	 */
	private String answer = "";
	/**
	 * 转到错误提示页面请求码
	 */
	private static final int CALL_NET_EXCEPTION_ACTIVITY = 1;
	/**
	 * 离开页面时返回的数据未显示，回到页面时重新加载
	 */
	private boolean reloadPending = false;
	/**
	 * 保存重置时使用的Json文本
	 */
	private String resetJson;
	/**
	 * Receives messages from GroupTagAdapter, which is given this handler in showTags; what 3
	 * carries a child tag array as text in obj, what 2 carries the value stored as resultCode, and
	 * both carry a level in arg1.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 3: // 有下级标签
				for (int i = 0; i < tagSelectedIndex.length; i++) {
					tagSelectedIndex[i] = -1;
				}
				clearChildTags(msg.arg1); // msg.arg1 代表点击标签的层级
				// Every slot was just set to -1, so a newly opened child level starts unselected.
				showTags(msg.obj.toString(), msg.arg1, -1);
				break;
			case 2: // 没有下级标签
				// Deeper levels are dropped before the button is enabled, because clearChildTags
				// itself disables the button; swapping these two calls would leave it disabled.
				clearChildTags(msg.arg1);
				endOfSelectedTags();
				resultCode = msg.obj.toString();// 标签的tagId拼接结果
				break;
			}
		}
	};

	/**
	 * Static, so it is shared by every instance of this fragment; displayData sizes it to the
	 * answer string's length, and it stays null until displayData first runs.
	 */
	static int[] tagSelectedIndex;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across onCreateView calls so the opened levels survive a view
		// rebuild; initView, and with it the first load, runs only once.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.frag_group_tag, null);
			initView();
		}
		// A view can have only one parent, so the kept view is detached from the previous
		// container before it is returned.
		ViewGroup parent = (ViewGroup) contentView.getParent();
		if (parent != null) {
			parent.removeView(contentView);
		}

		// 注册一个用户登录状态改变的监听器
		AppApplication.mLoginUserChangedReceiver
				.setListener(new LoginUserChangedBroadcastReceiver.LoginUserChangedListener() {
					@Override
					public void onLoginUserChanged() {
						// A login change reloads the questions with the new current user's access
						// token.
						loadData();
					}
				});

		return contentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		TCAgent.onPageStart(getActivity(), "测评");
		// Set when a network reply arrived while the fragment was detached; that reply was
		// dropped, so the data is fetched again now.
		if (reloadPending) {
			reloadPending = false;
			loadData();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		TCAgent.onPageEnd(getActivity(), "测评");
	}

	private void initView() {

		layParent = (LinearLayout) contentView.findViewById(R.id.layParent);
		layReset = (RelativeLayout) contentView.findViewById(R.id.layReset);
		btnViewResult = (Button) contentView.findViewById(R.id.btnViewResult);

		layFirstEnter = (RelativeLayout) contentView
				.findViewById(R.id.layFirstEnter);
		txtEnter = (TextView) contentView.findViewById(R.id.txtEnter);

		// Runs before the click listeners are set; the first load only draws lists, which need
		// layParent and btnViewResult found above.
		loadData();

		// 查看结果
		btnViewResult.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getEvaluateResult();
			}
		});
		// 关闭首次进入的提示层
		txtEnter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				layFirstEnter.setVisibility(View.GONE);
			}
		});
		// 重新测试事件
		layReset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) { // 重置操作, 实际是重新加载第一个标签列表
				clearTagListviews(); // 清空已经打开的所有选项
				// resetJson holds the top-level question array, so a reset redraws level one with
				// nothing selected, even after a replay has moved jsonArrayText deeper.
				showTags(resetJson, 1, -1);
			}
		});
	}

	/**
	 * 清空listview
	 */
	private void clearTagListviews() {
		listviews.clear();
		layParent.removeAllViews();

		btnViewResult.setEnabled(false);
		// 重置了就不能再查看结果了
		if (isAdded()) {
			btnViewResult.setBackground(getResources().getDrawable(
					R.drawable.btn_not_enable));
			btnViewResult.setTextColor(getResources().getColor(
					R.color.light_txt_color));
		}

		// loadData blanks answer before calling here, so this loop is skipped on every load,
		// including the first one when tagSelectedIndex is still null; on a reset the saved answer
		// is still set and the selections are cleared.
		if (!TextUtils.isEmpty(answer) && !"null".equals(answer)) { // 用户答过题目时，清除已选中的标签
			for (int i = 0; i < tagSelectedIndex.length; i++) {
				tagSelectedIndex[i] = -1;
			}
		}
	}

	/**
	 * 展示解析获取的数据
	 * 
	 * @param data
	 */
	private void displayData(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			// answer is a string of digits, each the 1-based position of the tag chosen at one
			// level, and the selection array gets one slot per character.
			answer = jsonObject.getString("answer");
			tagSelectedIndex = new int[answer.length()];
			// Both the literal text "null" and an empty string mean no saved answer, so level one
			// opens with nothing selected and the first-visit hint is shown.
			if (answer.equals("null")
					|| TextUtils.isEmpty(answer)) { // 尚未测评过的用户，从第一级开始

				JSONArray jsonArray = jsonObject.getJSONArray("question");
				jsonArrayText = jsonArray.toString();
				resetJson = jsonArrayText;

				layFirstEnter.setVisibility(View.VISIBLE);
				showTags(jsonArrayText, 1, -1);

			} else {
				// Replays the saved answer. Example "213": level 1 shows the question array with
				// index 1 selected, then item 1's children open at level 2 with index 0 selected,
				// then that level's item 0's children open at level 3 with index 2 selected.
				for (int s = 0; s < answer.length(); s++) {
					if (s == 0) {

						// 从第一个开始,
						resultCode = answer;
						JSONArray jsonArray = jsonObject
								.getJSONArray("question");
						jsonArrayText = jsonArray.toString();
						resetJson = jsonArrayText;

						layFirstEnter.setVisibility(View.GONE);
						showTags(jsonArrayText, s + 1, Integer.parseInt(String
								.valueOf(answer.charAt(s))) - 1);

					} else {
						// jsonArrayText still holds the previous level's array, so the previous
						// digit picks whose children to open.
						JSONArray jar = new JSONArray(jsonArrayText);
						int num = Integer.parseInt(String.valueOf(answer
								.charAt(s - 1))) - 1;

						LogTools.i("当前个数：：：：：：" + num
								+ "--------------" + jsonArrayText);

						JSONArray jar1 = jar.getJSONObject(num).getJSONArray(
								"tag");
						// With no children nothing is drawn and jsonArrayText keeps the previous
						// level, so the next digit is read against that same array.
						if (jar1.length() > 0) {
							jsonArrayText = jar1.toString();
							showTags(jsonArrayText, s + 1, Integer
									.parseInt(String.valueOf(answer.charAt(s))) - 1);
						}

					}

					// The last digit marks a complete answer, so the result button is enabled.
					if (s == answer.length() - 1) {
						endOfSelectedTags();
					}
				}

			}
		} catch (JSONException e) {
			// Any parse failure, including an index past an array's end, opens the error page, and
			// an OK result from it reloads through onActivityResult.
			Toast.makeText(getActivity(),
					getResources().getString(R.string.json_parser_failed),
					Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(getActivity(),
					NetExceptionActivity.class);
			startActivityForResult(intent, CALL_NET_EXCEPTION_ACTIVITY);
		}
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// Blanked first, so clearTagListviews below leaves tagSelectedIndex alone and stale array
		// text is not reused.
		answer = "";
		jsonArrayText = "";

		clearTagListviews();
		// 先看看缓存有数据哟
		GetEvaluateQuestionServiceVisit visit = new GetEvaluateQuestionServiceVisit(
				getActivity());
		visit.setNeedCache(true);
		visit.setParamters(UserInfo.getInstance().getCurrentUser()
				.getAccessToken());
		// A cached reply is drawn at once; the network reply then redraws over it, because
		// getListView reuses the list already at each level.
		String cacheData = visit.getCacheData();
		if (!TextUtils.isEmpty(cacheData)) {
			displayData(cacheData);
		}

		visit.getStringResult(new NetVisitCallback<String>(getActivity()) {

			@Override
			public void onSuccess(String data) {
				// A reply that arrives for a detached fragment is dropped, and reloadPending makes
				// onResume fetch the data again.
				if (!isAdded()) {
					reloadPending = true;
					return;
				}
				displayData(data);
			}

			@Override
			public void onFailure(String errorEvent, String message) {
				super.onFailure(errorEvent, message);
				if (!isAdded()) {
					reloadPending = true;
					return;
				}
				Intent intent = new Intent(getActivity(),
						NetExceptionActivity.class);
				startActivityForResult(intent, CALL_NET_EXCEPTION_ACTIVITY);
			}
		});
	}

	/**
	 * @param jsonArrayText
	 *            显示展开的JSON文本数组
	 * @param level
	 *            处在第几级
	 * @param selectedIndex
	 *            该级中被选中标签的索引，-1 表示未选中
	 */
	@SuppressWarnings("unused")
	public void showTags(String jsonArrayText, int level, int selectedIndex) {

		// Empty text or an empty array means there is no level to draw, and the lists are left as
		// they are.
		if (TextUtils.isEmpty(jsonArrayText) || "[]".equals(jsonArrayText))
			return; // 传入字符串空 跳出

		try {

			JSONArray array = new JSONArray(jsonArrayText);
			int arrayCount = array.length();

			if (arrayCount > 0) {

				// 保证不能进行确定，除非有点击
				btnViewResult.setEnabled(false);
				btnViewResult.setBackground(getResources().getDrawable(
						R.drawable.btn_not_enable));
				btnViewResult.setTextColor(getResources().getColor(
						R.color.light_txt_color));

				// 新建对象添加进去
				AutoSizeListView lv = getListView(level);

				// 在此处，将两两成对作为一组 开始保存时 json 改为2维
				ArrayList<Object> arrayList = new ArrayList<Object>();
				// Tags are paired two per row. Example with 5 tags: iCount = ceil(5/2.0) = 3,
				// giving rows (0,1) and (2,3) plus a single row holding tag 4.
				int iCount = (int) Math.ceil(arrayCount / 2.0);
				for (int i = 0; i < iCount; i++) {

					if ((i * 2 + 1) < arrayCount) {
						DoubleTagItemBean doubleBean = new DoubleTagItemBean();
						doubleBean.tag1 = new TagItemBean();
						doubleBean.tag2 = new TagItemBean();
						doubleBean.tag1.tagId = array.getJSONObject(i * 2)
								.getString("tagId");
						doubleBean.tag1.tagName = array.getJSONObject(i * 2)
								.getString("tagName");
						// The child array is kept as raw JSON text, which is the form showTags
						// takes for the next level.
						doubleBean.tag1.childArrayText = array.getJSONObject(
								i * 2).getString("tag");
						doubleBean.tag1.tagIndex = i * 2; // 加赋值，方便点击时传入

						doubleBean.tag2.tagId = array.getJSONObject(i * 2 + 1)
								.getString("tagId");
						doubleBean.tag2.tagName = array.getJSONObject(i * 2 + 1)
								.getString("tagName");
						doubleBean.tag2.childArrayText = array.getJSONObject(
								i * 2 + 1).getString("tag");
						doubleBean.tag2.tagIndex = i * 2 + 1; // 加赋值，方便点击时传入

						arrayList.add(doubleBean);
					} else {
						TagItemBean singleBean = new TagItemBean();
						singleBean.tagId = array.getJSONObject(i * 2)
								.getString("tagId");
						singleBean.tagName = array.getJSONObject(i * 2)
								.getString("tagName");
						singleBean.childArrayText = array.getJSONObject(i * 2)
								.getString("tag");
						singleBean.tagIndex = i * 2; // 加赋值，以方便在点击时传入

						arrayList.add(singleBean);
					}
				}

				// 数据到对象列表后，放入适配器
				GroupTagAdapter adapter = new GroupTagAdapter(this.getActivity(),
						arrayList, level, mHandler);
				lv.setAdapter(adapter); // 放入之后，务必要继续修改适配器的点击选择对象
				// selectedIndex is a position in the flat tag array, as passed from displayData,
				// and -1 selects nothing.
				adapter.setSelectedIndex(selectedIndex);

				setListViewHeightBasedOnChildren(lv); // 此方法中有更新真实高度

			}

		} catch (JSONException e) {
			// Parse errors here are only printed, and the levels already shown stay.
			System.err.println("测评接口返回处理异常:" + e.getMessage());
		}
	}

	/**
	 * Returns the list for a 1-based level. A new list is appended at the end, so list positions
	 * match levels only when each call asks for at most one level past the current count.
	 */
	private AutoSizeListView getListView(int level) {
		AutoSizeListView lv;

		// 去掉或新建最内层的listview
		if (level <= listviews.size()) {
			// 表示如果在子列表中，就从已有的控制列表中寻找
			lv = listviews.get(level - 1);
		} else {
			lv = new AutoSizeListView(getActivity());
			lv.setDivider(null);
			lv.setCacheColorHint(0);
			lv.setEnabled(false);

			layParent.addView(lv);

			listviews.add(lv);
		}

		return lv;
	}

	/**
	 * 若有子级重新加载的情况，忽略标签树的结构，先将子级所有内容都移除
	 * 
	 * @param level
	 *            要移除level层的
	 * 
	 */
	public void clearChildTags(int level) {

		// Walks from the end down to index 1 so that removing by index never shifts entries not
		// yet visited; index 0, which is level one, is never removed. Example: with 4 lists and
		// level 2, indexes 3 and 2 go and levels 1 and 2 stay.
		int iCount = listviews.size() - 1;
		for (int i = iCount; i > 0; i--) {
			if (i + 1 > level) {
				layParent.removeView(listviews.get(i));
				listviews.remove(i);
			}
		}

		// Any trim leaves no leaf chosen, so the button is disabled here and callers enable it
		// afterwards when a leaf is reached.
		btnViewResult.setEnabled(false);
		btnViewResult.setBackground(getResources().getDrawable(
				R.drawable.btn_not_enable));
		btnViewResult.setTextColor(getResources().getColor(
				R.color.light_txt_color));
	}

	/**
	 * 触发条件从adapter传出
	 */
	public void endOfSelectedTags() {
		// Called when the chosen path reaches a leaf, either from mHandler or at the end of a
		// replay.
		btnViewResult.setEnabled(true);
		btnViewResult.setBackground(getResources().getDrawable(
				R.drawable.selecter_btn));
		btnViewResult.setTextColor(getResources().getColor(
				R.color.tag_selected_text));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The error page returning OK means retry, so the questions are loaded again.
		if (requestCode == CALL_NET_EXCEPTION_ACTIVITY
				&& resultCode == Activity.RESULT_OK) {
			loadData();
		}
	}

	/**
	 * 动态获取ListView的高度
	 * 
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(AutoSizeListView listView) {

		// 获取ListView对应的Adapter
		BaseAdapter listAdapter = (BaseAdapter) listView.getAdapter();
		// Sizes the list so that every row shows at once; without an adapter there is nothing to
		// measure.
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		try {
			for (int i = 0; i < listAdapter.getCount(); i++) {
				View listItem = listAdapter.getView(i, null, listView);

				// measure(0, 0) passes an UNSPECIFIED spec for both sides, so each row reports its
				// natural height.
				listItem.measure(0, 0);

				int itemHeight = listItem.getMeasuredHeightAndState();
				System.out.println("itemHeight:" + itemHeight);

				totalHeight += itemHeight;
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// The height is the sum of the row heights plus one divider between each pair of rows;
			// for example, 3 rows of 100 px with a 2 px divider give 306.
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
		} catch (Exception e) {
			// A failure while measuring is logged, and the list keeps its previous height.
			LogTools.systemout("error:" + e.getMessage());
		}

	}

	private void getEvaluateResult() {
		GetEvaluateResultServiceVisit visit = new GetEvaluateResultServiceVisit(
				getActivity());
		// resultCode is either the whole saved answer set by displayData or the value delivered by
		// mHandler's leaf case.
		visit.setParamters(UserInfo.getInstance().getCurrentUser()
				.getAccessToken(), resultCode);
		visit.getResult(new NetVisitCallback<EvaluateBean>(getActivity()) {

			@Override
			public void onSuccess(EvaluateBean data) {
				Intent intent = new Intent(getActivity(),
						EvaluateResultActivity.class);
				// putExtra accepts the bean directly only because EvaluateBean is Serializable or
				// Parcelable.
				intent.putExtra("evaluateResult", data);
				startActivity(intent);
			}

			@Override
			public void onFailure(String errorEvent, String message) {
				super.onFailure(errorEvent, message);
			}
		});
	}

}
