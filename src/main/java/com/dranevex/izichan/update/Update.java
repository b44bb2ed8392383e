/*
 * Runs the in-app update flow: it compares the installed version with an AppUpdate, shows the
 * update dialog, and on confirm puts a progress view in place of the buttons and starts
 * AppDownloadManager. checkUpdate must run first, since it stores the activity and registers
 * MyBorderReceiver. The receiver updates progress and isDownloading from the service's broadcasts
 * and reports completion to listeners. mbigVersion marks a forced update, which hides the ways out
 * and ends with an install button. destroy unregisters the receiver and unbinds the service.
 */
package com.dranevex.izichan.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dranevex.izichan.R;
import com.dranevex.izichan.utils.LogTools;

import java.io.File;

public class Update {
	private AppUpdate appUpdate;
	private AlertDialog dialog;

	private Context context;

	private Activity activity;
	/**
	 * Set by the receiver while error-free broadcasts arrive. If it is true when showUpdateDialog
	 * runs, the confirm click is replayed so the progress view comes back without a second
	 * download.
	 */
	private boolean isDownloading = false;
	/**
	 * Set by setUpdate or isNeedShowDialog and never reset to false by this class.
	 */
	private boolean mbigVersion=false;
	private String apkName;
	private String url;
	private ProgressDialog mProgressDialog;
	private LinearLayout ll_control;
	private Button btnBackgroundUpdate;
	private ProgressBar progressHorizontalDownload;
	private Button btnCancel;
	private TextView loaded_size;
	private TextView total_size;
	private TextView loaded_percent;

	/**
	 * 新版本信息监听器，提供是否有新版本
	 */
	private HasNewVersionListener hasNewVersionListener;
	private String mLocalVersion;
	private MyBorderReceiver receiver;
	private AppDownloadManager mAppDownloadManager;
	/**
	 * 下载结束监听器，提供下载是否完成
	 */
	private DownloadOverListener downloadOverListener;
	/**
	 * 下载广播监听器，转发收到的下载信息
	 */
	private DownloadingReceiverListener downloadingReceiverListener;
	private CancelDownloadListener cancelDownloadListener;

	/**
	 * 检查版本更新
	 * 
	 * @param activity
	 */
	public void checkUpdate(Activity activity) {
		this.context = activity;
		this.activity = activity;
		isDownloading = false;
		
		registerReceiver();
		
	}
	
	/**
	 * 设置更新信息
	 */
	public void setUpdate(AppUpdate appUpdatge){
		this.appUpdate=appUpdatge;
		// Any type other than "1" marks the update as forced.
		if(!appUpdatge.getType().equals("1")){
			mbigVersion=true;
		}
	}

