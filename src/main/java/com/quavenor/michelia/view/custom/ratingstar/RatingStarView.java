/*
 * Measures five stars of 20 dp each and draws every star as a ten-corner path. It greys the whole
 * star first, then paints it over in the theme red, clipped to the part the rating covers. A touch
 * on a clickable view rounds the x position up to the next half star before the normal click
 * handling runs. `setRating` is the only place the rating changes, and it clamps the value to
 * 0..5.
 */
package com.quavenor.michelia.view.custom.ratingstar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quavenor.michelia.R;

/**
 * Five stars filled up to the rating (0 to 5, in half steps when set by touch). When the view is
 * clickable a touch first sets the rating from its x position, so a click listener reads the new
 * value.
 */
public class RatingStarView extends View {
    private static final int STAR_COUNT = 5;
    private float rating;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final int onColor;

    public RatingStarView(Context context) {
        this(context, null);
    }

    public RatingStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onColor = ContextCompat.getColor(context, R.color.common_red);
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        // Clamping keeps `onDraw`'s fill fraction in range: a rating of 7 becomes 5 and -1 becomes
        // 0.
        this.rating = Math.max(0, Math.min(STAR_COUNT, rating));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The desired size is 20 dp per star. At density 2 that is 40 px per star, so the view
        // asks for 200 by 40 px, and the parent's measure specs may still override it.
        int star = (int) (20 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(star * STAR_COUNT, widthMeasureSpec), resolveSize(star, heightMeasureSpec));
    }

    private float starSize() {
        // The stars are square slots limited by both the height and one fifth of the width. A view
        // 300 px wide and 40 px high gets 40 px stars, and the leftover width stays empty at the
        // right.
        return Math.min(getHeight(), getWidth() / (float) STAR_COUNT);
    }

    /** the ten corners of a star around (cx, cy), chained by next and closed into a ring */
    private VertexF star(float cx, float cy, float r) {
        VertexF first = null, last = null;
        for (int i = 0; i < 10; i++) {
            // Corners are spaced 36 degrees apart starting at -90 degrees, so the first corner is
            // the top point. Even corners sit on the outer radius r and odd ones on the inner
            // radius 0.4r.
            double a = Math.PI * i / 5 - Math.PI / 2;
            float radius = i % 2 == 0 ? r : r * 0.4f;
            VertexF v = new VertexF(cx + (float) (radius * Math.cos(a)), cy + (float) (radius * Math.sin(a)));
            if (first == null) first = v;
            else last.next = v;
            last = v;
        }
        // Closing the chain into a ring lets `onDraw` stop when it comes back to the first corner.
        last.next = first;
        return first;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = starSize();
        for (int i = 0; i < STAR_COUNT; i++) {
            // The star in slot i is centred at size*i + size/2, with a radius of 0.45 of the slot,
            // which leaves a small gap between neighbouring stars.
            VertexF first = star(size * i + size / 2, getHeight() / 2f, size * 0.45f);
            path.reset();
            path.moveTo(first.x, first.y);
            for (VertexF v = first.next; v != first; v = v.next) {
                path.lineTo(v.x, v.y);
            }
            path.close();
            paint.setColor(Color.LTGRAY);
            canvas.drawPath(path, paint);
            // This is the covered fraction of star i. With a rating of 2.5, stars 0 and 1 get 1,
            // star 2 gets 0.5 and is clipped to its left half, and star 3 gets -0.5, so it is
            // skipped.
            float fill = Math.min(1, rating - i);
            if (fill > 0) {
                canvas.save();
                // The clip runs from the slot's left edge across fill of a slot width, and the red
                // path is drawn only inside it.
                canvas.clipRect(size * i, 0, size * (i + fill), getHeight());
                paint.setColor(onColor);
                canvas.drawPath(path, paint);
                canvas.restore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Checking `starSize()` guards the division below. A cancelled gesture leaves the rating
        // alone.
        if (isClickable() && starSize() > 0 && event.getAction() != MotionEvent.ACTION_CANCEL) {
            // x/size*2 counts half stars, and rounding up makes any touch inside a half count it.
            // For x = 144 with 40 px stars, 3.6*2 = 7.2, the ceiling is 8, and the rating becomes
            // 4.
            setRating((float) Math.ceil(event.getX() / starSize() * 2) / 2);
        }
        return super.onTouchEvent(event);
    }
}
