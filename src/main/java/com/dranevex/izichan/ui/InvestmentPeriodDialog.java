/*
 * Dialog with one NumberPicker offering six fixed periods from 3个月 to 5年, reporting the confirmed
 * choice to a caller's Handler as message what 2. onCreate inflates the layout, fills the picker,
 * preselects 6个月 and only then wires the buttons. Cancel only dismisses.
 */
package com.dranevex.izichan.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import com.dranevex.izichan.R;

public class InvestmentPeriodDialog  extends Dialog {

    private InvestmentPeriodDialog dialog;
    private Context mContext;
    private NumberPicker mNpNum;
    private Button mBtnCancel, mBtnSure;
    private String[] mTimeUnitArray;

    /**
     * Set only by the three-argument constructor; the confirm button sends to it.
     */
    private Handler mHandler;

    public InvestmentPeriodDialog(Context context){
        super(context);
        this.mContext = context;
        this.dialog = this;
    }

    public InvestmentPeriodDialog(Context context, int theme, Handler handler) {
        super(context, theme);
        this.mContext = context;
        this.dialog = this;
        this.mHandler = handler;
    }

    private void setListener(){
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker value is an index into mTimeUnitArray, and "num" carries that index,
                // not a count, e.g. choosing 1年 sends num 2 with unit "1年".
                String unite = mTimeUnitArray[mNpNum.getValue()];
                Message msg = new Message();
                Bundle b = new Bundle();
                b.putInt("num", mNpNum.getValue());
                b.putString("unit", unite);
                msg.setData(b);
                msg.what = 2;
                mHandler.sendMessage(msg);
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_investment_period);
        mNpNum = (NumberPicker) findViewById(R.id.np_num);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);
        mBtnSure = (Button) findViewById(R.id.btn_sure);
        mTimeUnitArray = new String[]{"3个月", "6个月", "1年", "2年", "3年", "5年"};
        mNpNum.setDisplayedValues(mTimeUnitArray);
        // The range 0–5 indexes the six labels, so every picker value is a valid array index.
        mNpNum.setMinValue(0);
        mNpNum.setMaxValue(mTimeUnitArray.length - 1);
        mNpNum.setValue(1);
        setListener();
    }
}
