/*
 * Draws a horizontal gauge: a gray track across the full width, a blue bar over it whose length
 * scales the stored value, and min, mid and max labels underneath. flag picks the scale, 0 for 16
 * to 36 and 1 for 0 to 3000; any other value draws only the white background. setData and setFlag
 * only store values, so the new bar appears on the next draw.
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

public class SpeedEngineView extends View
{
	private int heightRect = 30;
	
	String Volmin = "16";
	String Volmid = "26";
	String Volmax = "36";
	/**
	 * Span of the voltage scale, 36 minus the 16 minimum.
	 */
	float volValue = 20;
	
	
	private float Data = 0;
	
	String Speedmin = "0";
	String Speedmid = "1500";
	String Speedmax = "3000";
	/**
	 * Full scale for speed; the bar starts at 0.
	 */
	float speedValue = 3000;
	
	private int flag = 0;
	

	int defaultSize = 100;

	private Paint mPaint = new Paint();
	private Paint paint1 = new Paint();

	public SpeedEngineView(Context context) 
	{
		super(context);
		setWillNotDraw(false);
	
	}

	public SpeedEngineView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setWillNotDraw(false);
	}

	public SpeedEngineView(Context context, AttributeSet attrs, int defStyleAttr) 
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
	 * EXACTLY uses the given size, AT_MOST caps defaultSize by it, and UNSPECIFIED falls back to
	 * defaultSize. For example, AT_MOST 60 gives 60 and AT_MOST 500 gives 100.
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

		drsw(canvas, Data, flag);
	}

	public void drsw(Canvas canvas, float value, int flag)
	{

		canvas.drawColor(getResources().getColor(R.color.white));
		mPaint.setAntiAlias(true); // 设置画笔为抗锯齿
		mPaint.setColor(Color.GRAY); // 设置画笔颜色
		mPaint.setTextSize(25);
		mPaint.setStrokeWidth(8); // 线宽
		mPaint.setStyle(Style.FILL);

		mPaint.setStrokeCap(Cap.ROUND);
		
		paint1.setAntiAlias(true); // 设置画笔为抗锯齿
		paint1.setColor(0xFF0AA8FF); // 设置画笔颜色
		paint1.setStrokeWidth(8); // 线宽
		paint1.setStyle(Style.FILL);

		paint1.setStrokeCap(Cap.ROUND);
		
		switch (flag)
		{
		case 0:
			
			canvas.drawRect(0, 0, getWidth(), heightRect, mPaint); //底灰色矩形显示framelayout宽度的进度条
		
			// Subtracts the 16 minimum, then scales by width/20. At width 400, a value of 26 gives
			// 10 × 20 = 200, half the track; values under 16 give a negative right edge.
			canvas.drawRect(0, 0, ((value-16) * (getWidth()/volValue)), heightRect, paint1); //蓝色矩形显示实时进度
		
			// The label baseline sits one font height below the 30-pixel bar.
			canvas.drawText(Volmin, 0 , getFontHeight()+heightRect, mPaint); //显示电压最小值
			
			canvas.drawText(Volmid, getWidth()/2, getFontHeight()+heightRect, mPaint);
			
			// Right-aligned by subtracting the text's measured width; the mid label starts at half
			// width rather than centering on it.
			canvas.drawText(Volmax, getWidth()-getStringWidth(Volmax), getFontHeight()+heightRect, mPaint);
			
			break;

		case 1:
			
			canvas.drawRect(0, 0, getWidth(), heightRect, mPaint); //底灰色矩形显示framelayout宽度的进度条
			
			// At width 600, a value of 1500 gives 1500 × 0.2 = 300, half the track.
			canvas.drawRect(0, 0, ((value ) * (getWidth()/speedValue)), heightRect, paint1); //蓝色矩形显示实时进度
			
			canvas.drawText(Speedmin, 0, getFontHeight()+heightRect, mPaint); //显示转速最小值
			
			canvas.drawText(Speedmid, getWidth()/2, getFontHeight()+heightRect, mPaint);
			
			canvas.drawText(Speedmax, getWidth()-getStringWidth(Speedmax), getFontHeight()+heightRect, mPaint);
			
			
			break;
		}
		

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
	
	public int getFlag() 
	{
		return flag;
	}

	public void setFlag(int flag)
	{
		this.flag = flag;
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
