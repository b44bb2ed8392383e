/*
 * Loads the image file named by the "path" extra into an ImageView. When the title bar's right
 * text is tapped, it cuts the centered square out of that bitmap, scales it down if needed and
 * writes it back over the same file as JPEG. initViews decodes the bitmap once, and saveCropImage
 * later reuses both the path and bitmap fields. If decoding fails, the activity finishes before
 * any click listener is registered, so the save can never run without a bitmap. The caller gets
 * RESULT_OK only after a successful write.
 */
package com.dranevex.izichan.activity.mine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.AppBaseActivity;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像裁剪：显示 extra "path" 指向的图片，确定后取中间的正方形区域，
 * 写回同一文件并以 RESULT_OK 返回
 */
public class ImageCropActivity extends AppBaseActivity {
	/**
	 * 裁剪后头像的最大边长
	 */
	private static final int HEAD_IMAGE_SIZE = 300;

	private RelativeLayout layTitle;
	private ImageButton back;
	private TextView title, nav_right;
	private ImageView imgCrop;
	private String path;
	private Bitmap bitmap;

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.activity_crop_image);
		layTitle = (RelativeLayout) findViewById(R.id.layTitle);
		back = (ImageButton) layTitle.findViewById(R.id.back);
		title = (TextView) layTitle.findViewById(R.id.title);
		nav_right = (TextView) layTitle.findViewById(R.id.nav_right);
		imgCrop = (ImageView) findViewById(R.id.imgCrop);
		title.setText("裁剪头像");
		nav_right.setText("确定");

		path = getIntent().getStringExtra("path");
		// decodeFile returns null for a missing or undecodable file; that case is handled just
		// below.
		bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			Toast.makeText(this, getResources().getString(R.string.cant_find_pictures), Toast.LENGTH_SHORT).show();
			// Returning here skips the listener setup, so neither button works on this path and
			// saveCropImage can't touch a null bitmap.
			finish();
			return;
		}
		imgCrop.setImageBitmap(bitmap);

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		nav_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// On a failed save no result is set, so the caller receives the default canceled
				// result; the screen closes either way.
				if (saveCropImage()) {
					setResult(RESULT_OK);
				}
				finish();
			}
		});
	}

	/**
	 * 取图片中间的正方形，缩放到不超过 HEAD_IMAGE_SIZE，覆盖写回原文件
	 */
	private boolean saveCropImage() {
		// Example: a 400x300 image gives side 300 and a crop origin of x=(400-300)/2=50, y=0,
		// which is the middle 300x300.
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
				(bitmap.getHeight() - side) / 2, side, side);
		// This step only shrinks: side 1200 becomes 300x300, while side 200 stays 200x200.
		if (side > HEAD_IMAGE_SIZE) {
			square = Bitmap.createScaledBitmap(square, HEAD_IMAGE_SIZE, HEAD_IMAGE_SIZE, true);
		}
		FileOutputStream out = null;
		try {
			// Opening the original path for writing truncates it, so the source image is replaced
			// by the crop.
			out = new FileOutputStream(path);
			// The output is always JPEG at quality 90, whatever format the source file had.
			square.compress(Bitmap.CompressFormat.JPEG, 90, out);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, "头像保存失败", Toast.LENGTH_SHORT).show();
			return false;
		} finally {
			// out stays null when the constructor threw, and then there is nothing to close.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
