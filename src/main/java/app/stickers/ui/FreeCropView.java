/*
 * Lets the user trace a free-form outline over a bitmap with a finger, while pinch gestures zoom
 * the view and single-finger drags can pan it. Touch events feed points into a static list, and
 * onDraw joins them into a dashed outline. The outline closes when a touch comes back near its
 * first point or when a finger lifts with enough points recorded, and after that no more points
 * are taken. imageMatrix holds zoom and pan, and its values array is what the touch code uses to
 * map screen points to bitmap coordinates. initPaints must run before the view is laid out or
 * touched, because updateStroke and the touch code use the paths, brush and preview canvas it
 * creates; both also read bitmaps and the preview ImageView from static fields of
 * FreeCropActivity.
 */
package app.stickers.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.elveria.vadivelu.telugusticker.stickers.wastickerapp.Sticker_Maker.FreeCropActivity;

import java.util.ArrayList;
import java.util.List;

public class FreeCropView extends ImageView {
    /**
     * updateStroke writes this as the bitmap-to-screen ratio times zoom, and it is shared by every
     * instance; the touch code multiplies brushWidth by it to size the brush and the cursor
     * circle.
     */
    public static float scale;
    /**
     * Outline points in view coordinates. The list is static, so all instances share it, and each
     * constructor call replaces it with a new empty list, discarding any earlier outline.
     */
    public static List<Point> points;
    public Paint maskPaint;
    public Bitmap workBitmap;
    public Paint fillPaint;
    public Bitmap previewBitmap;
    public int viewHeight;
    public int viewWidth;
    public float imageX;
    public float imageY;
    public BitmapShader shader;
    public Path strokePath;
    public Canvas previewCanvas;
    public Paint guidePaint;
    public Path cursorPath;
    public Paint brushPaint;
    public Path imagePath;
    public Rect previewRect;
    /**
     * onMeasure compares this before fitting the image and sets it to the measured height once
     * fitting has run.
     */
    public int lastHeight;
    public float offsetX;
    public float offsetY;
    /**
     * On-screen size of the fitted image at zoom 1, set in onMeasure; it is multiplied by zoom to
     * test whether the image fills the view.
     */
    public float displayHeight;
    public float displayWidth;
    public PointF touchPoint = new PointF();
    public boolean isDrawing = false;
    public PointF lastPoint = new PointF();
    /**
     * Bounds that onScale clamps zoom to; zoom starts at 1, which is the fitted size.
     */
    public float maxScale = 5.0f;
    public float minScale = 1.0f;
    /**
     * Gesture state: onScaleBegin sets 2, or 3 when it was already 1 or 3. In modes 1 and 3 a drag
     * pans instead of drawing, and lifting pointer index 0 returns mode 2 to 0.
     */
    public int touchMode = 0;
    public boolean measured = false;
    /**
     * Pointer counts of the previous and current event; a pan step is taken only when both are 1.
     */
    public int lastPointerCount = -1;
    public int pointerCount = -1;
    public float brushWidth = 100.0f;
    public float zoom = 1.0f;
    public PointF downPoint = new PointF();
    /**
     * While true, every touch event adds a point. It becomes false once the outline closes, and
     * after that the down and move handling for drawing and panning is skipped too.
     */
    public boolean canAddPoints = true;
    /**
     * First recorded point; it is the closing target and is appended again to close the outline.
     */
    public Point firstPoint = null;
    public boolean hasFirstPoint = false;
    public Point endPoint = null;
    public Bitmap sourceBitmap;
    public Paint pathPaint;
    public ScaleGestureDetector scaleDetector;
    public Matrix imageMatrix;
    /**
     * The nine imageMatrix values in row-major order: 0 and 4 are the x and y scale, 2 and 5 the x
     * and y translation.
     */
    public float[] matrixValues;
    public boolean isWithinBounds;

