/*
 * Shows a modal dialog built from the comprehensive_assessment_dialog layout with the custom
 * dialog style, which a touch outside the window does not dismiss.
 */
package com.dranevex.izichan.activity.assets;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dranevex.izichan.R;

public class ComprehensiveAssessmentDialog {
	private static TextView txtBefore;
	private static TextView txtAfter;
	private static TextView txtRedeemDate;
	private static Context mContext;
	public static AlertDialog dlg;
	
	public void showDialog(Context context, String title){
		// The context goes into a static field, so each call replaces the value shared by every
		// instance.
		mContext = context;
		LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.comprehensive_assessment_dialog, null);
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();
	}
}
