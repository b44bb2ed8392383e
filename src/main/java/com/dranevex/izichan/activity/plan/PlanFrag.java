/*
 * Hosts the plan screen: a title bar and three tabs whose selection (state 0, 1 or 2) decides
 * which child fragment fills R.id.fl_fragment. A tab click marks that tab selected, asks
 * PlanFragmentFactory for the fragment of that index, gives it this fragment as parent and
 * replaces the current child. On later resumes the current tab is clicked again to rebuild its
 * list. If a child set RESUME_STATE_DETAIL by opening a detail page, the flag is cleared instead
 * and the list is kept.
 */
package com.dranevex.izichan.activity.plan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.MainActivity;
import com.dranevex.izichan.common.NetworkStateBroadcastReciver;
import com.tendcloud.tenddata.TCAgent;

public class PlanFrag extends Fragment implements View.OnClickListener {


    private MainActivity mActivity;
    private PlanFrag mSelf;

    private FragmentManager fragmentManager;
    private TextView mTvTitle, mTvOverdue, mTvReturned, mTvNotReturned;
    private ImageButton mIbCalendar;
    private RelativeLayout il_no_net;
    private Button btnReLoad;
    private LinearLayout ic_net_error;
    private NetworkStateBroadcastReciver broadcastreciver;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Ends the TCAgent page that onCreateView starts.
        TCAgent.onPageEnd(getActivity(), "回款计划");
    }
    @Override
    public void onResume() {
        super.onResume();
        // The first resume follows onCreateView, which already opened the first tab, so only later
        // resumes reload.
        if(isFirstIn)
        {
            isFirstIn = false;
        }else {
            // Clicking the current tab again replaces its child fragment, so its list is fetched
            // anew.
            if(!RESUME_STATE_DETAIL){
                if (state == 0) {
                    mTvNotReturned.performClick();
                } else if (state == 1) {
                    mTvReturned.performClick();
                } else if (state == 2) {
                    mTvOverdue.performClick();
                }
            }else {
                // Coming back from a detail page keeps the list as it was, and clearing the flag
                // lets the next resume reload normally.
                RESUME_STATE_DETAIL = false;
            }
        }
    }

    private View contentView;
    /**
     * Current tab: 0 for tv_not_return, 1 for tv_returned, 2 for tv_overdue, the same index passed
     * to createFragment.
     */
    private int state = 0;
    private boolean isFirstIn = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	TCAgent.onPageStart(getActivity(), "回款计划");
        mSelf = this;
        fragmentManager = getChildFragmentManager();
        // The view and its tabs are built once and reused; a cached view is detached from any
        // earlier parent before it is returned.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.frag_plan, null);
            initView(contentView);
        }
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        return contentView;
    }


    private void initView(View contentView) {
        mActivity = (MainActivity) getActivity();
        findId();
        setListener();
        // Opens tab 0 at once, so the screen starts with a child fragment.
        mTvNotReturned.performClick();
    }

    private void setListener() {

    }

    private void findId() {
        ImageButton mIbBack = (ImageButton) contentView.findViewById(R.id.back);
        mIbBack.setVisibility(View.GONE);
        mTvTitle = (TextView) contentView.findViewById(R.id.title);
        mTvTitle.setText("回款计划");
        mIbCalendar = (ImageButton) contentView.findViewById(R.id.nav_right);
        mIbCalendar.setImageResource(R.drawable.calendar);
        // The calendar button is hidden, though it still routes clicks to onClick.
        mIbCalendar.setVisibility(View.GONE);
        mIbCalendar.setOnClickListener(this);
        il_no_net = (RelativeLayout) contentView.findViewById(R.id.il_no_net);
        il_no_net.setVisibility(View.GONE);
        btnReLoad = (Button) il_no_net.findViewById(R.id.btnReLoad);
        btnReLoad.setOnClickListener(this);
        ic_net_error = (LinearLayout) contentView.findViewById(R.id.ll_net_error);

        mTvNotReturned = (TextView) contentView.findViewById(R.id.tv_not_return);
        mTvNotReturned.setSelected(true);
        mTvNotReturned.setOnClickListener(this);
        mTvReturned = (TextView) contentView.findViewById(R.id.tv_returned);
        mTvReturned.setOnClickListener(this);
        mTvOverdue = (TextView) contentView.findViewById(R.id.tv_overdue);
        mTvOverdue.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_returned:
                mTvNotReturned.setSelected(false);
                mTvReturned.setSelected(true);
                mTvOverdue.setSelected(false);
                createFragment(1);
                state = 1;
                break;
            case R.id.tv_overdue:
                mTvNotReturned.setSelected(false);
                mTvReturned.setSelected(false);
                mTvOverdue.setSelected(true);
                createFragment(2);
                state = 2;
                break;
            // Retry clicks whichever tab is current again, which reloads its child fragment.
            case R.id.btnReLoad:
                if (state == 0) {
                    mTvNotReturned.performClick();
                } else if (state == 1) {
                    mTvReturned.performClick();
                } else if (state == 2) {
                    mTvOverdue.performClick();
                }
                break;
            case R.id.tv_not_return:
                mTvNotReturned.setSelected(true);
                mTvReturned.setSelected(false);
                mTvOverdue.setSelected(false);
                createFragment(0);
                state = 0;
                break;
        }
    }

    /**
     * Asks the factory for the child of this index, links it back to this fragment, and commits a
     * replace through the child fragment manager, so the previous tab's fragment is removed from
     * the container.
     */
    private void createFragment(int id) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        PlanBaseFragment fragment = PlanFragmentFactory.getInstanceByIndex(id);
        fragment.setParent(mSelf);
        transaction.replace(R.id.fl_fragment, fragment);
        transaction.commit();
    }
    /**
     * Set by a child in skipToDetailPage and cleared by the next onResume.
     */
    public boolean RESUME_STATE_DETAIL = false;
}
