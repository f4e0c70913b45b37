/*
 * Draws a one-day timeline: a date title, a 24-hour grid and a filled band for each time range in
 * datas. setDatas replaces the ranges and calls invalidate; onDraw then runs drawImage on each
 * pass. Every datas entry is an int array whose indexes 1 and 2 give the start hour and minute,
 * and whose indexes 4 and 5 give the end hour and minute. getTimeDifference splits each range into
 * start minutes, whole middle hours and end minutes, and drawImage fills one rectangle per
 * non-zero part. onMeasure falls back to defaultSize unless the parent gives an exact size.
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
 * 日轨迹用到的绘图控件
 */

public class DayReport extends View {
    Paint mPaint = null;
    private ArrayList<String> list_day = null;
    private float lineWidth = 4;
    private float lineOffset = lineWidth / 2;//线宽的一半，使边线完整显示
    private float textSize = 30;//title的字的大小
    private String date = "2016.1.1";
    /**
     * Only indexes 1, 2, 4 and 5 of each array are read when drawing.
     */
    private ArrayList<int[]> datas = new ArrayList<>();//绘制起始点

    public DayReport(Context context) {
        super(context);
        Init();
    }

    public DayReport(Context context, ArrayList<Integer> list) {
        super(context);
        Init();
    }

    public DayReport(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init();
    }

    public DayReport(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Init();
    }

    public void Init() {
        mPaint = new Paint();
        list_day = getList();
    }

    public ArrayList<String> getList() {
        return list_day;
    }

    public void setList(ArrayList<String> list) {
        this.list_day = list;
    }

    /**
     * Used by measureHanlder whenever the measure spec is not EXACTLY.
     */
    int defaultSize = 220;

