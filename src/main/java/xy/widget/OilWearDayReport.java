/*
 * Draws a one-day fuel-consumption chart. It shows a date caption, a framed plot with a six-step
 * scale on the left, and a green bar in a 150 px centred column whose height is the current value
 * measured against the scale top. A rotated "<value>L" label sits on the bar, and a red notice is
 * drawn under the plot. setValue stores the value, derives the scale top and requests a redraw;
 * onDraw then repaints everything from the fields through drawImage, using the shared mPaint,
 * which is reconfigured step by step and left black at the end. Vertical sizes are fixed pixel
 * counts, while the horizontal layout follows getWidth.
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

public class OilWearDayReport extends View {
	Paint mPaint = null;
	/**
	 * Notice drawn in red under the plot; its measured height is subtracted from the 450 px plot
	 * height so the notice fits below the bottom line.
	 */
	String testStr="测试功能,只支持测试车辆";
	private int maxValue=100;//油耗刻度的最大值
	private int currentValue=0;//当前这一天消耗的燃油数值
	private String date="2016.1.1";//默认时间
	private float lineWidth=4f;//线的宽度
	/**
	 * Strokes are centred on their path, so the right border is drawn this far in from the edge to
	 * keep the whole line inside the view.
	 */
	private float lineOffset=lineWidth/2f;//画线所需偏移量
	private float textSize=30f;
	/**
	 * Height of the date text, refreshed on each draw and used to place the scale labels.
	 */
	private float text_Height=0;
	/**
	 * Pixel size onMeasure falls back to when the parent does not fix a dimension.
	 */
	int defaultSize = 520;
	/**
	 * 只带上下文的构造函数
	 * @param context
	 */
	public OilWearDayReport(Context context) {
		super(context);
		//调用初始化方法
		Init();
	}
	/**
	 * 带属性集的构造方法，此方法可以在布局文件中使用
	 * @param context
	 * @param attrs
	 */
	public OilWearDayReport(Context context, AttributeSet attrs) {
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
	public OilWearDayReport(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		//调用初始化方法
		Init();
	}
	
	/**
	 * 传入的列表不被使用
	 */
	public OilWearDayReport(Context context, ArrayList<Integer> dayOils) {
		super(context);
		//调用初始化方法
		Init();
	}

	/**
	 * Creates the shared paint; every constructor calls it, since drawing and text measuring would
	 * otherwise meet a null paint.
	 */
	public void Init(){
		mPaint=new Paint();
}
	/**
	 * 传入当前所需要显示的值
	 * @param value
	 */
	public  void setValue(int value){
		// The scale top is kept at least 10 above the value so the bar never reaches the top line,
		// rounded up to a multiple of five so the labels step evenly to 0. For example, 7 gives 20.
		this.currentValue=value;
		maxValue=(value+10+4)/5*5;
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

		// The date's height fixes the frame: baseLineY is that height plus 4, so the caption sits
		// just above the top line.
		Rect dateBounds=new Rect();
		mPaint.getTextBounds(date, 0, date.length(), dateBounds);
		text_Height=dateBounds.height();			
		float textHegiht=dateBounds.height(); 	
		Log.e("字体高度", textHegiht+" ");
		float degreeWidth=0;
		// The width of the scale-top label, the largest number shown, sets the left margin; the
		// axis starts 15 px further right.
		degreeWidth=mPaint.measureText(maxValue+"");
		float degreescale=15;
		int screenWidth=this.getWidth();
		float baseLineX=degreeWidth+degreescale;
		/**
		 * 日期
		 */
		canvas.drawText(date,baseLineX,textHegiht, mPaint);	
		//计算文本高度
		float testStrHeight=getTextHeight(testStr);	
		//绘制基线
		float baseLineY=0;
		baseLineY=baseLineY+4+textHegiht;
		float degreeHeight=0;
		// Six ticks split the plot height, less the notice height, into five bands, while the bar
		// scale uses 446 so bars stay 2 px inside the top and bottom lines. For example, with a 30
		// px notice and a top of 20, bands are 84 px and each litre is 20.8 px.
		float degreeItemHeight=(450-testStrHeight)/5;
		degreeHeight=(446-testStrHeight)/(maxValue);
		/**
		 * 顶层基线
		 */
		mPaint.setColor(Color.BLACK); 
		canvas.drawLine(baseLineX, baseLineY , screenWidth,baseLineY, mPaint);
		/**
		 * 底层基线
		 */
		canvas.drawLine(baseLineX, baseLineY+450-testStrHeight, screenWidth,baseLineY+450-testStrHeight, mPaint);
		/**
		 * 左边刻度线
		 */
		canvas.drawLine(baseLineX, baseLineY, baseLineX, baseLineY+450-testStrHeight, mPaint);
		/**
		 * 右边基线
		 */
		canvas.drawLine(screenWidth-lineOffset, baseLineY, screenWidth-lineOffset, baseLineY+450-testStrHeight, mPaint);
		/**
		 * 刻度
		 */
		for(int i=0;i<6;i++){
			//画横线
			canvas.drawLine(degreeWidth,i*degreeItemHeight+baseLineY,degreeWidth+degreescale,i*degreeItemHeight+baseLineY, mPaint);
			//刻度值
			String valueStr=(maxValue-(maxValue/5)*i)+"";
			// maxValue is a multiple of five, so 20 gives 20, 16, 12, 8, 4 and 0.
			float valueStrWidth=mPaint.measureText(valueStr);
			float offset_valueStrWidth=0;
			// Right-aligns shorter labels against the tick, so with a top of 10 the label "8" ends
			// where "10" ends.
			if(valueStrWidth<degreeWidth){
				offset_valueStrWidth=degreeWidth-valueStrWidth;
			}
			// baseLineY-4 equals the date height, so the baseline falls about half a text height
			// below the tick, roughly centring the digits on it.
			canvas.drawText((maxValue-(maxValue/5)*i)+"",offset_valueStrWidth,i*degreeItemHeight+(baseLineY-4)+text_Height/2,mPaint);
		}  
		/**
		 * 绘制燃油信息
		 */
		if(currentValue>=0){
			float chartDrawareaWidth=150;
			float tempX=(screenWidth-chartDrawareaWidth)/2;
			canvas.drawLine(tempX-2,baseLineY+2,tempX-2,baseLineY+450-testStrHeight-2, mPaint);
			canvas.drawLine(tempX+chartDrawareaWidth+2,baseLineY+2,tempX+chartDrawareaWidth+2,baseLineY+450-testStrHeight-2, mPaint);
			mPaint.setColor(Color.GREEN); 
			// The bar bottom stays 2 px above the bottom line and its top rises by value times
			// pixels per litre, so the scale-top value reaches 2 px below the top line and 0 gives
			// an empty bar.
			canvas.drawRect(tempX, baseLineY+2+(446-testStrHeight-currentValue*degreeHeight),tempX+chartDrawareaWidth,baseLineY+450-testStrHeight-2,mPaint);
			/**
			 * 燃油数值标签
			 */
			float valueStr_w=getTextWidth(currentValue+"L");
			float valueStr_h=getTextHeight(currentValue+"L");
			mPaint.setColor(Color.BLACK);//设置黑色
			// Drawn rotated 90 degrees so the text runs downward; its width then spans vertically
			// and its height horizontally, which is why the two are swapped when centring it in
			// the column.
			drawText(canvas, currentValue+"L",tempX+(chartDrawareaWidth-valueStr_h)/2,baseLineY+2+(446-testStrHeight-valueStr_w)/2,mPaint,90);
		}
 		//计算文本宽度
		float testStrWidth=getTextWidth(testStr);		
		/**
		 * 测试功能标签
		 */		
		mPaint.setColor(Color.RED);
		// A baseline 450 px below baseLineY places the notice in the band left free under the
		// bottom line.
		canvas.drawText(testStr, (screenWidth-testStrWidth)/2, baseLineY+450, mPaint);
		/**
		 * 重置
		 */
		mPaint.setColor(Color.BLACK); 
	}
	/**
	 * Rotates the canvas around the anchor, draws, then rotates back by the same angle so later
	 * drawing is not turned; an angle of 0 skips both rotations.
	 */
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
		// Measures with mPaint's current text size, so callers set the size first; the result is
		// the tight glyph bounds, not the advance width.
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
		// A zero size is ignored; no redraw is requested, so a new size shows at the next draw.
		if(textSize-0f!=0){
			this.textSize = textSize;
		}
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

	    // For example, a wrap_content width under a 1080 px parent arrives as AT_MOST and measures
	    // 520.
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
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}

}
