/*
 * A custom Android view that draws a line chart of per-day values on a white background. It draws
 * horizontal grid lines labelled with descending value levels, a day axis with ticks and day
 * numbers, a polyline of the data, and two captions. Init builds the level labels, a wrapping day
 * sequence and sample points. onMeasure sizes the view, and onDraw hands all painting to drawBK,
 * which reads datas on every pass.
 */
package xy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class WorkTimeReport extends View {
	int Nums [] ; //数字
	int Days [] ;
	private ArrayList<int[]> datas; //data[0]=day;data[1]=value
	private int row=5;
	private int startNum=1000;
	private int addNum=200;
	private float textSize=20;
	Paint bkPaint=null;
	int defaultSize=400;
	int margin=10;
	int MaxDay=31;
	int startDay=21;
	
	public WorkTimeReport(Context context) {
		super(context);
		Init();
	}

	public WorkTimeReport(Context context, AttributeSet attrs) {
		super(context, attrs);
		Init();
	}

	public WorkTimeReport(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Init();
	}
	
	{
		// Runs after the field initializers above it, so row is already 5 and Nums gets five slots
		// before any constructor calls Init.
		Nums =new int[row];
	}
	
	void Init() {
		datas=new ArrayList<int[]>();
		bkPaint = new Paint();
		bkPaint.setAntiAlias(true);
		bkPaint.setColor(Color.BLACK);
		bkPaint.setStrokeWidth(1);
		bkPaint.setTextSize(textSize);
		// Fills from the end: the last slot is startNum and each earlier slot adds addNum, giving
		// 1800, 1600, 1400, 1200, 1000 from top to bottom.
		for (int i =Nums.length-1; i>=0;i--){
			if (i==Nums.length-1){
				Nums[i]=startNum;
			}else{
				Nums[i]=Nums[i+1]+addNum;
			}
		}
		Days=new int[MaxDay];
		int tempday=startDay;
		// Day labels start at startDay and wrap past MaxDay: with 21 and 31, indices 0 to 10 hold
		// 21 to 31 and indices 11 to 30 hold 1 to 20.
		for (int i =0; i<MaxDay;i++){
			if(tempday+i<=MaxDay){
				Days[i]=tempday+i;
			}else{
				Days[i]=tempday+i-MaxDay;
			}
			
		}
		
		//测试数据
		for (int i =0; i<MaxDay;i++){
			// Sample points pair each day label with 1100+2*i, so every value lies above startNum
			// and the whole line is drawn.
			int [] data = new int[]{Days[i],1100+2*i};
			datas.add(data);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = measureHanlder(widthMeasureSpec);
		int height = measureHanlder(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	private int measureHanlder(int measureSpec) {
		int result = defaultSize;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {// 表示设置了精确的值
			result = specSize;
		} else {
			if (specMode == MeasureSpec.AT_MOST) {// 表示设置为wrap_content
				// Only AT_MOST caps the size; UNSPECIFIED keeps defaultSize of 400.
				result = Math.min(defaultSize, specSize);
			}
		}
		return result;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawBK(canvas);
	}
	
	void drawBK(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		int view_w = getWidth();
		int view_h = getHeight(); 		
	
		Paint.FontMetrics fm = bkPaint.getFontMetrics(); 
		//-------画工作小时数------
		bkPaint.setColor(0xFF6689AC);
		String text="H";
		float textHegiht=fm.bottom - fm.top;
		bkPaint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(text, margin,margin+textHegiht, bkPaint);
		
		bkPaint.setTextAlign(Paint.Align.RIGHT);		
		int textWidth=getTextWidth(bkPaint,String.valueOf(getMaxData(Nums)));
		
		// Leaves room for the top label row and the two rows of day labels and captions below the
		// lowest grid line, which sits at (row-1)*lineStep.
		float lineStep=(view_h- margin * 2-textHegiht*3)/Nums.length;
		
		bkPaint.setColor(Color.BLACK);
		int numsX=margin+getTextWidth(bkPaint,text)+2;
		float lineX=numsX+ textWidth+2;
		float lineStopX=view_w-margin;
		for (int i =0; i<Nums.length;i++){
			String num=String.valueOf(Nums[i]);
			canvas.drawText(num,numsX+textWidth, margin+textHegiht+i*lineStep, bkPaint);
			canvas.drawLine(lineX, margin+textHegiht+i*lineStep, lineStopX, margin+textHegiht+i*lineStep, bkPaint);
		}
		
		//---------画天数线----------------
		
		float ky=margin+textHegiht+(row-1)*lineStep;
		float kw=(lineStopX-lineX)/(MaxDay-1);
		bkPaint.setTextAlign(Paint.Align.CENTER);
		for (int i =0; i<MaxDay;i++){
			// Even indices get a tick and odd indices get a day label, so labels alternate with
			// ticks.
			if(i%2==0){				
				canvas.drawLine(lineX+i*kw, ky, lineX+i*kw, ky+5, bkPaint);
			}else{
				canvas.drawText(String.valueOf(Days[i]), lineX+i*kw, 2*textHegiht+(row-1)*lineStep+2, bkPaint);
			}
		}
		
		//--------画折线图---------------------
		bkPaint.setColor(0xFF6689AC);
		// One grid step covers addNum units, so a value of 1100 sits 100 units above startNum,
		// half a lineStep above zeroY.
		float oneHour=lineStep/addNum;
		float zeroY=margin+textHegiht+(row-1)*lineStep;
		if(datas!=null && datas.size()>0 ){
			for (int i =0; i<datas.size()-1;i++){
				try{
					// A segment is drawn only when both ends exceed startNum, so any point at or
					// below the baseline leaves a gap. X comes from the list index, not the stored
					// day.
					if(datas.get(i)[1]>startNum&&datas.get(i+1)[1]>startNum){
						canvas.drawLine(lineX+i*kw, zeroY-(datas.get(i)[1]-startNum)*oneHour, 
								lineX+(i+1)*kw, zeroY-(datas.get(i+1)[1]-startNum)*oneHour, bkPaint);
					}
				}catch(IndexOutOfBoundsException e){
					continue;
				}
				
			}
		}
		
		//-------画说明标注------
		String date="DATE";
		bkPaint.setTextAlign(Paint.Align.RIGHT);
		float dateX=view_w - margin;
		float dateY=3*textHegiht+(row-1)*lineStep+2;
		canvas.drawText(date, dateX, dateY, bkPaint);
		bkPaint.setTextAlign(Paint.Align.CENTER);
		String note="-工作小时";
		// Centres on half of the width without margins, not counting the left margin offset.
		float noteX=(view_w- margin * 2)/2;
		float noteY=4*textHegiht+(row-1)*lineStep+2;
		canvas.drawText(note,noteX , noteY, bkPaint);
	}
	
	
	
	/**
	 * Adds the rounded-up width of each character, so the sum can exceed the measured width; null
	 * or empty text gives 0.
	 */
	public int getTextWidth(Paint paint, String str) {
		int iRet = 0;
		if (str != null && str.length() > 0) {
			int len = str.length();
			float[] widths = new float[len];
			paint.getTextWidths(str, widths);
			for (int j = 0; j < len; j++) {
				iRet += (int) Math.ceil(widths[j]);
			}
		}
		return iRet;
}
	
	/**
	 * Reads data[0] first, so an empty array throws.
	 */
	public int getMaxData(int [] data){
		int Max=data[0];
		for (int i=1;i<data.length;i++){
			if (Max<data[i]){
				Max=data[i];
			}
		}
		return Max;
	}

	public ArrayList<int[]> getDatas() {
		return datas;
	}

	/**
	 * Keeps the given list and does not redraw; the next draw pass shows it.
	 */
	public void setDatas( ArrayList<int[]> datas) {
		this.datas = datas;
	}


}
