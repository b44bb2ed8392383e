/*
 * Builds a banner header with four activity buttons for one category tab; initView prepares image
 * options, buttons, animations and the flipper's fling gesture. A host fragment then calls
 * initViewData with its title, which decides whether the buttons show and which category code, if
 * any, the banner request sends. The reply is parsed into bannerBeanss, and initTopView rebuilds
 * one page and one dot per entry, auto-flipping when there are at least two. A fling stops
 * auto-flipping and slides one page, and FlingAnimationListener restarts auto-flipping when the
 * slide-out ends.
 */
package com.dranevex.izichan.activity.cashinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dranevex.izichan.R;
import com.dranevex.izichan.common.ServiceInterfaceDef;
import com.dranevex.izichan.net.CallService;
import com.dranevex.izichan.net.IGetServiceCorrectReturn;
import com.dranevex.izichan.utils.DeviceTools;
import com.dranevex.izichan.view.ShowMsgPopupWindow;
import com.dranevex.izichan.view.WebViewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CashInfoFragTopView extends LinearLayout implements View.OnClickListener{

	private Activity context;

	private RelativeLayout rltTopInfo;
	private RelativeLayout layBanner;				//广告条
	private XViewFlipper vfrTopImgs;
	private LinearLayout lltTopDots;				//小点
	/**
	 * The dot currently drawn as selected; the alpha_in listener resets it before selecting the
	 * dot of the displayed page.
	 */
	private ImageView dotCurrent = null;
	private LinearLayout mLlActivity;
	private Button mBtnReturn;				//返现活动
	private Button mBtnIncome;			//收益活动
	private Button mBtnNewer;				//新手活动
	private Button mBtnOther;				//其他活动
	/**
	 * titles and actCateNos are parallel arrays: the button index chosen in onClick selects the
	 * entry of each that skip passes on.
	 */
	private String[] titles = {"返现活动"," 收益活动","新手活动","其它活动"}; 
	private String[] actCateNos = {"100","101","102","103"};
	private String mCateNo;
	private ViewGroup rootView;
	
	private Animation alpha_in;
	private Animation animation_in;
	private Animation animation_out;
	private Animation slideLeftIn;
	private Animation slideLeftOut;
	private Animation slideRightIn;
	private Animation slideRightOut;
	private LayoutInflater mInflater;
	//连接服务器获得的bannerbeans数据
	private BannerBeans bannerBeanss;
	private ImageLoader mImageLoader ;
	private DisplayImageOptions mOptions_ad;
	private String mTitleName;//标题名
	/**
	 * Host fragment set by initViewData; skip starts activities through it, so it is null until
	 * initViewData has run.
	 */
	private Fragment mFragment;	
	
	
	
	public CashInfoFragTopView(Activity context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;
		mInflater = LayoutInflater.from(context);
		rootView = (ViewGroup) mInflater.inflate(R.layout.cashinfo_frag_top, this);
		initView();
	}

	public CashInfoFragTopView(Activity context) {
		this(context, null);
	}
	public CashInfoFragTopView(Activity context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	
	/**
	 * 其他的Fragment调用该方法来
	 * 获取各自标题所对应的轮播图的和
	 * 按钮的信息
	 */
	public void initViewData(String titleName,Fragment fragment,String cateNo) {
		this.mTitleName = titleName;
		this.mFragment = fragment;
		this.mCateNo = cateNo;
		mLlActivity = (LinearLayout) rootView.findViewById(R.id.ll_activity);
		mLlActivity.getParent().requestDisallowInterceptTouchEvent(true);
		
		// The button row shows for any title containing p2p in any case, but the banner request
		// below needs the lowercased title to equal p2p exactly, so a longer title gets the
		// buttons without a banner.
		if (!this.mTitleName.toLowerCase().contains("p2p")) {
			mLlActivity.setVisibility(View.GONE);
		}else {
			mLlActivity.setVisibility(View.VISIBLE);
		}
		
		System.out.println("调用");
		// Each of the four known titles maps to category code 1 to 4; any other title sends no
		// request and the banner area stays as inflated.
		if (mTitleName.equals("热门")) {
			getNetBanner("1");
		}else if (mTitleName.toLowerCase().equals("p2p")) {
			getNetBanner("2");
		}else if (mTitleName.equals("票据")) {
			getNetBanner("3");
		}else if (mTitleName.equals("银行理财"))  {
			getNetBanner("4");
		}
		
	}

	private void getNetBanner(String actCategory) {
		
		String paramters = ServiceInterfaceDef.getBannerListInputParamers(actCategory);
		System.out.println("传入参数："+paramters);
		CallService.call(context,paramters,new IGetServiceCorrectReturn() {
			@Override
			public void processCorrectReturn(String serviceReturn) {
				System.out.println("轮回banner："+serviceReturn);
				try {
					JSONObject obj = new JSONObject(serviceReturn);
					String status = obj.getString("status");
					
					// Only status 1 is handled; any other status returns silently. A missing key,
					// malformed JSON or a failure inside initTopView throws and ends in the error
					// popup.
					if (status.equals("1")) {
						JSONArray beans = obj.getJSONArray("beans");
						for (int i = 0; i < beans.length(); i++) {
							JSONObject object = beans.getJSONObject(i);
							// Each bean replaces bannerBeanss, and initTopView runs for every bean
							// with a non-empty detail list, rebuilding the header each time, so
							// with several such beans the last one is what stays on screen.
							bannerBeanss = new BannerBeans();
							String CateGategory = object.getString("actCategory");
							bannerBeanss.setActCategory(CateGategory);
							String MarQyeTime = object.getString("marqueTime");
							bannerBeanss.setMarqueTime(MarQyeTime);
							JSONArray detail = null;
							if (object.has("detail")) {
								detail = object.getJSONArray("detail");
							}
							if (detail != null && detail.length()>0) {
								ArrayList<BannerDetailBeans> detailBeans = new ArrayList<BannerDetailBeans>();

								for (int s = 0; s < detail.length(); s++) {
									JSONObject obj2 = detail.getJSONObject(s);
									BannerDetailBeans detailBean = new BannerDetailBeans();
										detailBean.setActName(obj2.getString("actName"));
										detailBean.setBannerName(obj2.getString("bannerName"));
										detailBean.setImgUrl(obj2.getString("imgUrl"));
										detailBean.setLinkUrl(obj2.getString("linkUrl"));
										detailBeans.add(detailBean);
								}
								bannerBeanss.setDetail(detailBeans);
								initTopView();
							}
						}
						return ;
					}
				} catch (Exception e) {
					e.printStackTrace();
					ShowMsgPopupWindow.showText(context,getResources().getString(R.string.service_return_error));
				}
			}
		});
	}


	/**
	 * Must run before any data arrives: initTopView and the gesture handlers use the views,
	 * options and animations set up here.
	 */
	public void initView()  {
		//初始化图片加载器
		mOptions_ad = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.banner_default)
		.showImageForEmptyUri(R.drawable.banner_default)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();
		mImageLoader = ImageLoader.getInstance();
		
		mBtnReturn = (Button) rootView.findViewById(R.id.btn_return);
		mBtnIncome = (Button) rootView.findViewById(R.id.btn_income);
		mBtnNewer = (Button) rootView.findViewById(R.id.btn_newer);
		mBtnOther = (Button) rootView.findViewById(R.id.btn_other);
		
		rltTopInfo = (RelativeLayout) rootView.findViewById(R.id.rltTopInfo);
		
		mBtnReturn.setOnClickListener(this);
		mBtnIncome.setOnClickListener(this);
		mBtnNewer.setOnClickListener(this);
		mBtnOther.setOnClickListener(this);
		
		alpha_in = AnimationUtils.loadAnimation(context, R.anim.alpha_in);
		// Dot ids equal page indices (set in initTopView), so the displayed child index finds the
		// dot to highlight; this runs whenever showTopInfo starts the fade-in.
		alpha_in.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				if(dotCurrent != null){
					dotCurrent.setBackgroundResource(R.drawable.dot_n);
				}
				dotCurrent = (ImageView)rootView.findViewById(vfrTopImgs.getDisplayedChild());
				dotCurrent.setBackgroundResource(R.drawable.dot_s);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		
		animation_in = AnimationUtils.loadAnimation(context, R.anim.animation_in);
		// Timed flips use animation_in, so its start refreshes the highlighted dot on each
		// automatic page change.
		animation_in.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				showTopInfo();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		
		animation_out = AnimationUtils.loadAnimation(context, R.anim.animation_out);
		
		FlingAnimationListener listener = new FlingAnimationListener();
		slideLeftIn = AnimationUtils.loadAnimation(context, R.anim.slide_left_in);
		slideLeftOut = AnimationUtils.loadAnimation(context, R.anim.slide_left_out);
		// Only the two slide-out animations carry this listener, so both fling directions resume
		// auto-flipping once the old page has left.
		slideLeftOut.setAnimationListener(listener);
		slideRightIn = AnimationUtils.loadAnimation(context, R.anim.slide_right_in);
		slideRightOut = AnimationUtils.loadAnimation(context, R.anim.slide_right_out);
		slideRightOut.setAnimationListener(listener);
		
		
		layBanner = (RelativeLayout) rootView.findViewById(R.id.fltPager);
		
		vfrTopImgs = (XViewFlipper) rootView.findViewById(R.id.vfrTopImgs);
		vfrTopImgs.setInAnimation(slideLeftIn);
		vfrTopImgs.setOutAnimation(slideLeftOut);
		vfrTopImgs.setGestureDetector(mGestureDetector);
		
		lltTopDots = (LinearLayout) rootView.findViewById(R.id.lltTopDots);
		
	}
	private GestureDetector mGestureDetector = new GestureDetector(
			new GestureDetector.SimpleOnGestureListener(){
				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
					// The deltas are start minus end, so x below -50 means the finger moved right
					// by more than 50 px, and a fling counts only if the horizontal move beats the
					// vertical one. Example: down at x=300, up at x=180 with 20 px vertical gives
					// x=120, so flingToLeft shows the next page.
					float x = e1.getX() - e2.getX();
					float y = e1.getY() - e2.getY();
					float absx = Math.abs(x);
					float absy = Math.abs(y);

					if (x < -50 && absx > absy) {
						flingToRight();
						return true;
					}
					else if (x > 50 && absx > absy) {
						flingToLeft();
						return true;
					}
					return super.onFling(e1, e2, velocityX, velocityY);
				}
				@Override
				public boolean onSingleTapUp(MotionEvent e) {
					// Single taps are reported as not handled by this detector.
					return false;
				}
			}
			);
	
	/**
	 * Sends an empty category and fills bannerBeanss from the reply, but unlike the one-argument
	 * version it never calls initTopView, so the header is not rebuilt.
	 */
	private void getNetBanner() {
		
		String paramters = ServiceInterfaceDef.getBannerListInputParamers("");
		CallService.call(context,paramters,new IGetServiceCorrectReturn() {
			@Override
			public void processCorrectReturn(String serviceReturn) {
				System.out.println("轮回banner："+serviceReturn);
				try {
					JSONObject obj = new JSONObject(serviceReturn);
					String status = obj.getString("status");
					
					if (status.equals("1")) {
						JSONArray beans = obj.getJSONArray("beans");
						
						for (int i = 0; i < beans.length(); i++) {
							JSONObject object = beans.getJSONObject(i);
							bannerBeanss = new BannerBeans();
							String CateGategory = object.getString("actCategory");
							bannerBeanss.setActCategory(CateGategory);
							String MarQyeTime = object.getString("marqueTime");
							bannerBeanss.setMarqueTime(MarQyeTime);
							JSONArray detail = null;
							if (object.has("detail")) {
								detail = object.getJSONArray("detail");
							}
							if (detail != null && detail.length()>0) {
								
								ArrayList<BannerDetailBeans> detailBeans = new ArrayList<BannerDetailBeans>();

								for (int s = 0; s < detail.length(); s++) {
									JSONObject obj2 = detail.getJSONObject(s);
									BannerDetailBeans detailBean = new BannerDetailBeans();
										detailBean.setActName(obj2.getString("actName"));
										detailBean.setBannerName(obj2.getString("bannerName"));
										detailBean.setImgUrl(obj2.getString("imgUrl"));
										detailBean.setLinkUrl(obj2.getString("linkUrl"));
										detailBeans.add(detailBean);
								}
								bannerBeanss.setDetail(detailBeans);							
								// The branches below set the same detail list already stored
								// above, and only when the category code matches the current
								// title.
								if (CateGategory.equals("1")) {
									//CateGategory为1进行热门的操作
									if (mTitleName.equals("热门")) {
										bannerBeanss.setDetail(detailBeans);	
									}
								}else if (CateGategory.equals("2")) {
									//CateGategory为2进行P2P的操作
									if (mTitleName.toLowerCase().equals("p2p")) {
										bannerBeanss.setDetail(detailBeans);		
									}
								}else if (CateGategory.equals("3")) {
									//CateGategory为3进行票据的操作
									if (mTitleName.equals("票据")) {
										bannerBeanss.setDetail(detailBeans);		
									}
								}else if (CateGategory.equals("4")) {
									//CateGategory为4进行银行理财的操作
									if (mTitleName.equals("银行理财")) {
										bannerBeanss.setDetail(detailBeans);		
									}
								}
							}
						}
						return ;
					}
				} catch (Exception e) {
					e.printStackTrace();
					ShowMsgPopupWindow.showText(context,getResources().getString(R.string.service_return_error));
				}
			}
		});
	}

	
	/**
	 * 初始化顶部
	 */
	private void initTopView() {
		
		ArrayList<BannerDetailBeans> list = bannerBeanss.getDetail();
		
		// An empty list hides both the flipper and the info area; the caller only reaches here
		// with a non-empty list.
		if(list.size() <= 0){
			vfrTopImgs.setVisibility(View.GONE);
			rltTopInfo.setVisibility(View.GONE);
		}else{
			rltTopInfo.removeAllViews();
			rltTopInfo.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams rlp= (RelativeLayout.LayoutParams) rltTopInfo.getLayoutParams();
			rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.fltPager);    
			rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.fltPager);    
			rltTopInfo.setLayoutParams(rlp);
			vfrTopImgs.setVisibility(View.VISIBLE);
			// The marquee time becomes the auto-flip interval; a non-numeric value throws here and
			// the caller shows its error popup.
			vfrTopImgs.setFlipInterval(Integer.parseInt(bannerBeanss.getMarqueTime()));
			
			if(list.size() > 0){
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				lp.setMargins(10, 0, 10, 0);
				
				// Dots and pages are cleared first, so a second reply replaces the header instead
				// of appending to it.
				lltTopDots.removeAllViews();	
				vfrTopImgs.removeAllViews();
				
				for(int j = 0,count = list.size();j < count;j ++){
					ImageView pointTop = new ImageView(context);
					// The id equals the page index, which the alpha_in listener relies on to find
					// the dot of the displayed page.
					pointTop.setId(j);
					pointTop.setBackgroundResource(R.drawable.dot_n);
					pointTop.setLayoutParams(lp);
					lltTopDots.addView(pointTop);
					
					View view = LayoutInflater.from(context).inflate(R.layout.top_item, null); 
					ImageView imgTop = (ImageView) view.findViewById(R.id.ivwTopImg);
					final String adLinkTitle = list.get(j).getActName();
					final String adLinkUrl = list.get(j).getLinkUrl();
					// Title and link ride on the view's tag, so the click handler reads them from
					// the clicked view rather than from loop variables.
					final String [] titleAurl = new String[]{adLinkTitle,adLinkUrl};
					
					
					mImageLoader.displayImage(list.get(j).getImgUrl(), imgTop, mOptions_ad);	
					ViewGroup.LayoutParams params = imgTop.getLayoutParams();
					// Each image fills the screen width and gets a height that keeps the aspect
					// ratio of banner_one.
					params.width = DeviceTools.getDisplayMetrics(context).widthPixels;
				    params.height = getTopImageHeight();
					view.setTag(titleAurl);
					view.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							System.out.println("点击了图片");
							String[] a = (String[]) v.getTag();
							WebViewActivity.CallWebViewActivity(context, a[0], a[1]);
						}
					});
					vfrTopImgs.addView(view);
					
				}
				rltTopInfo.addView(lltTopDots);
			}else{
				vfrTopImgs.setVisibility(View.GONE);
			}
		}
		
		//参数小于2就不滚图
		showTopInfo();
		// With one page nothing flips, though showTopInfo above still highlights its dot.
		if (list.size()>1) {		    
			selfFlipping();
		}
	}

	/**
	 * Scales the height of banner_one to the screen width with integer math; for a 720x300 bitmap
	 * on a 1080 px wide screen it returns 1080*300/720 = 450. The drawable is decoded on every
	 * call, once per page.
	 */
	private int getTopImageHeight() {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),  R.drawable.banner_one);
		int height = bitmap.getHeight();
	    int width = bitmap.getWidth();
	    return DeviceTools.getDisplayMetrics(context).widthPixels * height / width;
	}
	private void selfFlipping() {
		// Auto-flipping is stopped, then restarted with no in/out animation set, and
		// animation_in/out are installed afterwards so the timed flips that follow use them.
		stopFlipping();
		vfrTopImgs.setInAnimation(null);
		vfrTopImgs.setOutAnimation(null);
		
		vfrTopImgs.clearAnimation();
		vfrTopImgs.startFlipping();
		vfrTopImgs.setInAnimation(animation_in);
		vfrTopImgs.setOutAnimation(animation_out);
	}
	
	private void flingToRight() {
		// Auto-flipping stops for the manual move; the slide-out's listener restarts it when the
		// animation ends.
		stopFlipping();
		vfrTopImgs.setInAnimation(slideLeftIn);
		vfrTopImgs.setOutAnimation(slideRightOut);
		vfrTopImgs.showPrevious();
		showTopInfo();
	}
	
	private void flingToLeft() {
		stopFlipping();
		vfrTopImgs.setInAnimation(slideRightIn);
		vfrTopImgs.setOutAnimation(slideLeftOut);
		vfrTopImgs.showNext();
	}
	
	private void stopFlipping() {
		vfrTopImgs.stopFlipping();
	}
	
	private void showTopInfo() {
		lltTopDots.startAnimation(alpha_in);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			skip(0);
			break;
		case R.id.btn_income:
			skip(1);
			break;
		case R.id.btn_newer:
			skip(2);
			break;
		case R.id.btn_other:
			skip(3);
			break;
		default:
			break;
		}
	}

	
	/**
	 * i is 0 to 3 from onClick and indexes both parallel arrays; cateNo is the value given to
	 * initViewData. All extras go in one Bundle under the key bundle, so the started activity must
	 * read them from there.
	 */
	private void skip(int i) {
		Intent intent = new Intent(context,ActivityActivity.class);
		Bundle b = new Bundle();
		b.putString("title", titles[i]);
		b.putString("cateNo", mCateNo);
		b.putString("actCateNo", actCateNos[i]);
		intent.putExtra("bundle", b);
		mFragment.startActivity(intent);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * Attached to both slide-out animations; its end callback puts the flipper back into timed
	 * flipping after a manual fling.
	 */
	class FlingAnimationListener implements Animation.AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			selfFlipping();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
		
	}
}
