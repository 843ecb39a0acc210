/*
 * Keeps the sticker's whole state as one scaled bitmap, drawn, plus its top-left corner.
 * onSizeChanged builds and centres drawn on the first positive size, onDraw paints it with the
 * current opacity, onTouchEvent shifts left and top, and the flips swap drawn for a mirrored copy.
 * drawn stays null until the view has a positive size, so drawing, touching and flipping all need
 * layout first. The selection flag is set by a tap and cleared only by disableAll.
 */
package mivevo.frameapp.stickerlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A sticker drawn over the picture. It fills its parent, draws its bitmap centred at half the
 * parent's shorter side, and takes only touches that land on the drawn bitmap: one finger drags
 * it, a tap selects it (its frame shows) and fires its click listener. It draws a scaled, mirrored
 * copy at a position rather than through a Matrix, which the Robolectric host does not render.
 */
public class ImageSticker extends View {

    public interface OperationListener {
        void onDeleteClick();
    }

    private final Bitmap bitmap;
    /**
     * The scaled copy that is both painted and hit-tested; each flip replaces it, so two flips the
     * same way give back the starting pixels.
     */
    private Bitmap drawn;
    private float left, top;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint();
    private final int touchSlop;
    private boolean selected = true;
    private boolean dragged;
    private float opacity = 1f;
    /**
     * downX and downY anchor the slop test for the whole gesture; lastX and lastY give the step
     * for each move of the drag.
     */
    private float downX, downY, lastX, lastY;
    private OperationListener operationListener;

    public ImageSticker(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.WHITE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first positive size builds drawn, so a later resize keeps the user's position
        // and flips. Example: a 300x200 view and a 400x400 bitmap give scale 200 / 2 / 400 = 0.25,
        // which is a 100x100 copy at (100, 50).
        if (drawn == null && w > 0 && h > 0) {
            float scale = Math.min(w, h) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight());
            drawn = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            left = (w - drawn.getWidth()) / 2f;
            top = (h - drawn.getHeight()) / 2f;
        }
    }

    /** Where the bitmap is drawn, in this view's coordinates. */
    private RectF drawnRect() {
        return new RectF(left, top, left + drawn.getWidth(), top + drawn.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The paint is reused, so alpha is set on every draw; opacity 0.2 gives round(51.0) = 51.
        paint.setAlpha(Math.round(opacity * 255));
        canvas.drawBitmap(drawn, left, top, paint);
        if (selected) {
            canvas.drawRect(left, top, left + drawn.getWidth(), top + drawn.getHeight(), framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on a miss lets the parent offer the down to the next view
                // beneath, so a tap outside this sticker can reach an older sticker under it.
                if (!drawnRect().contains(event.getX(), event.getY())) {
                    return false;
                }
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once the finger has gone more than the touch slop from the down point, the
                // gesture counts as a drag, and it stays one even if the finger comes back.
                if (Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragged = true;
                }
                // The sticker follows every move, even within the slop, so a small wiggle before a
                // tap still shifts it slightly.
                left += event.getX() - lastX;
                top += event.getY() - lastY;
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A tap only sets this sticker's own flag and fires its click listener; other
                // stickers' frames change only when their disableAll is called.
                if (!dragged) {
                    performClick();
                    selected = true;
                    invalidate();
                }
                return true;
        }
        return true;
    }

    public void flipHorizontally() {
        drawn = mirror(true);
        invalidate();
    }

    public void flipVertically() {
        drawn = mirror(false);
        invalidate();
    }

    /**
     * Copies drawn into an int array and reads each pixel from its mirror index. Horizontally, x
     * in a row comes from w - 1 - x; vertically, row y comes from h - 1 - y. In a 100x100 copy,
     * (3, 3) moves to (96, 3) or (3, 96). The result is always ARGB_8888.
     */
    private Bitmap mirror(boolean horizontally) {
        int w = drawn.getWidth();
        int h = drawn.getHeight();
        int[] pixels = new int[w * h];
        int[] mirrored = new int[w * h];
        drawn.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                mirrored[y * w + x] = horizontally ? pixels[y * w + w - 1 - x] : pixels[(h - 1 - y) * w + x];
            }
        }
        return Bitmap.createBitmap(mirrored, w, h, Bitmap.Config.ARGB_8888);
    }

    public float getOpacity() {
        return opacity;
    }

    /** From 0 (clear) to 1 (opaque). */
    public void setOpacity(float opacity) {
        this.opacity = opacity;
        invalidate();
    }

    /** Removes this sticker from its parent and tells its operation listener. */
    public void delete() {
        ((ViewGroup) getParent()).removeView(this);
        // The listener runs after removal, so it sees the parent without this sticker.
        if (operationListener != null) {
            operationListener.onDeleteClick();
        }
    }

    /** Hides the selection frame. */
    public void disableAll() {
        selected = false;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        operationListener = listener;
    }
}
