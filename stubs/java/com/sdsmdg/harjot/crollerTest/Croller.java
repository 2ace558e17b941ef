/*
 * Stand-in for the Croller dial library, which no registry serves: only the members that the app
 * calls. It draws a back circle, a main circle and its progress out of its max, as a continuous
 * arc or as one dot per step, with the colours and sizes that are set, and its label in the middle.
 */
package com.sdsmdg.harjot.crollerTest;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class Croller extends View {
    private int mainCircleColor = Color.LTGRAY, backCircleColor = Color.GRAY;
    private int progressPrimaryColor = Color.rgb(0xE0, 0x76, 0x2B), progressSecondaryColor = Color.LTGRAY;
    private float progressPrimaryCircleSize = 10f, progressSecondaryCircleSize = 6f;
    private String label = "";
    private int max = 25, startOffset = 30, progress;
    private boolean isContinuous = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Croller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMainCircleColor(int color) {
        mainCircleColor = color;
        invalidate();
    }

    public void setBackCircleColor(int color) {
        backCircleColor = color;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public void setIsContinuous(boolean isContinuous) {
        this.isContinuous = isContinuous;
        invalidate();
    }

    public void setProgressPrimaryCircleSize(float size) {
        progressPrimaryCircleSize = size;
        invalidate();
    }

    public void setProgressSecondaryCircleSize(float size) {
        progressSecondaryCircleSize = size;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - Math.max(progressPrimaryCircleSize, progressSecondaryCircleSize);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backCircleColor);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(mainCircleColor);
        canvas.drawCircle(cx, cy, radius * 0.8f, paint);

        // The dial runs clockwise from the bottom, less startOffset degrees at either end.
        float sweep = 360 - 2 * startOffset;
        float start = 90 + startOffset;
        if (isContinuous) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(progressSecondaryCircleSize);
            paint.setColor(progressSecondaryColor);
            canvas.drawArc(cx - radius, cy - radius, cx + radius, cy + radius, start, sweep, false, paint);
            paint.setStrokeWidth(progressPrimaryCircleSize);
            paint.setColor(progressPrimaryColor);
            canvas.drawArc(cx - radius, cy - radius, cx + radius, cy + radius, start, sweep * progress / max, false, paint);
        } else {
            for (int step = 0; step < max; step++) {
                double angle = Math.toRadians(start + sweep * (step + 0.5) / max);
                boolean reached = step < progress;
                paint.setColor(reached ? progressPrimaryColor : progressSecondaryColor);
                float size = (reached ? progressPrimaryCircleSize : progressSecondaryCircleSize) / 2;
                canvas.drawCircle(cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)), size, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(radius / 4);
        canvas.drawText(label, cx, cy, paint);
    }
}
