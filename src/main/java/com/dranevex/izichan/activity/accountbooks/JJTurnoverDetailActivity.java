/*
 * Lists a fund's trade records: initVars takes the list passed in the intent extras under
 * "jjFlow", and initViews binds it to the ListView through JJFlowAdapter.
 */
package com.dranevex.izichan.activity.accountbooks;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.AppBaseActivity;
import com.dranevex.izichan.adapter.JJFlowAdapter;
import com.dranevex.izichan.bean.JJFlowListBean;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

/**
 * 基金成交明细
 */
public class JJTurnoverDetailActivity extends AppBaseActivity{
    private RelativeLayout layTitle;
    private ImageButton back;
    private TextView titlel;

    private ListView listTurnover;
    private ArrayList<JJFlowListBean> jjFlowListBeans;
    private JJFlowAdapter adapter;
    @Override
    protected void initVars() {
        super.initVars();
        // The extra must be a serializable ArrayList of JJFlowListBean; any other type fails this
        // cast.
        jjFlowListBeans=(ArrayList<JJFlowListBean>) getIntent().getExtras().getSerializable("jjFlow");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start and end reports to the TCAgent analytics agent, paired with onPause.
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_jj_turnover);
        layTitle = (RelativeLayout)findViewById(R.id.layTitle);
        back = (ImageButton)layTitle.findViewById(R.id.back);
        titlel = (TextView) layTitle.findViewById(R.id.title);
        listTurnover=(ListView)findViewById(R.id.listTurnover);

        titlel.setText("成交明细");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only closes this screen and sets no result.
                finish();
            }
        });
        // The adapter gets the same list object that initVars read; nothing in this screen changes
        // it afterwards.
        adapter=new JJFlowAdapter(this,jjFlowListBeans);
        listTurnover.setAdapter(adapter);
    }
}
