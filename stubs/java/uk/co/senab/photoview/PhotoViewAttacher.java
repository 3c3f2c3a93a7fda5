// Stand-in for PhotoView's uk.co.senab.photoview.PhotoViewAttacher (Chris Banes' PhotoView library),
// which no package registry reached here serves: a small replacement written from its callers. It
// zooms the attached ImageView through its image matrix (pinch, or double tap between 1x and 3x),
// and calls back the photo-tap and matrix-change listeners.
package uk.co.senab.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener {

	public interface OnPhotoTapListener {
		/** x and y are the tap position within the photo, from 0 to 1. */
		void onPhotoTap(View view, float x, float y);
	}

	public interface OnMatrixChangedListener {
		/** rect is the photo's displayed rectangle. */
		void onMatrixChanged(RectF rect);
	}

	private static final float MAX_SCALE = 3f;

	private ImageView imageView;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private float scale = 1f;
	private OnPhotoTapListener photoTapListener;
	private OnMatrixChangedListener matrixChangeListener;
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		Context context = imageView.getContext();
		imageView.setOnTouchListener(this);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor())) / scale;
				zoom(factor, detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				zoom((scale > 1f ? 1f : MAX_SCALE) / scale, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				RectF rect = getDisplayRect();
				if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
					photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView,
							(e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
				}
				return true;
			}
		});
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		photoTapListener = listener;
	}

	public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
		matrixChangeListener = listener;
	}

	/** Detaches from the ImageView. */
	public void cleanup() {
		if (imageView != null) {
			imageView.setOnTouchListener(null);
		}
		imageView = null;
		photoTapListener = null;
		matrixChangeListener = null;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	private void zoom(float factor, float focusX, float focusY) {
		if (imageView == null || imageView.getDrawable() == null) {
			return;
		}
		// The first zoom takes over the layout's own fit as the base matrix.
		if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
			baseMatrix.set(imageView.getImageMatrix());
			imageView.setScaleType(ImageView.ScaleType.MATRIX);
		}
		scale *= factor;
		if (scale <= 1f) {
			scale = 1f;
			suppMatrix.reset();
		} else {
			suppMatrix.postScale(factor, factor, focusX, focusY);
		}
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		imageView.setImageMatrix(drawMatrix);
		RectF rect = getDisplayRect();
		if (matrixChangeListener != null && rect != null) {
			matrixChangeListener.onMatrixChanged(rect);
		}
	}

	private RectF getDisplayRect() {
		Drawable d = imageView == null ? null : imageView.getDrawable();
		if (d == null) {
			return null;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		imageView.getImageMatrix().mapRect(rect);
		return rect;
	}
}
