/*
 * A press-and-hold recording overlay. A long press on the RecordedButton restarts progress at zero
 * and starts a Handler loop that adds 1000 ms each second, up to a 30,000 ms maximum. When the
 * button reports onOver or onLift, the loop stops through recordFinished and the back and finish
 * buttons appear. Back returns to the ready state, and tapping close or the overlay background
 * hides the whole view. All three constructors repeat the same wiring.
 */
package com.belvilor.android.general_aged.snap.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belvilor.android.general_aged.R;

public class TouchRecordSnapView extends RelativeLayout implements View.OnClickListener {

	private RecordedButton recordButton;
	private ImageView closeButton;
	private ImageView backButton;
	private ImageView finishButton;

	/**
	 * Shared stop flag: the tick loop returns while it is true, so back or finish must clear it
	 * before a new long press can advance progress.
	 */
	private boolean recordFinished = false;

	/**
	 * Milliseconds; also given to the button as its max, so progress and max use one unit.
	 */
	private int maxDuration = 30 * 1000;
	/**
	 * Milliseconds since the last long press, in steps of 1000.
	 */
	private int progress;
	/**
	 * Assigned after the gesture listener is set, which works because the listener reaches it only
	 * when a later gesture fires.
	 */
	private Handler progressHandler;

	public TouchRecordSnapView(Context context) {
		super(context);
		inflate(getContext(), R.layout.include_touch_record_snap_view, this);
		closeButton = (ImageView) findViewById(R.id.iv_close_record_view);
		recordButton = (RecordedButton) findViewById(R.id.btn_record_click);
		backButton = (ImageView) findViewById(R.id.iv_record_back);
		finishButton = (ImageView) findViewById(R.id.iv_record_finish);
		// Registering the overlay itself makes a tap on its background hide it, the same as close.
		setOnClickListener(this);
		closeButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);

		recordButton.setMax(maxDuration);
		recordButton.setOnGestureListener(new RecordedButton.OnGestureListener() {

			@Override
			public void onClick() {
			}

			@Override
			public void onLongClick() {
				// removeMessages drops a tick still pending from an earlier press, so only one
				// loop advances progress after the restart.
				progress = 0;
				progressHandler.removeMessages(0);
				progressHandler.sendEmptyMessage(0);
				closeButton.setVisibility(View.GONE);
			}

			@Override
			public void onOver() {
				recordFinished = true;
				// Only onOver resets the button; onLift leaves its drawn progress in place.
				recordButton.reset();
				backButton.setVisibility(View.VISIBLE);
				finishButton.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLift() {
				recordFinished = true;
				backButton.setVisibility(View.VISIBLE);
				finishButton.setVisibility(View.VISIBLE);
			}
		});
		// The no-argument Handler binds to the looper of the constructing thread, so ticks run
		// there and may touch views.
		progressHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// advance one second per tick until finished or past the maximum
				if (recordFinished || progress > maxDuration) {
					return;
				}
				// Trace: ticks take progress to 1000, 2000 and so on. The tick that reads 30000 is
				// not past the max, so it sets 31000, and the next tick stops.
				progress += 1000;
				recordButton.setProgress(progress);
				progressHandler.sendEmptyMessageDelayed(0, 1000);
			}
		};
	}

	/**
	 * Same wiring as the one-argument constructor, so a change there must be copied here and
	 * below.
	 */
	public TouchRecordSnapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(getContext(), R.layout.include_touch_record_snap_view, this);
		closeButton = (ImageView) findViewById(R.id.iv_close_record_view);
		recordButton = (RecordedButton) findViewById(R.id.btn_record_click);
		backButton = (ImageView) findViewById(R.id.iv_record_back);
		finishButton = (ImageView) findViewById(R.id.iv_record_finish);
		setOnClickListener(this);
		closeButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);

		recordButton.setMax(maxDuration);
		recordButton.setOnGestureListener(new RecordedButton.OnGestureListener() {

			@Override
			public void onClick() {
			}

			@Override
			public void onLongClick() {
				progress = 0;
				progressHandler.sendEmptyMessage(0);
				closeButton.setVisibility(View.GONE);
			}

			@Override
			public void onOver() {
				recordFinished = true;
				recordButton.reset();
				backButton.setVisibility(View.VISIBLE);
				finishButton.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLift() {
				recordFinished = true;
				backButton.setVisibility(View.VISIBLE);
				finishButton.setVisibility(View.VISIBLE);
			}
		});
		progressHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (recordFinished || progress > maxDuration) {
					return;
				}
				progress += 1000;
				recordButton.setProgress(progress);
				progressHandler.sendEmptyMessageDelayed(0, 1000);
			}
		};
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public TouchRecordSnapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflate(getContext(), R.layout.include_touch_record_snap_view, this);
		closeButton = (ImageView) findViewById(R.id.iv_close_record_view);
		recordButton = (RecordedButton) findViewById(R.id.btn_record_click);
		backButton = (ImageView) findViewById(R.id.iv_record_back);
		finishButton = (ImageView) findViewById(R.id.iv_record_finish);
		setOnClickListener(this);
		closeButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);

		recordButton.setMax(maxDuration);
		recordButton.setOnGestureListener(new RecordedButton.OnGestureListener() {

			@Override
			public void onClick() {
			}

			@Override
			public void onLongClick() {
				progress = 0;
				progressHandler.sendEmptyMessage(0);
				closeButton.setVisibility(View.GONE);
			}

			@Override
			public void onOver() {
				recordFinished = true;
				recordButton.reset();
				backButton.setVisibility(View.VISIBLE);
				finishButton.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLift() {
				recordFinished = true;
				backButton.setVisibility(View.VISIBLE);
				finishButton.setVisibility(View.VISIBLE);
			}
		});
		progressHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (recordFinished || progress > maxDuration) {
					return;
				}
				progress += 1000;
				recordButton.setProgress(progress);
				progressHandler.sendEmptyMessageDelayed(0, 1000);
			}
		};
	}

	@Override
	public void onClick(View v) {
		// Hiding the overlay leaves progress, recordFinished and the button visibility as they
		// were.
		if (v == closeButton || v == this) {
			this.setVisibility(View.GONE);
		} else if (v == backButton) {
			// Back restores the ready state and clears the flag so the next long press can tick.
			closeButton.setVisibility(View.VISIBLE);
			backButton.setVisibility(View.GONE);
			finishButton.setVisibility(View.GONE);
			recordFinished = false;
		} else if (v == finishButton) {
			// Finish only clears the flag; back and finish stay visible.
			recordFinished = false;
		}
	}

}
