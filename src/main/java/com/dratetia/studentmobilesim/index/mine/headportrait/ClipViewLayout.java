/*
 * Puts an image under a crop frame, lets the user pan and pinch-zoom it, then cuts out the framed
 * part as a new bitmap. setImageSrc waits for the first layout pass. Then initSrcPic decodes a
 * downsampled, EXIF-rotated bitmap from a file path or content URI and fits it, centered, into
 * mMatrix, which drives the ImageView in MATRIX mode. onTouchEvent rebuilds mMatrix from
 * savedMatrix on every move. On release, checkBorderAndBounce animates it back inside the scale
 * limits and the padded frame area. clip() applies the same mMatrix to the bitmap to cut out the
 * frame's rectangle, so an image must be loaded first.
 */
package com.dratetia.studentmobilesim.index.mine.headportrait;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.dratetia.studentmobilesim.R;

import java.io.IOException;
import java.io.InputStream;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

public final class ClipViewLayout extends RelativeLayout {
    /**
     * Drawn over imageView because it is added second; its getClipRect() is the crop area read by
     * fitting, bouncing and clip().
     */
    private ClipView clipView;
    private ImageView imageView;
    /**
     * Current image transform; every placement, gesture and bounce writes here and then pushes it
     * to imageView. Only uniform scales and translations are applied to it, so its value 0 is the
     * zoom factor.
     */
    private final Matrix mMatrix;
    /**
     * Snapshot taken when a drag or pinch starts; each move rebuilds mMatrix from it, so the total
     * gesture offset is applied once instead of piling up per event.
     */
    private final Matrix savedMatrix;
    /**
     * One of ClipViewLayoutKt.NONE, DRAG or ZOOM, switched only by onTouchEvent.
     */
    private int mode;
    private final PointF start;
    private final PointF mid;
    /**
     * Finger distance when the second pointer went down; the pinch factor is the current spacing
     * divided by it.
     */
    private float oldDist;
    /**
     * Horizontal inset the image must keep covering when bounced; set from the styled attributes
     * in init.
     */
    private float mHorizontalPadding;
    /**
     * Vertical inset, set to the clip rect's top on each drag or pinch move, so it stays 0 until
     * the first move.
     */
    private float mVerticalPadding;
    /**
     * Smallest zoom at which the image's shorter side still spans the clip rect; set by initSrcPic
     * and used as the lower bound in checkBorderAndBounce.
     */
    private float minScale;
    /**
     * Reused buffer for getMScale, so reading the zoom allocates nothing.
     */
    private final float[] matrixValues;
    private final float maxScale;
    /**
     * Decoded, rotated source image; read through getBitmap, which throws while this is null.
     */
    public Bitmap bitmap;

    public ClipViewLayout(Context context) {
        this(context, null, 0);
    }


