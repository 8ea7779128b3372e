/*
 * Animates a pencil sketch being revealed. The finished sketch (cachedBitmap) is drawn underneath
 * a white overlay (overlayBitmap), and a circle that follows a moving position erases the overlay,
 * with a hand image drawn at that point. Each onDraw erases at the current position, advances it
 * through updateStroke and invalidates itself, so frames keep coming. The position first glides
 * between random targets for 400 frames, then sweeps row by row. Once it passes the bottom, the
 * activity shows stickerView in place of this view. The activity's static bitmaps and sweep flags
 * are shared state.
 */
package milarex.imageeditor.pencilsketch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.SystemClock;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

public class PencilDrawView extends View {
	/**
	 * Uptime at which the current random target was picked; it starts at 0.
	 */
	long lastTime;
	final PencilStickerActivity activity;
	PointF position, previousPosition, targetPosition;
	int touchX, touchY;
	Bitmap bitmap;
	Canvas canvas;
	Context context;
	private Paint paint;
	int unusedCounter, stepCount;

	public PencilDrawView(PencilStickerActivity activity, Context context) {
		super(context);
		this.activity = activity;
		targetPosition = new PointF();
		position = new PointF();
		previousPosition = new PointF();
		this.context = context;
		setFocusable(true);
		touchX = 0;
		touchY = 0;
		unusedCounter = 0;
		stepCount = 0;
		setBackgroundColor(Color.TRANSPARENT);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.TRANSPARENT);
		// A transparent source drawn with SRC_OUT leaves zero alpha wherever it lands, so the
		// circle clears the overlay pixels it covers.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
		paint.setAntiAlias(true);
		Display display = activity.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// This view's bitmap matches overlayBitmap's size, so overlayBitmap must already be set
		// before this view is built.
		bitmap = Bitmap.createBitmap(
				PencilStickerActivity.overlayBitmap.getWidth(),
				PencilStickerActivity.overlayBitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		// The overlay starts fully white; the circles erase it.
		PencilStickerActivity.overlayBitmap.eraseColor(Color.WHITE);
	}

	public void updateStroke() {
		// Phase one lasts 400 frames: every 200 ms a new random target inside the overlay is
		// chosen, and the position glides from the old target toward it.
		if (stepCount < 400) {
			long time = SystemClock.uptimeMillis();
			if (time - lastTime > 200) {
				// Choose the next target
				previousPosition.set(targetPosition);

				targetPosition.x = (float) (Math.random() * PencilStickerActivity.overlayBitmap
						.getWidth());
				targetPosition.y = (float) (Math.random() * PencilStickerActivity.overlayBitmap
						.getHeight());
				lastTime = time;
			}
			// Interpolate between previous and target, using a "smoothstep"
			// curve
			float ratio = (time - lastTime) / 200f;
			// Smoothstep 3r²−2r³ eases in and out, so motion is slow near each target; for
			// example, ratio 0.25 gives 0.15625 and ratio 0.5 gives 0.5.
			float smoothRatio = (3 - 2 * ratio) * ratio * ratio;
			position.x = previousPosition.x
					+ (targetPosition.x - previousPosition.x) * smoothRatio;
			position.y = previousPosition.y
					+ (targetPosition.y - previousPosition.y) * smoothRatio;
			stepCount++;
		} else {
			// The first sweep frame resets y to the top; clearing sweepPending makes sure this
			// happens only once.
			if (activity.sweepPending) {
				position.y = 0;
				activity.sweepPending = false;
			}
			// Phase two moves across in integer steps of one twentieth of the width. At either
			// edge it drops by one twentieth of cachedBitmap's height and reverses, so a
			// 700-pixel-high sketch drops 35 pixels per row.
			if (position.y <= PencilStickerActivity.overlayBitmap.getHeight()) {
				if (position.x <= 0) {
					activity.sweepingRight = true;
					activity.sweepingLeft = false;
					position.y = position.y
							+ (PencilStickerActivity.cachedBitmap.getHeight() / 20);
				}

				else if (position.x >= PencilStickerActivity.overlayBitmap
						.getWidth()) {
					activity.sweepingRight = false;
					activity.sweepingLeft = true;
					position.y = position.y
							+ (PencilStickerActivity.cachedBitmap.getHeight() / 20);
				}
				if (activity.sweepingRight)
					position.x = position.x
							+ (PencilStickerActivity.overlayBitmap.getWidth() / 20);
				else if (activity.sweepingLeft)
					position.x = position.x
							- (PencilStickerActivity.cachedBitmap.getWidth() / 20);
			} else {
				// The sweep has passed the bottom, so the animation container is hidden and the
				// finished sketch is shown in stickerView.
				activity.ready = true;
				activity.viewContainer.setVisibility(View.INVISIBLE);
				activity.stickerView.setVisibility(View.VISIBLE);
				activity.stickerView
						.setImageBitmap(PencilStickerActivity.cachedBitmap);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(PencilStickerActivity.cachedBitmap, 0, 0, null);
		// The white overlay is redrawn each frame and then erased at the current position; the
		// erasures build up in overlayBitmap through the copy-back below.
		this.canvas.drawBitmap(PencilStickerActivity.overlayBitmap, 0, 0, null);
		// The radius equals the sweep's row step, so the circle's diameter spans two rows and
		// successive rows leave no unerased gaps.
		this.canvas.drawCircle(position.x, position.y,
				PencilStickerActivity.cachedBitmap.getHeight() / 20, paint);
		updateStroke();
		// Requesting another frame from inside onDraw keeps the animation running without a timer.
		invalidate();
		canvas.drawBitmap(bitmap, 0, 0, null);
		// Draws the sketch plus the partly erased overlay back into overlayBitmap, so the next
		// frame starts from the progress made so far.
		activity.canvas = new Canvas(PencilStickerActivity.overlayBitmap);
		activity.canvas.drawBitmap(PencilStickerActivity.cachedBitmap, 0, 0,
				null);
		activity.canvas.drawBitmap(bitmap, 0, 0, null);
		canvas.drawBitmap(BitmapFactory.decodeResource(this.getResources(),
				R.drawable.drawing_hand), position.x, position.y, null);
		activity.currentMode = 20;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The view is sized to the sketch whatever the parent's measure specs are, so cachedBitmap
		// must be set before layout.
		setMeasuredDimension(PencilStickerActivity.cachedBitmap.getWidth(),
				PencilStickerActivity.cachedBitmap.getHeight());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Down and move events record the touch point and trigger a redraw; returning true keeps
		// the rest of the gesture coming to this view.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchX = (int) event.getX();
			touchY = (int) event.getY();
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			touchX = (int) event.getX();
			touchY = (int) event.getY();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		return true;
	}
}
