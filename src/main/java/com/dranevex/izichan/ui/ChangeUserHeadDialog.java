/*
 * Shows a dialog anchored to the bottom of the screen that lets the user get a new head image,
 * either from the photo album or by taking one with the camera. The chosen app is started from the
 * owning PersonalInformationActivity, so the result returns to that activity under
 * REQUEST_CODE_LOCAL or REQUEST_CODE_CAMERA. showDialog builds a new instance through createDialog
 * and stores it in a shared static field. setOnClick and dismissDialog both read that field, so
 * only the most recently created dialog can be reached. Each button runs its action and then
 * dismisses the dialog.
 */
package com.dranevex.izichan.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.mine.PersonalInformationActivity;
import com.dranevex.izichan.activity.user.UserInfo;
import com.dranevex.izichan.utils.AppUtils;

import java.io.File;

public class ChangeUserHeadDialog extends Dialog {
	/**
	 * Holds the dialog built by the latest createDialog call; each showDialog call overwrites it,
	 * and dismissDialog acts only on this instance.
	 */
	private static ChangeUserHeadDialog changeUserHeadDialog = null;
	/**
	 * Owner activity that starts the picker or camera and receives the captured file path.
	 */
	private PersonalInformationActivity mActivity;
	public static final int REQUEST_CODE_CAMERA = 18;
	public static final int REQUEST_CODE_LOCAL = 19;

	public ChangeUserHeadDialog(PersonalInformationActivity context) {
		super(context);
		this.mActivity = context;
	}

	public ChangeUserHeadDialog(PersonalInformationActivity context, int theme) {
		super(context, theme);
		this.mActivity = context;
	}

	private void setOnClick() {
		// Views are looked up through the static field, so this must run after createDialog has
		// assigned it, which createDialog does just before calling this method.
		TextView txtFromPhoneAlbum = (TextView) changeUserHeadDialog.findViewById(R.id.txtFromPhoneAlbum);
		TextView txtTakePhoto = (TextView) changeUserHeadDialog.findViewById(R.id.txtTakePhoto);
		TextView txtCancel = (TextView) changeUserHeadDialog.findViewById(R.id.txtCancel);

		txtFromPhoneAlbum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker is started before the dialog is dismissed; its result goes to the
				// activity, not to this dialog.
				selectPicFromLocal();
				dismissDialog();
			} 
		});
		txtTakePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				selectPicFromCamera();
				dismissDialog();
			}

		});

		txtCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dismissDialog();
			}
		});
	}

	private static ChangeUserHeadDialog createDialog(PersonalInformationActivity context) {
		changeUserHeadDialog = new ChangeUserHeadDialog(context, R.style.CustomProgressDialog);
		changeUserHeadDialog.setCanceledOnTouchOutside(false);
		changeUserHeadDialog.setContentView(R.layout.dialog_changehead);
		// This later call wins, so tapping outside the dialog does cancel it.
		changeUserHeadDialog.setCanceledOnTouchOutside(true);
		changeUserHeadDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
		Window win = changeUserHeadDialog.getWindow();
		win.setGravity(Gravity.BOTTOM);
		win.setWindowAnimations(R.style.mystyle);

		changeUserHeadDialog.setOnClick();
		return changeUserHeadDialog;
	}

	public static void showDialog(PersonalInformationActivity context) {
		changeUserHeadDialog = createDialog(context);
		try {
			changeUserHeadDialog.show();

		} catch (Exception e) {
			// If show fails, the message is only printed and the exception is not rethrown.
			System.out.println("custom progress dialog error:" + e.getMessage());
		}

	}

	public static void dismissDialog() {
		// Before any dialog has been created this returns without effect.
		if (null == changeUserHeadDialog)
			return;

		if (changeUserHeadDialog.isShowing()) {
			changeUserHeadDialog.dismiss();

		}
	}

	public void selectPicFromLocal() {
		Intent intent;
		// Below API 19, a generic content request filtered to image MIME types is used; from 19
		// on, the pick action points straight at the external media store's images.
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}

		mActivity.startActivityForResult(intent, REQUEST_CODE_LOCAL);
	}

	/**
	 * 创建头像存储路径
	 * 
	 * @return
	 */
	private String createHeadImageFilepath() {
		// Builds headImage/<userId>.jpg under the public Pictures directory when external storage
		// is mounted, and otherwise under the app cache directory, so a given user id always maps
		// to the same file name.
		String directPath = "";

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

			File pictureFileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

			directPath = pictureFileDir.getAbsolutePath() + "/headImage/" + UserInfo.getInstance().getUserId()
					+ ".jpg";

		} else {
			File pictureFileDir = mActivity.getCacheDir();

			directPath = pictureFileDir.getAbsolutePath() + "/headImage/" + UserInfo.getInstance().getUserId()
					+ ".jpg";
		}

		return directPath;
	}

	public void selectPicFromCamera() {
		// Two checks guard the launch: if AppUtils.isExitsSdcard fails, a toast is shown; if
		// storage is not mounted, the state is only logged. In both cases no camera is started.
		if (!AppUtils.isExitsSdcard()) {
			String st = mActivity.getResources().getString(R.string.sd_card_does_not_exist);
			Toast.makeText(mActivity, st, Toast.LENGTH_SHORT).show();
			return;
		}

		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Log.i("TestFile", "SD card is not avaiable/writeable right now.");

			return;
		}

		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

		String filePath = createHeadImageFilepath();
		File file = new File(filePath);

		// Creates the headImage directory so it exists before the camera app writes the file; the
		// result of mkdirs is not checked.
		file.getParentFile().mkdirs();

		System.out.println("filePath:" + filePath);
		// The path is passed to the activity before launch so it can find the captured image when
		// the camera result arrives.
		mActivity.setCameraFilePath(filePath);

		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		mActivity.startActivityForResult(intent, REQUEST_CODE_CAMERA);

	}

}
