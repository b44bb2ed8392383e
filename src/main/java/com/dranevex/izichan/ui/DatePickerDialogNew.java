/*
 * Wraps a DatePicker in a dialog and reports the confirmed date to a caller's Handler as a
 * yyyy-MM-dd string. The type given to the constructor picks the message code and bundle key: 0
 * gives what 1 with "date", 1 gives what 2 with "dateStart", and 2 gives what 3 with "dateEnd".
 * onCreate must inflate the layout and run initView before initListener, because initListener uses
 * the views and calendar that initView sets. The picker's change listener records the picked date
 * and raises flag; confirm then sends that date, or the initial date if flag is not set.
 */
package com.dranevex.izichan.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.dranevex.izichan.R;
import com.dranevex.izichan.utils.DeviceTools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickerDialogNew extends Dialog {
	private Button btnMakeSure;
	private Button mBtnCancel;
	private DatePicker datePicker;
	private int type;
	private String date;
	/**
	 * True once the user has moved the picker since the last confirm; it is cleared when confirm
	 * sends that date.
	 */
	private Boolean flag = false;
	private Handler mHandler;
	private Calendar calendar;
	/**
	 * Fallback date sent when the picker was not touched: showDate reformatted, or today if
	 * showDate is empty.
	 */
	private String currentDate;
	/**
	 * Expected as yyyy-MM-dd; an empty value starts the picker on today.
	 */
	private String showDate = "";
	private Dialog dialog;
	Context context;

	/**
	 * This constructor leaves mHandler null and type at 0.
	 */
	public DatePickerDialogNew(Context context) {
		super(context);
		this.context = context;
		this.dialog = DatePickerDialogNew.this;
	}

	public DatePickerDialogNew(Context context, int theme, int type, Handler handler, String showDate) {
		super(context, theme);
		this.type = type;
		this.context = context;
		this.mHandler = handler;
		this.showDate = showDate;
		this.dialog = DatePickerDialogNew.this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datepicker_dialog);
		initView();
		initListener();
	}

	private void initView() {
		datePicker = (DatePicker) findViewById(R.id.datePicker);
		btnMakeSure = (Button) findViewById(R.id.btnMakeSure);
		mBtnCancel = (Button) findViewById(R.id.btn_cancel);
		calendar = Calendar.getInstance();
		SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd");
		currentDate = sim.format(calendar.getTime());
		// Dates earlier than the value derived from this string cannot be selected.
		datePicker.setMinDate(DeviceTools.getYearMonthDayNum("1980-01-01"));
		if (TextUtils.isEmpty(showDate)) {
			currentDate = sim.format(calendar.getTime());
		} else {
			Date date;
			try {
				date = sim.parse(showDate);
			} catch (ParseException e) {
				// If showDate cannot be parsed, currentDate falls back to today.
				date = calendar.getTime();
			}
			currentDate = sim.format(date);
		}
	};

	private void initListener() {
		if (!TextUtils.isEmpty(showDate)) {
			// Splits the string into year, month and day parts; the month is reduced by one
			// because DatePicker months are zero-based, so a month part of 03 becomes index 2.
			String[] _showDate = showDate.split("-");
			datePicker.init(Integer.parseInt(_showDate[0]), Integer.parseInt(_showDate[1]) - 1, Integer.parseInt(_showDate[2]), new DatePicker.OnDateChangedListener() {
				public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// Pads month and day to two digits. Month index 2 with day 7 gives year-03-07,
					// and month index 10 with day 5 reaches the last branch and gives year-11-05.
					if ((monthOfYear + 1) < 10 && dayOfMonth < 10) {
						date = year + "-0" + (monthOfYear + 1) + "-0" + dayOfMonth;
					} else if ((monthOfYear + 1) < 10 && dayOfMonth > 9) {
						date = year + "-0" + (monthOfYear + 1) + "-" + dayOfMonth;
					} else if ((monthOfYear + 1) > 9 && dayOfMonth > 9) {
						date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
					} else {
						date = year + "-" + (monthOfYear + 1) + "-" + "0" + dayOfMonth;
					}
					DatePickerDialogNew.this.flag = true;
				}
			});
		} else {
			datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
				public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					if ((monthOfYear + 1) < 10 && dayOfMonth < 10) {
						date = year + "-0" + (monthOfYear + 1) + "-0" + dayOfMonth;
					} else if ((monthOfYear + 1) < 10 && dayOfMonth > 9) {
						date = year + "-0" + (monthOfYear + 1) + "-" + dayOfMonth;
					} else if ((monthOfYear + 1) > 9 && dayOfMonth > 9) {
						date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
					} else {
						date = year + "-" + (monthOfYear + 1) + "-" + "0" + dayOfMonth;
					}
					DatePickerDialogNew.this.flag = true;
				}
			});
		}

		// Confirm sends the message but does not dismiss the dialog; only cancel closes it.
		btnMakeSure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Message message = new Message();
				Bundle bundle = new Bundle();

				// Any type other than 0, 1 or 2 sends a message with what 0 and an empty bundle.
				switch (type) {
					case 0:
						message.what = 1;
						// A false flag means the picker still shows its starting date, so
						// currentDate is sent instead.
						if (flag) {
							bundle.putString("date", date);
							flag = false;
						} else {
							bundle.putString("date", currentDate);
						}

						break;
					case 1:
						message.what = 2;
						if (flag) {
							bundle.putString("dateStart", date);
							flag = false;
						} else {
							bundle.putString("dateStart", currentDate);
						}
						break;
					case 2:
						message.what = 3;
						if (flag) {
							bundle.putString("dateEnd", date);
							flag = false;
						} else {
							bundle.putString("dateEnd", currentDate);
						}
						break;
				}

				message.setData(bundle);
				mHandler.sendMessage(message);
			}
		});
		mBtnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

}