    /**
     * Sets up the dashed white outline paint (10px dashes, 20px gaps, 5px wide), a fresh shared
     * point list, pinch detection, matrix scaling and the drawing cache that updatePreview
     * snapshots.
     */
    public FreeCropView(Context context, Bitmap bitmap) {
        super(context);
        sourceBitmap = bitmap;
        setFocusable(true);
        setFocusableInTouchMode(true);
        pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setPathEffect(new DashPathEffect(new float[]{10, 20}, 0));
        pathPaint.setStrokeWidth(5);
        pathPaint.setColor(Color.WHITE);
        points = new ArrayList<>();
        hasFirstPoint = false;
        super.setClickable(true);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        imageMatrix = new Matrix();
        matrixValues = new float[9];
        setImageMatrix(imageMatrix);
        // With the MATRIX scale type the drawable is placed through imageMatrix, so zooming and
        // panning are edits to that matrix.
        setScaleType(ScaleType.MATRIX);
        setOnTouchListener(new TouchListener());
        isWithinBounds = true;
        setDrawingCacheEnabled(true);
    }

    // True when the touch lies within 3px of the given point and the outline has enough points.
    public static boolean isCloseToPoint(FreeCropView freeCropView, Point touchPoint, Point targetPoint) {
        // The test uses an open square, so differences of up to 2 on each axis count. It also
        // requires at least 10 recorded points: target (100,100) accepts touch (102,98) but
        // rejects (103,100).
        int targetX = targetPoint.x;
        int targetY = targetPoint.y;
        int top = targetY - 3;
        int bottom = targetY + 3;
        int touchX = touchPoint.x;
        boolean close = false;
        if (targetX - 3 < touchX && touchX < targetX + 3) {
            int touchY = touchPoint.y;
            if (top < touchY && touchY < bottom && points.size() >= 10) {
                close = true;
            }
        }
        return close;
    }

    /**
     * Fitting happens at most once. The first pass with a nonzero size that passes the lastHeight
     * check sets measured, even when no drawable is set, and later passes leave the matrix alone.
     */
    @Override
    public void onMeasure(int width, int height) {
        super.onMeasure(width, height);
        if (!this.measured) {
            this.viewWidth = MeasureSpec.getSize(width);
            this.viewHeight = MeasureSpec.getSize(height);
            int previousHeight = this.lastHeight;
            if ((previousHeight != this.viewWidth || previousHeight != this.viewHeight) &&
                    this.viewWidth != 0 && this.viewHeight != 0) {
                this.lastHeight = this.viewHeight;
                if (this.zoom == 1.0f) {
                    Drawable drawable = getDrawable();
                    if (!(drawable == null ||
                            drawable.getIntrinsicWidth() == 0 ||
                            drawable.getIntrinsicHeight() == 0)) {
                        int intrinsicWidth = drawable.getIntrinsicWidth();
                        int intrinsicHeight = drawable.getIntrinsicHeight();
                        // The smaller ratio makes the whole image fit. A 1080x1920 view and a
                        // 540x540 image give min(2.0, 3.56) = 2.0, a 1080x1080 image, offsetLeft 0
                        // and offsetTop 420, so displayWidth and displayHeight are both 1080.
                        float min = Math.min(
                                ((float) this.viewWidth) / ((float) intrinsicWidth),
                                ((float) this.viewHeight) /
                                        ((float) intrinsicHeight));
                        this.imageMatrix.setScale(min, min);
                        float offsetTop = (((float) this.viewHeight) - ((float) intrinsicHeight) * min) /
                                2.0f;
                        float offsetLeft = (((float) this.viewWidth) - ((float) intrinsicWidth) * min) / 2.0f;
                        this.imageMatrix.postTranslate(offsetLeft, offsetTop);
                        this.displayWidth = ((float) this.viewWidth) - (offsetLeft * 2.0f);
                        this.displayHeight = ((float) this.viewHeight) - (offsetTop * 2.0f);
                        setImageMatrix(this.imageMatrix);
                        this.imageMatrix.getValues(this.matrixValues);
                        this.imageMatrix.getValues(this.matrixValues);
                        float[] values = this.matrixValues;
                        float translateX = values[2];
                        float translateY = values[5];
                        // In that example both shifts are 0, because 0 lies within 0..0 and 420
                        // within 0..840. The image moves only when the centred position falls
                        // outside clampOffset's range.
                        float offsetX = clampOffset(translateX, this.viewWidth,
                                this.displayWidth * this.zoom);
                        float offsetY = clampOffset(translateY, this.viewHeight,
                                this.displayHeight * this.zoom);
                        if (!(offsetX == 0.0f && offsetY == 0.0f)) {
                            this.imageMatrix.postTranslate(offsetX, offsetY);
                        }
                        this.imageMatrix.getValues(this.matrixValues);
                        // Derives the brush scale now that displayHeight is known.
                        updateStroke();
                    }
                }
                this.measured = true;
            }
        }
    }

