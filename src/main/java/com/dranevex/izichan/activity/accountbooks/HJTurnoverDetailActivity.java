/*
 * Shows a list of trade records for a money-fund asset. The list comes from the "flowDatas" extra
 * of the launching intent and is handed to HJFlowAdapter. The back button just finishes the
 * screen.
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
import com.dranevex.izichan.adapter.HJFlowAdapter;
import com.dranevex.izichan.bean.HJFlowBean;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

/**
 * 货币基金成交明细
 */
public class HJTurnoverDetailActivity extends AppBaseActivity{
    private ImageButton back;
    private TextView titlel;
    private RelativeLayout layTitle;
    private ListView listTurnover;
    private ArrayList<HJFlowBean> hjFlowBeans;
    private HJFlowAdapter adapter;

    @Override
    protected void initVars() {
        super.initVars();
        // The extras must exist and "flowDatas" must hold an ArrayList of HJFlowBean; the cast is
        // unchecked.
        hjFlowBeans= (ArrayList<HJFlowBean>) getIntent().getExtras().getSerializable("flowDatas");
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

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hj_turnover);
        layTitle= (RelativeLayout) findViewById(R.id.layTitle);

        back = (ImageButton)layTitle. findViewById(R.id.back);
        titlel = (TextView)layTitle. findViewById(R.id.title);
        listTurnover= (ListView) findViewById(R.id.listTurnover);
        titlel.setText("成交明细");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Uses the list already stored by initVars; this screen never reloads it.
        adapter=new HJFlowAdapter(this,hjFlowBeans);
        listTurnover.setAdapter(adapter);
    }
}
