/*
 * Shows the result of an investment risk evaluation. It reads an EvaluateBean from the launching
 * Intent, turns a needle image to an angle picked from the risk type, and fills up to five product
 * cards: cash, stock, fixed income, private equity and overseas. A card whose part of the bean is
 * null is hidden. Filling a card also stores that product's id, which the card's click listener
 * later passes to its detail screen. setEvaluateResult reads both the bean and the bound views, so
 * it relies on initVars and initViews having run before it.
 */
package com.dranevex.izichan.activity.evaluate;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.izichan.R;
import com.dranevex.izichan.activity.AppBaseActivity;
import com.dranevex.izichan.bean.EvaluateBean;
import com.dranevex.izichan.ui.OrderDialog;
import com.dranevex.izichan.ui.widget.RoundProgressBar;
import com.tendcloud.tenddata.TCAgent;

/**
 * Each card has the same set of fields (type label, progress ring, name, yield, yield unit,
 * description, amount, money unit, amount description, features, dot image). The per-card fields
 * differ only in prefix and colour.
 */
public class EvaluateResultActivity extends AppBaseActivity {
	
	private String resultCode;
	/**
	 * Deserialized from the "evaluateResult" Intent extra. setEvaluateResult dereferences it with
	 * no null check, so the extra must be present.
	 */
	private EvaluateBean data;

	private RelativeLayout layTitle;
	private ImageButton back;
	private TextView title;
	
	private TextView txtType;
	private TextView txtLevel;
	private TextView txtAdvise;
	
	/**
	 * Fields of the cash card. Like the other four cards, they are looked up inside their own
	 * LinearLayout rather than the whole window.
	 */
	private LinearLayout layCash;
	private TextView txtCashProType;
	private RoundProgressBar cashRound;
	private TextView txtCashProName;
	private TextView txtCashRat;
	private TextView txtCashTypeName;
	private TextView txtCashInvestMoney;
	private TextView txtCashTrait;
	private ImageView imgCashDot;
	private TextView txtCashRatUnit;
	private TextView txtCashMoneyUnit;
	private TextView txtCashInvestMoneyDesc;
	
	private LinearLayout layGP;
	private TextView txtGPProType;
	private RoundProgressBar gpRound;
	private TextView txtGPProName;
	private TextView txtGPRat;
	private TextView txtGPTypeName;
	private TextView txtGPInvestMoney;
	private TextView txtGPTrait;
	private ImageView imgGpDot;
	private TextView txtGPRatUnit;
	private TextView txtGPMoneyUnit;
	private TextView txtGPInvestMoneyDesc;
	
	private LinearLayout layGDSY;
	private TextView txtGDSYProType;
	private RoundProgressBar gdsyRound;
	private TextView txtGDSYProName;
	private TextView txtGDSYRat;
	private TextView txtGDSYTypeName;
	private TextView txtGDSYInvestMoney;
	private TextView txtGDSYTrait;
	private ImageView imgGdsyDot;
	private TextView txtGDSYRatUnit;
	private TextView txtGDSYMoneyUnit;
	private TextView txtGDSYInvestMoneyDesc;
	
	private LinearLayout laySMGQ;
	private TextView txtSMGQProType;
	private RoundProgressBar smgqRound;
	private TextView txtSMGQProName;
	private TextView txtSMGQRat;
	private TextView txtSMGQTypeName;
	private TextView txtSMGQInvestMoney;
	private TextView txtSMGQTrait;
	private ImageView imgSmgqDot;
	private TextView txtSMGQRatUnit;
	private TextView txtSMGQMoneyUnit;
	private TextView txtSMGQInvestMoneyDesc;
	
	private LinearLayout layHWZC;
	private TextView txtHWZCProType;
	private RoundProgressBar hwzcRound;
	private TextView txtHWZCProName;
	private TextView txtHWZCRat;
	private TextView txtHWZCTypeName;
	private TextView txtHWZCInvestMoney;
	private TextView txtHWZCTrait;
	private ImageView imgHwzcDot;
	private TextView txtHWZCRatUnit;
	private TextView txtHWZCMoneyUnit;
	private TextView txtHWZCInvestMoneyDesc;
	
