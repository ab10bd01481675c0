package me.bogerchan.niervisualizer.renderer;

import android.graphics.Canvas;

/**
 * Part of a small replacement for the audio visualizer library, which no registry serves:
 * something that draws one audio capture onto a cleared canvas.
 */
public interface IRenderer {
    /**
     * @param fft the capture in android.media.audiofx.Visualizer#getFft layout:
     *            fft[0] DC, fft[1] Nyquist, then real/imaginary pairs for bins 1..n/2-1
     */
    void render(Canvas canvas, byte[] fft);
}
