/*
 * Draws recording progress as a coloured bar that shrinks from both edges toward the centre over
 * runningTime seconds. start() stamps the start time, derives the shrink rate from the current
 * width and posts an InvalidateTask that redraws every 10 ms. Each onDraw computes the inset from
 * elapsed time and resets the view once runningTime has passed. pause() and resume() only switch
 * the colour: elapsed time still counts from startTime, so the bar keeps shrinking while paused.
 */
package cn.com.dalnemex.fish.recorder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import cn.com.dalnemex.fish.R;

import java.lang.ref.WeakReference;

/**
 * 录音颜色进度条
 */
public class RecordProgressBar extends View {

    public static final int STATE_IDLE = 0;
    public static final int STATE_RECORDING = 1;
    public static final int STATE_PAUSED = 2;

    /**
     * Redraw period of the InvalidateTask loop.
     */
    private static final long REFRESH_INTERVAL_MS = 10;

    private static final int DEFAULT_RUNNING_TIME = 10; // s
    private static final int DEFAULT_PROGRESS = 0;
    private static final int DEFAULT_RECORDING_COLOR = Color.GREEN;
    private static final int DEFAULT_PAUSED_COLOR = Color.RED;

    private int state = STATE_IDLE;
    /**
     * In seconds. start() reads it to compute the rate and every draw reads it to check the
     * timeout, so a change after start() moves the timeout but not the rate.
     */
    private int runningTime;
    private int backgroundColor;
    private int recordingColor;
    private int pausedColor;

    /**
     * Wall-clock ms of the last start(); 0 after reset.
     */
    private long startTime;
    /**
     * Half the width divided by runningTime, i.e. pixels of inset per second of elapsed time,
     * fixed at start().
     */
    private float pixelsPerMs;

    private Paint paint;
    private InvalidateTask invalidateTask;

    public RecordProgressBar(Context context) {
        this(context, null);
    }

    public RecordProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RecordProgressBar);
        backgroundColor = a.getColor(R.styleable.RecordProgressBar_background_color, Color.TRANSPARENT);
        pausedColor = a.getColor(R.styleable.RecordProgressBar_paused_color, DEFAULT_PAUSED_COLOR);
        recordingColor = a.getColor(R.styleable.RecordProgressBar_recording_color, DEFAULT_RECORDING_COLOR);
        runningTime = a.getInteger(R.styleable.RecordProgressBar_running_time, DEFAULT_RUNNING_TIME);
        a.recycle();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public int getState() {
        return state;
    }

    public int getRunningTime() {
        return runningTime;
    }

    public void setRunningTime(int runningTime) {
        this.runningTime = runningTime;
    }

    public void start() {
        startTime = System.currentTimeMillis();
        // Needs the view already laid out; a width of 0 gives a rate of 0, and the bar then stays
        // full width until the timeout.
        pixelsPerMs = (getWidth() / 2f) / (float) runningTime;
        state = STATE_RECORDING;
        // Without an attached handler the state still changes, but no redraw loop starts.
        Handler handler = getHandler();
        if (handler != null) {
            // Removing the old task first keeps a single loop running when start() is called
            // again.
            handler.removeCallbacks(invalidateTask);
            invalidateTask = new InvalidateTask(handler, this);
            handler.post(invalidateTask);
        }
    }

    public void resume() {
        state = STATE_RECORDING;
    }

    public void pause() {
        state = STATE_PAUSED;
    }

    public void reset() {
        state = STATE_IDLE;
        startTime = 0L;
        // Redraws once so only the background shows, then stops the loop.
        invalidate();
        Handler handler = getHandler();
        if (handler != null) {
            handler.removeCallbacks(invalidateTask);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(backgroundColor);
        int color;
        switch (state) {
            case STATE_RECORDING:
                color = recordingColor;
                break;
            case STATE_PAUSED:
                color = pausedColor;
                break;
            default:
                // Idle: only the background is drawn.
                color = -1;
                break;
        }
        long now = System.currentTimeMillis();
        long offset = now - startTime;
        if (state != STATE_IDLE) {
            // The reset happens inside the draw and removes the pending task, so the loop ends by
            // itself; with runningTime 10 it ends once more than 10000 ms have passed.
            if (offset > runningTime * 1000) {
                reset();
            } else {
                paint.setColor(color);
                // Converts ms to seconds before applying the rate. A width of 400 and runningTime
                // 10 give a rate of 20, so 2500 ms insets 50 px and draws from 50 to 350; at 10000
                // ms both edges meet at 200.
                float inset = pixelsPerMs * offset / 1000f;
                canvas.drawRect(inset, 0, canvas.getWidth() - inset, canvas.getHeight(), paint);
            }
        }
    }

    /**
     * Holds only weak references so a pending post does not keep the view or handler alive; the
     * loop stops once either is gone.
     */
    private static class InvalidateTask implements Runnable {

        private WeakReference<Handler> handlerRef;
        private WeakReference<View> viewRef;

        public InvalidateTask(Handler handler, View view) {
            handlerRef = new WeakReference<>(handler);
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            Handler handler = handlerRef.get();
            if (handler != null) {
                View view = viewRef.get();
                if (view != null) {
                    view.invalidate();
                    // Invalidates before rescheduling itself, so redraws continue every
                    // REFRESH_INTERVAL_MS until start() or reset() removes the callback.
                    handler.postDelayed(this, REFRESH_INTERVAL_MS);
                }
            }
        }
    }

}
