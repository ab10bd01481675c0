package me.bogerchan.niervisualizer.renderer.columnar;

import android.graphics.Canvas;
import android.graphics.Paint;

import me.bogerchan.niervisualizer.renderer.IRenderer;

/**
 * Part of a small replacement for the audio visualizer library, which no registry serves:
 * draws the spectrum as vertical columns rising from the bottom, lows on the left.
 */
public class ColumnarType3Renderer implements IRenderer {
    private static final int COLUMNS = 32;
    private static final double FULL = Math.log1p(128);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColumnarType3Renderer() {
        paint.setColor(0xCCFFFFFF);
    }

    @Override
    public void render(Canvas canvas, byte[] fft) {
        int bins = fft == null ? 0 : fft.length / 2;
        if (bins < 2) {
            return;
        }
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        float slot = (float) w / COLUMNS;
        float pad = slot * 0.15f;
        // bins 1..bins-1 grouped into COLUMNS bands; each band shows its loudest bin
        for (int c = 0; c < COLUMNS; c++) {
            int from = 1 + c * (bins - 1) / COLUMNS;
            int to = Math.max(from + 1, 1 + (c + 1) * (bins - 1) / COLUMNS);
            double mag = 0;
            for (int k = from; k < to && k < bins; k++) {
                mag = Math.max(mag, Math.hypot(fft[2 * k], fft[2 * k + 1]));
            }
            float level = (float) Math.min(1, Math.log1p(mag) / FULL);
            float left = c * slot + pad;
            canvas.drawRect(left, h - level * h, left + slot - 2 * pad, h, paint);
        }
    }
}
