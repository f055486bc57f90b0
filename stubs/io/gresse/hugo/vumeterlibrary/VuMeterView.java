// Stand-in for io.gresse.hugo:vumeterlibrary's VuMeterView (not served): four bars that move while started.
package io.gresse.hugo.vumeterlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class VuMeterView extends View {
    private static final int BARS = 4;
    private final Paint paint = new Paint();
    private final Random random = new Random();
    private final float[] levels = {0.3f, 0.3f, 0.3f, 0.3f};
    private boolean running;

    public VuMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    /** Starts moving the bars (they always move in steps). */
    public void start(boolean animate) {
        running = true;
        invalidate();
    }

    /** Stops the bars at their current levels. */
    public void stop() {
        running = false;
    }

    /** Draws the bars from the bottom; while running, picks new levels and redraws ~every 100 ms. */
    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() / (float) (BARS * 2 - 1);
        for (int i = 0; i < BARS; i++) {
            if (running) levels[i] = 0.1f + random.nextFloat() * 0.9f;
            canvas.drawRect(i * 2 * w, getHeight() * (1 - levels[i]), i * 2 * w + w, getHeight(), paint);
        }
        if (running) postInvalidateDelayed(100);
    }
}