    // Returns the shift that keeps the content edges inside the view.
    public float clampOffset(float offset, float viewSize, float contentSize) {
        float maxOffset;
        float minOffset;
        float current = offset;
        // When the content fits, the allowed offset runs from 0 to viewSize-contentSize; when it
        // is larger, from viewSize-contentSize to 0. With view 1000, offset -50 and content 800
        // returns 50; offset 30 and content 1200 returns -30; an offset inside the range returns
        // 0.
        float range = viewSize - contentSize;
        if (contentSize <= viewSize) {
            minOffset = 0.0f;
            maxOffset = range;
        } else {
            minOffset = range;
            maxOffset = 0.0f;
        }
        if (current < minOffset) {
            return -current + minOffset;
        }
        if (current > maxOffset) {
            return -current + maxOffset;
        }
        return 0.0f;
    }

    /**
     * Builds the working copy of FreeCropActivity.currentBitmap, the three paths, a brush whose
     * shader paints that copy, and the 100x100 preview bitmap and canvas. It must run before
     * updateStroke, updatePreview or any touch handling.
     */
    public void initPaints() {
        this.workBitmap = FreeCropActivity.currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        this.cursorPath = new Path();
        this.imagePath = new Path();
        this.strokePath = new Path();
        this.guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.guidePaint.setColor(Color.RED);
        this.guidePaint.setStyle(Paint.Style.STROKE);
        this.guidePaint.setStrokeWidth(5.0f);
        this.brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.brushPaint.setStyle(Paint.Style.STROKE);
        this.brushPaint.setStrokeWidth(this.brushWidth);
        this.brushPaint.setStrokeCap(Paint.Cap.ROUND);
        this.brushPaint.setStrokeJoin(Paint.Join.ROUND);
        // The brush uses a BlurMaskFilter, which needs software
        // rendering.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.fillPaint = new Paint();
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(Color.WHITE);
        this.maskPaint = new Paint();
        // SRC_IN keeps the source only where the destination has alpha. The preview is filled
        // opaque white first, so the snapshot shows across the whole square.
        this.maskPaint.setXfermode(
                new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        this.previewBitmap = Bitmap.createBitmap(
                100, 100, Bitmap.Config.ARGB_8888);
        this.previewCanvas = new Canvas(this.previewBitmap);
        this.previewRect = new Rect(0, 0, 100, 100);
        this.shader = new BitmapShader(
                this.workBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The brush paints workBitmap's pixels rather than a colour; on touch-down the shader's
        // local matrix is set to imageMatrix so those pixels line up with the zoomed and panned
        // image.
        this.brushPaint.setShader(this.shader);
        new Paint(this.brushPaint);
    }

    /**
     * Copies the current rendering and draws the 200x200 square centred on touchPoint into the
     * 100x100 preview at half size. A touch at (300,500) takes the rectangle from (200,400) to
     * (400,600).
     */
    public void updatePreview() {
        buildDrawingCache();
        Bitmap snapshot = Bitmap.createBitmap(getDrawingCache());
        this.previewCanvas.drawRect(this.previewRect, this.fillPaint);
        this.previewCanvas.drawBitmap(snapshot,
                new Rect((int) this.touchPoint.x - 100, (int) this.touchPoint.y - 100,
                        ((int) this.touchPoint.x) + 100, ((int) this.touchPoint.y) + 100), this.previewRect, this.maskPaint);
        FreeCropActivity.previewImage.setImageBitmap(this.previewBitmap);
        // Releases the cache so the next call builds a fresh one.
        destroyDrawingCache();
    }

    /**
     * Sets the brush width and blur for the current zoom by matching the bitmap's longer side to a
     * display length. A landscape bitmap 2160 wide, shown 1080 wide at zoom 2, gives scale 1.0, a
     * stroke width of 100 and a blur radius of 30.
     */
    public void updateStroke() {
        float size;
        int width;
        if (FreeCropActivity.currentBitmap.getWidth() >
                FreeCropActivity.currentBitmap.getHeight()) {
            size = FreeCropActivity.displayWidth;
            width = FreeCropActivity.currentBitmap.getWidth();
        } else {
            size = this.displayHeight;
            width = FreeCropActivity.currentBitmap.getHeight();
        }
        scale = (size / ((float) width)) * this.zoom;
        this.brushPaint.setStrokeWidth(this.brushWidth * scale);
        this.brushPaint.setMaskFilter(
                new BlurMaskFilter(scale * 30.0f, BlurMaskFilter.Blur.NORMAL));
    }

    /**
     * Draws sourceBitmap unscaled at (0,0), then the outline over it. Each even-indexed point is a
     * quad control point and the following odd point its end; five points p0..p4 give moveTo p0,
     * quadTo(p2, p3), lineTo p4 and endPoint p4, and p1 is not on the path.
     */
    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawBitmap(this.sourceBitmap, 0, 0, null);
        Path path = new Path();
        boolean toFirstPoint = true;
        for (int index = 0; index < points.size(); index += 2) {
            Point point = points.get(index);
            if (toFirstPoint) {
                path.moveTo((float) point.x, (float) point.y);
                toFirstPoint = false;
            } else if (index < points.size() - 1) {
                path.quadTo((float) point.x, (float) point.y,
                        (float) points.get(index + 1).x, (float) points.get(index + 1).y);
            } else {
                endPoint = points.get(index);
                path.lineTo((float) point.x, (float) point.y);
            }
        }
        canvas.drawPath(path, pathPaint);
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Recomputes the brush scale; this needs the brushPaint created by initPaints.
        updateStroke();
    }

    /**
     * Pinch handling: it resizes imageMatrix within the zoom limits, switches touchMode so the
     * gesture is not drawn, and resizes the brush when the pinch ends.
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        public ScaleListener() {
        }

        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            float scaleFactor = scaleGestureDetector.getScaleFactor();
            FreeCropView cropView = FreeCropView.this;
            float previousZoom = cropView.zoom;
            // Zoom is kept between minScale and maxScale, and the factor is recomputed so the
            // matrix stays in step. At zoom 4 with factor 1.5, zoom becomes 5 and the factor 1.25.
            cropView.zoom = previousZoom * scaleFactor;
            float limit = cropView.maxScale;
            if (cropView.zoom > limit) {
                cropView.zoom = limit;
                scaleFactor = limit / previousZoom;
            } else {
                float lowerLimit = cropView.minScale;
                if (cropView.zoom < lowerLimit) {
                    cropView.zoom = lowerLimit;
                    scaleFactor = lowerLimit / previousZoom;
                }
            }
            // Scale around the view centre while the image does not fill the view
            if (cropView.displayWidth * cropView.zoom <= ((float) cropView.viewWidth) ||
                    cropView.displayHeight * cropView.zoom <=
                            ((float) cropView.viewHeight)) {
                // Scaling about the view centre keeps an image that does not fill the view
                // centred. Once the image overflows both axes, the pinch focus becomes the pivot.
                cropView.imageMatrix.postScale(scaleFactor,
                        scaleFactor,
                        (float) (cropView.viewWidth / 2),
                        (float) (cropView.viewHeight / 2));
            } else {
                cropView.imageMatrix.postScale(scaleFactor,
                        scaleFactor,
                        scaleGestureDetector.getFocusX(),
                        scaleGestureDetector.getFocusY());
            }
            // Refreshes the values that the touch code uses to map points to bitmap coordinates.
            cropView.imageMatrix.getValues(cropView.matrixValues);
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
            // A pinch cancels drawing. The preview is hidden and isDrawing cleared, so later moves
            // pan instead of drawing.
            FreeCropActivity.previewImage.setVisibility(View.INVISIBLE);
            FreeCropView cropView = FreeCropView.this;
            int mode = cropView.touchMode;
            if (mode == 1 || mode == 3) {
                cropView.touchMode = 3;
            } else {
                cropView.touchMode = 2;
            }
            cropView.isDrawing = false;
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
            FreeCropView cropView = FreeCropView.this;
            // Brush width shrinks as zoom grows: zoom 3 gives 17, which updateStroke then
            // multiplies by scale.
            cropView.brushWidth = 51.0f / cropView.zoom;
            cropView.updateStroke();
        }
    }

    /**
     * Handles every touch. It records outline points and feeds the pinch detector, and on down,
     * move and up it draws, pans or finishes a stroke depending on touchMode and isDrawing.
     */
    public class TouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int action = motionEvent.getAction();
            Point point = new Point();
            point.x = (int) motionEvent.getX();
            point.y = (int) motionEvent.getY();
            FreeCropView cropView = FreeCropView.this;
            // Collect outline points until the path closes on its first point
            if (cropView.canAddPoints) {
                // Closing needs a stored first point, a touch inside isCloseToPoint's square
                // around it, and at least 10 points. The first point is then appended again so the
                // path ends where it began.
                if (cropView.hasFirstPoint &&
                        FreeCropView.isCloseToPoint(cropView,
                                cropView.firstPoint, point)) {
                    FreeCropView.points.add(cropView.firstPoint);
                    cropView.canAddPoints = false;
                } else {
                    FreeCropView.points.add(point);
                }
                // The first event of a fresh outline becomes the closing target.
                if (!cropView.hasFirstPoint) {
                    cropView.firstPoint = point;
                    cropView.hasFirstPoint = true;
                }
            }
            cropView.invalidate();
            // The detector sees every event, even after the outline is closed, so pinch zoom keeps
            // working.
            cropView.scaleDetector.onTouchEvent(motionEvent);
            cropView.pointerCount = motionEvent.getPointerCount();
            // Work with a point slightly above the finger
            cropView.touchPoint =
                    new PointF(motionEvent.getX(), motionEvent.getY() - 30.0f);
            PointF current = cropView.touchPoint;
            float[] values = cropView.matrixValues;
            // Inverts scale plus translation: with x translation 40 and x scale 2, view x 300 maps
            // to bitmap x 130. Rotation and skew entries are not taken into account.
            cropView.imageX = (current.x - values[2]) / values[0];
            cropView.imageY = (current.y - values[5]) / values[4];
            // getAction is unmasked, so ACTION_POINTER_UP matches only when pointer index 0 lifts.
            if (action != MotionEvent.ACTION_DOWN) {
                if (action != MotionEvent.ACTION_UP) {
                    if (action != MotionEvent.ACTION_MOVE) {
                        if (action == MotionEvent.ACTION_POINTER_UP) {
                            if (cropView.canAddPoints && cropView.touchMode == 2) {
                                cropView.touchMode = 0;
                            }
                        }
                    } else if (cropView.canAddPoints) {
                        int mode = cropView.touchMode;
                        // In mode 1 or 3, or when not drawing, a drag moves the image by the
                        // finger's movement.
                        if ((mode == 1 || mode == 3) || !cropView.isDrawing) {
                            // Both this event and the previous one must have a single pointer, so
                            // a step that spans a pinch is not applied as a pan.
                            if (cropView.lastPointerCount == 1 && cropView.pointerCount == 1) {
                                cropView.imageMatrix
                                        .postTranslate(cropView.touchPoint.x - cropView.lastPoint.x,
                                                cropView.touchPoint.y - cropView.lastPoint.y);
                            }
                            // lastPoint follows every move, so each pan step uses only the latest
                            // delta.
                            cropView.lastPoint.set(cropView.touchPoint);
                        } else {
                            cropView.cursorPath.reset();
                            cropView.cursorPath.moveTo(cropView.touchPoint.x, cropView.touchPoint.y);
                            cropView.cursorPath.addCircle(cropView.touchPoint.x, cropView.touchPoint.y,
                                    (cropView.brushWidth * FreeCropView.scale) /
                                            2.0f, Path.Direction.CW);
                            // imagePath follows the stroke in bitmap coordinates and strokePath in
                            // view coordinates.
                            cropView.imagePath
                                    .lineTo(cropView.imageX, cropView.imageY);
                            cropView.strokePath.lineTo(cropView.touchPoint.x, cropView.touchPoint.y);
                            cropView.updatePreview();
                            double previewWidth =
                                    (double) FreeCropActivity.previewImage.getWidth();
                            // The corner zone is 1.3 times the preview's width, for example 260px
                            // for a 200px preview. Whichever branch runs below, isWithinBounds
                            // ends up false.
                            int cornerSize = (int) (previewWidth * 1.3d);
                            PointF position = cropView.touchPoint;
                            float limit = (float) cornerSize;
                            if (position.x > limit || position.y > limit || !cropView.isWithinBounds) {
                                if (!(position.x <= limit) ||
                                        !(position.y >= (float) (cropView.viewHeight - cornerSize)) ||
                                        cropView.isWithinBounds) {
                                    cropView.isWithinBounds = false;
                                }
                            } else {
                                cropView.isWithinBounds = false;
                            }
                        }
                    }
                } else {
                    // Release ends the gesture. In mode 1 the matrix values are refreshed, a tap
                    // is detected, and the brush goes back to unscaled settings.
                    if (cropView.touchMode == 1) {
                        cropView.imageMatrix.getValues(cropView.matrixValues);
                    }
                    // Down and up within 3px of each other on both axes, both measured on the
                    // raised point, count as a tap. performClick fires it because this listener
                    // consumes every event.
                    if (((int) Math.abs(cropView.touchPoint.y - cropView.downPoint.y)) < 3 &&
                            ((int) Math.abs(cropView.touchPoint.x - cropView.downPoint.x)) < 3) {
                        cropView.performClick();
                    }
                    if (cropView.isDrawing) {
                        cropView.brushPaint.setStrokeWidth(cropView.brushWidth);
                        cropView.brushPaint.setMaskFilter(
                                new BlurMaskFilter(30.0f, BlurMaskFilter.Blur.NORMAL));
                        // An identity local matrix puts the shader back into workBitmap's own
                        // pixel coordinates.
                        cropView.brushPaint.getShader().setLocalMatrix(new Matrix());
                    }
                    // endPoint is the raw finger position, not the raised touchPoint.
                    cropView.endPoint = point;
                    // On release with more than 12 points, if the end point lies outside the first
                    // point's square, the first point is appended and point collection stops.
                    if (cropView.canAddPoints && FreeCropView.points.size() > 12 &&
                            !FreeCropView.isCloseToPoint(cropView,
                                    cropView.firstPoint, cropView.endPoint)) {
                        cropView.canAddPoints = false;
                        FreeCropView.points.add(cropView.firstPoint);
                    }
                    FreeCropActivity.previewImage.setVisibility(View.INVISIBLE);
                    cropView.cursorPath.reset();
                    cropView.imagePath.reset();
                    cropView.strokePath.reset();
                    cropView.isDrawing = false;
                }
            } else {
                // A down starts a stroke only while points are still being collected. The brush is
                // sized by scale, and its shader follows imageMatrix so it shows the image as
                // displayed.
                if (cropView.canAddPoints) {
                    cropView.brushPaint
                            .setStrokeWidth(cropView.brushWidth * FreeCropView.scale);
                    cropView.brushPaint.setMaskFilter(new BlurMaskFilter(
                            FreeCropView.scale * 30.0f, BlurMaskFilter.Blur.NORMAL));
                    cropView.brushPaint
                            .getShader().setLocalMatrix(cropView.imageMatrix);
                    cropView.offsetX = 0.0f;
                    cropView.offsetY = 0.0f;
                    cropView.lastPoint.set(cropView.touchPoint);
                    // downPoint anchors the tap test on release; lastPoint anchors the first pan
                    // step.
                    cropView.downPoint.set(cropView.lastPoint);
                    int mode = cropView.touchMode;
                    // Outside modes 1 and 3, a down starts drawing and shows the magnified
                    // preview.
                    if (!(mode == 1 || mode == 3)) {
                        cropView.isDrawing = true;
                        FreeCropActivity.previewImage.setVisibility(View.VISIBLE);
                    }
                    cropView.cursorPath.reset();
                    cropView.cursorPath.moveTo(cropView.touchPoint.x, cropView.touchPoint.y);
                    cropView.cursorPath.addCircle(cropView.touchPoint.x, cropView.touchPoint.y,
                            (cropView.brushWidth * FreeCropView.scale) / 2.0f,
                            Path.Direction.CW);
                    cropView.imagePath.moveTo(cropView.imageX, cropView.imageY);
                    cropView.strokePath.moveTo(cropView.touchPoint.x, cropView.touchPoint.y);
                    cropView.updatePreview();
                }
            }
            // Kept for the next event's single-pointer pan check.
            cropView.lastPointerCount = cropView.pointerCount;
            // Applies any pan made above; returning true consumes the event.
            cropView.setImageMatrix(cropView.imageMatrix);
            cropView.invalidate();
            return true;
        }
    }
}
