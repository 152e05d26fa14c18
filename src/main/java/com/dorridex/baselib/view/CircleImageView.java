/*
 * Draws the view's picture as a circle whose diameter is the view's shorter side. onDraw gets a
 * bitmap from toBitmap, scales it so its shorter side fills that diameter, centres it, and paints
 * the circle through a BitmapShader. super.onDraw is never called, so this replaces the usual
 * ImageView drawing.
 */
package com.dorridex.baselib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its picture centre-cropped into a circle filling the shorter side.
 */
public class CircleImageView extends ImageView {
    /**
     * Reused on every draw; only its shader is replaced each time.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * setScale resets the whole matrix, so nothing carries over from the previous draw.
     */
    private Matrix matrix = new Matrix();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = toBitmap(getDrawable());
        // No drawable, or no size yet because the view has not been laid out: the picture is not
        // drawn at all.
        if (bitmap == null) {
            return;
        }
        float size = Math.min(getWidth(), getHeight());
        // Example: a 200x100 view and a 400x300 bitmap give size 100 and scale 100/300. The bitmap
        // becomes about 133x100, is shifted by about 33 on x and 0 on y, and the circle at
        // (100,50) with radius 50 lies inside it.
        float scale = size / Math.min(bitmap.getWidth(), bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f,
                (getHeight() - bitmap.getHeight() * scale) / 2f);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2f, paint);
    }

    /**
     * Null when there is nothing to draw. Drawables other than bitmaps (colours, placeholders) are
     * rendered at their own size, or the view's size when they have none.
     */
    private Bitmap toBitmap(Drawable drawable) {
        // The size check also keeps createBitmap from being asked for a zero width or height,
        // which it rejects.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A ColorDrawable reports no intrinsic size (-1), so it is rendered at the view's size.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
        // A new bitmap is allocated on every draw for non-bitmap drawables.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
