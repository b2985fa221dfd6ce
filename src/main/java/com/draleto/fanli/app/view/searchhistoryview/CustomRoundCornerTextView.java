/*
 * A view that paints a rounded-rectangle background and then calls the superclass's onDraw, so
 * whatever the superclass draws lands on top. Each draw strokes an outline, fills the area inside
 * that outline, and lays an optional image clipped to the same fill shape. Corner radius, which
 * corners are rounded, the colors, stroke width, image and scale mode come from XML attributes.
 * Fill color and radius can also be changed at runtime. One Paint and the path and rect objects
 * are reused across draws and reset before each use. The image is scaled once per view size and
 * cached as a shader until the size changes.
 */
package com.draleto.fanli.app.view.searchhistoryview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.draleto.fanli.app.R;
import com.draleto.fanli.app.util.ui.DrawableUtils;

public class CustomRoundCornerTextView extends com.draleto.fanli.app.view.nested.GradientTextView {

    /**
     * Scaling mode for the image, chosen by the integer read from the rc_scale_type attribute.
     */
    public enum ScaleType {
        FIT_XY(0), CENTER_CROP(1);

        public int code;

        ScaleType(int code) {
            this.code = code;
        }

        /**
         * Overloads the generated valueOf(String). A code that matches no constant falls back to
         * FIT_XY instead of throwing.
         */
        public static ScaleType valueOf(int code) {
            for (ScaleType value : ScaleType.values()) {
                if (value.code == code) {
                    return value;
                }
            }
            return DEFAULT_SCALE_TYPE;
        }
    }

    private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.FIT_XY;
    private float cornerRadius;
    private boolean cornerTopLeft;
    private boolean cornerTopRight;
    private boolean cornerBottomLeft;
    private boolean cornerBottomRight;
    private int fillColor;
    private float strokeWidth;
    private int strokeColor;
    /**
     * Per-corner x/y radius pairs, reset and refilled on every buildCornerRadii call and then
     * copied into radii.
     */
    private float[] topLeftRadii = new float[2];
    private float[] topRightRadii= new float[2];
    private float[] bottomLeftRadii= new float[2];
    private float[] bottomRightRadii= new float[2];
    /**
     * Radius array in Path.addRoundRect order: top-left, top-right, bottom-right, bottom-left,
     * each as an x then a y value. Every buildCornerRadii call returns this same array, so each
     * caller must use it before the next call overwrites it.
     */
    private float radii[] = new float[8];
    private RectF strokeRect;
    private RectF fillRect;
    private Paint paint;
    private Path strokePath;
    private Path fillPath;
    private int viewWidth;
    private int viewHeight;
    /**
     * Source image, converted once from the rc_image drawable and kept unscaled so it can be
     * rescaled for each new size.
     */
    private Bitmap bitmap;
    /**
     * Shader over the image scaled to the current view size. Null means it is rebuilt on the next
     * draw.
     */
    private BitmapShader shader;
    private ScaleType scaleType = DEFAULT_SCALE_TYPE;

    public CustomRoundCornerTextView(Context context) {
        super(context);
        initView(null);
    }

    public CustomRoundCornerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public CustomRoundCornerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    /**
     * Attributes are read first. The Paint is created here so every draw step can reset and reuse
     * it.
     */
    private void initView(AttributeSet attrs) {
        readAttributes(attrs);
        paint = new Paint();
        initPaint();
    }

