/*
 * Custom Android view that draws a tall gauge: a 120-degree band on the left of an ellipse,
 * running clockwise from lower left to upper left and split into five gray segments, with a fuel
 * or water-temperature reading painted over them. onMeasure sets the height from the width and
 * derives the band thickness. onDraw runs drawBk, which paints the background and then calls
 * drawData, where Flag picks the reading. The reading becomes degrees of the span, and the segment
 * those degrees fall in decides what is filled. All draw methods share and repaint the same Paint
 * objects.
 */
package xy.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import xy.shantuiproject.R;

public class ArcMeterEx extends View {

	
	private final float topAngle = 4,bottomAngle = 4;//顶划与底划的角度
	
	private final float startAngle = 120;//起始角度
	
	private final float sweepAngle = 120;//总角度
	
	/**
	 * Height is width times this, so a 200-pixel width gives a 300-pixel height and the arc lies
	 * on an ellipse.
	 */
	private final float ratio = 1.5f;//比例系数
	
	/**
	 * Also the sweep of the white separators painted before segments two and five.
	 */
	private final float divideStage = 2;//分割副
	
	private final float baseStage = 13;//基础分割度数
	
	/**
	 * The five segments (104 degrees), four 2-degree gaps and two 4-degree end stubs add up to the
	 * 120-degree sweep; the fields below are derived from these once, at construction.
	 */
	private float oneAngle = 13,twoAngle = 39,threeAngle = 26,fourAngle = 13,fiveAngle = 13;//1-5面板度数
	
	/**
	 * With these constants the starts are 124, 139, 180, 208 and 223 canvas degrees; segment five
	 * ends at 236, leaving the stub up to 240.
	 */
	private float oneStart = startAngle+topAngle,twoStart=oneStart+oneAngle+divideStage,threeStart=twoStart+twoAngle+divideStage,fourStart=threeStart+threeAngle+divideStage,fiveStart=fourStart+fourAngle+divideStage;//1-5面板得起点
	
	/**
	 * Bands over the 0 to 120 reading, not canvas angles: (0,19], (19,60], (60,88], (88,103] and
	 * (103,120].
	 */
	private float oneRangeMin = 0,oneRangeMax = oneAngle+ topAngle + divideStage,twoRangeMin = oneRangeMax,twoRangeMax=twoRangeMin+twoAngle+divideStage,threeRangeMin=twoRangeMax,threeRangeMax=threeRangeMin+threeAngle+divideStage,fourRangeMin=threeRangeMax,fourRangeMax=fourRangeMin+fourAngle+divideStage,fiveRangeMin=fourRangeMax,fiveRangeMax=fiveRangeMin+fiveAngle+divideStage+divideStage;//1-5面板数值范围
	
	/**
	 * 标识当前绘制对象，0绘制油量 1绘制水温
	 */
	private int Flag = -1; 
	
	
	/**
	 * 背景绘制画笔 
	 */
	private Paint bkPaint = null;
	
	
	/**
	 * 水温面板值
	 */
	private Paint temperatureLow = null,temperatureHigh = null;
	
	/**
	 * 油量面板值
	 */
	private Paint fuelVolumeLow = null,normalVolume = null;
	
	private Paint textPaint = null;
	
	
	/**
	 * 背景线宽
	 */
	float bkStrokeWidth = 0; 
	
	/**
	 * 油量当前值
	 */
	private float fuelVolume = 0;
	
	/**
	 * 水温当前值
	 */
	private float temperatureVolume = 0;
	
	
	
	/*
	 * 内部图标
	 */
	private Bitmap bmp = null;
	
	/*
	 * 最大值
	 */
	private float MaxValue = 100;
	
	private String title = "";
	
	private int titleSize = 0;
	
	
	/**
	 * Pixel width used when the width spec is not EXACTLY; AT_MOST can lower it to the spec size.
	 */
	int defaultSize = 200;
	
	
	/**
	 * Multiplies by the font-scaled density and adds 0.5 before truncating, so 10sp at a scale of
	 * 2.0 gives (int) 20.5 = 20 pixels.
	 */
	public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
	
	public ArcMeterEx(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.titleSize = sp2px(context, 10);
		InitPaints();		
	}
	
	public ArcMeterEx(Context context, AttributeSet attrs) {
		this(context, attrs,0);	
		this.titleSize = sp2px(context, 10);
		InitPaints();		
	}
	
	public ArcMeterEx(Context context) {
		this(context, null);
		this.titleSize = sp2px(context, 10);
		InitPaints();	
	}
	
