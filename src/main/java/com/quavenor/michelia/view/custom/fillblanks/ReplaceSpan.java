/*
 * Reserves a fixed-width slot in the text whatever characters it replaces, draws the typed answer
 * inside it and draws an underline at its foot; the `checked` flag only changes the underline
 * colour.
 */
package com.quavenor.michelia.view.custom.fillblanks;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

/**
 * A blank of fixed width drawn as an underline with the answer mText above it; the checked blank
 * is underlined in red.
 */
public class ReplaceSpan extends ReplacementSpan {

    public interface OnClickListener {
        void OnClick(TextView tv, int spanIndex, ReplaceSpan span);
    }

    public String mText = "";
    boolean checked;
    final int width;

    ReplaceSpan(int width) {
        this.width = width;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The font metrics are filled from the paint so that a line holding a blank keeps the
        // height of ordinary text.
        if (fm != null) {
            paint.getFontMetricsInt(fm);
        }
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.save();
        // Clipping to the slot keeps a long answer from painting over the text that follows the
        // blank.
        canvas.clipRect(x, top, x + width, bottom);
        if (!TextUtils.isEmpty(mText)) {
            canvas.drawText(mText, x + 4, y, paint);
        }
        int color = paint.getColor();
        if (checked) {
            paint.setColor(Color.RED);
        }
        canvas.drawRect(x, bottom - 3, x + width, bottom - 1, paint);
        // The paint is shared with the rest of the text, so its colour must be put back after a
        // red underline.
        paint.setColor(color);
        canvas.restore();
    }
}
