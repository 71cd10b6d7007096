/*
 * Robolectric tests for VideoOverlayView: each builds a view, feeds it an intensity matrix, draws
 * it onto a bitmap-backed canvas and reads back what was painted as a compact string to compare.
 * The drawn helper turns the shadow canvas's text and circle history into that string, so expected
 * values encode glyph or radius plus position.
 */
package com.lannetia.asciicamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class VideoOverlayViewTest {

    /**
     * Three rows by four columns, including zero and negative cells, which the expected output
     * leaves undrawn.
     */
    private static final double[][] FRAME = {
            {0.9, 0.1, 0, 0.5}, {0.3, 0.6, 0.75, 1}, {0.05, -1, 0.2, 0.95}};

    /**
     * On a 400x300 canvas each cell is 100 pixels, listed column by column with each row's
     * baseline at its bottom edge: column 1, row 1 (0.6) becomes "&" at 100,200.
     */
    private static final String FRAME_GLYPHS = "[@]0,100 [:]0,200 [ ]0,300 [ ]100,100 [&]100,200 "
            + "[#]200,200 [.]200,300 [&]300,100 [@]300,200 [@]300,300 ";

    private static VideoOverlayView newView() {
        return new VideoOverlayView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().build());
    }

    private static VideoOverlayView viewWith(double[][] matrix) {
        VideoOverlayView view = newView();
        view.setIntesityMatrix(matrix);
        return view;
    }

    /** What the view draws on a width x height canvas: "[glyph]x,y " or "radius@x,y " each. */
    private static String drawn(VideoOverlayView view, int width, int height) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        view.onDraw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        StringBuilder out = new StringBuilder();
        // All text events come before all circles, and the int casts truncate coordinates and
        // radii.
        for (int i = 0; i < shadow.getTextHistoryCount(); ++i) {
            ShadowCanvas.TextHistoryEvent text = shadow.getDrawnTextEvent(i);
            out.append('[').append(text.text).append(']')
                    .append((int) text.x).append(',').append((int) text.y).append(' ');
        }
        for (int i = 0; i < shadow.getCirclePaintHistoryCount(); ++i) {
            ShadowCanvas.CirclePaintHistoryEvent dot = shadow.getDrawnCircle(i);
            out.append((int) dot.radius).append('@')
                    .append((int) dot.centerX).append(',').append((int) dot.centerY).append(' ');
        }
        return out.toString();
    }

    @Test
    public void inflatedViewPaintsInPhosphorGreenWithItsFont() {
        VideoOverlayView view = newView();
        assertEquals(Color.parseColor("#33FF33"), view.mPaint.getColor());
        assertNotNull(view.mPaint.getTypeface());
    }

    @Test
    public void textSizeIsTheTwentyDpCellRoundedToPixels() {
        assertEquals(20f, newView().mPaint.getTextSize(), 0f);
        RuntimeEnvironment.setQualifiers("xxhdpi");
        // The xxhdpi qualifier triples the 20 pixels seen at the default density.
        assertEquals(60f, newView().mPaint.getTextSize(), 0f);
    }

    @Test
    public void frameSetsTheGridAndANullOrEmptyFrameKeepsTheLastOne() {
        VideoOverlayView view = viewWith(FRAME);
        // Both calls must leave the 3x4 grid and its drawing unchanged.
        view.setIntesityMatrix(null);
        view.setIntesityMatrix(new double[0][]);
        assertEquals(3, view.getHBlockCount());
        assertEquals(4, view.getWBlockCount());
        assertEquals(FRAME_GLYPHS, drawn(view, 400, 300));
    }

    @Test
    public void drawsPositiveCellsAsGlyphsOnTheirBaselinesDownToTheLastRow() {
        assertEquals(FRAME_GLYPHS, drawn(viewWith(FRAME), 400, 300));
    }

    @Test
    public void glyphThresholdsIncludeTheirLowerBound() {
        assertEquals("[ ]0,100 [.]100,100 [:]200,100 [o]300,100 [#]400,100 [@]500,100 ",
                drawn(viewWith(new double[][] {{0.1, 0.11, 0.375, 0.376, 0.8, 0.81}}), 600, 100));
    }

    @Test
    public void dotModeDrawsCirclesScaledByIntensity() {
        VideoOverlayView view = viewWith(FRAME);
        view.mUseChars = false;
        // Each radius is intensity times half the 100-pixel cell, truncated: 0.75 gives 37.5,
        // drawn as 37.
        assertEquals("45@0,100 15@0,200 2@0,300 5@100,100 30@100,200 37@200,200 10@200,300 "
                + "25@300,100 50@300,200 47@300,300 ", drawn(view, 400, 300));
    }

    @Test
    public void gridSetByHandIsTheGridDrawn() {
        VideoOverlayView view = viewWith(FRAME);
        view.setWBlockCount(2);
        view.setHBlockCount(2);
        // With a 2x2 grid the cells become 200x150, and only the first two rows and columns of
        // FRAME are drawn.
        assertEquals("[@]0,150 [:]0,300 [ ]200,150 [&]200,300 ", drawn(view, 400, 300));
    }

    @Test
    public void sizeChangeLogsTheNewBlockSize() {
        viewWith(new double[2][4]).layout(0, 0, 800, 600);
        // 600 pixels over 2 rows gives 300, and 800 over 4 columns gives 200, so height comes
        // first.
        assertEquals("New block size: 300x200",
                ShadowLog.getLogsForTag("VideoOverlayView").get(0).msg);
    }
}
