/*
 * Draws a month of daily fuel consumption as a bar chart. It shows a year/month caption, a label
 * band marking days 01, 08, 15, 22 and 29, 31 day columns split by grid lines and a six-step
 * scale. Each list entry gets a green bar with a rotated "<value>L" label, and a red notice is
 * drawn below. setList, also reached from the list constructor, stores the values, derives the
 * scale top from the largest one and requests a redraw; setDate and setTextSize only change fields
 * read at the next draw. All text measuring goes through the shared mPaint, so results depend on
 * the text size it holds at that moment.
 */
package xy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

public class OilWearMonthReport extends View {
	String testStr="测试功能,只支持测试车辆";
	private int maxValue=100;//油耗刻度的最大值
	/**
	 * Day values in order, index 0 being day 1.
	 */
	private ArrayList<Integer> oilDatas=new ArrayList<>();//保存每天消耗的燃油数值
	Paint mPaint = null;
	/**
	 * Only the part before the second slash is drawn.
	 */
	private String date="2016/12/12";
	private float lineWidth=4f;//线的宽度
	private float lineOffset=lineWidth/2f;//画线所需偏移量
	private float textSize=30f;
	int defaultSize = 520;
	/**
	 * 只带上下文的构造函数
	 * @param context
	 */
	public OilWearMonthReport(Context context) {
		super(context);
		//调用初始化方法
		Init();
	}
	/**
	 * 带属性集的构造方法，此方法可以在布局文件中使用
	 * @param context
	 * @param attrs
	 */
	public OilWearMonthReport(Context context, AttributeSet attrs) {
		super(context, attrs);
		//调用初始化方法
		Init();
	}
	/**
	 * 带属性集和默认样式的构造方法
	 * @param context
	 * @param attrs
	 * @param defStyleAttr 
	 */
	public OilWearMonthReport(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		//调用初始化方法
		Init();
	}
	
