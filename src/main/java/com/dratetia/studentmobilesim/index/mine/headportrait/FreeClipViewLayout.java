/*
 * Hosts an image cropper: an ImageView drawn through a transform matrix sits beneath a
 * FreeClipView overlay that holds the crop rectangle. An image from a file path or a content URI
 * is decoded at reduced size, rotated by its EXIF tag, and fitted to cover a crop rect inset 20dp
 * from the view edges; setImageSrc defers this until layout so that view sizes are known. One- and
 * two-finger gestures pan and pinch the shared matrix mMatrix freely, and on release a bounce
 * animation brings it back within 4x and over the crop rect. Crop-rect callbacks rescale the image
 * or animate the rect to the view centre, and clip() renders the transformed bitmap and cuts out
 * the crop rect.
 */
package com.dratetia.studentmobilesim.index.mine.headportrait;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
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
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.InputStream;

import kotlin.jvm.internal.Intrinsics;

/**
 * 自由编辑布局，可拖动调整裁剪区域
 */
public final class FreeClipViewLayout extends RelativeLayout {

	/**
	 * Overlay that holds the crop rectangle in this layout's pixel coordinates, since both
	 * children fill the layout; every getClipRect call below is guarded against null.
	 */
	private FreeClipView clipView;
	/**
	 * Draws the bitmap through setImageMatrix; the geometry code reads its drawable size and its
	 * width and height, so it must be laid out before an image is set.
	 */
	private ImageView imageView;
	/**
	 * Decoded, EXIF-rotated source, read through getBitmap, which throws while it is still null.
	 */
	public Bitmap bitmap;
	/**
	 * Gesture state, one of FreeClipViewLayoutKt.ACTION_NONE, ACTION_DRAG or ACTION_ZOOM; set on
	 * down and pointer-down, reset on up, pointer-up and cancel.
	 */
	private int mode;
	/**
	 * Written by updateMinScale as 1.1 times the smallest scale at which the image covers the crop
	 * rect.
	 */
	private float minScale; // 最小缩放比例
	/**
	 * 50dp converted to pixels and handed to clipView in init.
	 */
	private float defaultPadding; // 默认padding值
	/**
	 * Live image transform, built only from scales and translations, so MSCALE_X is the uniform
	 * zoom factor.
	 */
	private final Matrix mMatrix = new Matrix();
	/**
	 * Snapshot of mMatrix at gesture start; each move rebuilds mMatrix from it, so offsets do not
	 * accumulate.
	 */
	private final Matrix savedMatrix = new Matrix();
	/**
	 * Touch point at ACTION_DOWN, the origin for drag offsets.
	 */
	private final PointF start = new PointF();
	/**
	 * Midpoint of the two fingers when zoom starts, used as the pinch pivot.
	 */
	private final PointF mid = new PointF();
	/**
	 * Finger distance when zoom started; the pinch scale is newDist / oldDist.
	 */
	private float oldDist = 1f;
	/**
	 * Upper zoom bound, enforced only on release by checkBorderAndBounce; a pinch to 6x springs
	 * back to 4x.
	 */
	private final float maxScale = 4f;
	/**
	 * Reused buffer for getMScale, so no array is allocated per call.
	 */
	private final float[] matrixValues = new float[9];
	/**
	 * Last bounce animation, kept so that a new touch can cancel it.
	 */
	private ValueAnimator bounceAnimator;
	

	public FreeClipViewLayout(Context context) {
		this(context, null);
	}

	public FreeClipViewLayout(Context context, AttributeSet attr) {
		this(context, attr, 0);
	}
	

	/**
	 * Both shorter constructors chain here, so init runs once per construction.
	 */
	public FreeClipViewLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 * @param attr
	 */
	public void init(Context context, AttributeSet attr) {
		// 设置默认padding为50dp
		defaultPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());

		// The crop view gets a 50dp default padding and a 20dp reserved margin, the same 20dp used
		// elsewhere to inset the crop rect from the view edges.
		clipView = new FreeClipView(context);
		clipView.setDefaultPadding(defaultPadding);
		
		// 设置最小间距（保留间距）
		float minMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
		clipView.setReservedMargin(minMargin);
		
		// 添加裁剪框变化监听器
		clipView.setOnClipRectChangeListener(new FreeClipView.OnClipRectChangeListener() {
			// Called by the crop view whenever its rect changes; the image is then grown and
			// shifted so that it still covers the new rect.
			@Override
			public void onClipRectChanged() {
				// 裁剪框变化时调整图片位置
				adjustImageToFitClipRect();
			}
		});
		
		// 添加裁剪框调整完成监听器
		clipView.setOnClipRectAdjustCompleteListener(new FreeClipView.OnClipRectAdjustCompleteListener() {
			// Fires when the user finishes adjusting the rect; the rect and the image are then
			// animated toward the view centre.
			@Override
			public void onClipRectAdjustComplete() {
				// 裁剪框调整完成后，将裁剪框居中放置在屏幕中间
				centerClipRectToScreen();
			}
		});

