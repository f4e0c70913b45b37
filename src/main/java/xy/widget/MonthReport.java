/*
 * Draws a one-month bar: a year/month title, 31 day columns, and a filled cell for each 1-based
 * day number in list. setList stores the days and calls invalidate, and onDraw passes them to
 * drawImage on every draw. The title is taken from the first two '/'-separated parts of date.
 * Sizing follows the same defaultSize rule as DayReport.
 */
package xy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

/**
 * 月轨迹用到的绘图控件
 */

public class MonthReport extends View {
    Paint mPaint = null;
    byte[] date_b = null;
    private String date = "2016/12/12";
    private float lineWidth = 4;
    private float lineOffset = lineWidth / 2;//线宽的一半，使边线完整显示
    private float textSize = 30;//title的字的大小
    /**
     * Day numbers count from 1; day d fills column d-1.
     */
    private ArrayList<Integer> list = null;//表示那些天有轨迹

    public MonthReport(Context context) {
        super(context);
        Init();
    }

    public MonthReport(Context context, ArrayList<Integer> list) {
        super(context);
        Init();
        this.list = list;
    }

    public MonthReport(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init();
    }

    public MonthReport(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Init();
    }

    public void Init() {
        mPaint = new Paint();
    }


    public void setList(ArrayList<Integer> list) {
        this.list = list;
        invalidate();
    }

    int defaultSize = 220;

    /**
     * 画图
     *
     * @param canvas    画布
     * @param month     月份
     * @param list_date 表示那些天有轨迹
     */
    public void drawImage(Canvas canvas, int month, ArrayList<Integer> list_date) {
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.BLACK);
        canvas.drawColor(Color.WHITE);
        mPaint.setStrokeWidth(lineWidth);
        mPaint.setTextSize(textSize);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Measured from bottom to top, which gives more room than the ascent-to-descent height
        // used in DayReport.
        float textHegiht = fm.bottom - fm.top;
        // date needs at least one '/', or dateStrs[1] throws ArrayIndexOutOfBoundsException. For
        // example, "2016/12/12" gives the title "2016/12".
        String[] dateStrs = date.split("/");
        String YearMonth = new StringBuilder(dateStrs[0]).append("/").append(dateStrs[1]).toString();
        canvas.drawText(YearMonth,//文本内容
                10,
                textHegiht,
                mPaint);
        Log.e("字体高度", textHegiht + " ");
        textHegiht = textHegiht + 4;//到达格子的起始线，画格子

        /**
         *画格子
         * */
        int screenWidth = getWidth();
        canvas.drawLine(0,// 起始x坐标
                textHegiht,//起始y坐标
                screenWidth,// 结束x坐标
                textHegiht,// 结束y坐标
                mPaint);
        canvas.drawLine(0,// 起始x坐标
                textHegiht + 100,//起始y坐标
                screenWidth,// 结束x坐标
                textHegiht + 100,// 结束y坐标
                mPaint);
        canvas.drawLine(0, textHegiht + 150, screenWidth, textHegiht + 150, mPaint);
        canvas.drawLine(0 + lineOffset, textHegiht, 0 + lineOffset, textHegiht + 150, mPaint);
        //画最后一条竖线要减去偏移的值，否则不会显示
        canvas.drawLine(getWidth() - lineOffset, textHegiht, getWidth() - lineOffset, textHegiht + 150, mPaint);
        // For example, a width of 1089 gives (1089 - 4) / 31 = 35 px per day.
        float dayWidth = (screenWidth - lineWidth) / 31;
        // Columns 0 to 30 stand for days 1 to 31. Columns 7, 14, 21 and 28 get full lines and
        // labels; all other columns except 0 get short ticks.
        for (int i = 0; i <= 30; i++) {
            if (i == 0) {
                canvas.drawText("01",//文本内容
                        6,
                        50 + textHegiht,
                        mPaint);
            } else if (i == 7) {
                canvas.drawLine(lineOffset + i * dayWidth, textHegiht, lineOffset + i * dayWidth, textHegiht + 150, mPaint);
                canvas.drawText("08",//文本内容
                        (i * dayWidth + 4),
                        50 + textHegiht,
                        mPaint);
            } else if (i == 14) {
                canvas.drawLine(lineOffset + i * dayWidth, textHegiht, lineOffset + i * dayWidth, textHegiht + 150, mPaint);
                canvas.drawText("15",//文本内容
                        (i * dayWidth + 4),
                        50 + textHegiht,
                        mPaint);
            } else if (i == 21) {
                canvas.drawLine(lineOffset + i * dayWidth, textHegiht, lineOffset + i * dayWidth, textHegiht + 150, mPaint);
                canvas.drawText("22",//文本内容
                        (i * dayWidth + 4),
                        50 + textHegiht,
                        mPaint);
            } else if (i == 28) {
                canvas.drawLine(lineOffset + i * dayWidth, textHegiht, lineOffset + i * dayWidth, textHegiht + 150, mPaint);
                canvas.drawText("29",//文本内容
                        (i * dayWidth + 4),
                        50 + textHegiht,
                        mPaint);
            }else{
                canvas.drawLine(i * dayWidth + lineOffset, textHegiht + 100, i * dayWidth + lineOffset, textHegiht + 150, mPaint);
            }
            // Each column is checked against every listed day. For example, day 8 matches column 7
            // and fills from 7*35 + 4 = 249 to 8*35 = 280.
            if (list_date != null && list_date.size() > 0) {
                mPaint.setColor(0xFF6CCEF1);
                mPaint.setStyle(Paint.Style.FILL);
                for (int j = 0; j < list_date.size(); j++) {
                    //有轨迹的日期画出填充块
                    if (i == list_date.get(j) - 1)
                        canvas.drawRect((i * dayWidth + lineWidth), (100 + textHegiht + lineOffset), i * dayWidth + dayWidth, (150 + textHegiht - lineOffset), mPaint);
                }
            }
            // Resets to black so the next column's lines are not drawn in the fill colour.
            mPaint.setColor(Color.BLACK);
        }
    }

    /**
     * 必须的，不然没有任何view
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureHanlder(widthMeasureSpec);
        int height = measureHanlder(heightMeasureSpec);
        this.setMeasuredDimension(width, height);
    }

    /**
     * EXACTLY uses the given size, AT_MOST uses the smaller of 220 and the limit, and any other
     * mode uses 220.
     */
    private int measureHanlder(int measureSpec) {
        int defaultSize = this.defaultSize;
        int result = 0;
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

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        // Unlike DayReport, zero is accepted; the value takes effect on the next draw.
        this.textSize = textSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawImage(canvas, 31, list);
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
