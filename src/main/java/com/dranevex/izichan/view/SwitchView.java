/*
 * Draws a pill-shaped track with a round knob on the left when off and on the right when on. A
 * click does not change the state: it asks the listener to switch on or off, and only toggleSwitch
 * or setState change what is drawn.
 */
package com.dranevex.izichan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关控件。点击时不直接切换，而是通知 OnStateChangedListener（toggleToOn / toggleToOff），
 * 由监听者调用 toggleSwitch 确认切换。状态：1 关，4 开。
 */
public class SwitchView extends View {

	public static final int STATE_SWITCH_OFF = 1;
	public static final int STATE_SWITCH_ON = 4;

	private int state = STATE_SWITCH_OFF;
	private OnStateChangedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public interface OnStateChangedListener {
		void toggleToOn();

		void toggleToOff();
	}

	public void setOnStateChangedListener(OnStateChangedListener listener) {
		this.listener = listener;
	}

	public int getState() {
		return state;
	}

	/**
	 * 直接设置开关状态，不通知监听者
	 */
	public void setState(boolean isOn) {
		toggleSwitch(isOn ? STATE_SWITCH_ON : STATE_SWITCH_OFF);
	}

	/**
	 * 切换到指定状态（1 关，4 开）
	 */
	public void toggleSwitch(int state) {
		// Any int is stored; only STATE_SWITCH_ON draws as on and makes a click ask for off.
		this.state = state;
		invalidate();
	}

	@Override
	public boolean performClick() {
		super.performClick();
		// With no listener set, a click does nothing beyond the base click handling.
		if (listener != null) {
			if (state == STATE_SWITCH_ON) {
				listener.toggleToOff();
			} else {
				listener.toggleToOn();
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		// Half the height is both the corner radius and the knob's center offset, which gives
		// round ends; the knob is 2 px smaller so a rim of track shows around it.
		float r = h / 2f;
		rect.set(0, 0, w, h);
		paint.setColor(state == STATE_SWITCH_ON ? 0xFF4CD964 : 0xFFE5E5E5);
		canvas.drawRoundRect(rect, r, r, paint);
		paint.setColor(0xFFFFFFFF);
		float cx = state == STATE_SWITCH_ON ? w - r : r;
		canvas.drawCircle(cx, r, r - 2, paint);
	}
}
