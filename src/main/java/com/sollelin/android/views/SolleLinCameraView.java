package com.sollelin.android.views;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.sollelin.android.utils.Log;

import java.io.IOException;

/**
 * Live preview of an opened camera. The preview starts once the surface exists and restarts when
 * the surface changes; the activity that opened the camera also releases it.
 */
public class SolleLinCameraView extends SurfaceView implements SurfaceHolder.Callback {

	private final Camera mCamera;

	@SuppressWarnings("deprecation")
	public SolleLinCameraView(Context context, Camera camera) {
		super(context);
		mCamera = camera;
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		startPreview(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (holder.getSurface() == null) {
			return;
		}
		try {
			mCamera.stopPreview();
		} catch (Exception e) {
			// The preview was not running.
		}
		startPreview(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		try {
			mCamera.stopPreview();
		} catch (Exception e) {
			// The activity may already have released the camera.
		}
	}

	private void startPreview(SurfaceHolder holder) {
		try {
			// The back camera's sensor is landscape: turn the picture upright in portrait.
			boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
			mCamera.setDisplayOrientation(portrait ? 90 : 0);
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		} catch (IOException | RuntimeException e) {
			Log.e("Error starting camera preview", e);
		}
	}
}
