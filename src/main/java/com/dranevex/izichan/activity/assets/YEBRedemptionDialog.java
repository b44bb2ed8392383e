/*
 * Shows a modal dialog for redeeming part or all of a holding. The user can type an amount or copy
 * the whole holding, and can pick a date that is not after the value DeviceTools reports. On
 * confirm, the amount is checked against the holding and a redeem request goes out through
 * CallService. On success the dialog closes, and the code either finishes the caller's activity or
 * sends handler message 0, then sends message 2 in both cases. The picker's handler and the
 * confirm callback run later, so the views they touch are captured as final locals, and only the
 * picker itself is kept in a field.
 */
package com.dranevex.izichan.activity.assets;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranevex.izichan.R;
import com.dranevex.izichan.ui.DatePickerDialogNew;
import com.dranevex.izichan.utils.Printout;
import com.dranevex.izichan.utils.AppConfig;
import com.dranevex.izichan.utils.AppUtils;
import com.dranevex.izichan.common.InvestTypeDef;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.CallService;
import com.dranevex.izichan.net.IGetServiceCorrectReturn;
import com.dranevex.izichan.utils.DeviceTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单独文件 描述 : 余额宝赎回对话框
 */
public class YEBRedemptionDialog {

    /**
     * Holds the most recently opened picker. The picker's own handler dismisses it through this
     * field, so each new tap changes which picker that dismiss reaches.
     */
    private DatePickerDialogNew PickerDialog;

    /**
     * context supplies the views, toasts and the service call. activity is only the screen to
     * finish after a full redemption and may be null. handler may also be null, in which case a
     * success just closes the dialog.
     */
    public void showYEBRedemptionDialog(final Activity context, final String totalMoney, final String assetNo, final Activity activity, final Handler handler) {
        View view = LayoutInflater.from(context).inflate(R.layout.redemption_dialog, null);

        final Dialog dialog = new Dialog(context, R.style.dialog);
        // A touch outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();

        Button sure = (Button) view.findViewById(R.id.btn_sure);

        Button cancel = (Button) view.findViewById(R.id.btn_cancel);

        final TextView holdMoney = (TextView) view.findViewById(R.id.tv_yuan);
        holdMoney.setText(totalMoney);
        final EditText redemptionMoney = (EditText) view.findViewById(R.id.et_num);
        Button redemptionAll = (Button) view.findViewById(R.id.btn_redemption);
        final TextView date = (TextView) view.findViewById(R.id.tv_date);
        // The date starts as the text DeviceTools.getYearMonthDay returns and is later sent
        // unchanged as the redemption date.
        date.setText(DeviceTools.getYearMonthDay());
        RelativeLayout rlDate = (RelativeLayout) view.findViewById(R.id.rl_date);
        rlDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new picker opened at the date currently shown; its message 1
                // carries the chosen date under the key "date".
                PickerDialog = new DatePickerDialogNew(context, R.style.MyDialog, 0, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case 1:
                                long dateTag = DeviceTools.getYearMonthDayNum(msg.getData().getString("date"));
                                // A picked date whose number exceeds getYearMothDayNum is refused
                                // with a toast and the shown date is kept; the picker closes
                                // either way.
                                if (dateTag > DeviceTools.getYearMothDayNum()) {
                                    Toast.makeText(context, "存入日期不能大于当前日期", Toast.LENGTH_SHORT).show();
                                } else {
                                    date.setText(msg.getData().getString("date"));
                                }
                                PickerDialog.dismiss();
                                break;

                            default:
                                break;
                        }
                    }

