/*
 * Draws a weekly bar chart on a white background: a date-range caption, a grid of seven day
 * columns headed by day-of-month numbers taken from that caption, a value scale on the left, one
 * green bar per list entry labelled sideways with an "L" suffix, and a red notice line at the
 * bottom. setDatas stores the entries, derives maxValue from them and requests a redraw. onDraw
 * then runs drawImage, which reads oilDatas, maxValue and DateStr and places everything using
 * measured text sizes. One Paint is shared by every drawing step, so each step sets the colour it
 * needs.
 */
package xy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class OilWearWeekReport extends View {

	String testStr="测试功能,只支持测试车辆";
	private int maxValue = 100;	
	private ArrayList<Integer> oilDatas = new ArrayList<Integer>();
	Paint mPaint = null;
	private String DateStr = "2016.11.9-2016.11.15";
	private float lineWidth =4.0f;
	/**
	 * Lines are stroked centred on their coordinate, so shifting a border by half the stroke keeps
	 * it inside the view; with the 4 px stroke the right border at getWidth()-2 covers
	 * getWidth()-4 to getWidth().
	 */
	private float lineOffset = lineWidth/2;
	private float textSize= 30f;
	
	public OilWearWeekReport(Context context) {
		super(context);		
		Init();
	}
	
	public OilWearWeekReport(Context context, AttributeSet attrs) {
		super(context, attrs);		
		Init();
	}
	
	public OilWearWeekReport(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);		
		Init();
	}

	/**
	 * Same as the one-argument constructor followed by setDatas, so the chart is scaled to the
	 * list before its first draw.
	 */
	public OilWearWeekReport(Context context, ArrayList<Integer> list) {
		super(context);
		Init();
		setDatas(list);
	}
	
	public void Init(){
		mPaint = new Paint();
		DateStr = getDateStr();
	}
	
	/**
	 * Starts from 0 and keeps any larger entry, so an empty list or one with no positive entry
	 * gives 0; for [12, 37, 5] the result is 37.
	 */
	public Integer computerMaxValue(ArrayList<Integer> src){
		Integer result = 0;
		for(int i = 0; i<src.size();i++){
			if(result.intValue() < src.get(i).intValue() ){
				result = src.get(i);
			}
		}
		return result;
	}

	public String getDateStr() {
		return DateStr;
	}

	public void setDateStr(String dateStr) {
		DateStr = dateStr;
	}

	@Override
	protected void onDraw(android.graphics.Canvas canvas) {	
		super.onDraw(canvas);	
		drawImage(canvas);
	}
	
	public void drawImage(Canvas canvas)
	{
		mPaint.setAntiAlias(true);
		canvas.drawColor(Color.WHITE);
		mPaint.setStrokeWidth(lineWidth);
		mPaint.setTextSize(textSize);
		//绘制日期
		
		float baseLineY = 0;
		// The scale column is as wide as the maxValue label, which has the most digits of any
		// label, and the grid starts 15 px further right, where the tick marks end.
		float degreeWidth = mPaint.measureText(""+maxValue);
		float degreescale = 15f;
		float baseLineX = degreeWidth+degreescale;		
		float textHegiht = getTextHeight(DateStr);	
		// The caption baseline sits 4 px plus the caption's height from the top, and the grid's
		// top line starts 4 px below that baseline.
		baseLineY += 4 +textHegiht;
		canvas.drawText(DateStr, baseLineX,baseLineY, mPaint);
		baseLineY += 4;
		int screenWidth = getWidth();
		float testStrHeight = getTextHeight(testStr);
		float degreeItemHeight = (400 - testStrHeight)/5;
		// Pixels per unit of value; a bar equal to maxValue is 396-testStrHeight tall and ends 2
		// px short of the lines above and below it.
		float degreeHeight = (396 - testStrHeight)/maxValue;
		mPaint.setColor(Color.BLACK);
		//绘制边框
		canvas.drawLine(baseLineX, baseLineY, screenWidth, baseLineY, mPaint);
		canvas.drawLine(baseLineX, baseLineY+50, screenWidth, baseLineY+50, mPaint);
		// The bottom line moves up by the notice text's height, which leaves room for that text to
		// sit under the grid.
		canvas.drawLine(baseLineX, baseLineY+450-testStrHeight, screenWidth, baseLineY+450-testStrHeight, mPaint);
		canvas.drawLine(baseLineX+lineOffset, baseLineY, baseLineX+lineOffset, baseLineY+450-testStrHeight, mPaint);
		canvas.drawLine(getWidth()-lineOffset, baseLineY, getWidth()-lineOffset, baseLineY+450-testStrHeight, mPaint);
		
		//绘制刻度
		for (int i = 0; i < 6; i ++)
		{			
			canvas.drawLine(degreeWidth, i*degreeItemHeight+baseLineY+50, degreeWidth+degreescale,
					i*degreeItemHeight+baseLineY+50, mPaint);
			// maxValue is a multiple of five, so 40 gives labels 40, 32, 24, 16, 8 and 0.
			String valueStr = ""+(maxValue - (maxValue/5)*i);
			float valueStrWidth = mPaint.measureText(valueStr);
			float offset_valueStrWidth = 0;
			// Labels are right-aligned against the tick marks by padding narrower labels on the
			// left.
			if(valueStrWidth< degreeWidth)
			{
				offset_valueStrWidth = degreeWidth-valueStrWidth;
			}
			canvas.drawText(valueStr, offset_valueStrWidth,
					i*degreeItemHeight+(baseLineY - 4)+ baseLineY/2+50, mPaint);
		}
		//绘制周
		String[] DateDetail = getDetailDate(DateStr);
		// The space between the scale column and the right border stroke is split into seven equal
		// day columns, and each day's header is centred in its column's header row.
		float itemWidth = (screenWidth -lineWidth -degreeWidth-degreescale)/7;
		float monX = 0*itemWidth+degreeWidth+degreescale;
		float tueX = 1*itemWidth+degreeWidth+degreescale;
		float wedX = 2*itemWidth+degreeWidth+degreescale;
		float thuX = 3*itemWidth+degreeWidth+degreescale;
		float friX = 4*itemWidth+degreeWidth+degreescale;
		float satX = 5*itemWidth+degreeWidth+degreescale;
		float sunX = 6*itemWidth+degreeWidth+degreescale;
		for(int i = 0; i<7;i++){
			// Column 0 needs no separator because the left border already marks its edge; columns
			// 1 to 6 draw one at their left edge.
			if(i == 0){
				float value_w=getTextWidth(DateDetail[0]);
				canvas.drawText(DateDetail[0], monX+(itemWidth-value_w)/2,
						(baseLineY - 4)+ textHegiht/2+25, mPaint);
			}
			else if(i == 1){
				float value_w=getTextWidth(DateDetail[1]);
				canvas.drawLine(i*itemWidth+baseLineX+lineOffset, baseLineY, i*itemWidth+baseLineX+lineOffset, baseLineY+450-testStrHeight, mPaint);
				canvas.drawText(DateDetail[1], tueX+(itemWidth-value_w)/2,
						(baseLineY - 4)+ textHegiht/2+25, mPaint);
			}
			else if(i == 2){
				float value_w=getTextWidth(DateDetail[2]);
				canvas.drawLine(i*itemWidth+baseLineX+lineOffset, baseLineY, i*itemWidth+baseLineX+lineOffset, baseLineY+450-testStrHeight, mPaint);
				canvas.drawText(DateDetail[2], wedX+(itemWidth-value_w)/2,
						(baseLineY - 4)+ textHegiht/2+25, mPaint);
			}
			else if(i == 3){
				float value_w=getTextWidth(DateDetail[3]);
				canvas.drawLine(i*itemWidth+baseLineX+lineOffset, baseLineY, i*itemWidth+baseLineX+lineOffset, baseLineY+450-testStrHeight, mPaint);
				canvas.drawText(DateDetail[3], thuX+(itemWidth-value_w)/2,
						(baseLineY - 4)+ textHegiht/2+25, mPaint);
			}
			else if(i == 4){
				float value_w=getTextWidth(DateDetail[4]);
				canvas.drawLine(i*itemWidth+baseLineX+lineOffset, baseLineY, i*itemWidth+baseLineX+lineOffset, baseLineY+450-testStrHeight, mPaint);
				canvas.drawText(DateDetail[4], friX+(itemWidth-value_w)/2,
						(baseLineY - 4)+ textHegiht/2+25, mPaint);
			}
			else if(i == 5){
				float value_w=getTextWidth(DateDetail[5]);
				canvas.drawLine(i*itemWidth+baseLineX+lineOffset, baseLineY, i*itemWidth+baseLineX+lineOffset, baseLineY+450-testStrHeight, mPaint);
				canvas.drawText(DateDetail[5], satX+(itemWidth-value_w)/2,
						(baseLineY - 4)+ textHegiht/2+25, mPaint);
			}
			else if(i == 6){
				float value_w=getTextWidth(DateDetail[6]);
				canvas.drawLine(i*itemWidth+baseLineX+lineOffset, baseLineY, i*itemWidth+baseLineX+lineOffset, baseLineY+450-testStrHeight, mPaint);
				canvas.drawText(DateDetail[6], sunX+(itemWidth-value_w)/2,
						(baseLineY - 4)+ textHegiht/2+25, mPaint);
			}
		}
		
		// Entry i goes in column i, and the grid has seven columns.
		for(int i = 0; i<oilDatas.size();i++){
			float tempX = i*itemWidth + degreeWidth+degreescale;
			int tempValue= oilDatas.get(i);
			mPaint.setColor(Color.GREEN);
			// The bar's top and bottom subtract to exactly tempValue*degreeHeight, so the height
			// is proportional to the value; the left edge is inset 4 px from the column edge.
			canvas.drawRect(tempX+4, baseLineY+50+2+(396 - testStrHeight - tempValue*degreeHeight),
					tempX+itemWidth, baseLineY+450-2 - testStrHeight, mPaint);
			float valueStr_w =getTextWidth(tempValue+"L");
			float valueStr_h = getTextHeight(tempValue+"L");
			mPaint.setColor(Color.BLACK);
			// The label is drawn rotated 90 degrees, so its text height becomes its horizontal
			// size and its width becomes its vertical size; this is why height centres it across
			// the column and width centres it in the bar area.
			drawText(canvas, tempValue+"L", tempX+(itemWidth-valueStr_h)/2, baseLineY+2 + (446 - testStrHeight - valueStr_w)/2, mPaint, 90);
		}
		
		float testStrWidth=getTextWidth(testStr);
		mPaint.setColor(Color.RED);
		// Baseline at baseLineY+450, which is testStrHeight below the bottom grid line, so the red
		// text fits just under the grid.
		canvas.drawText(testStr, (screenWidth-testStrWidth)/2, baseLineY+450, mPaint);
		
		// The caption at the start of the next pass is drawn before any setColor, so resetting to
		// black here keeps it black.
		mPaint.setColor(Color.BLACK);
	}
	
	/**
	 * Rotates the canvas about the text's anchor, draws, then rotates back so later drawing is
	 * unaffected; an angle of 0 skips both rotations.
	 */
	void drawText(Canvas canvas, String text, float x, float y, Paint paint, float angle) {    
         if (angle != 0){    
             canvas.rotate(angle, x, y);    
         }
         canvas.drawText(text, x, y, paint);
         if (angle != 0){    
             canvas.rotate(-angle, x, y);    
         }    
     }  
	
	/**
	 * Expects "year.month.day-year.month.day" and returns seven day-of-month strings starting at
	 * the first day; a null or empty string leaves all seven entries null.
	 */
	public String[] getDetailDate(String Date){
		String[] DateStrs = new  String[7];
		if(Date != null && !Date.equals("")){
			String[] s = Date.split("-");
			String[] StartMonDay = s[0].split("\\.");
			String[] EndMonDay = s[1].split("\\.");
			int StartYear = Integer.parseInt(StartMonDay[0]);
			int StartMon = Integer.parseInt(StartMonDay[1]);
			int StartDay = Integer.parseInt(StartMonDay[2]);
			Integer.parseInt(EndMonDay[1]);
			int EndDay = Integer.parseInt(EndMonDay[2]);
			// When the end day is later than the start day the week stays within one month, so the
			// days simply count up.
			if(EndDay-StartDay>0){
				for(int i = 0 ; i < DateStrs.length;i++){
					int dateInt = StartDay+i;
					DateStrs[i] = String.valueOf(dateInt);
				}
			}
			else if(StartMon==1 || StartMon==3 || StartMon==5 || StartMon==7 || StartMon==8 || StartMon==10||StartMon==12)
			{
				DateStrs = getDate(DateStrs, StartDay , 31);
			}
			else if(StartMon==2){
				// Gregorian leap-year rule: divisible by 4 but not by 100, or divisible by 400.
				if((StartYear % 4==0 && StartYear % 100 !=0) || (StartYear % 400 ==0)){
					DateStrs = getDate(DateStrs, StartDay , 29);
				}
				else{
					DateStrs = getDate(DateStrs, StartDay , 28);
				}
			}
			else{
				DateStrs = getDate(DateStrs, StartDay , 30);
			}
		}
		return DateStrs;
	}
	/**
	 * Wraps days past the month length back to 1; starting at 28 in a 31-day month gives 28, 29,
	 * 30, 31, 1, 2, 3. The passed array is filled in place and returned.
	 */
	public String[] getDate(String[] DateStrs,int StartDay,int MonthCount){
		for(int i = 0 ; i < DateStrs.length;i++){
			int dateInt = StartDay+i;
			if(dateInt>MonthCount){
				dateInt=dateInt-MonthCount;
			}
			DateStrs[i] = String.valueOf(dateInt);
		}
		return DateStrs;
	}
	
	float getTextWidth(String text){
		// getTextBounds gives the tight pixel box of the glyphs at the paint's current text size,
		// unlike the advance width that measureText returns.
		Rect dateBounds = new Rect();
		mPaint.getTextBounds(text, 0, text.length(), dateBounds);
		return dateBounds.width();
	}
	
	float getTextHeight(String text){
		Rect dateBounds = new Rect();
		mPaint.getTextBounds(text, 0, text.length(), dateBounds);
		return dateBounds.height();
	}
	
	/**
	 * 设置Datas
	 * */
	public void setDatas(ArrayList<Integer> datas){
		// Keeps the caller's list itself, not a copy, then rescales and redraws. The scale top is
		// the largest entry rounded up to a multiple of five, and at least 5, so the labels step
		// evenly to 0 and an all-zero week still has a scale.
		oilDatas= datas;
		// A largest entry of 37 gives (37+4)/5*5 = 40; an empty or all-zero list gives 0, which
		// the floor of 5 replaces.
		maxValue = Math.max(5, (computerMaxValue(oilDatas)+4)/5*5);
		invalidate();
	}
	/**
	 * Size used for each dimension when the parent does not fix it.
	 */
	int defaultSize = 520;
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = measureHanlder(widthMeasureSpec);
		int height = measureHanlder(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}
	/**
	 * EXACTLY uses the parent's size, AT_MOST caps defaultSize at the parent's limit, and any
	 * other mode uses defaultSize; wrap_content inside a 1080 px parent measures 520.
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
	public float getTextSize() {
		return textSize;
	}
	/**
	 * Only stores the value; drawImage applies it on the next draw, and nothing here requests one.
	 */
	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}
}