    public ClipViewLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }


    /**
     * Every constructor ends here; the matrices and gesture points exist before init adds the
     * child views.
     */
    public ClipViewLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.mMatrix = new Matrix();
        this.savedMatrix = new Matrix();
        this.mode = ClipViewLayoutKt.NONE;
        this.start = new PointF();
        this.mid = new PointF();
        this.oldDist = 1.0f;
        this.matrixValues = new float[9];
        this.maxScale = 4.0f;
        init(context, attributeSet);
    }

    public final void init(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ClipViewLayout);

        // The padding and the border width fall back to 50dp and 1dp, converted to pixels, when
        // the layout leaves those attributes out.
        mHorizontalPadding = typedArray.getDimensionPixelSize(2, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50.0f, getResources().getDisplayMetrics()));

        int dimensionPixelSize = typedArray.getDimensionPixelSize(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, getResources().getDisplayMetrics()));

        // Recycled once both values are read; the array must not be used after this.
        typedArray.recycle();

        clipView = new ClipView(context, null, 0, 6, null);
        clipView.setClipBorderWidth(dimensionPixelSize);
        clipView.setmHorizontalPadding(mHorizontalPadding);
        imageView = new ImageView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // imageView is added first so clipView is drawn on top of it; both fill this layout.
        addView(imageView, layoutParams);
        addView(clipView, layoutParams);
    }

    /**
     * Needs imageView to be laid out: with zero width and height the fitted scale would be 0,
     * which is why setImageSrc delays the call. Returns silently on an empty path, and logs and
     * returns on a failed decode.
     */
    public void initSrcPic(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Options options = decodeSampledOptions(url);
        // Downsamples against 720 px: a 3000x4000 photo gives min(round(4000/720)=6,
        // round(3000/720)=4) = 4 and decodes at 750x1000.
        Bitmap decoded = decodeSampledBitmap(url, calculateInSampleSize(720, options));
        if (decoded == null) {
            Log.e("ClipViewLayout", "Failed to decode bitmap from path: " + url);
            return;
        }
        setBitmap(decoded);

        int exifOrientation = getExifOrientation(url);

        Matrix matrix = new Matrix();
        // Rotating by the EXIF angle makes the bitmap upright; for 90 or 270 degrees width and
        // height swap, so sizes are read only after this.
        matrix.setRotate((float) exifOrientation);
        bitmap = Bitmap.createBitmap(getBitmap(), 0, 0, getBitmap().getWidth(), getBitmap().getHeight(), matrix, true);

        setBitmap(bitmap);
        int width = getBitmap().getWidth();
        int height = getBitmap().getHeight();
        float width2;
        // Landscape or square images fit the view's width, portrait ones its height, but never
        // below minScale. Example: a 1000x750 bitmap in a 1080-wide view gives 1.08; with a 900 px
        // high clip rect minScale is 1.2, so 1.2 is used.
        if (width >= height) {
            width2 = (float) imageView.getWidth() / (float) getBitmap().getWidth();

            Rect clipRect = clipView.getClipRect();

            minScale = (float) clipRect.height() / (float) getBitmap().getHeight();
            if (width2 < minScale) {
                width2 = minScale;
            }
        } else {
            width2 = (float) imageView.getHeight() / (float) getBitmap().getHeight();

            Rect clipRect = clipView.getClipRect();

            minScale = (float) clipRect.width() / (float) getBitmap().getWidth();
            if (width2 < minScale) {
                width2 = minScale;
            }
        }

        // postScale composes with whatever mMatrix already holds; on a fresh layout that is the
        // identity, so this sets the fitted zoom.
        mMatrix.postScale(width2, width2);

        int width3 = imageView.getWidth() / 2;

        int height2 = imageView.getHeight() / 2;
        int width4 = (int) ((width2 * (float) getBitmap().getWidth()) / 2.0f);
        Matrix matrix2 = mMatrix;
        // Centers the scaled image: in a 1080x1920 view a 1200x900 scaled image gets offset
        // (540-600, 960-450) = (-60, 510).
        matrix2.postTranslate((float) (width3 - width4), (float) (height2 - ((int) ((width2 * (float) getBitmap().getHeight()) / 2.0f))));

        // MATRIX scale type is what makes setImageMatrix take effect.
        imageView.setScaleType(ScaleType.MATRIX);

        imageView.setImageMatrix(mMatrix);

        imageView.setImageBitmap(getBitmap());

    }

    /**
     * Full pixel decode at the given sample size; yields null when BitmapFactory cannot read the
     * file.
     */
    private Bitmap decodeSampledBitmap(String url, int inSampleSize) {
        Options options = new Options();
        options.inPreferredConfig = Config.ARGB_8888;
        options.inSampleSize = inSampleSize;

        Bitmap decodeFile = BitmapFactory.decodeFile(url, options);

        return decodeFile;
    }

    /**
     * Bounds-only decode: no pixels are allocated; only outWidth and outHeight are filled in the
     * returned options.
     */
    private Options decodeSampledOptions(String url) {
        Options options = new Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Config.ARGB_8888;

        BitmapFactory.decodeFile(url, options);
        return options;
    }

    /**
     * Divides each side by maxSize, rounds to nearest and keeps the smaller. BitmapFactory treats
     * values below 1 as 1, so a small image is decoded at full size.
     */
    private int calculateInSampleSize(int maxSize, Options options) {
        float f = (float) maxSize;
        int ceil = MathKt.roundToInt((float) options.outHeight / f);
        return Math.min(ceil, MathKt.roundToInt((float) options.outWidth / f));
    }


    /**
     * Defers loading to the next global layout pass, when imageView has its size; the listener
     * removes itself so later layouts neither reload the image nor reapply the fit.
     */
    public void setImageSrc(final String finalUrl) {
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                initSrcPic(finalUrl);
                imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Content-URI counterpart of the path loader. An exception while decoding or rotating ends in
     * the first catch, which returns before the matrix is touched. An undecodable stream still
     * yields a 1x1 bitmap, which is then fitted like any other.
     */
    public void initSrcPic(Uri imageUri) {
        Log.d("ClipViewLayout", "initSrcPic with URI: " + imageUri);

        int width;
        int height;
        try {
            // Decode options from URI
            Options options = decodeSampledOptionsFromUri(imageUri);
            Log.d("ClipViewLayout", "Image dimensions: " + options.outWidth + " x " + options.outHeight);

            // Decode sampled bitmap and set it to the view
            int sampleSize = calculateInSampleSize(720, options);
            Log.d("ClipViewLayout", "Sample size: " + sampleSize);

            setBitmap(decodeSampledBitmapFromUri(imageUri, sampleSize));
            Log.d("ClipViewLayout", "Bitmap decoded: " + getBitmap().getWidth() + " x " + getBitmap().getHeight());

            // Get the EXIF orientation and apply it to the bitmap
            int exifOrientation = getExifOrientationFromUri(imageUri);
            Log.d("ClipViewLayout", "Image rotation: " + exifOrientation);

            Matrix matrix = new Matrix();
            matrix.setRotate((float) exifOrientation);
            bitmap = Bitmap.createBitmap(getBitmap(), 0, 0, getBitmap().getWidth(), getBitmap().getHeight(), matrix, true);
            setBitmap(bitmap);

            width = getBitmap().getWidth();
            height = getBitmap().getHeight();

        } catch (Exception e) {
            Log.e("ClipViewLayout", "Error loading image from URI", e);
            e.printStackTrace();
            return;
        }

        try {
            float scale;
            if (width >= height) {
                scale = (float) imageView.getWidth() / (float) getBitmap().getWidth();
                // Clip rect height over bitmap height: at this zoom the short side of a landscape
                // image exactly spans the frame.
                minScale = clipView.getClipRect().height() / (float) getBitmap().getHeight();
                if (scale < minScale) {
                    scale = minScale;
                }
            } else {
                scale = (float) imageView.getHeight() / (float) getBitmap().getHeight();
                // Portrait case: the clip rect width over the bitmap width, so the narrow side
                // spans the frame.
                minScale = clipView.getClipRect().width() / (float) getBitmap().getWidth();
                if (scale < minScale) {
                    scale = minScale;
                }
            }

            Log.d("ClipViewLayout", "Scale: " + scale + ", minScale: " + minScale);

            mMatrix.postScale(scale, scale);

            int centerX = imageView.getWidth() / 2;
            int centerY = imageView.getHeight() / 2;

            // Half the scaled size; subtracting it from the view center puts the image's center on
            // the view's center.
            int translateX = (int) (scale * getBitmap().getWidth() / 2);
            int translateY = (int) (scale * getBitmap().getHeight() / 2);

            mMatrix.postTranslate(centerX - translateX, centerY - translateY);

            imageView.setScaleType(ScaleType.MATRIX);
            imageView.setImageMatrix(mMatrix);
            imageView.setImageBitmap(getBitmap());

            Log.d("ClipViewLayout", "Image set successfully");

        } catch (Exception e) {
            Log.e("ClipViewLayout", "Error loading image from URI", e);
            e.printStackTrace();
        }
    }

    /**
     * Opens and closes its own stream, separate from the bounds pass. It never returns null: a
     * missing stream, a failed decode or an exception all end in a 1x1 transparent bitmap.
     */
    private Bitmap decodeSampledBitmapFromUri(Uri imageUri, int inSampleSize) {
        Options options = new Options();
        options.inPreferredConfig = Config.ARGB_8888;
        options.inSampleSize = inSampleSize;

        Bitmap bitmap = null;
        try (InputStream inputStream = getContext().getContentResolver().openInputStream(imageUri)) {

            if (inputStream == null) {
                Log.e("ClipViewLayout", "Failed to open input stream for decoding bitmap from URI: " + imageUri);
            } else {
                bitmap = BitmapFactory.decodeStream(inputStream, null, options);

                if (bitmap == null) {
                    Log.e("ClipViewLayout", "BitmapFactory.decodeStream returned null for URI: " + imageUri);
                } else {
                    Log.d("ClipViewLayout", "decodeSampledBitmapFromUri - Bitmap size: " + bitmap.getWidth() + " x " + bitmap.getHeight());
                }
            }
        } catch (Exception e) {
            Log.e("ClipViewLayout", "Error decoding bitmap from URI: " + imageUri, e);
            e.printStackTrace();
        }

        // If bitmap is still null, create a 1x1 transparent bitmap
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(1, 1, Config.ARGB_8888);
        }

        return bitmap;
    }

    /**
     * Bounds-only pass over the URI. On a null stream or an exception the options are returned
     * without the decoder having filled them.
     */
    private Options decodeSampledOptionsFromUri(Uri imageUri) {
        Options options = new Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Config.ARGB_8888;

        try (InputStream inputStream = getContext().getContentResolver().openInputStream(imageUri)) {

            if (inputStream == null) {
                Log.e("ClipViewLayout", "Failed to open input stream for URI: " + imageUri);
                return options;
            }

            BitmapFactory.decodeStream(inputStream, null, options);
            Log.d("ClipViewLayout", "decodeSampledOptionsFromUri - width: " + options.outWidth +
                    ", height: " + options.outHeight);
        } catch (Exception e) {
            Log.e("ClipViewLayout", "Error decoding options from URI: " + imageUri, e);
            e.printStackTrace();
        }
        return options;
    }

    /**
     * Same deferral as the path variant: waits for layout, loads once, and then unregisters.
     */
    public void setImageSrc(final Uri imageUri) {
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                initSrcPic(imageUri);
                imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees for Matrix.setRotate. A missing tag, an
     * unreadable file or any other value, such as the mirrored orientations, gives 0.
     */
    private int getExifOrientation(String url) {
        int attributeInt;
        ExifInterface exifInterface;
        try {
            exifInterface = new ExifInterface(url);
        } catch (IOException e) {
            e.printStackTrace();
            exifInterface = null;
        }
        if (exifInterface != null) {
            attributeInt = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (attributeInt != -1) {
                switch (attributeInt) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                    default:
                        return 0;
                }
            }
        }
        return 0;
    }

    /**
     * Same mapping, read from a content stream; a null stream or any exception leaves the result
     * at 0.
     */
    private int getExifOrientationFromUri(Uri imageUri) {
        int orientation = 0;

        try (InputStream inputStream = getContext().getContentResolver().openInputStream(imageUri)) {
            if (inputStream == null) {
                return 0;
            }

            ExifInterface exif = new ExifInterface(inputStream);
            int attributeInt = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);

            if (attributeInt != -1) {
                switch (attributeInt) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        orientation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        orientation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        orientation = 270;
                        break;
                    default:
                        orientation = 0;
                        break;
                }
            }
        } catch (Exception e) {
            Log.e("ClipViewLayout", "Error reading EXIF from URI: " + imageUri, e);
            e.printStackTrace();
        }

        return orientation;
    }

    /**
     * Returns the part of the image under the clip rect, or null if any step throws.
     */
    public Bitmap clip() {
        Bitmap bitmap;
        Bitmap bitmap2;
        RectF matrixRectF = getMatrixRectF(mMatrix);
        Rect clipRect = clipView.getClipRect();
        try {
            // Applies the current zoom to the pixels. The resulting bitmap starts at the image's
            // mapped top-left corner, so the translation in mMatrix does not shift it.
            bitmap2 = Bitmap.createBitmap(getBitmap(), 0, 0, getBitmap().getWidth(), getBitmap().getHeight(), mMatrix, true);

            // The crop offset is the frame's distance from the image's mapped corner: image left
            // at -60 and frame left at 90 give 150. Negative distances clamp to 0.
            int left = clipRect.left - matrixRectF.left < 0 ? 0 : (int) (clipRect.left - matrixRectF.left);
            int top = clipRect.top - matrixRectF.top < 0 ? 0 : (int) (clipRect.top - matrixRectF.top);
            int width = clipRect.width();
            int height = clipRect.height();

            bitmap = Bitmap.createBitmap(bitmap2, left, top, width, height);

            return bitmap;
        } catch (Exception ex) {
            ex.printStackTrace();

            return null;
        }
    }

    /**
     * Computes, per axis, a shift that closes a gap between the image and the padded area, but
     * only when the image is at least as large as that area. It applies the shift to mMatrix at
     * once, with no animation.
     */
    private void checkBorder() {
        float i = 0.0f;
        RectF matrixRectF = getMatrixRectF(mMatrix);
        float f = 0.0f;

        int width = imageView.getWidth();

        int height = imageView.getHeight();
        if (matrixRectF.width() >= ((float) width) - (2.0f * mHorizontalPadding)) {
            if (matrixRectF.left > mHorizontalPadding) {
                f = -matrixRectF.left + mHorizontalPadding;
            } else if (matrixRectF.right < ((float) width) - mHorizontalPadding) {
                f = (((float) width) - mHorizontalPadding) - matrixRectF.right;
            }
        }
        // The 0.1 px slack still lets a height equal to the area, up to float rounding, be
        // corrected.
        if (((double) matrixRectF.height()) + 0.1d >= ((float) height) - (2.0f * mVerticalPadding)) {
            if (matrixRectF.top > mVerticalPadding) {
                i = -matrixRectF.top + mVerticalPadding;
            } else if (matrixRectF.bottom < ((float) height) - mVerticalPadding) {
                i = (((float) height) - mVerticalPadding) - matrixRectF.bottom;
            }
        }
        mMatrix.postTranslate(f, i);
    }

    /**
     * Builds a target matrix with the zoom clamped to [minScale, maxScale] and the edges pulled
     * back to the padded area, then animates mMatrix to it if anything changed.
     */
    private void checkBorderAndBounce() {
        Matrix matrix;
        float f;
        float mScale = getMScale();
        RectF matrixRectF = getMatrixRectF(mMatrix);
        Matrix matrix2 = new Matrix(mMatrix);
        boolean z = false;
        if (mScale > maxScale) {
            f = maxScale;
            z = true;
        } else if (mScale < minScale) {
            f = minScale;
            z = true;
        } else {
            f = mScale;
        }
        if (z) {
            int width = imageView.getWidth();

            int height = imageView.getHeight();
            Matrix matrix3 = matrix2;
            float f2 = f / mScale;
            float f3 = f2;

            // Rescales about the view center by target/current: a zoom of 5 gives 4/5 = 0.8.
            matrix3.postScale(f3, f3, ((float) width) / 2.0f, ((float) height) / 2.0f);
        }

        RectF matrixRectF2 = getMatrixRectF(matrix2);

        int width = imageView.getWidth();
        float f4;

        int height = imageView.getHeight();
        float width2 = matrixRectF2.width();
        float f5 = ((float) width) - (2.0f * mHorizontalPadding);
        double d = 0.1;
        float d2;
        float f6;

        // Horizontal correction applies only when the image spans at least the padded width. With
        // view 1080, padding 50 and image left at 120, the shift is 50 - 120 = -70, so the left
        // edge lands on the padding line.
        if (width2 >= f5) {
            if (matrixRectF2.left > mHorizontalPadding) {
                f6 = -matrixRectF2.left + mHorizontalPadding;
            } else if (matrixRectF2.right < ((float) width) - mHorizontalPadding) {
                f6 = (((float) width) - mHorizontalPadding) - matrixRectF2.right;
            } else {
                f4 = 0.0f;
                f6 = f4;
            }
        } else {
            f4 = 0.0f;
            f6 = f4;
        }

        // The vertical padding here is the clip rect top stored during the last move.
        if (matrixRectF2.height() + d >= (((float) height) - (2.0f * mVerticalPadding))) {
            if (matrixRectF2.top > mVerticalPadding) {
                f4 = -matrixRectF2.top + mVerticalPadding;
            } else if (matrixRectF2.bottom < ((float) height) - mVerticalPadding) {
                f4 = (((float) height) - mVerticalPadding) - matrixRectF2.bottom;
            } else {
                f4 = 0.0f;
            }
        } else {
            f4 = 0.0f;
        }
        if (f6 != 0.0f || f4 != 0.0f) {
            matrix2.postTranslate(f6, f4);
        }

        matrix = matrix2;

        // Zoom difference between current and target; 0 when no clamp was needed.
        d2 = mScale - getMatrixScale(matrix);
        f5 = Math.abs(matrixRectF2.left - matrixRectF.left);

        boolean z2 = false;
        // Any edge moving more than 1 px, or a zoom change above 0.01, starts the animation;
        // smaller differences are left as they are.
        boolean z3 = ((double) f5) > 1.0d;
        if (Math.abs(matrixRectF2.top - matrixRectF.top) > 1.0f) {
            z2 = true;
        }
        if (Math.abs(matrixRectF2.right - matrixRectF.right) > 1.0f) {
            z2 = true;
        }
        if (Math.abs(matrixRectF2.bottom - matrixRectF.bottom) > 1.0f) {
            z2 = true;
        }
        boolean z4 = Math.abs(d2) > 0.01f;
        if (z3 || z2 || z4) {
            Matrix matrix4 = new Matrix(mMatrix);
            // Animates a 0..1 fraction over 300 ms with deceleration; matrix4 holds the start
            // state because mMatrix is overwritten on every frame.
            ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0f, 1.0f);
            ofFloat.setDuration(300);
            ofFloat.setInterpolator(new DecelerateInterpolator());
            // Blend every matrix value from the current matrix to the target one
            ofFloat.addUpdateListener(animation -> {
                float fraction = (Float) animation.getAnimatedValue();
                float[] startValues = new float[9];
                float[] endValues = new float[9];
                matrix4.getValues(startValues);
                matrix.getValues(endValues);
                float[] values = new float[9];
                for (int i = 0; i < 9; i++) {
                    float startValue = startValues[i];
                    values[i] = (endValues[i] - startValue) * fraction + startValue;
                }
                mMatrix.setValues(values);
                imageView.setImageMatrix(mMatrix);
            });

            // On end or cancel mMatrix is set to the exact target, so an interrupted animation or
            // the last frame's rounding never leaves it in between.
            ofFloat.addListener(new Animator.AnimatorListener() {
                public void onAnimationCancel(Animator animator) {
                    mMatrix.set(matrix);
                    imageView.setImageMatrix(mMatrix);
                }

                public void onAnimationEnd(Animator animator) {
                    mMatrix.set(matrix);
                    imageView.setImageMatrix(mMatrix);
                }

                public void onAnimationRepeat(Animator animator) {
                }

                public void onAnimationStart(Animator animator) {
                }
            });
            ofFloat.start();
        }
    }

    /**
     * Value 0 is the x scale, which equals the zoom because mMatrix only gets uniform scales and
     * translations.
     */
    private float getMScale() {
        mMatrix.getValues(matrixValues);
        return matrixValues[0];
    }

    private float getMatrixScale(Matrix matrix) {
        float[] fArr = new float[9];

        matrix.getValues(fArr);
        return fArr[0];
    }

    /**
     * Distance between the first two pointers; it is only called on events with a second finger
     * down.
     */
    private float spacing(MotionEvent motionEvent) {
        float x = motionEvent.getX(0) - motionEvent.getX(1);
        float y = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt((double) ((x * x) + (y * y)));
    }

    /**
     * Midpoint of the first two pointers, written into the given point and used as the pinch
     * center.
     */
    private void midPoint(PointF pointF, MotionEvent motionEvent) {
        pointF.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f, (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f);
    }

    /**
     * Image bounds in view coordinates under the given matrix, from the drawable's intrinsic size;
     * an empty rect at the origin if imageView has no drawable yet.
     */
    private RectF getMatrixRectF(Matrix matrix) {
        RectF rectF = new RectF();
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            rectF.set(0.0f, 0.0f, (float) drawable.getIntrinsicWidth(), (float) drawable.getIntrinsicHeight());
            matrix.mapRect(rectF);
        }
        return rectF;
    }

    /**
     * Throws through Kotlin's uninitialized-property check instead of returning null, so calls
     * made before a load fail here.
     */
    public Bitmap getBitmap() {
        Bitmap bitmap = this.bitmap;
        if (bitmap == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bitmap");
            throw null;
        }

        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Always returns true so this layout keeps receiving the rest of each gesture.
     */
    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(mMatrix);
                start.set(motionEvent.getX(), motionEvent.getY());
                mode = ClipViewLayoutKt.DRAG;
                break;
            case MotionEvent.ACTION_UP:
                // Releasing the last finger bounces the image back, whether it was dragged or
                // pinched.
                if (mode == ClipViewLayoutKt.DRAG || mode == ClipViewLayoutKt.ZOOM) {
                    checkBorderAndBounce();
                }
                mode = ClipViewLayoutKt.NONE;
                break;
            // Lifting one finger of a pinch bounces and drops to NONE, so the remaining finger
            // does not drag until a new ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == ClipViewLayoutKt.ZOOM) {
                    checkBorderAndBounce();
                }
                mode = ClipViewLayoutKt.NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == ClipViewLayoutKt.DRAG) {
                    // Restores the snapshot, then applies the total offset since ACTION_DOWN.
                    mMatrix.set(savedMatrix);
                    float x = motionEvent.getX() - start.x;
                    float y = motionEvent.getY() - start.y;

                    mVerticalPadding = clipView.getClipRect().top;

                    mMatrix.postTranslate(x, y);

                    imageView.setImageMatrix(mMatrix);

                    break;
                } else if (mode == ClipViewLayoutKt.ZOOM) {
                    float spacing = spacing(motionEvent);
                    // Fingers closer than 10 px are ignored, which keeps the ratio from jumping.
                    if (spacing > 10.0f) {
                        // Fingers 200 px apart at the start and 300 px now scale by 1.5 around the
                        // saved midpoint.
                        float f = spacing / oldDist;
                        mMatrix.set(savedMatrix);

                        mVerticalPadding = clipView.getClipRect().top;

                        mMatrix.postScale(f, f, mid.x, mid.y);

                        imageView.setImageMatrix(mMatrix);
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                float spacing = spacing(motionEvent);
                // oldDist is stored even when the fingers are too close, but zoom mode only starts
                // above 10 px; otherwise the mode stays as it was.
                oldDist = spacing;
                if (spacing > 10.0f) {
                    savedMatrix.set(mMatrix);
                    midPoint(mid, motionEvent);
                    mode = ClipViewLayoutKt.ZOOM;
                    break;
                }
                break;
        }

        return true;
    }


}
