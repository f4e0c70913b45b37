/*
 * Custom Android view that draws a square gauge: a gray arc of fixed span, an orange arc over it
 * whose span is the current value's share of the maximum, and an optional bitmap. Callers store
 * the value, maximum and bitmap through setters, and onDraw reads them through drsw on each pass.
 * The setters do not redraw by themselves.
 */
package xy.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ArcMeter extends View {
	
	
	private float value = 0.0f;
	
	/**
	 * Fraction of the width by which the arc's box is shifted right; 0.3 on a 200-pixel view
	 * starts it at x = 60.
	 */
	private float offset = 0.3f;
	
	private float startAngle = 125;
	
	/**
	 * Canvas angles run clockwise from 3 o'clock, so the track runs from 125 to 235 degrees.
	 */
	private float sweepAngle = 110;
	
	private Bitmap bmp = null;
	
	/*
	 * 最大值
	 */
	private float MaxValue = 100;
	int defaultSize = 200;
	
	
	private Paint mPaint = new Paint();
	private Paint mPaint1 = new Paint();
	
	
	public ArcMeter(Context context) {
		super(context);
		this.setWillNotDraw(false);
	}
	public ArcMeter(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setWillNotDraw(false);		
	}
	
	public ArcMeter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setWillNotDraw(false);		
	}
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width spec is used for both sides, so the view is always square.
        setMeasuredDimension(measureHanlder(widthMeasureSpec), measureHanlder(widthMeasureSpec));
    }
	
	/**
	 * EXACTLY keeps the spec size, AT_MOST caps the 200-pixel default at it, and any other mode
	 * uses the default.
	 */
	private int measureHanlder(int measureSpec) {
        int result = 0;
        int defaultSize = this.defaultSize;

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
	
	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drsw(canvas, value);
    }
	
	public void drsw(Canvas canvas, float data)
	{		
		canvas.drawColor(Color.WHITE);
		
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.BLACK);
		mPaint.setStrokeWidth(8);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);

		
		mPaint1.setAntiAlias(true);
		mPaint1.setColor(Color.GRAY);
		mPaint1.setStrokeWidth(8);
		mPaint1.setStyle(Paint.Style.STROKE);
		mPaint1.setStrokeCap(Paint.Cap.ROUND);
		
		float x = this.getWidth()*offset;
		
		// Half the stroke width is used as the vertical inset so the stroke stays inside the view.
		float y = mPaint.getStrokeWidth()/2;
				
		RectF oval = new RectF(x,y,x+this.getWidth(),this.getWidth()-y);
		
		canvas.drawArc(oval, startAngle, sweepAngle, false, mPaint1);
		
			mPaint.setColor(Color.rgb(255, 156, 0));
			// The sweep is value times 110 / MaxValue; 50 of 100 gives 55 degrees.
			canvas.drawArc(oval, startAngle,data*(sweepAngle/MaxValue), false, mPaint);
			
			if (bmp!=null) {
				
				 float bmpx = (this.getWidth() - bmp.getWidth() + x)/2;
				 float bmpy = (this.getHeight() - bmp.getHeight() + y)/2;
				 canvas.drawBitmap(bmp, bmpx, bmpy, mPaint);
			}
	}
	
	public Bitmap getBmp() {
		return bmp;
	}
	public void setBmp(Bitmap bmp) {
		this.bmp = bmp;
	}

	public float getValue() {
		return value;
	}
	public void setValue(float value) {
		this.value = value;
	}
	public float getMaxValue() {
		return MaxValue;
	}
	public void setMaxValue(float maxValue) {
		MaxValue = maxValue;
	}
}
