/*
 * Renders a grid of intensity values as an overlay, each cell drawn either as a glyph from a
 * brightness ramp or as a filled circle. The constructor prepares one shared Paint with a colour
 * resource, a 20 dp text size and a font loaded from assets. setIntesityMatrix stores the matrix
 * and takes the grid's column and row counts from it. onDraw then splits the canvas into equal
 * cells and reads each cell's value as mIntesity[row][column].
 */
package com.lannetia.asciicamera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class VideoOverlayView extends View {

    private final String TAG = VideoOverlayView.class.getSimpleName();

    /**
     * Default grid size; setIntesityMatrix replaces both counts with the matrix dimensions.
     */
    private int                     wBlockCount = 20;

    private int                     hBlockCount = 40;

    /**
     * Read as dp by the constructor, which runs before onSizeChanged overwrites these with pixel
     * sizes.
     */
    private int                     blockW  = 20;

    private int                     blockH  = 20;

    private double[][]              mIntesity;

    Paint                           mPaint  = new Paint();

    /**
     * True draws glyphs; false draws circles whose radius grows with intensity.
     */
    boolean                         mUseChars = true;


    public VideoOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);

        int colorChars = context.getResources().getColor(R.color.colorGreenPhosphorTerminal);

        mPaint.setColor(colorChars);
        mPaint.setStyle(Paint.Style.FILL);

        float scale = context.getResources().getDisplayMetrics().density;
        // The 20 dp cell becomes pixels, rounded. For example, density 3 gives 60.5, which is
        // truncated to 60.
        int maxSize = (int) (Math.min(blockW, blockH) * scale + 0.5f);

        mPaint.setAntiAlias(true);
        mPaint.setTextSize(maxSize);

        Typeface type = Typeface.createFromAsset(context.getAssets(),"fonts/data-latin.ttf");

        mPaint.setTypeface(type);
    }

    private void drawChar(Canvas canvas, int x, int y, double intensity, Paint paint) {
        // Inverting means strong intensity picks dense glyphs. For example, 0.9 becomes 0.1
        // (25.6/256), below 50/256, so it gives '@'.
        canvas.drawText(charFromIntenisity(1f - intensity), x , y , paint);
    }

    private String charFromIntenisity(double brightness) {

        char intensity;

        // The first threshold met, checked from brightest down, wins. For example, 0.6 is
        // 153.6/256, which fails 160 but passes 130, giving 'o'.
        if(brightness >= 230f / 256f)
            intensity = ' ';
        else if(brightness >= 200f / 256f)
            intensity = '.';
        else if(brightness >= 180f / 256f)
            intensity = '*';
        else if(brightness >= 160f / 256f)
            intensity = ':';
        else if(brightness >= 130f / 256f)
            intensity = 'o';
        else if(brightness >= 100f / 256f)
            intensity = '&';
        else if(brightness >= 70f / 256f)
            intensity = '8';
        else if(brightness >= 50f / 256f)
            intensity = '#';
        else
            intensity = '@';

        return String.valueOf(intensity);
    }
    // Полная перерисовка
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = canvas.getWidth();
        int h = canvas.getHeight();
        // Integer division, so a 1080 px width over 20 columns gives 54 px cells.
        int blockW = w / wBlockCount;
        int blockH = h / hBlockCount;

        // Nothing is drawn until a non-empty matrix has been set.
        if(mIntesity == null || mIntesity.length == 0)
            return;

        for (int i = 0; i < wBlockCount; ++i) {
            for (int j = 0; j < hBlockCount; ++j)
            {
                int x = blockW * i;
                // The row below j is used because drawText treats y as the baseline, keeping the
                // glyph inside row j.
                int y = blockH * (j + 1);

                int radius = Math.min(blockH / 2,  blockW / 2);
                double intensity = mIntesity[j][i];

                // For 54x48 cells the radius is 24, so intensity 0.5 gives 12.
                int r = (int)(radius * intensity);

                // Zero or negative cells stay blank.
                if(intensity > 0)
                {
                    if(!mUseChars)
                        canvas.drawCircle(x, y, r, mPaint);
                    else
                        drawChar(canvas, x, y, intensity, mPaint);
                }
            }
        }
    }


    //Когда поменялись размеры
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {

        if(w == oldw && h == oldh)
            return;


        blockW = w / wBlockCount;
        blockH = h / hBlockCount;

        Log.v(TAG, "New block size: " + String.valueOf(blockH) + "x" + String.valueOf(blockW));
    }

    public int getWBlockCount() {
        return wBlockCount;
    }

    public void setWBlockCount(int wBlockCount) {
        this.wBlockCount = wBlockCount;
    }

    public int getHBlockCount() {
        return hBlockCount;
    }

    public void setHBlockCount(int hBlockCount) {
        this.hBlockCount = hBlockCount;
    }

    public void setIntesityMatrix(double[][] intesity) {

        // A null or empty matrix keeps the previous one.
        if(intesity == null || intesity.length == 0)
            return;

        mIntesity = intesity;
        hBlockCount = intesity.length;
        // Width comes from row 0, so every row must be at least that long.
        wBlockCount = intesity[0].length;
    }

}
