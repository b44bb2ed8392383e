/*
 * Draws a line chart of total yield values over dashed horizontal grid lines, with percentage Y
 * labels and X labels, and shades the area between each segment and a baseline row chosen by
 * zeroIndex. SetInfo must run before the first draw, since draw reads the labels and data it
 * stores. Each draw reveals a few more points and calls invalidate until all are drawn, giving a
 * stepwise animation. Each draw also rebuilds allpoint with the screen position and data bean of
 * each drawn point. Layout geometry is recomputed from the measured size on every draw, and
 * onMeasure reuses those values.
 */
package com.dranevex.izichan.activity.analysis;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.View;

import com.dranevex.izichan.analysis.bean.ChartBean;

import java.util.ArrayList;
import java.util.List;

public class ChartView extends View {

	private SurfaceHolder holder; 
	private Paint xPaint, yPaint, ciclePaint,yTxtPaint,dataPaint,redDataPaint,alphaPaint,selectPaint, dushuPaint;

	private Canvas canvas;
	private Canvas ncanvas;
	public static final int RECT_SIZE = 55;

	public int YLength; //Y轴的长度（象素）
	public int YPoint; //Y轴0点的坐标(y)
	public int YScale; //Y轴刻度的间隔 
	public ArrayList<String> YLabel; //y轴标注
	public int XLength; //X轴的长度（象素）
	public int XPoint; //X轴0点的坐标(X)
	public int XScale; //X轴刻度的间隔
	public String Title; 
	public ArrayList<String> XLabel; 

	public ArrayList<ChartBean> Data; //数据点坐标
	private int screenWidth ; 
	private int screenHeight ;
	private float newXScale;  //当数据过多时新的XScale
	/**
	 * Rebuilt on every draw, with one entry per drawn segment start plus the last data point once
	 * it is reached.
	 */
	private List<PointBean> allpoint = new ArrayList<PointBean>();

	private float x;
	private float y;
	private String data="";
	private String dushu = "";
	private PointBean OnePoint = null;
	private boolean ifLoad = true;

	/**
	 * Number of YScale rows from the top of the view that gives the y coordinate the shaded area
	 * reaches to.
	 */
	private int zeroIndex = 0 ;
	private UpdateContentListener refreshContentListener;

	//回调函数
	public interface UpdateContentListener {
		public void UpdateContent(String content);
	}

	//设置回调函数
	public void setUpdateContnetListener(
			UpdateContentListener onRefreshListener) {
		refreshContentListener = onRefreshListener;
	}

	public ChartView(Context context) {
		super(context);
	}

	/**
	 * Replaces the labels and data and resets dhNum to 0, so the next draws replay the reveal
	 * animation from the first point. The display size is kept for onMeasure.
	 */
	public void SetInfo( Display display,ArrayList<String> XLabels , ArrayList<String> YLabels , ArrayList<ChartBean> AllData , int zeroIndex){
		this.XLabel=XLabels;  
		this.YLabel=YLabels ;
		this.Data=AllData;
		//获取屏幕的宽度和高度
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		dhNum = 0;
		this.zeroIndex = zeroIndex ; 
	}   

	/**
	 * Maps a value to a pixel y by finding the pair of adjacent Y labels that brackets it and
	 * interpolating linearly. With labels 0, 5, 10, YScale 40 and YPoint 120, the value 7.5 lies
	 * in 5..10, so s is 20 and the result is 120 minus 60, or 60. An unparsable value returns
	 * -999, which draw treats as a gap. A value outside every label pair, or a label that fails to
	 * parse, returns the parsed number itself.
	 */
	private float YCoord(String yString){    
		float y = 0;    
		try {
			y = Float.parseFloat( yString );  
		} catch (Exception e) {		
			return -999;
		}
		for(int i=0;i<YLabel.size()-1;i++){   
			try{
				if (Float.parseFloat( YLabel.get(i)) <=y && 
						y <= Float.parseFloat(YLabel.get(i+1) )){   
					float s=((y-Float.parseFloat(YLabel.get(i)))/(Float.parseFloat(YLabel.get(i+1))-Float.parseFloat(YLabel.get(i))))*YScale; 
					y=YPoint-(i*YScale+s);    
					break;     
				}   
			}
			catch (Exception e) {
				break;
			}

		} 
		return y;    
	}   

