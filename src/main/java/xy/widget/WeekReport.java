/*
 * Draws one week as a timeline: a date-range header, seven day columns labeled with day-of-month
 * numbers, and a lower strip where time segments from datas are filled in blue. The width is split
 * into 42 units w; each day takes 6 units, and an hour is w/4, so a column covers 24 hours.
 * getDetailDate turns DateStr into the seven day numbers, and drawImage paints a record only when
 * its day number equals a column's number. setDatas redraws immediately; setDateStr and
 * setTextSize take effect at the next draw.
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
import java.util.List;

public class WeekReport extends View {
    Paint mPaint = null;
    
    List<ArrayList<String>> list_date = null;
    
    //日期范围标签，格式：年.月.日-年.月.日
    private String DateStr= "2016.11.9-2016.11.15";
    
    /**
     * Each record is read as [0] day of month, [1] start hour, [2] start minute, [4] end hour, [5]
     * end minute.
     */
    private ArrayList<int[]> datas = new ArrayList<int[]>();
    
    private float lineWidth = 4.0f;
    /**
     * Half the stroke width, added to x positions so that lines at x 0 and at the right edge are
     * not cut in half.
     */
    private float lineOffset = lineWidth/2;
    
    private float textSize = 30;
    
    int defaultSize = 220;
    

    public WeekReport(Context context) {
		super(context);
		Init();
	}

	public WeekReport(Context context, AttributeSet attrs) {
		super(context, attrs);
		Init();
	}

	public WeekReport(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	    Init();
	}

	public WeekReport(Context context, ArrayList<Integer> list) {
		super(context);
		Init();
	}

	public void Init() {
		mPaint = new Paint();
		list_date = getList_date();
		DateStr = getDateStr();
	}

	public List<ArrayList<String>> getList_date() {
		return list_date;
	}

	public void setList_date(List<ArrayList<String>> list_date) {
		this.list_date = list_date;
	}

	public String getDateStr() {
		return DateStr;
	}

	public void setDateStr(String dateStr) {
		DateStr = dateStr;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawImage(canvas, list_date);
	}

	/**
	 * 绘制周报图表
	 * @param canvas
	 * @param list_date
	 */
	public void drawImage(Canvas canvas, List<ArrayList<String>> list_date) {
		mPaint.setAntiAlias(true);
		canvas.drawColor(Color.WHITE);
		mPaint.setStrokeWidth(lineWidth);
		mPaint.setTextSize(textSize);
		Paint.FontMetrics m = mPaint.getFontMetrics();
		// Text height from descent minus ascent serves as the header baseline and, plus 4 px, as
		// the top edge of the grid.
		float height = m.descent - m.ascent;
		canvas.drawText(DateStr, 10, height, mPaint);
		Log.e("字体高度", height+" ");
		float detliaHeight = 4;
		height = height + detliaHeight;
		int screenWidth = getWidth();
		mPaint.setColor(Color.BLACK);
		// Three horizontal rules at the grid top, +100 and +150; segments are filled only in the
		// band between +100 and +150.
		canvas.drawLine(0,height,screenWidth,height,mPaint);
		canvas.drawLine(0,height+100,screenWidth,height+100,mPaint);
		canvas.drawLine(0,height+150,screenWidth,height+150,mPaint);
		
		String[] DateDetail = getDetailDate(DateStr);
		// For example, width 424 gives w 10, w6 60 per day, d 2.5 px per hour and m_1 about 0.042
		// px per minute.
		float w = (screenWidth-lineWidth)/42;
		float w6 = w*6;
		float d = w/4; //一个小时的长度
		float m_1 = d/60;//一分钟的长度
		//每一天的X偏移量
		float SunX = lineOffset+0*w6;
		float MonX = lineOffset+1*w6;
		float TueX = lineOffset+2*w6;
		float WedX = lineOffset+3*w6;
		float ThuX = lineOffset+4*w6;
		float FriX = lineOffset+5*w6;
		float SatX = lineOffset+6*w6;
		
		if (datas != null && datas.size() > 0) {
			mPaint.setColor(0xff6ccef1); // 填充时间段
			mPaint.setStyle(Paint.Style.FILL);
			float StartX = 0;
			float EndX = 0;
			int[] date = null;
			int length = DateDetail.length;
			for(int j=0;j<length;j++){
				for (int i = 0; i < datas.size(); i++) {
					date = datas.get(i);
					int day = date[0];
					// Matching uses only the day-of-month number, so the month and year of a
					// record play no part.
					int DateD = Integer.valueOf(DateDetail[j]);
					if (DateD-day==0) {
						// Column start plus start hour and minute; for example, column j 2 at 9:30
						// with w 10 gives 120 + 2 + 22.5 + 1.25 = 145.75.
						StartX = j*w6+lineOffset+date[1]*d+date[2]*m_1;
						int[] ints = new int[]{date[1],date[2]};
						int[] ints2 = new int[]{date[4],date[5]};
						int[] length_d = getTimeDifference(ints, ints2);
						if (length_d[0]!=0) {
							// First piece: minutes from the start to the end of the start hour, or
							// the whole span when start and end share an hour.
							float w1 = StartX+length_d[0]*m_1;
							canvas.drawRect(StartX, height+100+lineOffset, w1, height+150-lineOffset,mPaint);
						}
						if (length_d[1]!=0) {
							int hourlen = length_d[1];
							// Whole hours between are drawn as one block each, starting at the
							// hour after the start hour.
							for (int k = date[1];k<date[1]+hourlen;k++) {
								float w2 = j*w6+lineOffset+(k+1)*d;
								float w3 = w2+d;
								canvas.drawRect(w2, height+100+lineOffset, w3, height+150-lineOffset,mPaint);
							}
						}
						if (length_d[2]!=0) {
							// Last piece starts at the end hour's boundary and covers the end
							// minutes.
							StartX = j*w6+lineOffset+date[4]*d;
							EndX = StartX + length_d[2]*m_1;
							canvas.drawRect(StartX, height+100+lineOffset, EndX, height+150-lineOffset,mPaint);
						}
					}
				}
			}
		}
		
		mPaint.setColor(Color.BLACK);
		canvas.drawLine(0+lineOffset,height,0+lineOffset,height+150, mPaint);
		canvas.drawLine(getWidth()-lineOffset,height,getWidth()-lineOffset,height+150, mPaint);
		// Runs i from 0 to 42; multiples of 6 get a full-height divider and a day label, and the
		// others get a short tick in the lower band only (every 4 hours). At i 0 only the label is
		// drawn, since the left border is drawn above.
		for (int i = 0; i < 42+1; i++) {
			if (i==0) {
				canvas.drawText(DateDetail[0], 4+lineOffset, height+50, mPaint); //时间日期
			}else if (i==6) {
				canvas.drawLine(MonX,height,MonX,height+150, mPaint);
				canvas.drawText(DateDetail[1], i*w+4+lineOffset, height+50, mPaint);//时间日期
			}else if (i==12) {
				canvas.drawLine(i*w+lineOffset,height,i*w+lineOffset,height+150, mPaint);
				canvas.drawText(DateDetail[2], i*w+4+lineOffset, height+50, mPaint);
			}else if (i==18) {
				canvas.drawLine(i*w+lineOffset,height,i*w+lineOffset,height+150, mPaint);
				canvas.drawText(DateDetail[3], i*w+4+lineOffset, height+50, mPaint);//时间日期
			}else if (i==24) {
				canvas.drawLine(i*w+lineOffset,height,i*w+lineOffset,height+150, mPaint);
				canvas.drawText(DateDetail[4], i*w+4+lineOffset, height+50, mPaint);//时间日期
			}else if (i==30) {
				canvas.drawLine(i*w+lineOffset,height,i*w+lineOffset,height+150, mPaint);
				canvas.drawText(DateDetail[5], i*w+4+lineOffset, height+50, mPaint);//时间日期
			}else if (i==36) {
				canvas.drawLine(i*w+lineOffset,height,i*w+lineOffset,height+150, mPaint);
				canvas.drawText(DateDetail[6], i*w+4+lineOffset, height+50, mPaint);//时间日期
			}else {
				canvas.drawLine(i*w+lineOffset,height+100,i*w+lineOffset,height+150, mPaint);
			}
		}
	}
	
	/**
	 * 获取时间段差距
	 * @param star
	 * @param end
	 * @return
	 */
	private int[] getTimeDifference(int[] star , int[] end){
		// Returns [minutes left in the start hour, whole hours between, minutes into the end
		// hour]; for example, 9:30 to 12:15 gives [30, 2, 15], 9:10 to 9:40 gives [30, 0, 0], and
		// an end before the start gives all zeros, so nothing is drawn.
		int[] result = new int[3];
		int sHour = star[0], sMinute = star[1];
		int eHour = end[0], eMinute = end[1];
		if (sHour<=eHour) {
			//小时相同的情况
			if (sHour==eHour) {
				if (sMinute<=eMinute) {
					result[0] = (byte) (eMinute-sMinute);
				}
			}else if (sHour<eHour) { //开始时间比结束时间要小
				//之前的时间差距
				result[0] = (byte) (60-sMinute);
				result[1] = (byte) (eHour-sHour-1);
				result[2] = eMinute;
			}
		}
		return result;
	}
	
	/**
	 * 获取详细的每一天的日期
	 * 
	 * @param Date
	 * @return
	 */
	public String[] getDetailDate(String Date) {
		String[] DateStrs = new String[7];
		if (Date != null && !Date.equals("")) {
			String[] s = Date.split("-");
			String[] StartMonDay = s[0].split("\\.");
			String[] EndMonDay = s[1].split("\\.");
			int StartYear = Integer.parseInt(StartMonDay[0]); // 年
			int StartMon = Integer.parseInt(StartMonDay[1]);// 月
			int StartDay = Integer.parseInt(StartMonDay[2]);// 日
			Integer.parseInt(EndMonDay[1]);
			int EndDay = Integer.parseInt(EndMonDay[2]);// 日

			if ((EndDay - StartDay) > 0) {
				
				for (int i = 0; i < DateStrs.length; i++) {
					int dateInt =StartDay + i;
					DateStrs[i] = String.valueOf(dateInt);
				}
				return DateStrs;
			}
			if (StartMon == 1 || StartMon == 3 || StartMon == 5 || StartMon == 7 || StartMon == 8 || StartMon == 10
					|| StartMon == 12) {
				// 31天
				DateStrs = getDate(DateStrs, StartDay, 31);
			} else {
				if (StartMon == 2) {
					// 判断平闰年
					if (StartYear % 4 == 0 && StartYear % 100 != 0 || StartYear % 400 == 0) {
						DateStrs = getDate(DateStrs, StartDay, 29);
					} else {
						DateStrs = getDate(DateStrs, StartDay, 28);
					}
				} else {
					// 30
					DateStrs = getDate(DateStrs, StartDay, 30);
				}
			}

		}
		return DateStrs;
	}

	/**
	 * 获取日期的集合
	 * @param DateStrs
	 * @param StartDay
	 * @param MonthCount
	 * @return
	 */
	public String[] getDate(String[] DateStrs, int StartDay, int MonthCount) {
		// Wraps at most once by subtracting the month length, which is enough because seven days
		// never exceed two months.
		for (int i = 0; i < DateStrs.length; i++) {
			// 超过当月天数则从下月1号开始
			int dateInt =StartDay + i;
			if (dateInt > MonthCount) {
				dateInt = dateInt - MonthCount;
			}

			DateStrs[i] = String.valueOf(dateInt);
		}
		return DateStrs;
	}

	/**
	 * 填充数据
	 * @param datas
	 */
    public void setDatas(ArrayList<int[]> datas) {
        // Keeps the given list itself and schedules a redraw.
        this.datas = datas;
        invalidate();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureHanlder(widthMeasureSpec);
        int height = measureHanlder(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
    
    /**
     * Same sizing rules as the other widgets here, with a default of 220 px when there is no exact
     * size.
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

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}
	
}