	/**
	 * 传入每天消耗的燃油数值，同setList
	 */
	public OilWearMonthReport(Context context, ArrayList<Integer> dayOils) {
		super(context);
		//调用初始化方法
		Init();
		setList(dayOils);
	}

	
	public void Init(){
			mPaint=new Paint();
    }
	/**
	 * 计算数组最大值
	 * @param src
	 * @return
	 */
	public  Integer computerMaxValue(ArrayList<Integer> src){
		// Starts at 0, so an empty list or all-negative values yield 0, which setList then raises
		// to a scale top of 5.
		Integer maxValue=0;
		for(int i=0;i<src.size();i++){
			if(maxValue<src.get(i)){
				maxValue=src.get(i);
			}
		}
		return maxValue;
	}
	public  void setList(ArrayList<Integer> list){
		// Keeps the caller's list itself, so later edits to it show at the next redraw. For
		// example, a largest value of 23 gives a scale top of 25.
		oilDatas=list;
		// The scale top is the largest value rounded up to a multiple of five, and at least 5, so
		// the labels step evenly to 0 and an all-zero month still has a scale.
		maxValue=Math.max(5,(computerMaxValue(oilDatas)+4)/5*5);
		//重绘
		invalidate(); 
	}
	@Override 
	protected void onDraw(Canvas canvas) { 
		super.onDraw(canvas); 
		drawImage(canvas);
		}
	public void drawImage(Canvas canvas){
		/** 
		 * 设置抗锯齿 
		 */ 
		mPaint.setAntiAlias(true); 
		/* 
		 * 设置画笔颜色为黑色 
		 */ 
		mPaint.setColor(Color.BLACK); 
		/**
		 * 背景颜色
		 */
		canvas.drawColor(Color.WHITE);
		/** 
		 * 设置画笔宽度 
		 */ 
		mPaint.setStrokeWidth(lineWidth); 

		mPaint.setTextSize(textSize);


		float degreeWidth=0;
		// The width of the scale-top label sets the left margin; the axis starts 15 px further
		// right.
		degreeWidth=mPaint.measureText(maxValue+"");
		float degreescale=15;
		float baseLineX=degreeWidth+degreescale;
		//计算文本高度
		float testStrHeight=getTextHeight(testStr);	
		//绘制基线
		float baseLineY=0;
		float degreeHeight=0;
		// The scale fills 400 px, less the notice height, below the 50 px label band in five
		// steps. Using 396 for bars keeps a full bar 2 px below the band line and lifts a zero bar
		// 2 px off the bottom line.
		float degreeItemHeight=(400-testStrHeight)/5;
		degreeHeight=(396-testStrHeight)/(maxValue);
		// The date must contain at least one '/', since its first two parts are read and drawn as
		// year/month.
		String[] dateStrs=date.split("/");
		String YearMonth=dateStrs[0]+"/"+dateStrs[1];
		float textHegiht=getTextHeight(YearMonth); 
		// The caption baseline lies 4 px plus its height down; the frame begins 4 px lower still,
		// at 8 px plus that height.
		baseLineY=baseLineY+4+textHegiht;
		canvas.drawText(YearMonth,baseLineX,baseLineY, mPaint);
		Log.e("字体高度", textHegiht+" ");
		baseLineY=baseLineY+4;
		int screenWidth=this.getWidth();
		/**
		 * 顶层基线
		 */
		mPaint.setColor(Color.BLACK); 
		canvas.drawLine(baseLineX, baseLineY , screenWidth,baseLineY, mPaint);
		// Closes the 50 px band holding the day labels; the scale and bars start below it.
		canvas.drawLine(baseLineX, baseLineY+50 , screenWidth,baseLineY+50, mPaint);
		/**
		 * 底层基线
		 */
		canvas.drawLine(baseLineX, baseLineY+450-testStrHeight, screenWidth,baseLineY+450-testStrHeight, mPaint);
		/**
		 * 左边刻度线
		 */
		canvas.drawLine(baseLineX+lineOffset, baseLineY, baseLineX+lineOffset, baseLineY+450-testStrHeight, mPaint);
		/**
		 * 右边基线
		 */
		canvas.drawLine(this.getWidth()-lineOffset, baseLineY, this.getWidth()-lineOffset, baseLineY+450-testStrHeight, mPaint);
		// Thirty-one equal columns fill the width right of the axis, less one line width. For
		// example, a 1080 px view with a 50 px label width gives (1080-4-65)/31, about 32.6 px per
		// day.
		float dayWidth=(screenWidth-lineWidth-(degreeWidth+degreescale))/31;
		
		/**
		 * 刻度
		 */
		for(int i=0;i<6;i++){
			//画横线
			canvas.drawLine(degreeWidth,i*degreeItemHeight+baseLineY+50,degreeWidth+degreescale,i*degreeItemHeight+baseLineY+50, mPaint);
			//刻度值
			String valueStr=(maxValue-(maxValue/5)*i)+"";
			float valueStrWidth=mPaint.measureText(valueStr);
			float offset_valueStrWidth=0;
			if(valueStrWidth<degreeWidth){
				offset_valueStrWidth=degreeWidth-valueStrWidth;
			}
			canvas.drawText((maxValue-(maxValue/5)*i)+"",offset_valueStrWidth,i*degreeItemHeight+(baseLineY-4)+baseLineY/2+50,mPaint);
		}  
		// Runs 31 times, once per column, where index i is day i+1. Column 0 draws only its label,
		// because the left axis line at baseLineX+lineOffset already marks it.
		for(int i=0;i<=30;i++){
			if(i==0){
				// Day labels use a fixed baseline of 50 plus the caption height, which falls
				// inside the band that spans 8 to 58 px plus that height.
				canvas.drawText("01",i*dayWidth+baseLineX+6,50+textHegiht,mPaint);
			}
			else if(i==7){
				// The week line for day 8. Week lines reach up through the label band, while other
				// day lines start below it.
				canvas.drawLine(i*dayWidth+baseLineX+lineOffset, baseLineY, i*dayWidth+baseLineX+lineOffset, baseLineY+450-testStrHeight, mPaint);
				canvas.drawText("08",i*dayWidth+baseLineX+4,50+textHegiht,mPaint);
			}
			else if(i==14){
				canvas.drawLine(i*dayWidth+baseLineX+lineOffset, baseLineY, i*dayWidth+baseLineX+lineOffset, baseLineY+450-testStrHeight, mPaint);
				canvas.drawText("15",i*dayWidth+baseLineX+4,50+textHegiht,mPaint);
			}
			else if(i==21){
				canvas.drawLine(i*dayWidth+baseLineX+lineOffset, baseLineY, i*dayWidth+baseLineX+lineOffset, baseLineY+450-testStrHeight, mPaint);
				canvas.drawText("22",i*dayWidth+baseLineX+4,50+textHegiht,mPaint);
			}
			else if(i==28){
				canvas.drawLine(i*dayWidth+baseLineX+lineOffset, baseLineY, i*dayWidth+baseLineX+lineOffset, baseLineY+450-testStrHeight, mPaint);
				canvas.drawText("29",i*dayWidth+baseLineX+4,50+textHegiht,mPaint);
			}else{
				canvas.drawLine(i*dayWidth+baseLineX+lineOffset, baseLineY+50, i*dayWidth+baseLineX+lineOffset, baseLineY+450-testStrHeight, mPaint);
			}
			mPaint.setColor(Color.BLACK); 	
		}
		/**
		 * 绘制燃油信息
		 */
		for(int i=0;i<oilDatas.size();i++){
			// Column i holds day i+1; the bar starts 4 px right of that column's grid line.
			float tempX=i*dayWidth+(degreeWidth+degreescale);
			int tempValue=oilDatas.get(i);
			
			// Smaller text for the bar labels; the measurements below use this size until it is
			// reset before the notice.
			mPaint.setTextSize(20f);
			
			mPaint.setColor(Color.GREEN); 
			// Bar height uses the same pixels per litre as the scale and is measured from 2 px
			// below the band line.
			canvas.drawRect(tempX+4, baseLineY+2+50+(396-testStrHeight-tempValue*degreeHeight),tempX+dayWidth,baseLineY+450-testStrHeight,mPaint);
			
			float valueStr_w=getTextWidth(tempValue+"L");
			float valueStr_h=getTextHeight(tempValue+"L");
			mPaint.setColor(Color.BLACK);//设置黑色
			// As in the day chart, the 90-degree label is centred across the column using its
			// height and along the plot using its width.
			drawText(canvas, tempValue+"L",tempX+(dayWidth-valueStr_h)/2,baseLineY+2+(446-testStrHeight-valueStr_w)/2,mPaint,90);
		}
		/**
		 * 测试功能提示
		 */
		mPaint.setTextSize(textSize);
		//计算文本宽度
		float testStrWidth=getTextWidth(testStr);		
		mPaint.setColor(Color.RED);
		canvas.drawText(testStr, (screenWidth-testStrWidth)/2, baseLineY+450, mPaint);
		mPaint.setColor(Color.BLACK); 
	}
	  @Override
	  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	  {
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	    // Work out the width and the height of the view
	    int width = measureHanlder(widthMeasureSpec);
	    int height = measureHanlder(heightMeasureSpec);

	    // Measurement
	    setMeasuredDimension(width, height);
	  }


