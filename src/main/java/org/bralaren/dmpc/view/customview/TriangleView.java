/*
 * Draws a filled white upward-pointing triangle. onMeasure picks a default size of 16dp by 8dp,
 * which the parent's spec can override. onDraw rebuilds the path from the current width and height
 * on every draw.
 */
package org.bralaren.dmpc.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A filled white triangle pointing up, 16dp wide and 8dp high unless its layout sets the size.
 */
public class TriangleView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path triangle = new Path();

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the dp default under an UNSPECIFIED spec and takes the spec's size
        // under EXACTLY. At density 2 the default is 32 by 16 pixels.
        setMeasuredDimension(resolveSize((int) (16 * density), widthMeasureSpec), resolveSize((int) (8 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        triangle.reset();
        // The apex sits at the top centre and the base runs along the bottom edge.
        triangle.moveTo(getWidth() / 2f, 0);
        triangle.lineTo(getWidth(), getHeight());
        triangle.lineTo(0, getHeight());
        triangle.close();
        canvas.drawPath(triangle, paint);
    }
}