	/**
	 * 创建画笔
	 */
	void InitPaints()
	{
		// Styles and caps set here stay in effect, except normalVolume's cap, which the draw
		// methods switch; every color and stroke width is set again before drawing.
		bkPaint = new Paint();		
		bkPaint.setAntiAlias(true);
		bkPaint.setStyle(Paint.Style.STROKE);
		bkPaint.setStrokeCap(Paint.Cap.ROUND);
		bkPaint.setStrokeJoin(Paint.Join.ROUND);
		
		temperatureHigh = new Paint();
		temperatureHigh.setAntiAlias(true);
		temperatureHigh.setColor(Color.rgb(163, 222, 255));;
		temperatureHigh.setStyle(Paint.Style.STROKE);
		temperatureHigh.setStrokeCap(Paint.Cap.ROUND);		
		temperatureHigh.setStrokeJoin(Paint.Join.ROUND);
		
		
		fuelVolumeLow = new Paint();		
		fuelVolumeLow.setAntiAlias(true);
		fuelVolumeLow.setColor(Color.rgb(163, 222, 255));;
		fuelVolumeLow.setStyle(Paint.Style.STROKE);
		fuelVolumeLow.setStrokeCap(Paint.Cap.ROUND);		
		fuelVolumeLow.setStrokeJoin(Paint.Join.ROUND);
		
		normalVolume = new Paint();
		normalVolume.setAntiAlias(true);
		normalVolume.setColor(Color.rgb(163, 222, 255));;
		normalVolume.setStyle(Paint.Style.STROKE);
		normalVolume.setStrokeCap(Paint.Cap.BUTT);		
		normalVolume.setStrokeJoin(Paint.Join.ROUND);
		
		temperatureLow = new Paint();
		temperatureLow.setAntiAlias(true);
		temperatureLow.setColor(Color.rgb(163, 222, 255));;
		temperatureLow.setStyle(Paint.Style.STROKE);
		temperatureLow.setStrokeCap(Paint.Cap.ROUND);		
		temperatureLow.setStrokeJoin(Paint.Join.ROUND);
		
		textPaint = new Paint();
		
	}
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measureWith = measureHanlder(widthMeasureSpec);
        // The height spec is ignored; the height is the measured width times ratio, truncated to
        // an int.
        setMeasuredDimension(measureWith,(int)(measureWith*ratio));
        // A 200-pixel width gives about 44.4; the segments are drawn 20 pixels thinner, so they
        // have positive thickness only above 90 pixels.
        bkStrokeWidth = (float) (measureWith/4.5);
    }
	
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
        drawBk(canvas);
    }
	
	
	void drawBk(Canvas canvas)
	{
		canvas.drawColor(getResources().getColor(R.color.white));		
		bkPaint.setStrokeWidth(bkStrokeWidth);
		float x = bkPaint.getStrokeWidth()/2;
		float y = bkPaint.getStrokeWidth()/2;
		// Inset by half the stroke so the band stays inside the view across its full width and
		// height.
		RectF oval = new RectF(x,y,getWidth()-x,getHeight()-y);
		bkPaint.setColor(Color.GRAY);
		// Gray band, then the same band in white 10 pixels thinner, leaving a 5-pixel gray outline
		// on each edge because strokes are centered on the path.
		canvas.drawArc(oval, 120, 120, false, bkPaint);
		bkPaint.setStrokeWidth(bkStrokeWidth-10);
		bkPaint.setColor(Color.WHITE);
		canvas.drawArc(oval, 120, 120, false, bkPaint);
		// Empty segments are 20 pixels thinner than the band, leaving 5 pixels of white between
		// them and the outline.
		normalVolume.setStrokeWidth(bkStrokeWidth-20);
		normalVolume.setColor(Color.GRAY);		
		normalVolume.setStrokeCap(Paint.Cap.ROUND);//顶划
		canvas.drawArc(oval, oneStart, oneAngle, false, normalVolume);
		canvas.drawArc(oval, fiveStart, fiveAngle, false, normalVolume);//底划
		// Butt caps keep the middle segments square at the 2-degree gaps.
		normalVolume.setStrokeCap(Paint.Cap.BUTT);//线段
		canvas.drawArc(oval, twoStart, twoAngle, false, normalVolume);
		canvas.drawArc(oval, threeStart, threeAngle, false, normalVolume);
		canvas.drawArc(oval, fourStart, fourAngle, false, normalVolume);
		// The separators before segments two and five are repainted white over the round caps of
		// segments one and five.
		normalVolume.setColor(Color.WHITE);
		canvas.drawArc(oval, twoStart-divideStage, divideStage, false, normalVolume);
		canvas.drawArc(oval, fiveStart-divideStage, divideStage, false, normalVolume);
		if (bmp!=null) {
			 // The title is drawn only when a bitmap is set, centered on the bitmap, with its
			 // baseline a quarter of the bitmap's height below it.
			 float bmpx = (this.getWidth() - bmp.getWidth() + x)/2;
			 float bmpy = (this.getHeight() - bmp.getHeight() + y)/2;
			 canvas.drawBitmap(bmp, bmpx, bmpy, normalVolume);
			 textPaint.setTextAlign(Align.CENTER);
			 textPaint.setTextSize(this.titleSize);
			 textPaint.setColor(Color.BLACK);
			 canvas.drawText(title, (this.getWidth() - bmp.getWidth() + x)/2+(bmp.getWidth()/2) , (this.getHeight() - bmp.getHeight() + y)/2+bmp.getHeight()+bmp.getHeight()/4, textPaint);
			 
		}
		// Drawn last so the reading covers the gray segments.
		drawData(canvas,Flag);		
	}
	
	void drawData(Canvas canvas,int flag)
	{
		// Only 0 selects fuel; any other value, including the initial -1, draws the water
		// temperature.
		if (flag == 0) {
			drawFuelVolume(canvas,fuelVolume);
		}else {
			drawWaterTemperature(canvas,temperatureVolume);
		}
	}
	/**
	 * 绘制油量
	 */
	void drawFuelVolume(Canvas canvas,float data)
	{
		// Colors and widths are reset here because drawBk leaves normalVolume white.
		fuelVolumeLow.setColor(Color.RED);
		fuelVolumeLow.setStrokeWidth(bkStrokeWidth-20);
		
		normalVolume.setColor(Color.rgb(10, 168, 255));
		normalVolume.setStrokeWidth(bkStrokeWidth-20);
		
		
		
		bkPaint.setStrokeWidth(bkStrokeWidth);
		float x = bkPaint.getStrokeWidth()/2;
		float y = bkPaint.getStrokeWidth()/2;
		RectF oval = new RectF(x,y,getWidth()-x,getHeight()-y);
		
		// With MaxValue 100, a reading of 30 gives 36 degrees; the rounded int picks the band, and
		// the unrounded float sets the sweep.
		float dataAngel = (sweepAngle/MaxValue)*data;
		int angel = Math.round(dataAngel);
		
		// A rounded angle of 0 or less, or above 120, matches no band and leaves the gray
		// background as drawn.
		if(angel > oneRangeMin&&angel <=oneRangeMax)//第一格
		{
			normalVolume.setStrokeCap(Paint.Cap.BUTT);
			// Red for dataAngel degrees, then the rest of segment one and its stub in gray; 12
			// degrees gives 12 red and 5 gray.
			canvas.drawArc(oval, oneStart, dataAngel, false, fuelVolumeLow);
			normalVolume.setColor(Color.GRAY);
			
			canvas.drawArc(oval, oneStart+dataAngel, oneAngle+topAngle-dataAngel, false, normalVolume);			
			canvas.drawArc(oval, twoStart, twoAngle, false, normalVolume);
			normalVolume.setColor(Color.WHITE);
			canvas.drawArc(oval, twoStart-divideStage, divideStage, false, normalVolume);
			
		}
		else if(angel > twoRangeMin&&angel <=twoRangeMax)
		{
			normalVolume.setStrokeCap(Paint.Cap.BUTT);
			normalVolume.setColor(Color.GRAY);
			canvas.drawArc(oval, oneStart, oneAngle, false, fuelVolumeLow);
			canvas.drawArc(oval, twoStart, twoAngle, false, normalVolume);
						
			normalVolume.setColor(Color.rgb(10, 168, 255));
			// The degrees past the band start are capped at 39 because the band is 41 wide; 36
			// degrees gives 17, and 60 gives 41, capped to 39.
			float sweep = dataAngel-twoRangeMin;
			if(sweep>twoAngle)
				sweep = twoAngle;
			 
			canvas.drawArc(oval, twoStart, sweep, false, normalVolume);
			normalVolume.setColor(Color.WHITE);
			canvas.drawArc(oval, twoStart-divideStage, divideStage, false, normalVolume);		
		}
		else if(angel > threeRangeMin&&angel <=threeRangeMax)
		{
			normalVolume.setStrokeCap(Paint.Cap.BUTT);
			// normalVolume is still blue from the top of the method, so the full earlier segments
			// show blue here and in the next bands.
			canvas.drawArc(oval, oneStart, oneAngle, false, fuelVolumeLow);
			canvas.drawArc(oval, twoStart, twoAngle, false, normalVolume);
			
			float sweep = dataAngel-threeRangeMin;
			if(sweep>threeAngle)
				sweep = threeAngle;			
			canvas.drawArc(oval, threeStart, sweep, false, normalVolume);
			normalVolume.setColor(Color.WHITE);
			canvas.drawArc(oval, twoStart-divideStage, divideStage, false, normalVolume);
			}
		else if(angel>fourRangeMin&&angel <=fourRangeMax)
		{
			normalVolume.setStrokeCap(Paint.Cap.BUTT);
			canvas.drawArc(oval, oneStart, oneAngle, false, fuelVolumeLow);
			canvas.drawArc(oval, twoStart, twoAngle, false, normalVolume);
			canvas.drawArc(oval, threeStart, threeAngle, false, normalVolume);
			float sweep = dataAngel-fourRangeMin;
			if(sweep>fourAngle)
				sweep = fourAngle;			
			canvas.drawArc(oval, fourStart, sweep, false, normalVolume);
			normalVolume.setColor(Color.WHITE);
			canvas.drawArc(oval, twoStart-divideStage, divideStage, false, normalVolume);
		
		}
		else if(angel>fiveRangeMin&&angel <=fiveRangeMax)
		{
			// A reading of exactly 120 fills segment five; otherwise the fill is the degrees past
			// 103, capped at 13.
			if (angel==120) {
				normalVolume.setStrokeCap(Paint.Cap.ROUND);
				canvas.drawArc(oval, fiveStart, fiveAngle, false, normalVolume);
			}else {
				normalVolume.setStrokeCap(Paint.Cap.ROUND);
				float sweep = dataAngel-fiveRangeMin;
				if(sweep>fiveAngle)
					sweep = fiveAngle;			
				canvas.drawArc(oval, fiveStart, sweep, false, normalVolume);		
			}			
			normalVolume.setStrokeCap(Paint.Cap.BUTT);
			canvas.drawArc(oval, oneStart, oneAngle, false, fuelVolumeLow);
			canvas.drawArc(oval, twoStart, twoAngle, false, normalVolume);
			canvas.drawArc(oval, threeStart, threeAngle, false, normalVolume);
			canvas.drawArc(oval, fourStart, fourAngle, false, normalVolume);	
			
			// The separators are painted last so they cut through the fills drawn before them.
			normalVolume.setColor(Color.WHITE);
			canvas.drawArc(oval, twoStart-divideStage, divideStage, false, normalVolume);
			canvas.drawArc(oval, fiveStart-divideStage, divideStage, false, normalVolume);            
		}
	}
	
	
	 /**
     * 绘制水温
     */
	void drawWaterTemperature(Canvas canvas,float data)
	{
		// Same layout as fuel, but segment one is light blue instead of red, and segment five
		// fills in red.
		temperatureLow.setColor(Color.rgb(174, 226, 255));
		temperatureLow.setStrokeWidth(bkStrokeWidth-20);
		
		normalVolume.setColor(Color.rgb(10, 168, 255));
		normalVolume.setStrokeWidth(bkStrokeWidth-20);
		
		temperatureHigh.setColor(Color.RED);
		temperatureHigh.setStrokeWidth(bkStrokeWidth-20);
		
		bkPaint.setStrokeWidth(bkStrokeWidth);
		float x = bkPaint.getStrokeWidth()/2;
		float y = bkPaint.getStrokeWidth()/2;
		RectF oval = new RectF(x,y,getWidth()-x,getHeight()-y);
				
		// With MaxValue 100, a reading of 95 gives 114 degrees: band five, with a red sweep of 11.
		float dataAngel = (sweepAngle/MaxValue)*data;
		int angel = Math.round(dataAngel);
		
		if(angel > oneRangeMin&&angel <=oneRangeMax)//第一格
		{
			normalVolume.setStrokeCap(Paint.Cap.BUTT);
			canvas.drawArc(oval, oneStart, dataAngel, false, temperatureLow);
			normalVolume.setColor(Color.GRAY);
			canvas.drawArc(oval, oneStart+dataAngel, oneAngle+topAngle-dataAngel, false, normalVolume);			
			canvas.drawArc(oval, twoStart, twoAngle, false, normalVolume);
			normalVolume.setColor(Color.WHITE);
			canvas.drawArc(oval, twoStart-divideStage, divideStage, false, normalVolume);
		}
		else if(angel > twoRangeMin&&angel <=twoRangeMax)
		{
			normalVolume.setStrokeCap(Paint.Cap.BUTT);
			normalVolume.setColor(Color.GRAY);
			canvas.drawArc(oval, oneStart, oneAngle, false, temperatureLow);
			canvas.drawArc(oval, twoStart, twoAngle, false, normalVolume);
			
			normalVolume.setColor(Color.rgb(10, 168, 255));

			float sweep = dataAngel-twoRangeMin;
			if(sweep>twoAngle)
				sweep = twoAngle;
			
			canvas.drawArc(oval, twoStart, sweep, false, normalVolume);
			normalVolume.setColor(Color.WHITE);
			canvas.drawArc(oval, twoStart-divideStage, divideStage, false, normalVolume);
			
						
		}
		else if(angel > threeRangeMin&&angel <=threeRangeMax)
		{
			normalVolume.setStrokeCap(Paint.Cap.BUTT);
			canvas.drawArc(oval, oneStart, oneAngle, false, temperatureLow);
			canvas.drawArc(oval, twoStart, twoAngle, false, normalVolume);
			
			float sweep = dataAngel-threeRangeMin;
			if(sweep>threeAngle)
				sweep = threeAngle;	
			canvas.drawArc(oval, threeStart, sweep, false, normalVolume);
			normalVolume.setColor(Color.WHITE);
			canvas.drawArc(oval, twoStart-divideStage, divideStage, false, normalVolume);
			
						
		}
		else if(angel > fourRangeMin&&angel <=fourRangeMax)
		{
			normalVolume.setStrokeCap(Paint.Cap.BUTT);
			canvas.drawArc(oval, oneStart, oneAngle, false, temperatureLow);
			canvas.drawArc(oval, twoStart, twoAngle, false, normalVolume);
			canvas.drawArc(oval, threeStart, threeAngle, false, normalVolume);
			
			float sweep = dataAngel-fourRangeMin;
			if(sweep>fourAngle)
				sweep = fourAngle;	
			canvas.drawArc(oval, fourStart, sweep, false, normalVolume);
			normalVolume.setColor(Color.WHITE);
			canvas.drawArc(oval, twoStart-divideStage, divideStage, false, normalVolume);
		   
			
		}
		else if(angel > fiveRangeMin&&angel <=fiveRangeMax)
		{
			if(angel == 120)
			{
				normalVolume.setStrokeCap(Paint.Cap.ROUND);
				canvas.drawArc(oval, fiveStart, fiveAngle, false, temperatureHigh);
			}
			else
			{				
				// This cap change affects only normalVolume; the red arc keeps temperatureHigh's
				// round cap.
				normalVolume.setStrokeCap(Paint.Cap.BUTT);
				float sweep = dataAngel-fiveRangeMin;
				if(sweep>fiveAngle)
					sweep = fiveAngle;
				canvas.drawArc(oval, fiveStart, sweep, false, temperatureHigh);
			}
			normalVolume.setStrokeCap(Paint.Cap.BUTT);
			canvas.drawArc(oval, oneStart, oneAngle, false, temperatureLow);
			canvas.drawArc(oval, twoStart, twoAngle, false, normalVolume);
			canvas.drawArc(oval, threeStart, threeAngle, false, normalVolume);
			canvas.drawArc(oval, fourStart, fourAngle, false, normalVolume);						
			normalVolume.setColor(Color.WHITE);
			
			canvas.drawArc(oval, twoStart-divideStage, divideStage, false, normalVolume);
			canvas.drawArc(oval, fiveStart-divideStage, divideStage, false, normalVolume);
		}
	}


	public int getFlag() {
		return Flag;
	}
	/**
	 * Setters only store values; nothing is redrawn until the view draws again.
	 */
	public void setFlag(int flag) {
		Flag = flag;
	}


	public float getFuelVolume() {
		return fuelVolume;
	}
	public void setFuelVolume(float fuelVolume) {
		this.fuelVolume = fuelVolume;
	}


	public float getTemperatureVolume() {
		return temperatureVolume;
	}
	public void setTemperatureVolume(float Volume) {
		this.temperatureVolume = Volume;
	}


	public Bitmap getBmp() {
		return bmp;
	}
	public void setBmp(Bitmap bmp) {
		this.bmp = bmp;
	}


	public float getMaxValue() {
		return MaxValue;
	}
	/**
	 * degrees = 120 / MaxValue * value, so a value equal to MaxValue fills the whole gauge.
	 */
	public void setMaxValue(float maxValue) {
		MaxValue = maxValue;
	}


	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}


	public int getTitleSize() {
		return titleSize;
	}


	/**
	 * Pixel size, not sp; it replaces the 10sp value set by the constructors.
	 */
	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}
	
}
