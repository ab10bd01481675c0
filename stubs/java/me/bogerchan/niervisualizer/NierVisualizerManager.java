package me.bogerchan.niervisualizer;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.media.audiofx.Visualizer;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import me.bogerchan.niervisualizer.renderer.IRenderer;

/**
 * Small replacement for the audio visualizer library, which no registry serves: captures an audio
 * session with android.media.audiofx.Visualizer and has renderers draw each FFT capture on a SurfaceView.
 * Every call is safe in any order (start before init or after release does nothing).
 */
public class NierVisualizerManager {
    private static final String TAG = "NierVisualizer";
    private Visualizer visualizer;
    private volatile SurfaceView view;
    private volatile IRenderer[] renderers;

    private final Visualizer.OnDataCaptureListener captureListener = new Visualizer.OnDataCaptureListener() {
        @Override
        public void onWaveFormDataCapture(Visualizer v, byte[] waveform, int samplingRate) {
        }

        @Override
        public void onFftDataCapture(Visualizer v, byte[] fft, int samplingRate) {
            draw(fft);
        }
    };

    /** Attaches to the audio session (releasing any earlier one); capture starts with start. */
    public void init(int audioSessionId) {
        release();
        try {
            Visualizer v = new Visualizer(audioSessionId);
            int[] range = Visualizer.getCaptureSizeRange();
            int size = 512;
            if (range != null && range.length == 2) {
                size = Math.max(range[0], Math.min(range[1], size));
            }
            v.setCaptureSize(size);
            int max = Visualizer.getMaxCaptureRate();
            int rate = max > 0 ? Math.min(max, 20000) : 20000;
            v.setDataCaptureListener(captureListener, rate, false, true);
            visualizer = v;
        } catch (RuntimeException e) {
            Log.w(TAG, "no visualizer for session " + audioSessionId, e);
        }
    }

    /** Draws on view with renderers from now on; calling it again just swaps them. */
    public void start(SurfaceView surfaceView, IRenderer[] rendererArray) {
        view = surfaceView;
        renderers = rendererArray;
        setEnabled(true);
    }

    public void stop() {
        setEnabled(false);
    }

    public void release() {
        Visualizer v = visualizer;
        visualizer = null;
        if (v != null) {
            try {
                v.setEnabled(false);
            } catch (RuntimeException ignored) {
                // already unusable; release anyway
            }
            v.release();
        }
    }

    private void setEnabled(boolean on) {
        Visualizer v = visualizer;
        if (v == null) {
            return;
        }
        try {
            if (v.getEnabled() != on) {
                v.setEnabled(on);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "setEnabled(" + on + ") failed", e);
        }
    }

    private void draw(byte[] fft) {
        SurfaceView sv = view;
        IRenderer[] rs = renderers;
        if (sv == null) {
            return;
        }
        SurfaceHolder holder = sv.getHolder();
        Surface surface = holder.getSurface();
        if (surface == null || !surface.isValid()) {
            return;
        }
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) {
            return;
        }
        try {
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            if (rs != null) {
                for (IRenderer r : rs) {
                    if (r != null) {
                        r.render(canvas, fft);
                    }
                }
            }
        } finally {
            holder.unlockCanvasAndPost(canvas);
        }
    }
}
