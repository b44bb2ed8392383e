/*
 * Dialog for picking an investment horizon as a number plus a unit (年, 月 or 日) on two
 * NumberPickers, reporting the choice to a caller's Handler. onCreate inflates the layout, then
 * initView finds the views, initData sets ranges and defaults, and setListener wires the buttons,
 * in that order because each uses fields filled by the step before. The dialog is its own
 * value-change listener. Switching unit changes the number range and restores the last number
 * chosen for that unit, while moving the number records it for the current unit. Confirming sends
 * message what VALUE carrying string extras "num" and "unit".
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

public class InvestmentHorizonDialog extends Dialog implements NumberPicker.OnValueChangeListener, NumberPicker.OnScrollListener, NumberPicker.Formatter {
    /**
     * Self-reference for the anonymous button listeners.
     */
    private InvestmentHorizonDialog dialog;
    /**
     * Message code the receiving Handler can match to recognise a confirmed pick.
     */
    public static final int VALUE = 10000;//投资期限
    private Context mContext;
    private NumberPicker mNpNum, mNpUnit;
    private Button mBtnCancel, mBtnSure;
    private String[] mTimeUnitArray;
    /**
     * Last number picked per unit, restored when the user returns to that unit; all start at 1
     * except months, which initData sets to the default.
     */
    private int mLastYear = 1;
    private int mLastMonth = 1;
    private int mLastDay = 1;
    private Handler mHandler;

    /**
     * Confirming sends to mHandler, which only the three-argument constructor supplies.
     */
    public InvestmentHorizonDialog(Context context) {
        super(context);
        this.mContext = context;
        dialog = this;
    }

    public InvestmentHorizonDialog(Context context, int theme, Handler handler) {
        super(context, theme);
        this.mContext = context;
        dialog = this;
        mHandler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_investment_horizon);
        initView();
        initData();
        setListener();
    }

    private void initView() {
        mNpNum = (NumberPicker) findViewById(R.id.np_num);
        mNpUnit = (NumberPicker) findViewById(R.id.np_unit);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);
        mBtnSure = (Button) findViewById(R.id.btn_sure);
    }

    private void initData() {
        mNpNum.setFormatter(this);
        mNpNum.setOnValueChangedListener(this);
        mNpNum.setOnScrollListener(this);
        // Starting range 1–60 matches the month unit, which is preselected below.
        mNpNum.setMaxValue(60);
        mNpNum.setMinValue(1);
        int defaultValue = 10;
        mNpNum.setValue(defaultValue);
        mTimeUnitArray = new String[]{"年", "月", "日"};
        mNpUnit.setOnValueChangedListener(this);
        mNpUnit.setDisplayedValues(mTimeUnitArray);
        mNpUnit.setMinValue(0);
        mNpUnit.setMaxValue(mTimeUnitArray.length - 1);
        // Index 1 selects 月, so the default 10 counts as months; setValue called from code does
        // not fire onValueChange, hence the manual store in mLastMonth.
        mNpUnit.setValue(1);
        mLastMonth = defaultValue;
    }

    private void setListener() {
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = mNpNum.getValue();
                // The unit is the label at the unit picker's index; both values go out as strings,
                // e.g. num "10" and unit "月".
                String unite = mTimeUnitArray[mNpUnit.getValue()];
                Message msg = new Message();
                Bundle b = new Bundle();
                b.putString("num", num + "");
                b.putString("unit", unite + "");
                msg.setData(b);
                msg.what = VALUE;
                mHandler.sendMessage(msg);
                dialog.dismiss();
            }
        });

    }

    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {

    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Example: with 45 months showing, switching to 年 sets the range to 1–30 and shows
        // mLastYear (1 unless changed); switching back restores 45, because the number branch
        // stored it in mLastMonth.
        if (picker == mNpUnit) {
            if (mTimeUnitArray[newVal].equals("年")) {
                mNpNum.setMaxValue(30);
                mNpNum.setMinValue(1);
                mNpNum.setValue(mLastYear);
                mNpNum.invalidate();
            } else if (mTimeUnitArray[newVal].equals("月")) {
                mNpNum.setMaxValue(60);
                mNpNum.setMinValue(1);
                mNpNum.setValue(mLastMonth);
                mNpNum.invalidate();
            } else if (mTimeUnitArray[newVal].equals("日")) {
                mNpNum.setMaxValue(1000);
                mNpNum.setMinValue(1);
                mNpNum.setValue(mLastDay);
                mNpNum.invalidate();
            }
        } else if (picker == mNpNum) {
            // Files the new number under the current unit so that a later unit switch can restore
            // it.
            String unit = mTimeUnitArray[mNpUnit.getValue()];
            if (unit.equals("年")) {
                mLastYear = newVal;
            } else if (unit.equals("月")) {
                mLastMonth = newVal;
            } else if (unit.equals("日")) {
                mLastDay = newVal;
            }
        }
    }

    /**
     * Shows plain decimal numbers with no padding.
     */
    @Override
    public String format(int value) {
        return value + "";
    }
}
