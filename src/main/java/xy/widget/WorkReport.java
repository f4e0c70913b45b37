/*
 * Draws a bar chart for days 1 to 30: an hour axis labeled from times, horizontal grid lines, day
 * numbers along the bottom, and on each even day a blue bar for workTime beside a red bar for
 * realTime, followed by a legend box. Every pair of bars uses the same two stored values. Text
 * size is recomputed on each draw from the view size relative to 480x800. setWorkTime only stores
 * the values, so a redraw must be requested separately.
 */
package xy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

public class WorkReport extends View{
	
	Paint linePaint  =  new Paint();
    TextPaint textpaint = new TextPaint();
    Paint rectPaintBlue = new Paint();
    Paint rectPaintRed =  new Paint();
    Paint rectPaintBlack = new Paint();
       
    float workTime;
    float realTime;
    /**
     * Axis labels from top row to bottom row; row i is drawn at i*lineStep, so the last entry
     * marks the zero line.
     */
    float[] times ={12.5f,10.0f,7.5f,5.0f,2.5f,0.0f};
    int margin=10;   
    int dataw=4;
    int lineHeight=1;
    int bottomRCwidth=300;
    int bottomRCheight=30;
    
    int TextSize =8;
    
    int defaultSize = 500;
    public WorkReport(Context context) {
        super(context);
        SetPaints();    
        workTime=0;
        realTime=0;
    }    
        
    public WorkReport(Context context, AttributeSet attrs) {
        super(context, attrs);
        SetPaints();
        workTime=0;
        realTime=0;
    }    
        
    public WorkReport(Context context, AttributeSet attrs,    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        SetPaints();
        workTime=0;
        realTime=0;
    }
    
   
    /**
     * Ten times the larger of width/480 and height/800, rounded; for example, a 960x800 view gives
     * ratios 2 and 1, so size 20.
     */
    int computerTextSize()
    {
    	int screenWidth = this.getWidth();
        int screenHeight =this.getHeight();
        final float ratioWidth=(float)screenWidth/(float)480;
        final float ratioHeight=(float)screenHeight/(float)800;
        final float RATIO = Math.max(ratioWidth, ratioHeight);
        return Math.round(10*RATIO);
    }
    
