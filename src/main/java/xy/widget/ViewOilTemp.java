/*
 * Draws a horizontal gauge: a gray track across the full width, a blue fill whose length is
 * proportional to the stored value on a 0 to 150 scale, and gray scale labels below it. onDraw
 * passes the Data field to drsw, which repaints the whole canvas, so each frame depends only on
 * the current value and view size. setData only stores the value, so the caller must trigger a
 * redraw. When the parent gives no exact size, measuring falls back to 100 pixels per side.
 */
package xy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import xy.shantuiproject.R;

public class ViewOilTemp extends View {
    
    /**
     * Bar height in pixels; the track and fill both span y 0 to this value, and the label
     * baselines are placed below it.
     */
    private int heightRect = 30; //油的长方形的高度
    private int strDistance = 10; // 字体之间的间距

    String label0 = "0";
    String label25 = "25";
    String label40 = "40";
    String label60 = "60";
    String label75 = "75";
    String label90 = "90";
    String label115 = "115";
    String label130 = "130";
    String label150 = "150";

    /**
     * Full-scale value: one unit maps to getWidth()/volValue pixels for both the fill length and
     * the label positions.
     */
    float volValue = 150f; // 刻度的最大值
    /**
     * Not clamped: a value above volValue gives a fill right edge past the view width, and a
     * negative value gives a right edge left of x 0.
     */
    private float Data = 0; //需要显示的数值

    int defaultSize = 100;

    private Paint mPaint; // 画刻度值的画笔
    private Paint paint1; // 画柱状图的画笔

    public ViewOilTemp(Context context) {
        super(context);
        mPaint = new Paint();
        paint1 = new Paint();
        setWillNotDraw(false);
    }

    public ViewOilTemp(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        paint1 = new Paint();
        setWillNotDraw(false);
    }

    public ViewOilTemp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        paint1 = new Paint();
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureHanlder(widthMeasureSpec);
        int height = measureHanlder(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * EXACTLY returns the given size, AT_MOST returns the smaller of 100 and the limit, and
     * UNSPECIFIED returns 100; for example, AT_MOST 80 gives 80 and AT_MOST 400 gives 100. The
     * local defaultSize shadows the field, so the field never changes.
     */
    private int measureHanlder(int measureSpec) {
        int defaultSize = this.defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = defaultSize;
        if (specMode == MeasureSpec.EXACTLY) {
            // This means the width of this view has been given.
            result = specSize;
            defaultSize = result;
        } else if (specMode == MeasureSpec.AT_MOST) {
            // Take the minimum of the two sizes
            defaultSize = Math.min(defaultSize, specSize);
            result = defaultSize;
        } else {
            // No size given, use the default size.
            result = defaultSize;
        }
        return result;
    }

    /**
     * 重新绘制
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drsw(canvas, Data);
    }

    /**
     * 绘制 进度条和温度刻度值
     */
    public void drsw(Canvas canvas, float data) {
        // Clearing to white first stops an earlier, longer fill from staying visible when the
        // value drops.
        canvas.drawColor(getResources().getColor(R.color.white));
        mPaint.setAntiAlias(true); //取消锯齿
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(25);
        mPaint.setStrokeWidth((float) 8.0);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        
        paint1.setAntiAlias(true); //设置画笔的锯齿效果
        paint1.setColor(0xff0aa8ff);
        paint1.setStrokeWidth((float) 8.0);
        paint1.setStyle(Paint.Style.FILL);
        paint1.setStrokeCap(Paint.Cap.ROUND);

        // 填充背景色
        canvas.drawRect(0, 0, getWidth(), heightRect, mPaint);

        // 填充实际数值
        canvas.drawRect(0, 0, data * (getWidth() / volValue), heightRect, paint1);

        //开始写字
        canvas.drawText(label0, 0, getFontHeight() + heightRect, mPaint);
        // Each label's left edge sits at the same scale as the fill, parsed from its own text; for
        // example, with width 300 (2 px per unit), "60" starts at x 120.
        canvas.drawText(label25, (getWidth() / volValue) * Integer.parseInt(label25), getFontHeight() + heightRect,  mPaint);
        canvas.drawText(label40, (getWidth() / volValue) * Integer.parseInt(label40), getFontHeight() + heightRect, mPaint);
        canvas.drawText(label60, (getWidth() / volValue) * Integer.parseInt(label60), getFontHeight() + heightRect,  mPaint);
        canvas.drawText(label75, (getWidth() / volValue) * Integer.parseInt(label75), getFontHeight() + heightRect,  mPaint);
        canvas.drawText(label90, (getWidth() / volValue) * Integer.parseInt(label90), getFontHeight() + heightRect,  mPaint);
        canvas.drawText(label115, (getWidth() / volValue) * Integer.parseInt(label115), getFontHeight() + heightRect, mPaint);
        canvas.drawText(label130, (getWidth() / volValue) * Integer.parseInt(label130), getFontHeight() + heightRect, mPaint);
        // The last label is placed by subtracting its measured width so it ends flush with the
        // right edge instead of starting there.
        canvas.drawText(label150, getWidth() - getStringWidth(label150), getFontHeight() + heightRect, mPaint);
    }
	
    /**
     * 获取字符串宽度
     */
    private float getStringWidth(String str) {

        // 测量文字宽度
        return mPaint.measureText(str);
    }

    /**
     * 获取字体高度
     */
    public float getFontHeight() {

        Paint.FontMetrics fm = mPaint.getFontMetrics();

        // Uses descent minus top, rounded up plus 2 px, so each label baseline sits far enough
        // below the bar that the tallest glyphs clear it.
        return (float) Math.ceil(fm.descent - fm.top) + 2;
    }

    public float getData() {
        return Data;
    }

    /**
     * Does not call invalidate; the new value appears only at the next draw.
     */
    public void setData(float data) {
        Data = data;
    }
}