    /**
     * With null attrs, as from the one-argument constructor, every field keeps its Java default:
     * radius 0, no stroke, fill color 0, no image, and FIT_XY.
     */
    private void readAttributes(AttributeSet attrs){
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CustomRoundCornerTextView);
            cornerRadius = ta.getDimension(R.styleable.CustomRoundCornerTextView_rc_radius, 0);
            cornerTopLeft = ta.getBoolean(R.styleable.CustomRoundCornerTextView_rc_round_left_top, false);
            cornerTopRight = ta.getBoolean(R.styleable.CustomRoundCornerTextView_rc_round_right_top, false);
            cornerBottomLeft = ta.getBoolean(R.styleable.CustomRoundCornerTextView_rc_round_left_bottom, false);
            cornerBottomRight = ta.getBoolean(R.styleable.CustomRoundCornerTextView_rc_round_right_bottom, false);
            fillColor = ta.getColor(R.styleable.CustomRoundCornerTextView_rc_solid_color, Color.TRANSPARENT);
            strokeWidth = ta.getDimension(R.styleable.CustomRoundCornerTextView_rc_stroke_width, 0);
            strokeColor = ta.getColor(R.styleable.CustomRoundCornerTextView_rc_stroke_color, Color.BLACK);
            scaleType = ScaleType.valueOf(
                    ta.getInteger(R.styleable.CustomRoundCornerTextView_rc_scale_type,DEFAULT_SCALE_TYPE.code));
            Drawable drawable = ta.getDrawable(R.styleable.CustomRoundCornerTextView_rc_image);
            if (drawable != null) {
                bitmap = DrawableUtils.toBitmap(drawable);
            }
            // Returns the TypedArray to the framework. No value may be read from ta after this
            // call.
            ta.recycle();
        }
    }

    /**
     * Paint.reset also clears style, color, stroke width and shader. Each draw step therefore
     * starts from the same anti-aliased, dithered, bitmap-filtering state, and nothing leaks from
     * the step before.
     */
    private void initPaint() {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Size is read at draw time. Every path, radius clamp and image scale below uses these two
        // fields.
        viewWidth = getWidth();
        viewHeight = getHeight();

        drawStroke(canvas);

        // Order matters here. drawFill builds fillPath, which drawBitmapShader clips the image to,
        // so it must run first. The superclass draws last, on top of the background.
        drawFill(canvas);

        drawBitmapShader(canvas);

        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The image is scaled to the view's size, so a new size needs a new shader.
        shader = null;
    }

    /**
     * Rebuilds fillPath even when the fill color is transparent, because the image is drawn
     * through this same path.
     */
    private void drawFill(Canvas canvas) {
        if (fillPath ==  null) {
            fillPath = new Path();
        } else {
            fillPath.reset();
        }

        if (fillRect == null) {
            fillRect = new RectF();
        } else {
            fillRect.setEmpty();
        }

        // The fill is inset by the full stroke width so it starts exactly at the stroke's inner
        // edge. With width 100, height 40 and strokeWidth 4, the fill rect is (4,4,96,36) while
        // the stroke band covers 0 to 4 on each side. With no stroke the fill covers the whole
        // view.
        fillRect.set(
                strokeWidth,
                strokeWidth,
                viewWidth - strokeWidth,
                viewHeight - strokeWidth
        );

        // The inner corner is shrunk by half the stroke width. A radius of 10 with strokeWidth 4
        // gives 8 for the fill.
        float[] radii = buildCornerRadii(cornerRadius-strokeWidth/2);
        fillPath.addRoundRect(fillRect, radii, Path.Direction.CW);

        initPaint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawPath(fillPath, paint);
    }

    private void drawStroke(Canvas canvas) {
        // With a strokeWidth of 0 no outline is drawn.
        if (strokeWidth > 0) {
            if (strokePath == null) {
                strokePath = new Path();
            } else {
                strokePath.reset();
            }

            if (strokeRect == null) {
                strokeRect = new RectF();
            } else {
                strokeRect.setEmpty();
            }

            // A stroke is centered on its path, so the rect is inset by half the width to keep the
            // whole band inside the view. With width 100 and strokeWidth 4, left is 2 and right is
            // 98, and the band spans 0 to 4 and 96 to 100.
            strokeRect.set(
                    strokeWidth / 2,
                    strokeWidth / 2,
                    viewWidth - strokeWidth / 2,
                    viewHeight - strokeWidth / 2
            );
            float[] radii = buildCornerRadii(cornerRadius);
            strokePath.addRoundRect(strokeRect, radii, Path.Direction.CW);

            initPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(strokeColor);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawPath(strokePath, paint);
        }
    }

    private void drawBitmapShader(Canvas canvas) {
        if (bitmap != null) {
            if (shader == null) {
                // Scaled from the original, which is kept for the next size.
                Bitmap scaled = scaleBitmap(bitmap);
                // Null means the view has no size yet. The shader stays null, so the next draw
                // tries again.
                if (scaled == null) {
                    return;
                }
                shader = new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            }

            Shader lastShader = paint.getShader();
            int lastColor = paint.getColor();

            // The paint's alpha multiplies the shader output, and after drawFill the paint holds
            // fillColor, which may be transparent. Opaque white makes the image draw at full
            // opacity.
            paint.setColor(Color.WHITE);
            paint.setShader(shader);
            canvas.drawPath(fillPath, paint);
            //还原shader对象
            paint.setShader(lastShader);
            paint.setColor(lastColor);
        }
    }

    /**
     * Fills and returns the shared radii array for the given radius. Every corner is zeroed first
     * so unflagged corners end up square.
     */
    private float[] buildCornerRadii(float radius) {

        // Caps the radius at half the view height, computed with integer division. A height of 41
        // caps it at 20, which gives pill-shaped ends.
        if(radius>(viewHeight)/2){
            radius=(viewHeight)/2;
        }

        topLeftRadii[0] = 0;
        topLeftRadii[1] = 0;
        topRightRadii[0] = 0;
        topRightRadii[1] = 0;
        bottomLeftRadii[0] = 0;
        bottomLeftRadii[1] = 0;
        bottomRightRadii[0] = 0;
        bottomRightRadii[1] = 0;

        // With no corner flag set, all four corners are rounded, so a plain rc_radius gives a
        // fully rounded rectangle. Once any flag is set, only the flagged corners are rounded.
        // Setting just the two top flags, for example, yields [r,r,r,r,0,0,0,0].
        if (!cornerTopLeft && !cornerTopRight && !cornerBottomLeft && !cornerBottomRight) {
            topLeftRadii[0] = radius;
            topLeftRadii[1] = radius;
            topRightRadii[0] = radius;
            topRightRadii[1] = radius;
            bottomLeftRadii[0] = radius;
            bottomLeftRadii[1] = radius;
            bottomRightRadii[0] = radius;
            bottomRightRadii[1] = radius;
        } else {
            if (cornerTopLeft) {
                topLeftRadii[0] = radius;
                topLeftRadii[1] = radius;
            }

            if (cornerTopRight) {
                topRightRadii[0] = radius;
                topRightRadii[1] = radius;
            }

            if (cornerBottomLeft) {
                bottomLeftRadii[0] = radius;
                bottomLeftRadii[1] = radius;
            }

            if (cornerBottomRight) {
                bottomRightRadii[0] = radius;
                bottomRightRadii[1] = radius;
            }
        }
        // Packed clockwise from the top-left, so bottom-right comes before bottom-left.
        radii[0] = topLeftRadii[0];
        radii[1] = topLeftRadii[1];
        radii[2] = topRightRadii[0];
        radii[3] = topRightRadii[1];
        radii[4] = bottomRightRadii[0];
        radii[5] = bottomRightRadii[1];
        radii[6] = bottomLeftRadii[0];
        radii[7] = bottomLeftRadii[1];
        return radii;
    }

    private Bitmap scaleBitmap(Bitmap bitmap) {
        int targetWidth = viewWidth;
        int targetHeight = viewHeight;

        // Before layout the size is 0, and Bitmap cannot be created with a zero dimension, so null
        // is returned instead.
        if (targetWidth == 0 || targetHeight == 0) {
            return null;
        }

        Bitmap result = bitmap;

        switch (scaleType) {
            // Scales with the aspect ratio kept so the image covers the view on both axes, then
            // cuts out the centered view-sized region. A 200x100 image in a 100x100 view has
            // wScale 2 > hScale 1, so it is scaled to 200x100 and the crop starts at x 50, y 0.
            case CENTER_CROP:
                float wScale = (float) bitmap.getWidth() / targetWidth;
                float hScale = (float) bitmap.getHeight() / targetHeight;

                if (wScale > hScale) {
                    targetWidth = (int) ((float) bitmap.getWidth() / bitmap.getHeight() * targetHeight);
                } else {
                    // A 100x200 image in a 100x100 view has wScale 1, which is not above hScale 2,
                    // so the height becomes 100 / 0.5 = 200 and the crop starts at y 50.
                    targetHeight = (int) (targetWidth / ((float) bitmap.getWidth() / bitmap.getHeight()));
                }

                Bitmap buffer = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);

                result = Bitmap.createBitmap(
                        buffer,
                        buffer.getWidth() / 2 - viewWidth / 2,
                        buffer.getHeight() / 2 - viewHeight / 2,
                        viewWidth,
                        viewHeight
                );
                break;
            // FIT_XY stretches the image to exactly the view size without keeping its aspect
            // ratio.
            default:
                result = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
                break;
        }

        return result;
    }

    /**
     * postInvalidate may be called from any thread. Returns this so setters can be chained.
     */
    public CustomRoundCornerTextView setFillColor(int color) {
        fillColor = color;
        postInvalidate();
        return this;
    }

    /**
     * The new radius is still capped at half the view height when the next draw builds the
     * corners.
     */
    public CustomRoundCornerTextView setCornerRadius(float radius) {
        cornerRadius = radius;
        postInvalidate();
        return this;
    }
}