    void SetPaints()
    {
        // These colors have a zero alpha byte, so setAlpha(0xff) must follow setColor to make them
        // visible; reversing the order would leave them transparent.
        linePaint.setColor(0xd9d9d9);
        linePaint.setStrokeWidth(1);
        linePaint.setAlpha(0xff);            
        
        rectPaintBlue.setColor(0x058dc7);
        rectPaintBlue.setStrokeWidth(1);
        rectPaintBlue.setAlpha(0xff);    
        
        rectPaintRed.setColor(0xff01ff);
        rectPaintRed.setStrokeWidth(1);
        rectPaintRed.setAlpha(0xff);        
        
        textpaint.setColor(0x8c8c8c);
        textpaint.setAntiAlias(true);
        textpaint.setFlags(Paint.ANTI_ALIAS_FLAG);        
        textpaint.setTextSize(8);    
        textpaint.setAlpha(0xff);        
        
        rectPaintBlack.setColor(0xd9d9d9);
        rectPaintBlack.setStyle(Paint.Style.STROKE);
        rectPaintBlack.setStrokeWidth(1);
        rectPaintBlack.setAlpha(0xff);                
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureHanlder(widthMeasureSpec);
        int height = measureHanlder(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
    
    /**
     * Same sizing rules as the other widgets here, with a default of 500 px.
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
    
    public void setWorkTime(float wTime,float rTime){
    	this.workTime=wTime;
    	this.realTime=rTime;
    	
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);    
        DrawWorkReport(canvas,workTime, realTime);
    }    

    void DrawWorkReport(Canvas canvas,float workTime,float realTime) {
        int view_w = this.getWidth();
        int view_h = this.getHeight();
        TextSize=computerTextSize();
        textpaint.setTextSize(TextSize);
            canvas.drawColor(Color.WHITE);                
                
            Paint.FontMetrics fm = textpaint.getFontMetrics();
            float t = fm.bottom - fm.top;    
            

            textpaint.setTextAlign(Paint.Align.RIGHT);
            
            // Width of the largest axis label ("12.5"), used so that the right-aligned labels end
            // just left of the axis.
            int textWidth=getTextWidth(textpaint,String.valueOf(getMaxData(times)));
            
            // Splits the height left after margins and the legend into times.length+2 rows; for
            // example, height 450 gives (450 - 20 - 30) / 8 = 50.
            int lineStep = (view_h-margin*2-bottomRCheight)/(times.length+2);
            
            int lineX=margin+textWidth+2;
            int lineStopX=view_w-margin;
            int lineW=view_w-lineX-margin;
            
            int countHeight=(times.length-1)*lineStep;
            float maxHour=12.5f;
            // Pixels per hour from the zero line to the 12.5 line; with lineStep 50, countHeight
            // is 250, so 20 px per hour.
            float one=countHeight/maxHour;
            canvas.drawLine(lineX, margin+t, lineX, (times.length-1)*lineStep+(margin+t), linePaint);
            
            String sHour;
            for(int i=0;i<times.length;i++){
                // Whole values print without a decimal part ("10" rather than "10.0").
                if((int)times[i]-times[i]==0)
                    sHour=String.valueOf((int)times[i]);
                else
                    sHour=String.valueOf(times[i]);             
                //小时显示
                canvas.drawText(sHour, 0+margin+textWidth, margin+t+i*lineStep, textpaint);                
                //画刻度线
                canvas.drawLine(lineX, margin+t+i*lineStep, lineStopX, margin+t+i*lineStep, linePaint);
            }        
            
            // Integer column width per day; each bar is (w - 4) / 2 wide, with the blue bar just
            // left and the red bar just right of the day's x.
            int w=lineW/30;            
            int rcw=(w-4)/2;    
            
            int textX=lineX;

            textpaint.setTextAlign(Paint.Align.CENTER);
            for(int i=1;i<31;i++) {                        
                canvas.drawText(String.valueOf(i),i*w+textX,margin+(times.length-1)*lineStep+2*t, textpaint);
                if(i%2==0){
                    // Bar bottom is the zero line (row 5); the top is raised one*hours above it,
                    // so workTime 5 at 20 px per hour gives a bar 100 px tall.
                    Rect rc= new Rect(i*w+textX-1-rcw,(int)(countHeight-one*workTime+(margin+t)),i*w+textX-1,(int)(5*lineStep+t+margin));                                     
                    canvas.drawRect(rc, rectPaintBlue);
                    Rect rc1= new Rect(i*w+textX+1,(int)(countHeight-one*realTime+(margin+t)),i*w+textX+rcw+1,(int)(5*lineStep+t+margin));                                     
                    canvas.drawRect(rc1, rectPaintRed);
                }
            }
            //底部提示
            int realWorkRCtextWidth=getTextWidth(textpaint,"实际工作时间");
            int workRCtextWidth=getTextWidth(textpaint,"工作时间");
                        
            // Legend width: 10 pad, 10 swatch, 5 gap, first text, 40 gap, 10 swatch, 5 gap, second
            // text, 10 pad.
            int bottomRCw=workRCtextWidth+25+40+10+5+realWorkRCtextWidth+10;
            int left=(lineW-margin*2-bottomRCw)/2;
            int top=(int)(margin+5*lineStep+2*t+margin);
            int right=left+bottomRCw;
            int bottom=top+bottomRCheight;
            RectF roundRC=new RectF(left , top, right, bottom);
            canvas.drawRoundRect(roundRC,5,5,rectPaintBlack);
            //工作时间小块
            int workRCleft=left+10;
            int workRCtop=top+(bottomRCheight-10)/2;
            int workRCright=workRCleft+10;
            int workRCbottom=workRCtop+10;
            Rect captionRC=new Rect(workRCleft,workRCtop,workRCright,workRCbottom);
            canvas.drawRect(captionRC, rectPaintBlue);
            //工作时间文字提示
            textpaint.setTextAlign(Paint.Align.LEFT);
            int workRCtextX=workRCright+5;
            // Centers the text line vertically in the 30 px legend box; the baseline is the top of
            // the box plus half the spare space plus the text height.
            int workRCtextY=(int)(top+(bottomRCheight-t)/2+t);
            canvas.drawText("工作时间", workRCtextX, workRCtextY, textpaint);
            //实际工作时间小块
            int realWorkRCleft=workRCtextX+workRCtextWidth+40;
            int realWorkRCtop=workRCtop;
            int realWorkRCright=realWorkRCleft+10;
            int realWorkRCbottom=realWorkRCtop+10;
            Rect realWorkRC=new Rect(realWorkRCleft,realWorkRCtop,realWorkRCright,realWorkRCbottom);
            canvas.drawRect(realWorkRC, rectPaintRed);
            //实际工作时间文字提示
            int realWorkRCtextX=realWorkRCright+5;
            int realWorkRCtextY=workRCtextY;
            canvas.drawText("实际工作时间", realWorkRCtextX, realWorkRCtextY, textpaint);
    }    

    /**
     * Adds up each character's width rounded up, so the sum can exceed the width the paint
     * measures for the whole string; null or empty gives 0.
     */
    public static int getTextWidth(Paint paint, String str) {
        int iRet = 0;
        if (str != null && str.length() >0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j <len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }   

    /**
     * Reads data[0] first, so an empty array throws ArrayIndexOutOfBoundsException.
     */
    public static float getMaxData(float[] data)
    {
        float Max = data[0];
        for(int j = 1; j<data.length; j++)
        {
            if(Max < data[j])
                Max = data[j];
        }
        return Max;
    }

    /** 
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
      public static int Dp2Px(Context context, float dp) 
      {   
          // Adding 0.5 before truncating rounds to the nearest pixel; for example, 10.3 dp at
          // density 2 gives 21.
          final float scale = context.getResources().getDisplayMetrics().density;   
          return (int) (dp * scale + 0.5f);   
       }   

}
