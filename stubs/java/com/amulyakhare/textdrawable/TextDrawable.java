// Stand-in for the TextDrawable library: a filled circle with centred white text.
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class TextDrawable extends Drawable {
    private final String text;
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextDrawable(String text, int color) {
        this.text = text;
        fill.setColor(color);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Only buildRound exists here; the library's builder also builds rectangles and rounded
     * rectangles and offers a config step.
     */
    public static final class Builder {
        private Builder() {
        }

        public TextDrawable buildRound(String text, int color) {
            return new TextDrawable(text, color);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float cx = b.exactCenterX();
        float cy = b.exactCenterY();
        float radius = Math.min(b.width(), b.height()) / 2f;
        canvas.drawCircle(cx, cy, radius, fill);
        if (text == null || text.isEmpty()) {
            return;
        }
        textPaint.setTextSize(radius);
        // Baseline shifted so the text is centred vertically.
        float y = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, cx, y, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        fill.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fill.setColorFilter(colorFilter);
    }

    // Deprecated but still abstract in SDK 35.
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
