/*
 * Draws a bouncing ball whose size, speed and paddle come from attached SeekBars, and shows
 * elapsed seconds and points in attached TextViews. On the first frame, onDraw places the ball at
 * the top, picks random step sizes and starts the clock. On every frame it recomputes the bounce
 * bounds. doSpringe moves the ball one step inside those bounds, so onDraw must run once before
 * it, and calls invalidate so the new position gets drawn.
 */
package com.example.u7_springball;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Random;

public class GameView extends View {
    /**
     * -1 means the ball is not placed yet, and onDraw places it on the next frame.
     */
    int xBallPos = -1;
    int yBallPos = -1;
    /**
     * Direction flags: true means moving right (bL2R) or downward (bO2U).
     */
    boolean bL2R = true;
    boolean bO2U = true;
    Paint paint;
    int xPt;                // X-Punkte
    int yPt;                // Y-Punkte

    SeekBar sbPaddel;
    SeekBar sbSpeed;
    SeekBar sbSize;
    TextView tvTimer;
    TextView tvPunkte;
    private int iRadius;    // Radius
    private int iSchrittX;
    private int iSchrittY;
    int iBonus = 0;
    int iPunkte = 0;
    long iStart = 0;

    private int iXMin;
    private int iXMax;
    private int iYMin;
    private int iYMax;
    private Random r = new Random(System.currentTimeMillis());

    public GameView(Context context) {
        super(context);
        init();
    }

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init(){
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.rgb(80, 20, 120));
        paint.setAntiAlias(true);
       }

    @Override
    protected void onDraw(Canvas canvas) {
        xPt = getMeasuredWidth();
        yPt = getMeasuredHeight();
        // The radius grows from 3 to a quarter of the height plus 3. With height 800 and progress
        // 50, 800/4 = 200, then 200*50/100 = 100, giving radius 103. Without sbSize it keeps its
        // old value, which is 0 at first.
        if ( sbSize != null)
            iRadius = yPt / 4 *sbSize.getProgress() / 100 + 3;
        // first frame: place the ball and pick random step sizes
        if(xBallPos == -1 || yBallPos == -1 ) {
            if(sbPaddel != null) {
                sbPaddel.setMax(xPt);
                sbPaddel.setProgress(xPt / 2);
            }
            xBallPos = iRadius+r.nextInt(xPt-iRadius);
            yBallPos = iRadius;
            // Each step is 3 to width/20+2 pixels, so a width of 1080 gives 3..56. A width or
            // height under 20 makes the nextInt bound 0, which throws.
            iSchrittX = r.nextInt(xPt / 20) + 3;
            iSchrittY = r.nextInt(yPt / 20) + 3;
            iStart = System.currentTimeMillis();
        }
        // The bounds keep the ball's edge inside the view, shrunk by a quarter step. Step 20 and
        // radius 103 give iXMin 108 and, at width 1080, iXMax 972.
        iXMin = iSchrittX/4+iRadius;
        iXMax = xPt-(iSchrittX/4 +iRadius);
        iYMin = iSchrittY/4+iRadius;
        iYMax = yPt-(iSchrittY/4+iRadius);
        canvas.drawCircle(xBallPos, yBallPos, iRadius, paint);

        // Adds one point for every tenth frame drawn.
        iBonus++;
        if(iBonus % 10 == 0)
            iPunkte++;
        if(tvTimer != null)
            tvTimer.setText("Zeit:" +
              String.valueOf((System.currentTimeMillis() - iStart) / 1000));
        if(tvPunkte != null)
            tvPunkte.setText("Punkte:" + String.valueOf(iPunkte));
    }
    public boolean doSpringe() {
        boolean bWeiter = true;

        if (bO2U) {
            // At the bottom bound, the paddle must be within one radius of the ball's x. Otherwise
            // the ball drops to the view's edge and false tells the caller to stop.
            if (yBallPos+iSchrittY >= iYMax) {
               yBallPos = iYMax;
               bO2U = false;
               iPunkte++;
                // ball missed the paddle: game over
                if (Math.abs(sbPaddel.getProgress()- xBallPos) > iRadius) {
                    yBallPos = yPt;
                    bWeiter = false;
                }
            }
            else yBallPos += iSchrittY;
        }
        else {
            if (yBallPos-iSchrittY <= iYMin) {
                yBallPos = iYMin;
                bO2U = true;
                iPunkte++;
            }
            else yBallPos -= iSchrittY;
        }
        if(bL2R) {
            if(xBallPos+iSchrittX > iXMax){
                xBallPos=iXMax;
                bL2R = false;
                iPunkte++;
            }
            else xBallPos += iSchrittX;
        }
        else {
            if(xBallPos-iSchrittX <= iXMin ){
                xBallPos = iXMin;
                bL2R = true;
                iPunkte++;
            }
            else xBallPos -= iSchrittX;
        }
        invalidate();
        return bWeiter;
    }

    public void setSbPaddel(SeekBar paddel) {
        sbPaddel = paddel;
    }
    public void setSbSpeed( SeekBar speed ) {
        sbSpeed = speed;
    }
    /**
     * Delay in milliseconds between moves. Progress 10 gives 200, so a higher setting means a
     * faster ball.
     */
    public int getVelocity() { return 210-sbSpeed.getProgress(); }
    public void setSbSize( SeekBar size ) {
        sbSize = size;
    }

    public void setTvTimer( TextView timer ) { tvTimer = timer; }
    public void setTvPunkte( TextView punkte ) { tvPunkte = punkte; }
}
