/*
 * Shows a searchable, letter-indexed list of money-market funds for the user to pick from.
 * initViews wires up the views and starts a single load with an empty name. On success, the JSON
 * array becomes YEBBean entries, filledData reduces each one's pinyin to a one-letter section key,
 * and PinyinComparator sorts them. The entries from dao.queryYEB are then put in front, in their
 * stored order. Typing in the search box calls filterData, which narrows SourceDateList and hands
 * the result to the adapter. Choosing an entry stores it through dao.insertYEB and opens
 * RecordYEBActivity with its name and code.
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
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.AppBaseActivity;
import com.dranevex.izichan.adapter.YEBSearchAdapter;
import com.dranevex.izichan.bean.YEBBean;
import com.dranevex.izichan.db.CommonDao;
import com.dranevex.izichan.net.NetVisitCallback;
import com.dranevex.izichan.net.api.GetYEBSearchInfo;
import com.dranevex.izichan.ui.widget.ClearEditText;
import com.dranevex.izichan.ui.widget.SideBar;
import com.dranevex.izichan.utils.CharacterParser;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchYEBActivity extends AppBaseActivity {
    private ImageButton btnBack;
    private Button btn_nav_right;
    private TextView txtTitle;
    private View title;
    private SideBar sideBar;
    private TextView dialog;
    private YEBSearchAdapter adapter;//自定义listview适配器
    private ClearEditText mClearEditText;
    private CharacterParser characterParser;//汉字转拼音类
    private List<YEBBean> SourceDateList;//存放存在的汉语拼音开头的数据
    private RelativeLayout layCancel;
    private RelativeLayout layNoResult;
    private ListView sortListView;
    /**
     * Used by the initial sort and by every filtered sort, so both use the same section order.
     */
    private PinyinComparator pinyinComparator;
    private CommonDao dao;

    @Override
    protected void initVars() {
        setContentView(R.layout.search_yhlc_activity);
        super.initVars();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with TCAgent.onPause in onPause so the analytics SDK sees when this page is shown
        // and hidden.
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        title = findViewById(R.id.ll_title);
        txtTitle = (TextView) title.findViewById(R.id.title);
        layNoResult = (RelativeLayout) findViewById(R.id.layNoResult);
        RelativeLayout rl_add_other = (RelativeLayout) layNoResult.findViewById(R.id.rl_add_other);
        rl_add_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SearchYEBActivity.this, AssetAddOtherActivity.class));

            }
        });
        txtTitle.setText("添加一只货币基金（宝宝类）");
        btn_nav_right = (Button) title.findViewById(R.id.btn_nav_right);
        btn_nav_right.setVisibility(View.GONE);
        btnBack = (ImageButton) title.findViewById(R.id.back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchYEBActivity.this.finish();
            }
        });
        // The same dao serves two jobs: reading the stored entries after a load and inserting the
        // entry the user picks.
        dao=CommonDao.getDao(this);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.tv_dc_dialog);
        sortListView = (ListView) findViewById(R.id.lv_search_dc);
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        mClearEditText.setHint("货币基金名称");
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @SuppressLint("NewApi")
            @Override
            public void onTouchingLetterChanged(String s) {

                try {
                    // adapter stays null until the first successful load, so a touch before then
                    // throws here and is caught below. A result of -1 leaves the list where it is.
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
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The bean is stored before the next screen opens, and dao.queryYEB entries are
                // placed at the top whenever this screen loads its list.
                dao.insertYEB((YEBBean) adapter.getItem(i));
                Intent intent = new Intent(SearchYEBActivity.this, RecordYEBActivity.class);
                intent.putExtra("name", ((YEBBean) adapter.getItem(i)).getBabyname());
                intent.putExtra("code", ((YEBBean) adapter.getItem(i)).getFundcode());
                startActivity(intent);
            }
        });
        initLoadContent("");
    }

    private void initLoadContent(String productName) {
        GetYEBSearchInfo info = new GetYEBSearchInfo(this);
        info.setParamters("" + productName);
        // The progress dialog is dismissed in both onSuccess and onFailure, so it never stays up
        // after a response.
        progressDialog.show();
        info.getStringResult(new NetVisitCallback<String>(this) {

            @Override
            public void onSuccess(String data) {
                progressDialog.dismiss();
                // A fresh list replaces any earlier one. filterData reads this field, so it must
                // be filled before the text watcher below is attached.
                SourceDateList = new ArrayList<>();
                try {
                    JSONArray ary = new JSONArray(data);
                    for (int i = 0; i < ary.length(); i++) {
                        JSONObject obj = ary.getJSONObject(i);
                        // getString throws JSONException when a key is missing, which jumps to the
                        // catch and leaves adapter unset and no text watcher attached.
                        SourceDateList.add(new YEBBean(obj.getString("babyName"), obj.getString("fundName"), obj.getString("fundCode"), obj.getString("zhPinYin"), obj.getString("isHot")));
                    }
                    // filledData returns new bean objects, so the parsed list is dropped and only
                    // the copies with one-letter keys remain.
                    SourceDateList = filledData(SourceDateList);
                    sideBar.setVisibility(View.VISIBLE);
                    // Collections.sort is stable, so entries that share a letter keep the order
                    // the server sent them in.
                    Collections.sort(SourceDateList, pinyinComparator);
                    ArrayList<YEBBean> mBeans=dao.queryYEB();
                    // Walking mBeans backwards and inserting each at index 0 keeps their stored
                    // order. For [A, B], B goes in first and then A ahead of it, giving A, B, then
                    // the sorted server entries. These local beans do not pass through filledData.
                    for(int i=mBeans.size()-1;i>=0;i--) {
                        SourceDateList.add(0, mBeans.get(i));
                    }
                    adapter = new YEBSearchAdapter(SearchYEBActivity.this, SourceDateList);
                    sortListView.setAdapter(adapter);
                    // The watcher is attached only after adapter exists, since filterData calls
                    // adapter.updateListView.
                    mClearEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                            filterData(s.toString());
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                super.onFailure(errorEvent, message);
                progressDialog.dismiss();
            }
        });
    }

    private List<YEBBean> filledData(List<YEBBean> date) {
        // Builds copies rather than editing the input: babyname, fundname, fundcode and ishot are
        // kept, and zhpinyin is replaced by the section key.
        List<YEBBean> mSortList = new ArrayList<YEBBean>();

        for (int i = 0; i < date.size(); i++) {
            YEBBean sortModel = new YEBBean();
            sortModel.setBabyname(date.get(i).getBabyname());
            sortModel.setFundname(date.get(i).getFundname());
            sortModel.setFundcode(date.get(i).getFundcode());
            sortModel.setIshot(date.get(i).getIshot());
            // An empty pinyin string becomes "#". For example "zfb" becomes "Z", and a pinyin
            // that starts with a digit becomes "#".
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
        // Matching is case-sensitive: a bean is kept when filterStr occurs anywhere in its
        // babyname or is a prefix of characterParser.getSelling(babyname).
        List<YEBBean> filterDateList = new ArrayList<YEBBean>();
        // With empty input, the same SourceDateList instance is handed to the adapter unsorted,
        // so the prepended local entries stay on top.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (YEBBean sortModel : SourceDateList) {
                String name = sortModel.getBabyname();
                if (name.indexOf(filterStr.toString()) != -1 ||
                        characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        if (filterDateList != SourceDateList) {
            // Only a newly built list is sorted, so SourceDateList itself is never reordered and
            // its local entries stay first. In a filtered list, local entries are placed by their
            // key like any other.
            Collections.sort(filterDateList, pinyinComparator);
        }
        adapter.updateListView(filterDateList);
    }

    /**
     * The sort key is one letter, with "@" always first and "#" always last. Entries with equal
     * keys compare as equal.
     */
    class PinyinComparator implements Comparator<YEBBean> {

        /**
         * Keys are compared as whole strings. filledData only produces single letters A–Z or "#",
         * so for server entries the final compareTo orders letters alphabetically, with "#" after
         * all of them.
         */
        public int compare(YEBBean o1, YEBBean o2) {
            if (o1.getZhpinyin().equals(o2.getZhpinyin())) {
                return 0;
            }
            if (o1.getZhpinyin().equals("@")
                    || o2.getZhpinyin().equals("#")) {
                return -1;
            } else if (o1.getZhpinyin().equals("#")
                    || o2.getZhpinyin().equals("@")) {
                return 1;
            } else {
                return o1.getZhpinyin().compareTo(o2.getZhpinyin());
            }
        }
    }
}