	private int dhNum = 0;
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		XPoint= 80;
		// Worked sizes for a 1080 by 1200 view: XScale is 940 / 6 = 156, YScale is 50 and XLength
		// is 940, and with 6 Y labels YPoint is 300.
		XScale = (getMeasuredWidth()-40 - 100) /6;
		YScale =  getMeasuredHeight() / 24;
		YPoint = YLabel.size() * YScale; //Y轴0点的坐标
		// Baseline for the shaded area, measured from the top of the view rather than from YPoint.
		int Ypoint_zeroIndex = zeroIndex*YScale;
		XLength = getMeasuredWidth()-40 - 100; //X轴的长度（象素）
		YLength = getMeasuredHeight() /3; //Y轴的长度（象素）
        
		xPaint = new Paint();
		xPaint.setStyle(Paint.Style.STROKE);
		xPaint.setAntiAlias(true);
		xPaint.setTextSize(25);
		xPaint.setColor(Color.RED);

		// 虚线
		yPaint = new Paint();
		PathEffect effects = new DashPathEffect(new float[] { 5, 5, 5, 5}, 1);
		yPaint.setPathEffect(effects);
		yPaint.setStyle(Paint.Style.STROKE);
		yPaint.setAntiAlias(true);
		yPaint.setColor(Color.parseColor("#808b98"));

		yTxtPaint = new Paint();
		yTxtPaint.setStyle(Paint.Style.STROKE);
		yTxtPaint.setAntiAlias(true);
		yTxtPaint.setColor(Color.parseColor("#808b98"));
		yTxtPaint.setTextSize(22);

		dataPaint = new Paint();
		dataPaint.setStyle(Paint.Style.FILL);
		dataPaint.setAntiAlias(true);
		dataPaint.setColor(Color.WHITE);
		dataPaint.setTextSize(22);
		dataPaint.setStrokeWidth(4);
		dataPaint.setColor(Color.parseColor("#fdb851"));  
		
		alphaPaint = new Paint();
		alphaPaint.setStyle(Paint.Style.FILL);
		alphaPaint.setAntiAlias(true);
		alphaPaint.setColor(Color.parseColor("#ffc672"));
		alphaPaint.setAlpha(80);
		alphaPaint.setTextSize(22);
		alphaPaint.setStrokeWidth(4);

		redDataPaint = new Paint();
		redDataPaint.setStyle(Paint.Style.FILL);
		redDataPaint.setAntiAlias(true);
		redDataPaint.setColor(Color.RED);
		redDataPaint.setTextSize(22);
		redDataPaint.setStrokeWidth(4);

		ciclePaint = new Paint();
		ciclePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		ciclePaint.setAntiAlias(true);
		ciclePaint.setColor(Color.parseColor("#37b99c"));

		selectPaint = new Paint();
		selectPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		selectPaint.setAntiAlias(true);
		selectPaint.setColor(Color.WHITE);
		selectPaint.setTextSize(22);
		
		dushuPaint = new Paint();
		dushuPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		dushuPaint.setAntiAlias(true);
		dushuPaint.setColor(Color.RED);
		dushuPaint.setTextSize(30);

		// Even spacing of data points along the X axis: 47 points on a 940-pixel axis sit 20
		// pixels apart.
		newXScale= (float)XLength/Data.size() ;

		// 绘制Y轴刻度
		for(int i=0; i<6; i++){
			// Y轴上的刻度线
			canvas.drawLine(XPoint+20, YPoint-YScale*i, XPoint+XLength, YPoint-YScale*i, yPaint);
			// Six grid lines are drawn whatever the label count; a missing label only skips its
			// text through the empty catch.
			try {
				canvas.drawText(YLabel.get(i)+"%", XPoint-40, YPoint-YScale*i+5, yTxtPaint) ;	
			} catch (Exception e) {
			}
		}
		// X labels sit 18 pixels closer together than XScale and start 25 pixels right of XPoint.
		int lXscale = XScale-18;
		// 绘制X轴刻度值
		for(int i=0; XScale*i<XLength; i++){
            // The loop runs while XScale*i is under XLength, so with 156 and 940 it draws seven
            // labels; missing labels are skipped.
            try {
            	canvas.drawText(XLabel.get(i), XPoint+i*lXscale+25, YPoint+60, yTxtPaint);
			} catch (Exception e) {
			}
			
		}  
 