	/**
	 * 显示进度条
	 */
	protected void startProgress() {
		// The same dialog is reused until stopProgress dismisses it and clears the field.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(activity);
			mProgressDialog.setMessage("正在检测版本号，请稍等...");
		}
		mProgressDialog.show();
	}
	/**
	 * 隐藏进度条
	 */
	protected void stopProgress() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	/**
	 * 比较本地与线上版本号，判断是否需要显示升级对话框
	 */
	public boolean isNeedShowDialog(String remoteVersion1) {
		// 本地的版本号
		mLocalVersion = getVersionName(context);
		// Both versions need at least two dot-separated numeric parts, and a third when the first
		// two match; otherwise parsing throws.
		String[] strLocalVar = mLocalVersion.split("\\.");
		// 取.第一位和第二位
		String strNumberFront = strLocalVar[0] + "." + strLocalVar[1];
		float fNumberFront = Float.parseFloat(strNumberFront);

		// 线上的版本号
		String[] strRemoteVar = remoteVersion1.split("\\.");
		// 取.第一位和第二位
		String strRemoteFront = strRemoteVar[0] + "." + strRemoteVar[1];
		float fRemoteFront = Float.parseFloat(strRemoteFront);
		int iLocalMajor = Integer.parseInt(strLocalVar[0]);
		int iLocalMinor = Integer.parseInt(strLocalVar[1]);
		int iRemoteMajor = Integer.parseInt(strRemoteVar[0]);
		int iRemoteMinor = Integer.parseInt(strRemoteVar[1]);

		// Major and minor parts are compared as integers. Example: local 1.2.3 against remote
		// 1.10.0 gives equal majors and 2 < 10, so the result is true.
		if (iLocalMajor < iRemoteMajor || (iLocalMajor == iRemoteMajor && iLocalMinor < iRemoteMinor)) {// 比较前两位
			// Only a larger major part makes the update forced. For example, 1.9.9 against remote
			// 2.0.0 sets mbigVersion, while 1.2.0 against 1.3.0 does not.
			if (Float.parseFloat(strLocalVar[0]) < Float.parseFloat(strRemoteVar[0])) {// 比较第一位
				mbigVersion=true;
			}

			return true;

		} else if (iLocalMajor == iRemoteMajor && iLocalMinor == iRemoteMinor) { // 都相等比较第三位
			// With equal major and minor parts, only a larger remote patch part asks for an
			// update: 1.2.3 against 1.2.5 gives true, and against 1.2.3 gives false.
			Integer strRemoteFrontThree = Integer.parseInt(strRemoteVar[2]);
			Integer strLocalFrontThree = Integer.parseInt(strLocalVar[2]);
			if (strRemoteFrontThree > strLocalFrontThree) {
				return true;

			} else {
				return false;
			}
		} else {
			return false;
		}

	}

	public  String getVersionName(Context context) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo == null) {
			// Falls back to this version when the package info cannot be read.
			return "1.0.0";
		} else {
			return packageInfo.versionName;
		}

	}

	/**
	 * 显示检查版本dialog
	 */
	public void showUpdateDialog() {

 
		// Needs appUpdate from setUpdate or AppUpdateTask; without it the method shows a toast and
		// returns.
		if (appUpdate == null) {
			Toast.makeText(activity, "你还没检查更新呢", 0).show();
			return;
		}
		dialog = new AlertDialog.Builder(activity).create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		View view = activity.getLayoutInflater().inflate(R.layout.dialog_check_version, null);
		dialog.setView(view);
		try{
			// The dialog is shown before its window is given a width and layout, and any exception
			// from show is ignored.
			dialog.show();
		}catch (Exception e) {
		}
		
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Example: a 1080 px wide screen gives 1080 * 0.86 = 928.8, which the cast cuts to 928 px.
		lp.width = (int) (dm.widthPixels * 0.86); // 宽度
		

		Window window = dialog.getWindow();
		// The layout is set on the window, so the views below are found through the window rather
		// than through the view inflated earlier.
		window.setContentView(R.layout.dialog_check_version);
		window.setAttributes(lp);
		
		final LinearLayout llControlContent = (LinearLayout) window.findViewById(R.id.ll_control_content);
		
		final Button cancelButton = (Button) window.findViewById(R.id.btn_cancel);
		ImageView lineImageView = (ImageView) window.findViewById(R.id.img_line);
		
		// A forced update hides cancel and its divider, so the dialog cannot be closed without
		// updating.
		if(mbigVersion){
			cancelButton.setVisibility(View.GONE);
			lineImageView.setVisibility(View.GONE);
		}
		TextView remoteVersion = (TextView) window.findViewById(R.id.tv_remote_version);
		remoteVersion.setText(appUpdate.getVersion());
		TextView updateContent = (TextView) window.findViewById(R.id.update_content);
		
		// 读取用户更新内容
		String content = appUpdate.getLog();
        if (content!=null&&content.length()>0) {
        	// Log entries are separated by ";" and each goes on its own line, with the last
        	// newline trimmed. Example: "a;b" becomes "a" and "b" on two lines.
        	String[] log = content.split(";");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < log.length; i++) {
                sb.append(log[i] + "\n");
            }
            updateContent.setText(sb.substring(0, sb.length() - 1));
		}

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		final Button sureButton = (Button) window.findViewById(R.id.btn_sure);
		sureButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				View view = activity.getLayoutInflater().inflate(R.layout.setting_download_view, null);
				mAppDownloadManager = AppDownloadManager.getInstance(activity);

				loaded_percent = (TextView) view.findViewById(R.id.loaded_percent);
				loaded_size = (TextView) view.findViewById(R.id.loaded_size);
				total_size = (TextView) view.findViewById(R.id.total_size);
				
				ll_control = (LinearLayout) view.findViewById(R.id.ll_control) ;
				if(mbigVersion){
					ll_control.setVisibility(View.GONE);
				}
				
				btnBackgroundUpdate = (Button) view.findViewById(R.id.btn_background_update);
				btnCancel = (Button) view.findViewById(R.id.btn_cancel);
				progressHorizontalDownload = (ProgressBar) view.findViewById(R.id.progress_horizontal_download);
				
				
				
				
				// The dialog's button area is replaced by the download progress view, and the
				// fields bound here are the ones the receiver updates.
				llControlContent.removeAllViews();
				llControlContent.addView(view);
				// This name is also used by the install button, which looks for the file in the
				// izichan folder on external storage.
				apkName = activity.getString(R.string.app_name) + "_" + appUpdate.getForceVersion() + ".apk";

				LogTools.i("点击开始下载，apkName:"+apkName+"-----url:"+appUpdate.getDownloadUrl()+"-----是否下载："+isDownloading);
				
				// When the click is replayed at the end of showUpdateDialog during a download,
				// only the view is rebuilt and no new download starts.
				if (!isDownloading) {
					url = appUpdate.getDownloadUrl();
					mAppDownloadManager.startDownload(url, apkName);
				}
				
				//点击后台下载
				btnBackgroundUpdate.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// Closes the dialog while the download goes on, and asks the service to
						// show its progress notification instead.
						mAppDownloadManager.showNotification();
						
					}
				});
				//点击取消下载
				btnCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Stops the service, clears isDownloading, unregisters the receiver and
						// removes the notification. A failure is shown as a toast, and the dialog
						// is closed either way.
						mAppDownloadManager.stopDownload();
						isDownloading = false;
				
						try{
							activity.unregisterReceiver(receiver);
							clearNotification();
						}catch (Exception e) {
							Toast.makeText(activity, e.getMessage(), 0).show();
						}
						
						dialog.dismiss();
						if(cancelDownloadListener!=null){
							cancelDownloadListener.cancelDownload();
						}
						
						
					}
				});
				
				
				
			}

		});
		// Reattaches the progress view if a download is already under way.
		if(isDownloading) sureButton.performClick();
		
		
	}

	/**
	 * 定义广播类，接受后台下载发送的信息
	 * 
	 */
	public class MyBorderReceiver extends BroadcastReceiver {


		@Override
		public void onReceive(Context context, Intent intent) {
			// Every broadcast reaches the listener before any state or view is changed here.
			if(downloadingReceiverListener!=null){
				downloadingReceiverListener.downloadingReceiver(intent);
			}
			String error = intent.getStringExtra("error");
			// An empty "error" extra means the download is going on. Any other text ends it,
			// closes the dialog and is shown as a toast.
			if (error.equals("")) {
				isDownloading = true;
			} else {
				isDownloading = false;
				dialog.dismiss();
				Toast.makeText(activity, error, 0).show();
			}
			int curPercent = intent.getIntExtra("curPercent", 0);
			String curSize = intent.getStringExtra("curSize");
			String totalSize = intent.getStringExtra("totalSize");
			boolean isDelay=intent.getBooleanExtra("delay", false);
			// The progress views exist only after confirm was pressed; before that, only
			// isDownloading is updated.
			if(loaded_percent != null){
				
				loaded_percent.setText(curPercent + "%");
				loaded_size.setText(curSize);
				total_size.setText(totalSize);
				progressHorizontalDownload.setProgress(curPercent);
				
				// At 100% a normal update closes the dialog, notifies downloadOverListener and
				// clears isDownloading, 500 ms later if the "delay" extra is true. A forced update
				// instead keeps the dialog open and turns the background button into an install
				// button.
				if (curPercent == 100) {
					//判断是否下载完成
					if(!mbigVersion){
						if(isDelay){
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									if (activity != null) {
										if (dialog != null && dialog.isShowing()) {
											dialog.dismiss();
										}
									}
										if(downloadOverListener!=null){
											downloadOverListener.downloadOver();
										}
										
										isDownloading = false;
								}
							}, 500);
						}else{
							if (activity != null) {
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
								
							}
							
							if(downloadOverListener!=null){
								downloadOverListener.downloadOver();
							}
							
							isDownloading = false;
						
						}
					}else{
						//执行安装操作
						ll_control.setVisibility(View.VISIBLE);
						btnCancel.setVisibility(View.GONE);
						btnBackgroundUpdate.setText("安装");
						btnBackgroundUpdate.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								 
								// Same folder and apkName that startDownload passed to the
								// service.
								File fileDir = new File(Environment.getExternalStorageDirectory(),"izichan");
								File apkFile=new File(fileDir, apkName);
								installApkFile(apkFile);
							}
						});
						
					}
					

				}
			}

		}
	}
 
	/**
	 * onPostExecute stops the progress dialog, shows a network-error toast for a null result, and
	 * otherwise stores the result. If hasNewVersionListener is set, it then reports whether
	 * isNeedShowDialog finds a newer version.
	 */
	public class AppUpdateTask extends AsyncTask<Void, WebServiceError, AppUpdate> {

		private Activity mActivity;

		public AppUpdateTask(Activity activity) {
			mActivity = activity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected AppUpdate doInBackground(Void... params) {
	         return null;
		}

		@Override
		protected void onPostExecute(AppUpdate result) {
			super.onPostExecute(result);
			stopProgress();

			if (result == null) {
				Toast.makeText(mActivity, "网络错误，请稍后再试！", 0).show();
			} else {
				appUpdate = result;
				if(hasNewVersionListener!=null){
					boolean hasNewVersion=isNeedShowDialog(result.getVersion());
					hasNewVersionListener.hasNewVersion(hasNewVersion);
				}
			}

		}

		@Override
		protected void onProgressUpdate(WebServiceError... values) {
			// Shows the first reported error's message.
			Toast.makeText(mActivity, values[0].getMessage(), 0).show();
			super.onProgressUpdate(values);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
	private void registerReceiver() {
		receiver = new MyBorderReceiver();
		IntentFilter filter = new IntentFilter();
		// Only broadcasts whose action equals the package name reach the receiver.
		filter.addAction(activity.getPackageName());
		context.registerReceiver(receiver, filter);
	}
	public interface HasNewVersionListener{
		void hasNewVersion(boolean hasNewVersion);
	}

	/**
	 * @param hasNewVersionListener the hasNewVersionListener to set
	 */
	public void setHasNewVersionListener(HasNewVersionListener hasNewVersionListener) {
		this.hasNewVersionListener = hasNewVersionListener;
	}
	public interface DownloadOverListener
	{
		void downloadOver();
	}
	/**
	 * @param downloadOverListener the downloadOverListener to set
	 */
	public void setDownloadOverListener(DownloadOverListener downloadOverListener) {
		this.downloadOverListener = downloadOverListener;
	}
	
	public interface DownloadingReceiverListener
	{
		void downloadingReceiver(Intent intent);
	}
	/**
	 * @param downloadingReceiverListener the downloadingReceiverListener to set
	 */
	public void setDownloadingReceiverListener(DownloadingReceiverListener downloadingReceiverListener) {
		this.downloadingReceiverListener = downloadingReceiverListener;
	}
	
	public interface CancelDownloadListener
	{
		void cancelDownload();
	}
	/**
	 * @param cancelDownloadListener the cancelDownloadListener to set
	 */
	public void setCancelDownloadListener(CancelDownloadListener cancelDownloadListener) {
		this.cancelDownloadListener = cancelDownloadListener;
	}
	
	/**
	 * 注销广播并解绑服务
	 */
	public void	destroy(){
		// If unregistering throws, unbinding is skipped; every exception here is ignored,
		// including a null mAppDownloadManager before confirm was pressed.
		try{
			context.unregisterReceiver(receiver);
			mAppDownloadManager.unboundService();
		}catch (Exception e) {
		}
		
		
	}
	
	/**
	 * 清空本地通知推送
	 */
	public void clearNotification() {
		// Stays null until the confirm button has been pressed.
		if (mAppDownloadManager != null) {
			mAppDownloadManager.clearNotification();
		}
	}
	
	public void installApkFile(File file){
		// 安装应用程序
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// A VIEW intent with a file URI and the APK MIME type. NEW_TASK is added because the start
		// may come from a non-activity context.
		intent.setAction("android.intent.action.VIEW");
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
