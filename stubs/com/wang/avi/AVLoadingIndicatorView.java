// Replaces AVLoadingIndicatorView (com.wang.avi, not served by the registry): a small
// indeterminate loading indicator, an arc that turns while the view is shown.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xFF2196F3);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A ring centred in the view; the stroke is a tenth of the smaller side.
        float radius = Math.min(getWidth(), getHeight()) * 0.4f;
        paint.setStrokeWidth(radius / 4);
        oval.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
        // One turn a second.
        canvas.drawArc(oval, SystemClock.uptimeMillis() % 1000 * 0.36f, 270, false, paint);
        if (getVisibility() == VISIBLE) postInvalidateOnAnimation();
    }
}