	/**
	 * Product ids captured by setEvaluateResult. Each stays null while its card is hidden; a GONE
	 * card gets no clicks, so its listener never sends that null.
	 */
	private Button btnOrder;
	private String cashId;
	private String gpId;
	private String gdsyId;
	private String smgqId;
	private String hwzcId;
	
	/**
	 * Needle image that rotateAnimation turns from startDegree to endDegree.
	 */
	private ImageView iv_line;
	private float startDegree;
	private float endDegree;
	private RotateAnimation rotateAnimation;


	@Override
	protected void initVars() {
		super.initVars();
		// getSerializableExtra returns null when the extra is missing, and data then stays null.
		data=(EvaluateBean) getIntent().getSerializableExtra("evaluateResult");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the resume to TCAgent; the matching onPause call below keeps the two reports
		// paired.
		TCAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
	
	@Override
	protected void initViews(Bundle savedInstanceState) {
		// The layout must be inflated before any findViewById call below, or every lookup returns
		// null.
		setContentView(R.layout.activity_evaluate_result);

		layTitle = (RelativeLayout) findViewById(R.id.layTitle);

		// back and title are searched only inside the title bar, so ids reused elsewhere in the
		// layout cannot be picked up by mistake.
		back = (ImageButton) layTitle.findViewById(R.id.back);
		title = (TextView) layTitle.findViewById(R.id.title);
		// The title text is fixed and is not taken from the evaluation data.
		title.setText("测评结果");
		
		iv_line = (ImageView) findViewById(R.id.iv_needle);
		
		txtType=(TextView) findViewById(R.id.txtType);
		txtLevel=(TextView) findViewById(R.id.txtLevel);
		txtAdvise=(TextView) findViewById(R.id.txtAdvise);
		
		// All five cards share the same child ids (txtProType, circle, imgDot and so on). That is
		// why each lookup goes through the card's own layout: a window-wide findViewById would
		// return the first match and always hit the same card.
		layCash=(LinearLayout) findViewById(R.id.layCash);
		txtCashProType=(TextView) layCash.findViewById(R.id.txtProType);
		// Only the cash card's type label colour is set here. Its text comes from the layout,
		// while the four cards below also set their label text in code.
		txtCashProType.setBackgroundColor(getResources().getColor(R.color.cash_red));
		txtCashProName=(TextView) layCash.findViewById(R.id.txtProName);
		txtCashRat=(TextView) layCash.findViewById(R.id.txtRat);
		txtCashTypeName=(TextView) layCash.findViewById(R.id.txtTypeName);
		txtCashInvestMoney=(TextView) layCash.findViewById(R.id.txtInvestMoney);
		txtCashTrait=(TextView) layCash.findViewById(R.id.txtTrait);
		cashRound=(RoundProgressBar) layCash.findViewById(R.id.circle);
		imgCashDot=(ImageView) layCash.findViewById(R.id.imgDot);
		txtCashRatUnit=(TextView) layCash.findViewById(R.id.txtRatUnit);
		txtCashMoneyUnit=(TextView) layCash.findViewById(R.id.txtMoneyUnit);
		txtCashInvestMoneyDesc=(TextView) layCash.findViewById(R.id.txtInvestMoneyDesc);
		
		layGP=(LinearLayout) findViewById(R.id.layGP);
		txtGPProType=(TextView) layGP.findViewById(R.id.txtProType);
		txtGPProType.setBackgroundColor(getResources().getColor(R.color.gp_green));
		txtGPProType.setText("股票权益");
		txtGPProName=(TextView) layGP.findViewById(R.id.txtProName);
		txtGPRat=(TextView) layGP.findViewById(R.id.txtRat);
		txtGPTypeName=(TextView) layGP.findViewById(R.id.txtTypeName);
		txtGPInvestMoney=(TextView) layGP.findViewById(R.id.txtInvestMoney);
		txtGPTrait=(TextView) layGP.findViewById(R.id.txtTrait);
		gpRound=(RoundProgressBar) layGP.findViewById(R.id.circle);
		imgGpDot=(ImageView) layGP.findViewById(R.id.imgDot);
		txtGPRatUnit=(TextView) layGP.findViewById(R.id.txtRatUnit);
		txtGPMoneyUnit=(TextView) layGP.findViewById(R.id.txtMoneyUnit);
		txtGPInvestMoneyDesc=(TextView) layGP.findViewById(R.id.txtInvestMoneyDesc);
		
		layGDSY=(LinearLayout) findViewById(R.id.layGDSY);
		txtGDSYProType=(TextView) layGDSY.findViewById(R.id.txtProType);
		txtGDSYProType.setBackgroundColor(getResources().getColor(R.color.gdsy_orange));
		txtGDSYProType.setText("固定收益");
		txtGDSYProName=(TextView) layGDSY.findViewById(R.id.txtProName);
		txtGDSYRat=(TextView) layGDSY.findViewById(R.id.txtRat);
		txtGDSYTypeName=(TextView) layGDSY.findViewById(R.id.txtTypeName);
		txtGDSYInvestMoney=(TextView) layGDSY.findViewById(R.id.txtInvestMoney);
		txtGDSYTrait=(TextView) layGDSY.findViewById(R.id.txtTrait);
		gdsyRound=(RoundProgressBar) layGDSY.findViewById(R.id.circle);
		imgGdsyDot=(ImageView) layGDSY.findViewById(R.id.imgDot);
		txtGDSYRatUnit=(TextView) layGDSY.findViewById(R.id.txtRatUnit);
		txtGDSYMoneyUnit=(TextView) layGDSY.findViewById(R.id.txtMoneyUnit);
		txtGDSYInvestMoneyDesc=(TextView) layGDSY.findViewById(R.id.txtInvestMoneyDesc);
		
		laySMGQ=(LinearLayout) findViewById(R.id.laySMGQ);
		txtSMGQProType=(TextView) laySMGQ.findViewById(R.id.txtProType);
		txtSMGQProType.setBackgroundColor(getResources().getColor(R.color.smgq_blue));
		txtSMGQProType.setText("私募股权");
		txtSMGQProName=(TextView) laySMGQ.findViewById(R.id.txtProName);
		txtSMGQRat=(TextView) laySMGQ.findViewById(R.id.txtRat);
		txtSMGQTypeName=(TextView) laySMGQ.findViewById(R.id.txtTypeName);
		txtSMGQInvestMoney=(TextView) laySMGQ.findViewById(R.id.txtInvestMoney);
		txtSMGQTrait=(TextView) laySMGQ.findViewById(R.id.txtTrait);
		smgqRound=(RoundProgressBar) laySMGQ.findViewById(R.id.circle);
		imgSmgqDot=(ImageView) laySMGQ.findViewById(R.id.imgDot);
		txtSMGQRatUnit=(TextView) laySMGQ.findViewById(R.id.txtRatUnit);
		txtSMGQMoneyUnit=(TextView) laySMGQ.findViewById(R.id.txtMoneyUnit);
		txtSMGQInvestMoneyDesc=(TextView) laySMGQ.findViewById(R.id.txtInvestMoneyDesc);
		
		layHWZC=(LinearLayout) findViewById(R.id.layHWZC);
		txtHWZCProType=(TextView) layHWZC.findViewById(R.id.txtProType);
		txtHWZCProType.setBackgroundColor(getResources().getColor(R.color.hwzc_yellow));
		txtHWZCProType.setText("海外资产");
		txtHWZCProName=(TextView) layHWZC.findViewById(R.id.txtProName);
		txtHWZCRat=(TextView) layHWZC.findViewById(R.id.txtRat);
		txtHWZCTypeName=(TextView) layHWZC.findViewById(R.id.txtTypeName);
		txtHWZCInvestMoney=(TextView) layHWZC.findViewById(R.id.txtInvestMoney);
		txtHWZCTrait=(TextView) layHWZC.findViewById(R.id.txtTrait);
		hwzcRound=(RoundProgressBar) layHWZC.findViewById(R.id.circle);
		imgHwzcDot=(ImageView) layHWZC.findViewById(R.id.imgDot);
		txtHWZCRatUnit=(TextView) layHWZC.findViewById(R.id.txtRatUnit);
		txtHWZCMoneyUnit=(TextView) layHWZC.findViewById(R.id.txtMoneyUnit);
		txtHWZCInvestMoneyDesc=(TextView) layHWZC.findViewById(R.id.txtInvestMoneyDesc);
		
		// The order button is looked up in the whole window, not inside a card.
		btnOrder=(Button) findViewById(R.id.btnOrder);

		// Listeners are attached only after every view field is bound, because setListener
		// dereferences them.
		setListener();
	}
	
	/**
	 * 加载数据
	 */
	@Override
	protected void loadData(){
		super.loadData();
		
		// Fills the screen once base loading has finished; see setEvaluateResult for the needle
		// and card logic.
		setEvaluateResult();
	}

	private void setListener() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Closes this screen and returns to whichever activity launched it.
				finish();
			}
		});
		
		// Each card opens its own detail activity under its own extra key ("cashId", "gpId",
		// "gdsyId", "hwzcId", "smgqId"). The id sent is whatever setEvaluateResult last stored for
		// that card.
		layCash.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent i=new Intent(EvaluateResultActivity.this,EvaluateCashDetailActivity.class);
				i.putExtra("cashId", cashId);
				startActivity(i);
			}
		});
		
		layGP.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(EvaluateResultActivity.this,EvaluateStockDetailActivity.class);
				i.putExtra("gpId", gpId);
				startActivity(i);
			}
		});
		
		layGDSY.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(EvaluateResultActivity.this,EvaluateFixDetailActivity.class);
				i.putExtra("gdsyId", gdsyId);
				startActivity(i);
			}
		});
		
		layHWZC.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(EvaluateResultActivity.this,EvaluateOverseasDetailActivity.class);
				i.putExtra("hwzcId", hwzcId);
				startActivity(i);
			}
		});
		
		laySMGQ.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(EvaluateResultActivity.this,EvaluatePeDetailActivity.class);
				i.putExtra("smgqId", smgqId);
				startActivity(i);
			}
		});
		
		btnOrder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				 // The order button does not use the evaluation data; it only opens OrderDialog
				 // with this activity as context.
				 OrderDialog.showDialog(EvaluateResultActivity.this);

			}
		});

	}
	
	private void setEvaluateResult(){
		// The risk type is put into the sentence as is; a null type would show as the text "null".
		txtLevel.setText("根据您的投资测评,您属于"+data.getRiskType()+"投资者");
		
		// Maps the risk type to the needle's end angle with exact string matches. 保守型 gives 0, 稳健型
		// 41.4, 适度积极型 91.8 and 积极型 136.8 degrees. Any other value, including null, falls to the
		// final branch and gives 180.
		if("保守型".equals(data.getRiskType())){
			endDegree=0;
		}else if("稳健型".equals(data.getRiskType())){
			endDegree=41.4f;
		}else if("适度积极型".equals(data.getRiskType())){
			endDegree=91.8f;
		}else if("积极型".equals(data.getRiskType())){
			endDegree=136.8f;
		}else{
			endDegree=180f;
		}
		
		// Shows the raw risk type under the gauge, separate from the longer sentence in txtLevel.
		txtType.setText(data.getRiskType());
		
		startDegree=0f;
		// The pivot is at 100% of the needle's width and 50% of its height, the middle of its
		// right edge, so the needle swings around that point. Positive angles turn clockwise. For
		// 稳健型 the needle turns 0 → 41.4 degrees over 1000 ms.
		rotateAnimation = new RotateAnimation(startDegree, endDegree, Animation.RELATIVE_TO_SELF, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(1000);
		// Without fillAfter the view would jump back to 0 degrees when the animation ends, since
		// RotateAnimation moves only the drawing and not the view itself.
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
					
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
			}
		});
		
		// Starting the animation here means it runs each time setEvaluateResult is called, always
		// from 0 degrees.
		iv_line.startAnimation(rotateAnimation);
		
		// The free-text advice from the bean is shown as is.
		txtAdvise.setText(data.getResult());
		
		// Every card follows the same pattern. If its part is non-null, the card is shown, its
		// fields are copied in, its dot is tinted and its id is stored. Otherwise the whole card
		// is set to GONE and the id field keeps its previous value.
		if(data.getCash()!=null){
			layCash.setVisibility(View.VISIBLE);
			txtCashProName.setText(data.getCash().getProductName());
			String rate=data.getCash().getRate();
			// The progress ring takes the rate string as a float. Float.parseFloat throws
			// NumberFormatException for non-numeric text such as "" and NullPointerException for
			// null, so rate must be numeric, for example "35.5".
			cashRound.setProgress(R.drawable.cash_red, Float.parseFloat(rate));
			// Both branches show the same yield text; only the unit label changes. An empty or
			// null yield hides the unit, so no bare unit is left without a number.
			if(TextUtils.isEmpty(data.getCash().getAnnualYield())){
				txtCashRat.setText(data.getCash().getAnnualYield());
				txtCashRatUnit.setVisibility(View.GONE);
			}else{
				txtCashRat.setText(data.getCash().getAnnualYield());
				txtCashRatUnit.setVisibility(View.VISIBLE);
			}
			txtCashTypeName.setText(data.getCash().getAnnualYieldDesc());
			txtCashInvestMoney.setText(data.getCash().getInvestMoney());
			txtCashTrait.setText(data.getCash().getProductFeatures());
			txtCashMoneyUnit.setText(data.getCash().getMoneyUnit());
			txtCashInvestMoneyDesc.setText(data.getCash().getInvestMoneyDesc());
			imgCashDot.setBackground(getResources().getDrawable(R.drawable.red));
			// Stored for the cash card's click listener, which sends it as "cashId".
			cashId=data.getCash().getId();
		}else{
			layCash.setVisibility(View.GONE);
		}
		
		if(data.getStock()!=null){
			layGP.setVisibility(View.VISIBLE);
			txtGPProName.setText(data.getStock().getProductName());
			String rate=data.getStock().getRate();
			// Same parse rule as the cash card: a non-numeric stock rate throws before any other
			// stock field is filled.
			gpRound.setProgress(R.drawable.gp_green, Float.parseFloat(rate));
			if(TextUtils.isEmpty(data.getStock().getAnnualYield())){
				txtGPRat.setText(data.getStock().getAnnualYield());
				txtGPRatUnit.setVisibility(View.GONE);
			}else{
				txtGPRat.setText(data.getStock().getAnnualYield());
				txtGPRatUnit.setVisibility(View.VISIBLE);
			}
			txtGPTypeName.setText(data.getStock().getAnnualYieldDesc());
			txtGPInvestMoney.setText(data.getStock().getInvestMoney());
			txtGPTrait.setText(data.getStock().getProductFeatures());
			txtGPMoneyUnit.setText(data.getStock().getMoneyUnit());
			txtGPInvestMoneyDesc.setText(data.getStock().getInvestMoneyDesc());
			imgGpDot.setBackground(getResources().getDrawable(R.drawable.green));
			// Read by the stock card's listener as the "gpId" extra.
			gpId=data.getStock().getId();
		}else{
			layGP.setVisibility(View.GONE);
		}
		
		if(data.getFix()!=null){
			layGDSY.setVisibility(View.VISIBLE);
			txtGDSYProName.setText(data.getFix().getProductName());
			String rate=data.getFix().getRate();
			// The fixed-income ring uses its own orange drawable; the same numeric-rate rule
			// applies.
			gdsyRound.setProgress(R.drawable.gdsy_orange, Float.parseFloat(rate));
			if(TextUtils.isEmpty(data.getFix().getAnnualYield())){
				txtGDSYRat.setText(data.getFix().getAnnualYield());
				txtGDSYRatUnit.setVisibility(View.GONE);
			}else{
				txtGDSYRat.setText(data.getFix().getAnnualYield());
				txtGDSYRatUnit.setVisibility(View.VISIBLE);
			}
			txtGDSYTypeName.setText(data.getFix().getAnnualYieldDesc());
			txtGDSYInvestMoney.setText(data.getFix().getInvestMoney());
			txtGDSYTrait.setText(data.getFix().getProductFeatures());
			txtGDSYMoneyUnit.setText(data.getFix().getMoneyUnit());
			txtGDSYInvestMoneyDesc.setText(data.getFix().getInvestMoneyDesc());
			imgGdsyDot.setBackground(getResources().getDrawable(R.drawable.orange));
			// Read by the fixed-income card's listener as the "gdsyId" extra.
			gdsyId=data.getFix().getId();
		}else{
			layGDSY.setVisibility(View.GONE);
		}
		
		if(data.getPe()!=null){
			laySMGQ.setVisibility(View.VISIBLE);
			txtSMGQProName.setText(data.getPe().getProductName());
			String rate=data.getPe().getRate();
			smgqRound.setProgress(R.drawable.smgq_blue, Float.parseFloat(rate));
			if(TextUtils.isEmpty(data.getPe().getAnnualYield())){
				txtSMGQRat.setText(data.getPe().getAnnualYield());
				txtSMGQRatUnit.setVisibility(View.GONE);
			}else{
				// The private-equity card has a third case. A yield exactly equal to "浮动收益" is
				// shown as text in dark grey with the unit hidden, since it is not a number. Any
				// other non-empty yield keeps the unit visible.
				if(data.getPe().getAnnualYield().equals("浮动收益")){
					txtSMGQRat.setText(data.getPe().getAnnualYield());
					// setTextColor stays on the view, so once grey the yield text remains grey
					// even if this method later fills the card with a numeric yield.
					txtSMGQRat.setTextColor(getResources().getColor(R.color.dark_grey));
					txtSMGQRatUnit.setVisibility(View.GONE);
				}else{
					txtSMGQRat.setText(data.getPe().getAnnualYield());
					txtSMGQRatUnit.setVisibility(View.VISIBLE);
				}
			}
			txtSMGQTypeName.setText(data.getPe().getAnnualYieldDesc());
			txtSMGQInvestMoney.setText(data.getPe().getInvestMoney());
			txtSMGQTrait.setText(data.getPe().getProductFeatures());
			txtSMGQMoneyUnit.setText(data.getPe().getMoneyUnit());
			txtSMGQInvestMoneyDesc.setText(data.getPe().getInvestMoneyDesc());
			imgSmgqDot.setBackground(getResources().getDrawable(R.drawable.blue));
			// Read by the private-equity card's listener as the "smgqId" extra.
			smgqId=data.getPe().getId();
		}else{
			laySMGQ.setVisibility(View.GONE);
		}
		
		if(data.getOverseas()!=null){
			layHWZC.setVisibility(View.VISIBLE);
			txtHWZCProName.setText(data.getOverseas().getProductName());
			String rate=data.getOverseas().getRate();
			// The overseas ring uses the yellow drawable; its rate must also parse as a float.
			hwzcRound.setProgress(R.drawable.hwzc_yellow, Float.parseFloat(rate));
			if(TextUtils.isEmpty(data.getOverseas().getAnnualYield())){
				txtHWZCRat.setText(data.getOverseas().getAnnualYield());
				txtHWZCRatUnit.setVisibility(View.GONE);
			}else{
				// Same three-way yield rule as the private-equity card: empty hides the unit, the
				// exact "浮动收益" turns grey with no unit, and anything else shows the unit.
				if(data.getOverseas().getAnnualYield().equals("浮动收益")){
					txtHWZCRat.setText(data.getOverseas().getAnnualYield());
					txtHWZCRat.setTextColor(getResources().getColor(R.color.dark_grey));
					txtHWZCRatUnit.setVisibility(View.GONE);
				}else{
					txtHWZCRat.setText(data.getOverseas().getAnnualYield());
					txtHWZCRatUnit.setVisibility(View.VISIBLE);
				}
			}
			txtHWZCTypeName.setText(data.getOverseas().getAnnualYieldDesc());
			txtHWZCInvestMoney.setText(data.getOverseas().getInvestMoney());
			txtHWZCTrait.setText(data.getOverseas().getProductFeatures());
			txtHWZCMoneyUnit.setText(data.getOverseas().getMoneyUnit());
			txtHWZCInvestMoneyDesc.setText(data.getOverseas().getInvestMoneyDesc());
			imgHwzcDot.setBackground(getResources().getDrawable(R.drawable.yellow));
			// Read by the overseas card's listener as the "hwzcId" extra.
			hwzcId=data.getOverseas().getId();
		}else{
			// A hidden overseas card takes no space in its parent, so the visible cards close up
			// around it.
			layHWZC.setVisibility(View.GONE);
		}
		
	}
}
