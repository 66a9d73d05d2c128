/*
 * Image view that cycles through registered banner drawables and opens the matching link when
 * pressed. A task on a handler created on the constructing thread reposts itself and advances
 * index every delay milliseconds while the view is visible. addBanner fills imageIds and urls
 * together, so one index selects both. Detaching from the window removes the task.
 */
package com.zr.virtual.photo.gallery;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

public class ZrAdBanner extends ImageView {

	private Context context;

	private Runnable rotateTask = new Runnable() {

		@Override
		public void run() {
			// Advancing is skipped while the view is hidden or has no banners, but the task still
			// reschedules below. With three banners, index goes 1, 2, 0, 1 and so on.
			if (getVisibility() == VISIBLE && imageIds.size() > 0) {
				++index;

				if (index >= imageIds.size()) {
					index = 0;
				}

				setImageResource(imageIds.get(index));
			}

			handler.postDelayed(rotateTask, delay);
		}
	};

	private Handler handler;

	private ArrayList<Integer> imageIds;

	private ArrayList<String> urls;

	private int index;

	private int delay;

	public ZrAdBanner(Context context) {
		super(context);
		this.context = context;

		init();
	}

	public ZrAdBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		init();
	}

	private void init() {
		setScaleType(ScaleType.FIT_XY);

		imageIds = new ArrayList<Integer>();
		urls = new ArrayList<String>();
		handler = new Handler();
		delay = 4000;

		handler.post(rotateTask);
	}

	public void addBanner(int drawableId, String url) {
		imageIds.add(drawableId);
		urls.add(url);
	}

	public int getDisplayDelay() {
		return delay;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean consumed = false;

		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Opens the link paired with the banner at the current index.
			intent.setData(Uri.parse(urls.get(index)));
			context.startActivity(intent);

			consumed = true;
		}
		else {
			consumed = super.onTouchEvent(event);
		}

		return consumed;
	}

	public void setDisplayDelay(int millis) {
		delay = millis;
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(rotateTask);
		super.onDetachedFromWindow();
	}
}
