/*
 * Plain stand-in for ShareSDK's Platform. There is no QQ or WeChat client behind it: a sign-in
 * (authorize, showUser) or a share never succeeds by itself, it answers the listener with
 * onError at once. Each request is noted in ShareSDK (platform name, action, share params).
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public abstract class Platform {
	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	public static final int SHARE_TEXT = 1;
	public static final int SHARE_IMAGE = 2;
	public static final int SHARE_WEBPAGE = 4;

	private final Context mContext;
	private final PlatformDb mDb = new PlatformDb();
	private PlatformActionListener mListener;
	private boolean mSSODisabled;

	public Platform(Context context) {
		mContext = context;
	}

	public abstract String getName();

	public Context getContext() {
		return mContext;
	}

	public PlatformDb getDb() {
		return mDb;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		mListener = listener;
	}

	public PlatformActionListener getPlatformActionListener() {
		return mListener;
	}

	/** true: do not sign in through the platform's own client. */
	public void SSOSetting(boolean disabled) {
		mSSODisabled = disabled;
	}

	public boolean isAuthValid() {
		return false;
	}

	public void removeAccount() {
		mDb.removeAccount();
	}

	public void authorize() {
		request(ACTION_AUTHORIZING, null);
	}

	public void showUser(String account) {
		request(ACTION_USER_INFOR, null);
	}

	public void share(ShareParams params) {
		request(ACTION_SHARE, params);
	}

	private void request(int action, ShareParams params) {
		ShareSDK.noteRequest(getName(), action, params);
		if (mListener != null) {
			mListener.onError(this, action,
					new Throwable(getName() + " client is not available"));
		}
	}

	/** What a share sends: the fields are kept as given. */
	public static class ShareParams {
		private final HashMap<String, Object> mParams = new HashMap<String, Object>();

		public ShareParams() {
		}

		public ShareParams(HashMap<String, Object> params) {
			mParams.putAll(params);
		}

		public void set(String key, Object value) {
			mParams.put(key, value);
		}

		public Object get(String key) {
			return mParams.get(key);
		}

		public HashMap<String, Object> toMap() {
			return new HashMap<String, Object>(mParams);
		}

		public void setTitle(String title) {
			set("title", title);
		}

		public String getTitle() {
			return (String) get("title");
		}

		public void setText(String text) {
			set("text", text);
		}

		public String getText() {
			return (String) get("text");
		}

		public void setUrl(String url) {
			set("url", url);
		}

		public String getUrl() {
			return (String) get("url");
		}

		public void setTitleUrl(String titleUrl) {
			set("titleUrl", titleUrl);
		}

		public String getTitleUrl() {
			return (String) get("titleUrl");
		}

		public void setImageUrl(String imageUrl) {
			set("imageUrl", imageUrl);
		}

		public String getImageUrl() {
			return (String) get("imageUrl");
		}

		public void setImagePath(String imagePath) {
			set("imagePath", imagePath);
		}

		public String getImagePath() {
			return (String) get("imagePath");
		}

		public void setImageData(android.graphics.Bitmap imageData) {
			set("imageData", imageData);
		}

		public android.graphics.Bitmap getImageData() {
			return (android.graphics.Bitmap) get("imageData");
		}

		public void setShareType(int shareType) {
			set("shareType", shareType);
		}

		public int getShareType() {
			Object type = get("shareType");
			return type == null ? 0 : (Integer) type;
		}
	}
}
