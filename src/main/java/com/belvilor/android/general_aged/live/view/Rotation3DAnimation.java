/*
 * Rotates a view about the X, Y and Z axes, moving each angle linearly from its start to its end
 * value and pivoting on the view's centre. The animation framework calls initialize before any
 * frame is drawn, and that call creates the Camera and sets the centre that applyTransformation
 * relies on.
 */
package com.belvilor.android.general_aged.live.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 3D动画
 *
 */
public class Rotation3DAnimation extends Animation {
	private final float fromX;
	private final float toX;
	private final float fromY;
	private final float toY;
	private final float fromZ;
	private final float toZ;
	private int centerX = 0;
	private int centerY = 0;
	private Camera mCamera;

	public Rotation3DAnimation(float fromX, float toX, float fromY,
			float toY, float fromZ, float toZ) {
		this.fromX = fromX;
		this.toX = toX;
		this.fromY = fromY;
		this.toY = toY;
		this.fromZ = fromZ;
		this.toZ = toZ;
	}

	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation t) {
		Matrix matrix = t.getMatrix();
		// Saving here and restoring after getMatrix keeps one frame's rotations from adding onto
		// the next frame's.
		mCamera.save();
		// For example, fromX 0, toX 90 and interpolatedTime 0.5 give 45 degrees.
		mCamera.rotateX(fromX + (toX - fromX) * interpolatedTime);
		mCamera.rotateY(fromY + (toY - fromY) * interpolatedTime);
		mCamera.rotateZ(fromZ + (toZ - fromZ) * interpolatedTime);
		mCamera.getMatrix(matrix);
		mCamera.restore();
		// Together with the postTranslate, this moves the pivot from the top-left corner to the
		// view centre.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		centerX = width / 2;
		centerY = height / 2;
		mCamera = new Camera();
	}
}
