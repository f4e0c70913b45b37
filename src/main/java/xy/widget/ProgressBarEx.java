/*
 * Draws a horizontal bar: a gray rounded rectangle as the track and a blue rounded rectangle over
 * it whose right edge grows with volume. Both paints are created once in Init and reused on every
 * draw. Each dimension measures to 50 px unless the parent fixes or limits it smaller.
 */
package xy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ProgressBarEx extends View {
	Paint 	bkPaint;
	Paint	proPaint;
	
	public ProgressBarEx(Context context) {
		super(context);	
		Init();
	}
	
	public ProgressBarEx(Context context, AttributeSet attrs) {
		super(context, attrs);	
		Init();
	}
	
	public ProgressBarEx(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);	
		Init();
	}
	
	/**
	 * Both paints use the default fill style, so the stroke width set here does not change how the
	 * rounded rectangles look.
	 */
	void Init()
	{
		bkPaint = new Paint();
		bkPaint.setAntiAlias(true);
		bkPaint.setColor(Color.GRAY);
		bkPaint.setStrokeWidth(1);
		
		proPaint = 	new Paint();
		proPaint.setAntiAlias(true);
		proPaint.setColor(Color.BLUE);
		proPaint.setStrokeWidth(1);
	}
	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = measureHanlder(widthMeasureSpec);
		int height = measureHanlder(heightMeasureSpec);

		setMeasuredDimension(width, height);
	}

	/**
	 * EXACTLY keeps the parent's size, AT_MOST takes the smaller of 50 and the limit, and any
	 * other mode uses 50.
	 */
	private int measureHanlder(int measureSpec) {
		int result = defaultSize;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else if (specMode == MeasureSpec.AT_MOST) {
			result = Math.min(defaultSize, specSize);
		} else {
			result = defaultSize;
		}
		return result;
	}
	
	/**
	 * At 50 the fill covers about half the track: with a width of 200, its right edge is
	 * 198/100*50 = 99.
	 */
	float   volume = 	50;
	int    defaultSize = 50;
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);	
		canvas.drawColor(Color.WHITE);		
		
		RectF rc = new RectF(2, 2, getWidth() - 2, getHeight() - 2); 
		canvas.drawRoundRect(rc, 20, 20, bkPaint);
		
		// volume is a percentage of the available width
		RectF vrc = new RectF(2, 2, ( getWidth() - 2 ) /100f * volume, getHeight() - 2);
		canvas.drawRoundRect(vrc, 20, 20, proPaint);
	}
}