	  private int measureHanlder(int measureSpec)
	  {
	    int result = 0;

	    // Decode the measurement specifications.
	    int specMode = MeasureSpec.getMode(measureSpec);
	    int specSize = MeasureSpec.getSize(measureSpec);

	    // EXACTLY takes the parent's size, AT_MOST caps 520 by it, and any other mode uses 520.
	    if (specMode == MeasureSpec.EXACTLY)
	    {
	      result = specSize;
	    }
	    else if (specMode == MeasureSpec.AT_MOST)
	    {
	      result = Math.min(defaultSize, specSize);
	    }
	    else
	    {
	      result = defaultSize;
	    }

	    return result;
	  }
	void drawText(Canvas canvas, String text,float x, float y, Paint p,float angle) {
		if (angle != 0){
			canvas.rotate(angle, x, y);
		}
		canvas.drawText(text, x, y, p);
		if (angle != 0){
			canvas.rotate(-angle, x, y);
		}
	}
	/**
	 * 计算文本长度
	 * @param text
	 * @return
	 */
	float getTextWidth(String text){
		Rect dateBounds=new Rect();
		mPaint.getTextBounds(text, 0,text.length(), dateBounds);
		return dateBounds.width();
	}
	/**
	 * 计算文本高度
	 * @param text
	 * @return
	 */
	float getTextHeight(String text){
		Rect dateBounds=new Rect();
		mPaint.getTextBounds(text, 0,text.length(), dateBounds);
		return dateBounds.height();
	}
	public float getTextSize() {
		return textSize;
	}
	public void setTextSize(float textSize) {
		// Any size is accepted, including 0; no redraw is requested, so it takes effect at the
		// next draw.
		this.textSize = textSize;
	}

	  public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}

}