                    ;

                }, date.getText().toString());

                PickerDialog.show();
            }
        });

        // Read once, so both the redeem-all button and the checks use the holding as first
        // displayed (totalMoney), commas included.
        final String sholdMoney = holdMoney.getText().toString();
        redemptionAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the holding text exactly, which makes the full-redemption string
                // comparison in the success callback match.
                redemptionMoney.setText(sholdMoney + "");
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final String sredemptionMoney = redemptionMoney.getText().toString();
                // Empty input is caught first, so the comparisons below never get an empty string
                // from this path; a non-numeric redemption amount fails the greater-than-zero check.
                if (sredemptionMoney.equals("") || sholdMoney.equals("")) {
                    Toast.makeText(context, "持有金额或赎回金额不可为空", Toast.LENGTH_SHORT).show();
                } else if (!isGreatZero(sredemptionMoney)) {
                    Toast.makeText(context, "赎回金额不能小于0", Toast.LENGTH_SHORT).show();
                } else if (isAgraterThanB(sredemptionMoney, sholdMoney)) {
                    Toast.makeText(context, "赎回金额不能超过市值", Toast.LENGTH_SHORT).show();
                } else {
                    String sdate = date.getText().toString();

                    // Commas are removed only from the redemption amount sent to the service; the
                    // date is sent as displayed.
                    String paramters = ServiceInterfaceDef.getCurrencyFundRedeemInputParamter(AppConfig.getUserTwoToken(), InvestTypeDef.getYEB().id, assetNo, sredemptionMoney.replace(",", ""), sdate);

                    CallService.call(context, paramters, new IGetServiceCorrectReturn() {

                        @Override
                        public void processCorrectReturn(String serviceReturn) {
                            Printout.println("余额宝详情赎回反馈内容：" + serviceReturn);
                            try {

                                JSONObject obj = new JSONObject(serviceReturn);

                                String status = obj.getString("status");
                                if (status.equals("1")) {
                                    dialog.dismiss();
                                    boolean isFinished = false;
                                    // Full redemption is detected by trimmed string equality, not
                                    // by value. With a holding of 1,000.00, typing 1000 redeems
                                    // the same value but does not finish the activity, so the
                                    // handler receives 0 and then 2.
                                    if (sredemptionMoney.trim().equals(sholdMoney.trim()) && activity != null) {
                                        activity.finish();
                                        isFinished = true;
                                    }
                                    if (handler != null && !isFinished) {
                                        handler.sendEmptyMessage(0);
                                    }
                                    // Message 2 is sent whenever a handler exists, whether message
                                    // 0 was sent or the activity was finished.
                                    if (handler != null) {
                                        handler.sendEmptyMessage(2);
                                    }

                                } else {
                                    // Any other status is passed, with the server's message, to
                                    // AppUtils.doCallServiceError, and the dialog stays open.
                                    String message = obj.getString("message");
                                    AppUtils.doCallServiceError(context, status, message);
                                }
                            } catch (JSONException e) {
                                // A reply that fails to parse is only printed, and the dialog
                                // stays open.
                                e.printStackTrace();
                            }

                        }
                    });

                }

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * @Title: isAgraterThanB
     * @Description: a是否大于b
     * @param aMoney
     * @param bMoney
     * @return boolean
     */
    private boolean isAgraterThanB(String aMoney, String bMoney) {
        // Returns true only when both strings are non-empty after removing commas and a parses to
        // a larger float than b; if either string is empty, the result is false.
        boolean tag = false;
        String s = aMoney.replace(",", "");
        String s1 = bMoney.replace(",", "");
        if (!s.equals("") && !s1.equals("")) {
            float faMoney = Float.valueOf(s);
            float fbMoney = Float.valueOf(s1);
            if (faMoney > fbMoney)
                tag = true;
        }
        return tag;
    }

    /**
     * @Title: isGreatZero
     * @Description: 是否大于0
     * @param money
     * @return boolean
     */
    private boolean isGreatZero(String money) {
        // Commas are removed before parsing, so 1,250 counts as 1250; empty or unparsable text
        // returns false, as do zero and negative values.
        String s = money.replace(",", "");
        if (!s.equals("")) {
            float fmoney;
            try {
                fmoney = Float.valueOf(s);
            } catch (NumberFormatException e) {
                return false;
            }
            return fmoney > 0;
        }
        return false;
    }
}
