/*
 * Clips the ImageView's normal rendering to a centred circle: the image is drawn into an offscreen
 * bitmap of the view's size, and a circle is painted with a shader that samples that bitmap.
 */
package com.app.widgets.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Draws the image as the ImageView would, then shows only the circle inscribed in the view.
 */
public class CircleImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private Canvas bitmapCanvas;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // With no drawable or no size yet nothing is drawn, not even the plain image.
        if (getDrawable() == null || width == 0 || height == 0) {
            return;
        }
        // The bitmap matches the view size and is replaced on resize; the shader is remade with it
        // because it samples the bitmap it was built on.
        if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(bitmap);
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
        // Clears the previous frame so transparent parts of the image do not keep old pixels.
        bitmap.eraseColor(0);
        super.onDraw(bitmapCanvas);
        // The radius is half the shorter side: a 200 by 100 view gives a circle at (100, 50) with
        // radius 50.
        canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
    }
}
