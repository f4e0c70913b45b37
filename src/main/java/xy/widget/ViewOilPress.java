/*
 * Draws a 0-to-7 gauge: a gray full-width track, a blue bar proportional to the stored value, and
 * eight labels underneath. setData only stores the value, so the change appears on the next draw.
 */
package xy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.View;

import xy.shantuiproject.R;

public class ViewOilPress extends View
{
	private int heightRect = 30;
	private int strDistance = 10;
	String label0 = "0";
	String label1 = "1";
	String label2 = "2";
	String label3 = "3";
	String label4 = "4";
	String label5 = "5";
	String label6 = "6";
	String label7 = "7";
	/**
	 * Full scale of the bar; the bar's left end stands for 0.
	 */
	float volValue = 7;
	
	
	private float Data = 0;

	int defaultSize = 100;

	private Paint mPaint = new Paint();
	private Paint paint1 = new Paint();

	public ViewOilPress(Context context) 
	{
		super(context);
		setWillNotDraw(false);
	
	}

	public ViewOilPress(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setWillNotDraw(false);
	}

	public ViewOilPress(Context context, AttributeSet attrs, int defStyleAttr) 
	{
		super(context, attrs, defStyleAttr);
		setWillNotDraw(false);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		setMeasuredDimension(measureHanlder(widthMeasureSpec),measureHanlder(heightMeasureSpec));

	}

	/**
	 * EXACTLY uses the spec size, AT_MOST caps defaultSize (100) by it, and otherwise defaultSize
	 * is used.
	 */
	private int measureHanlder(int measureSpec) 
	{
		int result = 0;

		int defaultSize = this.defaultSize;

		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		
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

	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);

		drsw(canvas, Data);
	}

	public void drsw(Canvas canvas, float data)
	{

		canvas.drawColor(getResources().getColor(R.color.white));
		mPaint.setAntiAlias(true); // 设置画笔为抗锯齿
		mPaint.setColor(Color.GRAY); // 设置画笔颜色
		mPaint.setTextSize(25);// 设置字体大小
		mPaint.setStrokeWidth(8); // 线宽
		mPaint.setStyle(Style.FILL);

		mPaint.setStrokeCap(Cap.ROUND);
		
		paint1.setAntiAlias(true); // 设置画笔为抗锯齿
		paint1.setColor(0xFF0AA8FF); // 设置画笔颜色
		paint1.setStrokeWidth(8); // 线宽
		paint1.setStyle(Style.FILL);
		paint1.setStrokeCap(Cap.ROUND);
			
		canvas.drawRect(0, 0, getWidth(), heightRect, mPaint); //底灰色矩形显示framelayout宽度的进度条
		
		// width/volValue is float division because volValue is a float. At width 700, a value of
		// 3.5 gives 3.5 × 100 = 350.
		canvas.drawRect(0, 0, (data * (getWidth()/volValue)), heightRect, paint1); //蓝色矩形显示实时进度
	  
		// The label baseline sits one font height below the 30-pixel bar.
		canvas.drawText(label0, 0 , getFontHeight()+heightRect, mPaint); //显示油压0
		
		// Label steps use integer division, so at width 750 the step is 107 and label 6 lands at
		// 642; the last label is right-aligned instead.
		canvas.drawText(label1, getWidth()/7, getFontHeight()+heightRect, mPaint);
		
		canvas.drawText(label2, getWidth()/7*2, getFontHeight()+heightRect, mPaint);
		
		canvas.drawText(label3, getWidth()/7*3, getFontHeight()+heightRect, mPaint);
		
		canvas.drawText(label4, getWidth()/7*4, getFontHeight()+heightRect, mPaint);
		
		canvas.drawText(label5, getWidth()/7*5, getFontHeight()+heightRect, mPaint);
		
		canvas.drawText(label6, getWidth()/7*6, getFontHeight()+heightRect, mPaint);
		
		canvas.drawText(label7, getWidth()-getStringWidth(label7), getFontHeight()+heightRect, mPaint);	
		
	}
	
	private float getStringWidth(String str) 
	{
		return mPaint.measureText(str); 
	}

	public float getFontHeight() 
	{
	    FontMetrics fm = mPaint.getFontMetrics();
	    // Distance from the top of the tallest glyph to the bottom of the descent, rounded up,
	    // plus 2 pixels of gap.
	    return (float) Math.ceil(fm.descent - fm.top) + 2;
	}
	
	public float getData() 
	{
		return Data;
	}

	public void setData(float data) 
	{
		Data = data;
	}

}
