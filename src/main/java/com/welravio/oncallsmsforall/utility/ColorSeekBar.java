package com.welravio.oncallsmsforall.utility;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welravio.oncallsmsforall.R;

/**
 * A horizontal bar that picks a colour along a gradient. The position runs from 0 (left) to 100
 * (right); the colour at a position is blended from the two nearest gradient colours. The
 * gradient comes from the array named by the {@code colorSeeds} attribute, by default
 * {@code R.array.material_colors}. Dragging or tapping the bar, or setColorBarPosition, reports
 * the position and its colour to the listener.
 */
public class ColorSeekBar extends View {

    public interface OnColorChangeListener {
        void onColorChange(int colorBarPosition, int color);
    }

    private static final int MAX_POSITION = 100;

    private final int[] colorSeeds;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();
    private final float barHeight;
    private final float thumbRadius;
    private int colorBarPosition = 0;
    private OnColorChangeListener listener;

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorSeekBar);
        int seedsId = a.getResourceId(R.styleable.ColorSeekBar_colorSeeds, R.array.material_colors);
        a.recycle();
        TypedArray seeds = context.getResources().obtainTypedArray(seedsId);
        colorSeeds = new int[seeds.length()];
        for (int i = 0; i < colorSeeds.length; i++) {
            colorSeeds[i] = seeds.getColor(i, Color.BLACK);
        }
        seeds.recycle();
        float density = context.getResources().getDisplayMetrics().density;
        barHeight = 8 * density;
        thumbRadius = 12 * density;
        thumbBorderPaint.setStyle(Paint.Style.STROKE);
        thumbBorderPaint.setStrokeWidth(2 * density);
        thumbBorderPaint.setColor(Color.WHITE);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    /** Moves the thumb to {@code position} (clamped to 0-100) and reports the new colour. */
    public void setColorBarPosition(int position) {
        colorBarPosition = Math.max(0, Math.min(MAX_POSITION, position));
        invalidate();
        if (listener != null) {
            listener.onColorChange(colorBarPosition, colorAt(colorBarPosition));
        }
    }

    /** The gradient colour at a position, blended between the two nearest seeds. */
    private int colorAt(int position) {
        float scaled = position / (float) MAX_POSITION * (colorSeeds.length - 1);
        int i = Math.min((int) scaled, colorSeeds.length - 2);
        float t = scaled - i;
        int from = colorSeeds[i], to = colorSeeds[i + 1];
        return Color.argb(
                Math.round(Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * t),
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = Math.round(2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float centerY = h / 2f;
        barRect.set(getPaddingLeft() + thumbRadius, centerY - barHeight / 2,
                w - getPaddingRight() - thumbRadius, centerY + barHeight / 2);
        barPaint.setShader(new LinearGradient(barRect.left, 0, barRect.right, 0, colorSeeds, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(barRect, barHeight / 2, barHeight / 2, barPaint);
        float x = barRect.left + barRect.width() * colorBarPosition / MAX_POSITION;
        thumbPaint.setColor(colorAt(colorBarPosition));
        canvas.drawCircle(x, barRect.centerY(), thumbRadius - thumbBorderPaint.getStrokeWidth(), thumbPaint);
        canvas.drawCircle(x, barRect.centerY(), thumbRadius - thumbBorderPaint.getStrokeWidth(), thumbBorderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap or a drag moves the thumb to the touched point.
        float fraction = (event.getX() - barRect.left) / barRect.width();
        setColorBarPosition(Math.round(fraction * MAX_POSITION));
        return true;
    }
}