		// MATRIX scale type makes the ImageView draw the bitmap exactly through mMatrix, with no
		// fitting of its own.
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// clipView is added last, so it draws above the image and is offered touches before it.
		addView(imageView, params);
		addView(clipView, params);
	
	}

	/**
	 * 初始化缩放平移图片
	 * 
	 * @param filePath
	 *            图片路径
	 */
	public void initSrcPic(String filePath) {
		// With an empty path nothing is decoded and any previous bitmap stays.
		if (TextUtils.isEmpty(filePath))
			return;
		BitmapFactory.Options options = decodeSampledOptions(filePath);
		// Example: a 3000x4000 file gives round(4000/720)=6 and round(3000/720)=4, so the sample
		// size is 4 and the bitmap is about 750x1000; a small image gives 0 or 1, which decodes at
		// full size.
		int inSampleSize = calculateInSampleSize(720, options);
		bitmap = decodeSampledBitmap(filePath, inSampleSize);
		// If decoding fails, the field is now null and setup is skipped.
		if (bitmap == null)
			return;
		// 调整图片角度
		int rotateAngle = getExifOrientation(filePath);
		Matrix rotateMatrix = new Matrix();
		rotateMatrix.setRotate(rotateAngle);
		// Rotation is baked into the pixels, so mMatrix never needs one; a 90 or 270 degree turn
		// swaps width and height, and filter=true smooths the resampling.
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(), rotateMatrix, true);
		// setupImage reads imageView's size, so this must run after layout, as setImageSrc
		// arranges.
		setupImage();
	}

	/**
	 * 初始化缩放平移图片
	 * 
	 * @param uri 图片URI
	 */
	public void initSrcPic(Uri uri) {
		Log.d("FreeClipViewLayout", "initSrcPic with URI: " + uri);
		
		// Any exception from decoding, rotation or setup is logged, and the previously shown state
		// stays.
		try {
			// 获取图片尺寸信息（仅解码边界）
			BitmapFactory.Options options = decodeSampledOptionsFromUri(uri);
			
			// 记录图片尺寸以便调试
			Log.d("FreeClipViewLayout", "Image dimensions: " + options.outWidth + " x " + options.outHeight);
			
			// 计算合适的采样率
			int inSampleSize = calculateInSampleSize(720, options);
			Log.d("FreeClipViewLayout", "Sample size: " + inSampleSize);
			
			// 解码缩放后的图片
			bitmap = decodeSampledBitmapFromUri(uri, inSampleSize);
			// decodeSampledBitmapFromUri returns a 1x1 bitmap instead of null, so this dereference
			// does not meet null.
			Log.d("FreeClipViewLayout", "Bitmap decoded: " + bitmap.getWidth() + " x " + bitmap.getHeight());
			
			// 调整图片角度
			int rotateAngle = getExifOrientationFromUri(uri);
			Log.d("FreeClipViewLayout", "Image rotation: " + rotateAngle);
			
			Matrix rotateMatrix = new Matrix();
			rotateMatrix.setRotate(rotateAngle);
			// Same EXIF rotation as the path variant, baked into the pixels.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotateMatrix, true);
			
			// 设置图片到视图中
			setupImage();
			Log.d("FreeClipViewLayout", "Image set successfully");
		} catch (Exception e) {
			Log.e("FreeClipViewLayout", "Error loading image from URI", e);
			e.printStackTrace();
		}
	}

	/**
	 * 设置图片到视图中
	 */
	private void setupImage() {
		// View size is zero before layout, which would collapse the crop rect below.
		float viewWidth = imageView.getWidth();
		float viewHeight = imageView.getHeight();
		float imgWidth = getBitmap().getWidth();
		float imgHeight = getBitmap().getHeight();
		
		// 设置裁剪框最大尺寸
		setupClipRectMaxSize(viewWidth, viewHeight);
		
		// 确保裁剪框已经被正确初始化
		if (clipView == null) {
			return;
		}
		// The crop rect has just been reset to the full view inset by 20dp.
		Rect clipRect = clipView.getClipRect();
		if (clipRect == null) {
			return;
		}
		
		// 计算缩放比例，确保图片填满裁剪框
		float scale = Math.max(
			(float) clipRect.width() / imgWidth,
			(float) clipRect.height() / imgHeight
		);
		
		// 重置矩阵
		mMatrix.reset();
		
		// 应用缩放
		mMatrix.postScale(scale, scale);
		
		// 计算居中位置
		float dx = clipRect.centerX() - (imgWidth * scale) / 2f;
		// Example: crop rect 60,60,1020,1860 (960x1800, centre 540,960) and a 720x960 bitmap give
		// scale max(1.333, 1.875)=1.875 and a 1350x1800 image, so dx=540-675=-135 and
		// dy=960-900=60: it overflows horizontally and exactly fills vertically.
		float dy = clipRect.centerY() - (imgHeight * scale) / 2f;
		
		// 应用平移
		mMatrix.postTranslate(dx, dy);
		
		// 设置图片矩阵
		imageView.setImageMatrix(mMatrix);
		imageView.setImageBitmap(getBitmap());
		
		// The on-screen image bounds are the bitmap rect mapped through mMatrix; they are passed
		// to clipView.
		RectF imageBounds = new RectF(0, 0, imgWidth, imgHeight);
		mMatrix.mapRect(imageBounds);
		
		// 设置裁剪框边界
		if (clipView != null) {
			clipView.setImageBounds(imageBounds);
		}
		
		// 计算最小缩放比例
		updateMinScale();
	}

	private void updateImageBounds() {
	}

	/**
	 * 根据图片位置调整裁剪框，使其不超出图片和保留边距
	 */
	private void adjustClipRectToImage() {
		// Clamps the crop rect to the intersection of the displayed image and the view inset by
		// 20dp on each side.
		float viewWidth = imageView.getWidth();
		float viewHeight = imageView.getHeight();
		
		RectF imageBounds = new RectF(0, 0, getBitmap().getWidth(), getBitmap().getHeight());
		mMatrix.mapRect(imageBounds);
		
		if (clipView != null) {
			clipView.setImageBounds(imageBounds);
		}
		
		float margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
		RectF newClipRect = new RectF(
				Math.max(margin, imageBounds.left),
				Math.max(margin, imageBounds.top),
				Math.min(viewWidth - margin, imageBounds.right),
				Math.min(viewHeight - margin, imageBounds.bottom));
		
		// An image that lies outside the inset area gives an empty or inverted rect, which is
		// skipped, so the crop rect stays as it is.
		if (newClipRect.width() > 0 && newClipRect.height() > 0) {
			if (clipView != null) {
				clipView.setClipRect(newClipRect);
			}
		}
	}

	/**
	 * 裁剪框变化后，放大图片使其覆盖裁剪框，并修正边界
	 */
	private void adjustImageToFitClipRect() {
		// Runs on each crop-rect change; it only ever enlarges the image, never shrinks it.
		if (clipView == null) {
			return;
		}
		Rect clipRect = clipView.getClipRect();
		if (clipRect == null) {
			return;
		}
		
		RectF imageBounds = getMatrixRectF(mMatrix);
		boolean needScale = false;
		float scaleX = 1f;
		float scaleY = 1f;
		
		// Each axis gets its own ratio, and the larger one is used so that both dimensions cover.
		if (imageBounds.width() < clipRect.width()) {
			scaleX = (float) clipRect.width() / imageBounds.width();
			needScale = true;
		}
		if (imageBounds.height() < clipRect.height()) {
			scaleY = (float) clipRect.height() / imageBounds.height();
			needScale = true;
		}
		
		if (needScale) {
			// 额外5%余量
			float scale = Math.max(scaleX, scaleY) * 1.05f;
			mMatrix.postScale(scale, scale, clipRect.centerX(), clipRect.centerY());
		}
		
		// After scaling, checkBorder shifts the image so that no image edge sits inside the crop
		// rect.
		checkBorder();
		if (imageView != null) {
			imageView.setImageMatrix(mMatrix);
		}
		// minScale follows the crop rect's new size.
		updateMinScale();
	}

	/**
	 * 将裁剪框以动画方式移动到屏幕中间，图片随之平移
	 */
	private void centerClipRectToScreen() {
		if (clipView == null) {
			return;
		}
		Rect clipRect = clipView.getClipRect();
		if (clipRect == null) {
			return;
		}
		
		// Example: a 1080-wide view with the crop centre at x=400 gives offsetX=140; offsets under
		// 10px on both axes skip the animation.
		final float viewWidth = imageView.getWidth();
		final float viewHeight = imageView.getHeight();
		final int startCenterX = clipRect.centerX();
		final int startCenterY = clipRect.centerY();
		final float offsetX = viewWidth / 2f - startCenterX;
		final float offsetY = viewHeight / 2f - startCenterY;
		
		// 已基本居中时不处理
		if (Math.abs(offsetX) < 10f && Math.abs(offsetY) < 10f) {
			return;
		}
		
		// Start rect and matrix are copied, so each frame is computed from the fixed start plus
		// the fraction, not from the previous frame.
		final RectF startClipRect = new RectF(clipRect);
		final Matrix startMatrix = new Matrix(mMatrix);
		
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(250);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addUpdateListener(animation -> {
			float fraction = (Float) animation.getAnimatedValue();
			
			float centerX = offsetX * fraction + startCenterX;
			float centerY = offsetY * fraction + startCenterY;
			float halfWidth = startClipRect.width() / 2f;
			float halfHeight = startClipRect.height() / 2f;
			// movedRect keeps the original size and slides its centre, decelerating, toward the
			// view centre.
			RectF movedRect = new RectF(centerX - halfWidth, centerY - halfHeight,
					centerX + halfWidth, centerY + halfHeight);
			
			// 保证裁剪框在保留边距以内
			float margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
			// Clamping to the 20dp inset can shrink the rect where the move would push it past a
			// margin.
			RectF newClipRect = new RectF(
					Math.max(margin, movedRect.left),
					Math.max(margin, movedRect.top),
					Math.min(viewWidth - margin, movedRect.right),
					Math.min(viewHeight - margin, movedRect.bottom));
			if (clipView != null) {
				clipView.setClipRect(newClipRect);
			}
			
			// 图片随裁剪框一起平移
			float dx = newClipRect.centerX() - startClipRect.centerX();
			float dy = newClipRect.centerY() - startClipRect.centerY();
			mMatrix.set(startMatrix);
			mMatrix.postTranslate(dx, dy);
			checkBorder();
			imageView.setImageMatrix(mMatrix);
		});
		// Not stored in bounceAnimator, so a touch does not cancel this animation.
		animator.start();
	}

	/**
	 * 检查边界，平移图片使其覆盖裁剪框
	 */
	private void checkBorder() {
		// Translation-only correction: it shifts but never scales, so an image smaller than the
		// crop rect stays uncovered on one side.
		RectF imageBounds = getMatrixRectF(mMatrix);
		if (clipView == null) {
			return;
		}
		Rect clipRect = clipView.getClipRect();
		if (clipRect == null) {
			return;
		}
		
		float deltaX = 0, deltaY = 0;
		
		// An image left edge inside the crop rect gives a negative deltaX, moving the image left.
		if (imageBounds.left > clipRect.left) {
			deltaX = clipRect.left - imageBounds.left;
		}
		if (imageBounds.right < clipRect.right) {
			float rightDelta = clipRect.right - imageBounds.right;
			// If both sides are uncovered, the larger shift wins: a left gap of 30 gives -30, a
			// right gap of 50 gives +50, and since 50>30 deltaX becomes +50.
			if (deltaX == 0 || Math.abs(rightDelta) > Math.abs(deltaX)) {
				deltaX = rightDelta;
			}
		}
		
		if (imageBounds.top > clipRect.top) {
			deltaY = clipRect.top - imageBounds.top;
		}
		if (imageBounds.bottom < clipRect.bottom) {
			float bottomDelta = clipRect.bottom - imageBounds.bottom;
			if (deltaY == 0 || Math.abs(bottomDelta) > Math.abs(deltaY)) {
				deltaY = bottomDelta;
			}
		}
		
		if (deltaX == 0 && deltaY == 0) {
			return;
		}
		// Changes only mMatrix; callers push it to imageView.
		mMatrix.postTranslate(deltaX, deltaY);
	}

	/**
	 * 裁剪图片
	 */
	public Bitmap clip() {
		// 获取当前图片边界
		RectF imageBounds = getMatrixRectF(mMatrix);
		
		// 获取当前裁剪框
		Rect clipRect = clipView.getClipRect();
		
		try {
			// createBitmap with a matrix renders the bitmap scaled as displayed but drops the
			// translation, so output pixel (0,0) is the top-left of imageBounds in view
			// coordinates.
			Bitmap output = Bitmap.createBitmap(getBitmap(), 0, 0, getBitmap().getWidth(), getBitmap().getHeight(), mMatrix, true);
			
			// 计算裁剪区域
			int left = (int) (clipRect.left - imageBounds.left);
			// Example: imageBounds.left=-135 and clipRect.left=60 give left=195 in output pixels.
			int top = (int) (clipRect.top - imageBounds.top);
			
			// 确保坐标不小于0
			if (left < 0) left = 0;
			if (top < 0) top = 0;
			
			// 确保裁剪区域不超过bitmap边界
			int width = Math.min(clipRect.width(), output.getWidth() - left);
			int height = Math.min(clipRect.height(), output.getHeight() - top);
			
			// 裁剪图片
			output = Bitmap.createBitmap(output, left, top, width, height);
			
			return output;
		} catch (Exception ex) {
			// Any failure, such as a zero or negative width, returns null.
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * 与onInterceptTouchEvent机制结合，处理多点触控
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_MASK strips the pointer index, so secondary-finger actions match their cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// 禁止父视图（ViewPager等）拦截触摸事件
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// Cancelling first runs the bounce's cancel listener, which snaps mMatrix to its
			// target; only then is it saved as the drag origin.
			if (bounceAnimator != null) {
				bounceAnimator.cancel();
			}
			savedMatrix.set(mMatrix);
			start.set(event.getX(), event.getY());
			mode = FreeClipViewLayoutKt.ACTION_DRAG;
			break;
		case MotionEvent.ACTION_UP:
			// 允许父视图再次拦截触摸事件
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			
			// A release after a drag or zoom springs the image back within the zoom and coverage
			// limits.
			if (mode == FreeClipViewLayoutKt.ACTION_DRAG || mode == FreeClipViewLayoutKt.ACTION_ZOOM) {
				// 应用边界检查和回弹效果
				checkBorderAndBounce();
			}
			
			mode = FreeClipViewLayoutKt.ACTION_NONE;
			break;
		// Lifting one of two fingers ends the zoom and drops to NONE, so the remaining finger
		// starts no drag until a new ACTION_DOWN.
		case MotionEvent.ACTION_POINTER_UP:
			if (mode == FreeClipViewLayoutKt.ACTION_ZOOM) {
				// 应用边界检查和回弹效果
				checkBorderAndBounce();
			}
			
			mode = FreeClipViewLayoutKt.ACTION_NONE;
			break;
		case MotionEvent.ACTION_CANCEL:
			// 允许父视图再次拦截触摸事件
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			
			mode = FreeClipViewLayoutKt.ACTION_NONE;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// When the fingers are 10px or less apart, zoom does not start and the mode stays as
			// it was.
			if (oldDist > 10f) {
				savedMatrix.set(mMatrix);
				midPoint(mid, event);
				mode = FreeClipViewLayoutKt.ACTION_ZOOM;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == FreeClipViewLayoutKt.ACTION_DRAG) {
				// Rebuilding from savedMatrix with the total offset since ACTION_DOWN avoids drift
				// from summing per-move deltas.
				mMatrix.set(savedMatrix);
				// 拖动过程中不进行边界检查，允许自由移动
				mMatrix.postTranslate(event.getX() - start.x, event.getY()
						- start.y); // 平移
				imageView.setImageMatrix(mMatrix);
			} else if (mode == FreeClipViewLayoutKt.ACTION_ZOOM) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					// Example: fingers going from 200px to 300px apart give scale 1.5 relative to
					// the matrix at zoom start, pivoting at their starting midpoint.
					float scale = newDist / oldDist;
					mMatrix.set(savedMatrix);
					mMatrix.postScale(scale, scale, mid.x, mid.y);
					// 缩放过程中不进行边界检查，允许自由缩放
					imageView.setImageMatrix(mMatrix);
				}
			}
			break;
		}
		return true;
	}
	
	/**
	 * 检查边界并应用回弹效果
	 */
	private void checkBorderAndBounce() {
		// 确保clipRect存在
		if (clipView == null) {
			return;
		}
		Rect clipRect = clipView.getClipRect();
		if (clipRect == null) {
			return;
		}
		
		// 获取当前图片边界和缩放比例
		RectF imageBounds = getMatrixRectF(mMatrix);
		// Equals the uniform zoom, since mMatrix holds only scale and translation.
		float currentScale = getMScale();
		
		// 创建目标矩阵
		Matrix targetMatrix = new Matrix(mMatrix);
		
		// 检查并修正缩放
		if (currentScale > maxScale) {
			// 计算目标缩放
			float targetScale = maxScale;
			
			// 应用缩放
			float scaleFactor = targetScale / currentScale;
			float pivotX = clipRect.centerX();
			float pivotY = clipRect.centerY();
			// Example: zoom 5 gives factor 0.8, bringing it to 4, pivoting at the crop centre.
			targetMatrix.postScale(scaleFactor, scaleFactor, pivotX, pivotY);
		}
		
		// 检查并修正平移
		RectF newBounds = getMatrixRectF(targetMatrix);
		float deltaX = 0, deltaY = 0;
		
		// 水平方向边界检查
		if (newBounds.left > clipRect.left) {
			deltaX = clipRect.left - newBounds.left;
		}
		if (newBounds.right < clipRect.right) {
			float rightDelta = clipRect.right - newBounds.right;
			// 如果同时违反左右边界，选择移动量大的一边
			if (deltaX == 0 || Math.abs(rightDelta) > Math.abs(deltaX)) {
				deltaX = rightDelta;
			}
		}
		
		// 垂直方向边界检查
		if (newBounds.top > clipRect.top) {
			deltaY = clipRect.top - newBounds.top;
		}
		if (newBounds.bottom < clipRect.bottom) {
			float bottomDelta = clipRect.bottom - newBounds.bottom;
			// 如果同时违反上下边界，选择移动量大的一边
			if (deltaY == 0 || Math.abs(bottomDelta) > Math.abs(deltaY)) {
				deltaY = bottomDelta;
			}
		}
		
		// 应用平移修正
		targetMatrix.postTranslate(deltaX, deltaY);
		
		// 检查图片是否能覆盖裁剪框
		if (!canCoverClipRect(targetMatrix)) {
			// 图片无法完全覆盖裁剪框，需要放大
			RectF currentBounds = getMatrixRectF(targetMatrix);
			// Reached only when translation alone cannot cover, that is, when the image is smaller
			// than the crop rect on some axis.
			float scaleX = (float) clipRect.width() / currentBounds.width();
			float scaleY = (float) clipRect.height() / currentBounds.height();
			// 应用手动多设置1.1倍的缩放比例，确保图片不仅覆盖裁剪框，还有一定的余量
			float additionalScale = Math.max(scaleX, scaleY) * 1.1f;
			
			// 应用额外缩放
			targetMatrix.postScale(additionalScale, additionalScale, clipRect.centerX(), clipRect.centerY());
			
			// 重新检查并调整位置
			newBounds = getMatrixRectF(targetMatrix);
			// After the scale with a 1.1x margin about the crop centre, the edges are re-checked,
			// since scaling can uncover a side.
			deltaX = 0;
			deltaY = 0;
			
			// 水平方向重新检查
			if (newBounds.left > clipRect.left) {
				deltaX = clipRect.left - newBounds.left;
			}
			if (newBounds.right < clipRect.right) {
				float rightDelta = clipRect.right - newBounds.right;
				if (deltaX == 0 || Math.abs(rightDelta) > Math.abs(deltaX)) {
					deltaX = rightDelta;
				}
			}
			
			// 垂直方向重新检查
			if (newBounds.top > clipRect.top) {
				deltaY = clipRect.top - newBounds.top;
			}
			if (newBounds.bottom < clipRect.bottom) {
				float bottomDelta = clipRect.bottom - newBounds.bottom;
				if (deltaY == 0 || Math.abs(bottomDelta) > Math.abs(deltaY)) {
					deltaY = bottomDelta;
				}
			}
			
			// 应用最终平移修正
			if (deltaX != 0 || deltaY != 0) {
				targetMatrix.postTranslate(deltaX, deltaY);
			}
		}
		
		// 检查是否需要应用回弹动画
		boolean boundsChanged = false;
		boolean scaleChanged = false;
		
		// 检查边界是否发生变化
		newBounds = getMatrixRectF(targetMatrix);
		// Changes of 1px or less per edge and 0.01 or less in scale count as none, so tiny
		// corrections skip the animation.
		if (Math.abs(newBounds.left - imageBounds.left) > 1 ||
			Math.abs(newBounds.top - imageBounds.top) > 1 ||
			Math.abs(newBounds.right - imageBounds.right) > 1 ||
			Math.abs(newBounds.bottom - imageBounds.bottom) > 1) {
			boundsChanged = true;
		}
		
		// 检查缩放是否发生变化
		float targetScale = getMatrixScale(targetMatrix);
		if (Math.abs(currentScale - targetScale) > 0.01f) {
			scaleChanged = true;
		}
		
		// 如果边界或缩放有变化，应用回弹动画
		if (boundsChanged || scaleChanged) {
			// 创建动画
			final Matrix startMatrix = new Matrix(mMatrix);
			// Copies freeze the endpoints, because mMatrix itself is overwritten on every frame.
			final Matrix endMatrix = new Matrix(targetMatrix);
			
			ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
			animator.setDuration(300);
			animator.setInterpolator(new DecelerateInterpolator());
			animator.addUpdateListener(animation -> {
				float fraction = (Float) animation.getAnimatedValue();
				
				// 插值计算中间矩阵
				Matrix interpolatedMatrix = new Matrix();
				float[] startValues = new float[9];
				float[] endValues = new float[9];
				startMatrix.getValues(startValues);
				endMatrix.getValues(endValues);
				
				float[] interpolatedValues = new float[9];
				for (int i = 0; i < 9; i++) {
					// Each of the nine entries is interpolated linearly; for example, scale 5 to 4
					// at fraction 0.5 gives 4.5, and translations move likewise, so
					// scale-plus-translate matrices stay valid in between.
					interpolatedValues[i] = startValues[i] + (endValues[i] - startValues[i]) * fraction;
				}
				
				interpolatedMatrix.setValues(interpolatedValues);
				
				// 更新当前矩阵并应用
				mMatrix.set(interpolatedMatrix);
				imageView.setImageMatrix(mMatrix);
			});
			
			// 动画结束时确保最终状态正确
			animator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
					// 空实现
				}
				
				// End and cancel both set the exact target, so a bounce cancelled by a new touch
				// never leaves a half-way matrix.
				@Override
				public void onAnimationEnd(Animator animation) {
					// 确保最终状态正确
					mMatrix.set(targetMatrix);
					imageView.setImageMatrix(mMatrix);
				}
				
				@Override
				public void onAnimationCancel(Animator animation) {
					// 确保最终状态正确
					mMatrix.set(targetMatrix);
					imageView.setImageMatrix(mMatrix);
				}
				
				@Override
				public void onAnimationRepeat(Animator animation) {
					// 空实现
				}
			});
			
			// Kept so that ACTION_DOWN can cancel it.
			bounceAnimator = animator;
			animator.start();
		}
	}

	/**
	 * 拦截多点触控事件，处理两个手指的操作
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// 检查是否点击了裁剪框的边缘
			Rect clipRect = clipView != null ? clipView.getClipRect() : null;
			// 没有裁剪框时由本布局拦截
			if (clipRect == null) {
				return true;
			}
			
			float x = ev.getX();
			float y = ev.getY();
			// Threshold is 100 raw pixels, not dp, so the corner grab area depends on screen
			// density.
			float threshold = 100; // 边缘检测阈值
			
			// 检查是否在任何一个角落
			boolean inTopLeft = Math.abs(x - clipRect.left) <= threshold && Math.abs(y - clipRect.top) <= threshold;
			boolean inTopRight = Math.abs(x - clipRect.right) <= threshold && Math.abs(y - clipRect.top) <= threshold;
			boolean inBottomLeft = Math.abs(x - clipRect.left) <= threshold && Math.abs(y - clipRect.bottom) <= threshold;
			boolean inBottomRight = Math.abs(x - clipRect.right) <= threshold && Math.abs(y - clipRect.bottom) <= threshold;
			
			// A down within the box around a crop corner is not intercepted and goes to clipView
			// for resizing; anywhere else this layout takes the gesture.
			if (inTopLeft || inTopRight || inBottomLeft || inBottomRight) {
				// 如果点击了四个角落，让裁剪框处理
				return false;
			}
			// 否则由本布局拦截处理
			return true;
		// A second finger always switches to zoom and is intercepted, taking over even a gesture
		// that began on a crop corner.
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(ev);
			if (oldDist > 10f) {
				savedMatrix.set(mMatrix);
				midPoint(mid, ev);
				mode = FreeClipViewLayoutKt.ACTION_ZOOM;
			}
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * Example at density 3: the margin is 60px, so a 1080x1920 view gets crop rect
	 * 60,60,1020,1860.
	 */
	private void setupClipRectMaxSize(float viewWidth, float viewHeight) {
		// 设置基础边距为固定dp值(20dp)
		float baseMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
		
		// 计算裁剪框的左右边距
		float horizontalMargin = baseMargin;
		
		// 计算裁剪框的上下边距
		float verticalMargin = baseMargin;
		
		float left = horizontalMargin;
		float top = verticalMargin;
		float right = viewWidth - horizontalMargin;
		float bottom = viewHeight - verticalMargin;
		
		RectF maxSize = new RectF(left, top, right, bottom);
		
		if (clipView != null) {
			clipView.setClipRect(maxSize);
		}
	}

	/**
	 * 将图片缩小到原来的1/sampleSize，返回缩小后的图片
	 * 
	 * @param filepath
	 * @param sampleSize
	 * @return
	 */
	private Bitmap decodeSampledBitmap(String filepath, int sampleSize) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opts.inSampleSize = sampleSize;
		// Returns null when the file cannot be decoded.
		Bitmap bitmap = BitmapFactory.decodeFile(filepath, opts);
		return bitmap;
	}

	/**
	 * 计算sampleSize
	 * 
	 * @param maxSideLength 边长上限
	 * @param options
	 * @return
	 */
	private int calculateInSampleSize(int maxSideLength, Options options) {
		// Takes the smaller ratio so that the shorter side ends near 720px; a result below 1
		// decodes at full size.
		return Math.min(Math.round(options.outHeight / (float) maxSideLength),
				Math.round(options.outWidth / (float) maxSideLength));
	}

	/**
	 * 只解码图片尺寸信息，不解码图片
	 * 
	 * @param filepath
	 * @return
	 */
	private Options decodeSampledOptions(String filepath) {
		Options opts = new Options();
		// With inJustDecodeBounds only outWidth and outHeight are filled; decodeFile returns null
		// and no pixels are allocated.
		opts.inJustDecodeBounds = true;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		BitmapFactory.decodeFile(filepath, opts);
		return opts;
	}

	/**
	 * 只解码图片尺寸信息，不解码图片（从URI）
	 * 
	 * @param uri
	 * @return
	 */
	private Options decodeSampledOptionsFromUri(Uri uri) {
		Options opts = new Options();
		opts.inJustDecodeBounds = true;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		
		ContentResolver contentResolver = getContext().getContentResolver();
		// A fresh stream is opened because decoding consumes it; each later read reopens the URI.
		try (InputStream inputStream = contentResolver.openInputStream(uri)) {
			if (inputStream != null) {
				BitmapFactory.decodeStream(inputStream, null, opts);
				Log.d("FreeClipViewLayout", "decodeSampledOptionsFromUri - width: " + opts.outWidth + ", height: " + opts.outHeight);
			} else {
				Log.e("FreeClipViewLayout", "Failed to open input stream for URI: " + uri);
			}
		} catch (Exception e) {
			Log.e("FreeClipViewLayout", "Error decoding options from URI: " + uri, e);
			e.printStackTrace();
		}
		
		return opts;
	}

	/**
	 * 获取图片旋转角度
	 * 
	 * @param filepath
	 * @return
	 */

	private int getExifOrientation(String filepath) {
		int degree = 0;
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(filepath);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (exif != null) {
			// Only the three pure rotations map to degrees; normal, missing or mirrored tags yield
			// 0.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			if (orientation != -1) {
				switch (orientation) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						degree = 90;
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						degree = 180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						degree = 270;
						break;
				}
			}
		}
		return degree;
	}

	/**
	 * 获取手指触点的中点
	 * 
	 * @param point
	 * @param event
	 */
	private void midPoint(PointF point, MotionEvent event) {
		// Uses pointer indices 0 and 1, so with three fingers only the first two count.
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * 计算多触点中开始和结束的距离
	 * 
	 * @param event
	 * @return
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	private float getMScale() {
		mMatrix.getValues(matrixValues);
		// Valid as the zoom only because mMatrix never contains rotation or skew.
		float currentScale = matrixValues[Matrix.MSCALE_X];
		return currentScale;
	}
	
	/**
	 * 根据裁剪框尺寸，计算图片最小缩放大小
	 */
	private void updateMinScale() {
		if (clipView == null) {
			return;
		}
		Rect clipRect = clipView.getClipRect();
		if (clipRect == null) {
			return;
		}
		
		// 计算裁剪框尺寸
		float clipWidth = clipRect.width();
		float clipHeight = clipRect.height();
		
		// 获取图片尺寸
		float bitmapWidth = getBitmap().getWidth();
		float bitmapHeight = getBitmap().getHeight();
		
		// 计算最小缩放比例，确保图片不小于裁剪框
		float scaleX = clipWidth / bitmapWidth;
		float scaleY = clipHeight / bitmapHeight;
		
		// 取较大的缩放比例，但增加一个安全余量（10%）
		float baseMinScale = Math.max(scaleX, scaleY);
		float safetyFactor = 1.1f;
		// Example: a 960x1800 crop and a 720x960 bitmap give max(1.333, 1.875)=1.875, so minScale
		// is about 2.06.
		minScale = baseMinScale * safetyFactor;
	}

	/**
	 * 获取当前矩阵缩放值
	 */
	private float getMatrixScale(Matrix matrix) {
		// Allocates its own buffer, unlike getMScale, so it can read any matrix.
		float[] values = new float[9];
		matrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/**
	 * 检查缩放后的图片是否能通过平移覆盖裁剪区域
	 */
	private boolean canCoverClipRect(Matrix matrix) {
		// 获取矩阵变换后的矩形
		RectF rectF = getMatrixRectF(matrix);
		// Coverage means every edge of the mapped image lies on or outside the crop rect.
		Rect clipRect = clipView != null ? clipView.getClipRect() : null;
		
		// 确保clipRect不为null
		if (clipRect == null) {
			return true; // 如果clipRect为null，假设可以覆盖
		}
		
		// 检查图片是否能覆盖裁剪框
		return rectF.left <= clipRect.left && rectF.right >= clipRect.right && 
			   rectF.top <= clipRect.top && rectF.bottom >= clipRect.bottom;
	}

	/**
	 * 获取Matrix变换后的矩形
	 */
	private RectF getMatrixRectF(Matrix matrix) {
		RectF rectF = new RectF();
		Drawable drawable = imageView.getDrawable();
		if (drawable != null) {
			// Without a drawable the result is an empty rect at the origin.
			rectF.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			matrix.mapRect(rectF);
		}
		return rectF;
	}

	/**
	 * 设置图片源，待布局完成后初始化
	 * 
	 * @param filePath
	 *            图片路径
	 */
	public void setImageSrc(final String filePath) {
		// The bitmap cannot be fitted before the ImageView has a size, so loading waits for the
		// first global layout; the listener then removes itself, so it runs once.
		imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				initSrcPic(filePath);
				imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});
	}

	/**
	 * 设置图片源，待布局完成后初始化
	 * 
	 * @param uri 图片URI
	 */
	public void setImageSrc(final Uri uri) {
		// Same deferred, one-time load as the path variant.
		imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				initSrcPic(uri);
				imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});
	}

	/**
	 * 获取当前Bitmap
	 * 
	 * @return Bitmap对象
	 */
	public Bitmap getBitmap() {
		// The Intrinsics helper throws UninitializedPropertyAccessException, so callers never
		// receive null.
		if (bitmap == null) {
			Intrinsics.throwUninitializedPropertyAccessException("bitmap");
			throw null;
		}
		return bitmap;
	}

	/**
	 * 设置当前Bitmap
	 * 
	 * @param bitmap Bitmap对象
	 */
	public void setBitmap(Bitmap bitmap) {
		// Only replaces the field; the matrix, the crop rect and the ImageView are not updated.
		this.bitmap = bitmap;
	}

	/**
	 * 获取EXIF方向（从URI）
	 * 
	 * @param uri 图片URI
	 * @return 旋转角度
	 */
	private int getExifOrientationFromUri(Uri uri) {
		int degree = 0;
		ContentResolver contentResolver = getContext().getContentResolver();
		// EXIF is read from a new stream; any read failure is logged and gives 0 degrees.
		try (InputStream inputStream = contentResolver.openInputStream(uri)) {
			// 尝试从URI读取EXIF信息
			if (inputStream != null) {
				ExifInterface exif = new ExifInterface(inputStream);
				int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
				if (orientation != -1) {
					switch (orientation) {
						case ExifInterface.ORIENTATION_ROTATE_90:
							degree = 90;
							break;
						case ExifInterface.ORIENTATION_ROTATE_180:
							degree = 180;
							break;
						case ExifInterface.ORIENTATION_ROTATE_270:
							degree = 270;
							break;
					}
				}
			}
		} catch (Exception ex) {
			Log.e("FreeClipViewLayout", "Error reading EXIF from URI: " + uri, ex);
			ex.printStackTrace();
		}
		return degree;
	}

	/**
	 * 将图片缩小到原来的1/sampleSize，返回缩小后的图片（从URI）
	 * 
	 * @param uri 图片URI
	 * @param sampleSize 采样率
	 * @return 缩小后的Bitmap
	 */
	private Bitmap decodeSampledBitmapFromUri(Uri uri, int sampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inSampleSize = sampleSize;
		
		ContentResolver contentResolver = getContext().getContentResolver();
		Bitmap bitmap = null;
		
		try (InputStream inputStream = contentResolver.openInputStream(uri)) {
			if (inputStream != null) {
				bitmap = BitmapFactory.decodeStream(inputStream, null, options);
				if (bitmap == null) {
					Log.e("FreeClipViewLayout", "BitmapFactory.decodeStream returned null for URI: " + uri);
				} else {
					Log.d("FreeClipViewLayout", "decodeSampledBitmapFromUri - Bitmap size: " + bitmap.getWidth() + " x " + bitmap.getHeight());
				}
			} else {
				Log.e("FreeClipViewLayout", "Failed to open input stream for decoding bitmap from URI: " + uri);
			}
		} catch (Exception e) {
			Log.e("FreeClipViewLayout", "Error decoding bitmap from URI: " + uri, e);
			e.printStackTrace();
		}
		
		// 如果Bitmap为null，创建一个空的Bitmap
		if (bitmap == null) {
			// A decode failure yields a 1x1 placeholder, so the URI path always continues into
			// rotation and setup.
			bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		}
		
		return bitmap;
	}

}
