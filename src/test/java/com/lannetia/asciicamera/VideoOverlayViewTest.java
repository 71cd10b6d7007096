package com.lannetia.asciicamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Color;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoOverlayViewTest {

    private static VideoOverlayView newView() {
        return new VideoOverlayView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().build());
    }

    @Test
    public void inflatedViewPaintsInPhosphorGreenWithItsFont() {
        VideoOverlayView view = newView();
        assertEquals(Color.parseColor("#33FF33"), view.mPaint.getColor());
        assertNotNull(view.mPaint.getTypeface());
    }
}
