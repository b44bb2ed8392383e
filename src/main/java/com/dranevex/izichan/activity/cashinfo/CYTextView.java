/*
 * TextView subclass whose only addition is SetText, a capital-S alias that forwards to setText.
 */
package com.dranevex.izichan.activity.cashinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 资讯列表中的多行标题和描述文字
 */
public class CYTextView extends TextView {

	public CYTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void SetText(String text) {
		setText(text);
	}
}