		allpoint.clear();
		
		// 每次重绘多画几个点，形成逐步展开的动画
		if(Data.size()<35){
			// Points revealed per frame: one below 35 points, two from 36 to 99, and six
			// otherwise, including exactly 35.
			dhNum++;
		}else if (Data.size()>35 && Data.size()<100){
			dhNum = dhNum + 2;
		}else{
			dhNum = dhNum + 6;
		}
		for(int i=0; i<Data.size(); i++){    
			// Only indices below dhNum are drawn, so 50 points need 25 frames at two per frame.
			if(dhNum == i){
				break;
			}
			PointBean bean = new PointBean();
			// A segment and its shading are drawn only when both ends parse, so a gap value skips
			// the two segments touching it and their allpoint entries.
			if (i>0 && YCoord(Data.get(i-1).getTotalYield())!=-999  && YCoord(Data.get(i).getTotalYield())!=-999){    
				
				canvas.drawLine(XPoint+(i-1)*newXScale+20, YCoord(Data.get(i-1).getTotalYield()), 
						XPoint+i*newXScale+20, YCoord(Data.get(i).getTotalYield()), dataPaint);
				
				// The start of each segment is recorded here. The last point has no following
				// segment, so it is added separately once i reaches the end.
				bean.x = XPoint+(i-1)*newXScale+20;
				bean.y = YCoord(Data.get(i-1).getTotalYield());
				bean.dushu = Data.get(i-1);
				allpoint.add(bean);
				
				if(i== Data.size()-1)
				{
					PointBean beans = new PointBean();
					beans.x = XPoint+i*newXScale+20;
					beans.y = YCoord(Data.get(i).getTotalYield());
					beans.dushu = Data.get(i);
					allpoint.add(beans);
				}
				// Closed quadrilateral running from the two points to the baseline, filled with
				// the translucent paint.
				Path path = new Path();
				path.moveTo(XPoint+(i-1)*newXScale+20, YCoord(Data.get(i-1).getTotalYield()));
				path.lineTo(XPoint+i*newXScale+20, YCoord(Data.get(i).getTotalYield()));
				path.lineTo(XPoint+i*newXScale+20, Ypoint_zeroIndex);
				path.lineTo(XPoint+(i-1)*newXScale+20, Ypoint_zeroIndex);
				path.close();
				canvas.drawPath(path, alphaPaint);
}  
		} 
		// Requests another frame until dhNum covers every point.
		if(dhNum < Data.size()){
			invalidate();
		}
		 System.out.println("折线图绘画完毕-----------");
	}

	/**
	 * Square of side RECT_SIZE centred on p; integer division gives a half-size of 27, so the
	 * square is 54 pixels wide.
	 */
	private RectF pointToRect(Point p){
		return new RectF(p.x-RECT_SIZE/2, p.y-RECT_SIZE/2, p.x+RECT_SIZE/2, p.y+RECT_SIZE/2);                                    
	}

	/**
	 * 测量宽高：X轴长度超过屏幕宽度时按X轴标注数量加宽，否则使用屏幕宽高
	 * @param widthMeasureSpec
	 * @param heightMeasureSpec
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// XLength is set in draw, so before the first draw it is 0 and the screen size is used.
		// After that, a longer axis sets the width to the X label count times XScale, plus XPoint,
		// plus 50.
		if(XLength>screenWidth){
			int with = XLabel.size()*XScale+XPoint+50;
			setMeasuredDimension(with, screenHeight);
		}else{
			setMeasuredDimension(screenWidth, screenHeight);
		}

	}

}