    /**
     * 画图
     *
     * @param canvas   画布
     * @param month    月份
     * @param list_day 未使用
     */
    public void drawImage(Canvas canvas, int month, ArrayList<String> list_day) {
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.BLACK);
        canvas.drawColor(Color.WHITE);
        mPaint.setStrokeWidth(lineWidth);
        mPaint.setTextSize(textSize);

        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // The title's baseline sits at this height; 4 px below it the grid starts.
        float textHegiht = fm.descent - fm.ascent;
        canvas.drawText(date,//文本内容
                10,
                textHegiht,
                mPaint);
        Log.e("字体高度", textHegiht + " ");
        textHegiht = textHegiht+4;//到达格子的起始线，画格子
        int screenWidth = getWidth();
        // Reserves one line width for the borders and splits the rest into 24 columns. For
        // example, a width of 1084 gives 45 px per hour and 0.75 px per minute.
        float hourWidth = (screenWidth - lineWidth) / 24;
        float minuteWidth = hourWidth / 60;
        //轨迹段用单独的颜色填充
        if (datas != null && datas.size() > 0) {
            mPaint.setColor(0xFF6CCEF1);
            mPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < datas.size(); i++) {
                int[] date = datas.get(i);
                // For example, 8:30 to 10:15 gives {30, 1, 15}: 30 minutes left in hour 8, one
                // whole hour (9), and 15 minutes into hour 10.
                int[] timeLength = getTimeDifference(new int[]{date[1], date[2]}, new int[]{date[4], date[5]});
                if (timeLength[0] != 0) {
                    // For 8:30 this starts at 8*45 + 2 + 30*0.75 = 384.5 and, with 30 minutes,
                    // ends at 407.
                    float fsx = date[1] * hourWidth + lineOffset + date[2] * minuteWidth;
                    float fex = fsx + (timeLength[0] * minuteWidth);
                    // The fill sits in the lower band between grid y+100 and y+150, inset by
                    // lineOffset at top and bottom.
                    canvas.drawRect(fsx, (100 + textHegiht + lineOffset), fex, (150 + textHegiht - lineOffset), mPaint);
                }
                if (timeLength[1] != 0) {
                    // Whole hours follow the start hour, so k = 8 fills column 9 for the 8:30 to
                    // 10:15 example.
                    for (int k = date[1]; k < date[1] + timeLength[1]; k++) {
                        float msx = (k + 1) * hourWidth + lineOffset;
                        float mex = msx + hourWidth;
                        canvas.drawRect(msx, (100 + textHegiht + lineOffset), mex, (150 + textHegiht - lineOffset), mPaint);
                    }
                }
                if (timeLength[2] != 0) {
                    // The end part starts at the left edge of the end hour's column, for example
                    // 10*45 + 2 = 452 and runs 15*0.75 px.
                    float lsx = date[4] * hourWidth + lineOffset;
                    float lex = lsx + timeLength[2] * minuteWidth;
                    canvas.drawRect(lsx, (100 + textHegiht + lineOffset), lex, (150 + textHegiht - lineOffset), mPaint);
                }
            }
        }
        // Grid lines are drawn after the fills so they stay on top of them.
        mPaint.setColor(Color.BLACK);
        /**
         *画格子
         * */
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
        // The horizontal lines sit at the grid top and at +100 and +150; hour ticks run only in
        // the 50 px band between the last two.
        canvas.drawLine(0, textHegiht + 150, screenWidth, textHegiht + 150, mPaint);
        canvas.drawLine(lineOffset, textHegiht, lineOffset, textHegiht + 150, mPaint);
        //画最后一条竖线要减去偏移的值，否则不会显示
        canvas.drawLine(screenWidth - lineOffset, textHegiht, screenWidth - lineOffset, textHegiht + 150, mPaint);
        // Hours 6, 12 and 18 get full-height lines and labels. Hour 0 gets only a label, because
        // the left border already marks it. Every other hour gets a short tick.
        for (int i = 0; i < 24; i++) {
            if (i == 0) {
                canvas.drawText("0:00",//文本内容
                        4,
                        50 + textHegiht,
                        mPaint);
            } else if (i == 6) {
                canvas.drawLine(i * hourWidth + lineOffset, textHegiht, i * hourWidth + lineOffset, textHegiht + 150, mPaint);
                canvas.drawText("6:00",//文本内容
                        (i * hourWidth + lineOffset + 4),
                        50 + textHegiht,
                        mPaint);
            } else if (i == 12) {
                canvas.drawLine(i * hourWidth + lineOffset, textHegiht, i * hourWidth + lineOffset, textHegiht + 150, mPaint);
                canvas.drawText("12:00",//文本内容
                        (i * hourWidth + lineOffset + 4),
                        50 + textHegiht,
                        mPaint);
            } else if (i == 18) {
                canvas.drawLine(i * hourWidth + lineOffset, textHegiht, i * hourWidth + lineOffset, textHegiht + 150, mPaint);
                canvas.drawText("18:00",//文本内容
                        (i * hourWidth + lineOffset + 4),
                        50 + textHegiht,
                        mPaint);
            } else {
                canvas.drawLine(i * hourWidth + lineOffset, textHegiht + 100, i * hourWidth + lineOffset, textHegiht + 150, mPaint);
            }
        }
    }

    public void setDatas(ArrayList<int[]> datas) {
        this.datas = datas;
        //调用这个函数，告诉View重新绘制自己；
        invalidate();
    }

    /**
     * 计算起止时间之间的时长：{起始小时内的分钟数, 中间的整小时数, 结束小时内的分钟数}
     **/
    private int[] getTimeDifference(int[] star, int[] end) {
        // Stays {0, 0, 0} when the end is before the start (for example 10:00 to 9:00) or is an
        // earlier minute in the same hour, so nothing is filled for that range.
        int result[] = new int[3];
        int sHour = star[0];
        int sMinute = star[1];
        int eHour = end[0];
        int eMinute = end[1];
        if (sHour <= eHour) {
            if (sHour == eHour) {
                if (sMinute <= eMinute) {
                    result[0] = (byte) (eMinute - sMinute);
                }
            } else if (sHour < eHour) {
                result[0] = (byte) (60 - sMinute);//起始小时内的分钟数
                result[1] = (byte) (eHour - sHour - 1);//中间的整小时数
                result[2] = eMinute;//结束小时内的分钟数
            }
        }
        return result;
    }

    public void setTextSize(float textSize) {
        // A zero size is ignored and the previous value, 30 by default, stays. The new size takes
        // effect on the next draw.
        if (textSize - 0 != 0) {
            this.textSize = textSize;
        }
    }

    public float getTextSize() {
        return textSize;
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
     * EXACTLY uses the given size. AT_MOST caps 220 at the limit (a limit of 150 gives 150). Any
     * other mode gives 220.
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

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawImage(canvas, 31, list_day);
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        // No invalidate here; the new title appears on the next redraw.
        this.date = date;
    }
}
