/*
 * Combines smoothed accelerometer and magnetometer vectors into a compass azimuth and hands each
 * result to an OrientationListener. When a location was supplied, it also reports a
 * declination-corrected heading and the geomagnetic field components. The constructor registers
 * for both sensors and builds the GeomagneticField once. Each sensor event updates the matching
 * filtered vector, recomputes the rotation matrix and orientation, and emits a reading. Callers
 * must call stop() to unregister.
 */
package com.garrotor.advert.collectors;

import android.content.Context;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;

class OrientationSensor implements SensorEventListener {
	private final SensorManager sensorManager;
	private final OrientationListener listener;
	private final float[] accelerometerValues = new float[3];
	private final float[] magnetometerValues = new float[3];
	/**
	 * Row-major 3x3 matrix filled by SensorManager.getRotationMatrix and read by getOrientation.
	 */
	private final float[/*3,3*/] rotationMatrix = new float[9];
	private final float[] orientationAngles = new float[3];
	private GeomagneticField magneticField;
	/**
	 * Stays -1 in every reading unless a location gave this instance a magnetic field.
	 */
	private double geomagX = -1;
	private double geomagY = -1;
	private double geomagZ = -1;
	private final Sensor accelerometer;
	private final Sensor magnetometer;

	OrientationSensor(Context context, OrientationListener listener, Location location) throws IllegalStateException {
		this.listener = listener;

		sensorManager = ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

		// Throws before registering, so a failed construction leaves no listener attached.
		if (accelerometer == null || magnetometer == null) {
			throw new IllegalStateException("Cannot find sensors");
		}

		sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
		sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_NORMAL);

		// The only place magneticField is set; a null location keeps it null for the life of the
		// instance.
		updateGeomagneticField(location);
	}

	void stop() {
		if (accelerometer != null) {
			sensorManager.unregisterListener(this, accelerometer);
		}

		if (magnetometer != null) {
			sensorManager.unregisterListener(this, magnetometer);
		}
	}

	private void updateGeomagneticField(Location location) {
		if (location != null) {
			// GeomagneticField expects altitude in metres and time in milliseconds, both evaluated
			// once here.
			magneticField = new GeomagneticField((float) location.getLatitude(), (float) location.getLongitude(), (float) location.getAltitude(), System.currentTimeMillis());
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Filter errors are swallowed, and the rotation below is then computed from the previous
		// vectors.
		try {

			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				float[] v = lowPassFilter(event.values, accelerometerValues);
				accelerometerValues[0] = v[0];
				accelerometerValues[1] = v[1];
				accelerometerValues[2] = v[2];
			} else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
				float[] v = lowPassFilter(event.values, magnetometerValues);
				magnetometerValues[0] = v[0];
				magnetometerValues[1] = v[1];
				magnetometerValues[2] = v[2];
			}

		} catch (Exception e) {
			// Ignored
		}

		// getRotationMatrix returns false while either vector is still all zero, so nothing is
		// emitted until both sensors have reported at least once.
		if (!SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerValues, magnetometerValues)) {
			return;
		}
		// orientationAngles[0] is the azimuth in radians, in the range -π to π.
		SensorManager.getOrientation(rotationMatrix, orientationAngles);

		double randomAngleDegrees = -1;

		// Converts radians to degrees; for example, -0.5 rad becomes about -28.6, which wraps
		// below to 331.4.
		double angleDegrees = Math.toDegrees(orientationAngles[0]);

		if (magneticField != null) {
			// Adds the declination, with east positive, to the unwrapped azimuth; for example,
			// -170 + (-15) = -185 wraps to 175.
			randomAngleDegrees = angleDegrees + magneticField.getDeclination();
			geomagX = magneticField.getX();
			geomagY = magneticField.getY();
			geomagZ = magneticField.getZ();

			if (randomAngleDegrees < 0.0) {
				randomAngleDegrees += 360.0;
			} else if (randomAngleDegrees > 360.0) {
				randomAngleDegrees -= 360.0;
			}
		}

		if (angleDegrees < 0.0) {
			angleDegrees += 360.0;
		} else if (angleDegrees > 360.0) {
			angleDegrees -= 360.0;
		}

		if (listener != null) {
			OrientationReading reading = new OrientationReading();

			reading.azimuth = angleDegrees;
			// Stays -1 when there is no magnetic field.
			reading.trueHeading = randomAngleDegrees;
			reading.fieldX = geomagX;
			reading.fieldY = geomagY;
			reading.fieldZ = geomagZ;

			listener.onOrientationChanged(reading);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// do nothing (required by SensorEventListener)
	}

	/**
	 * Exponential smoothing done in place on output with factor 0.25. Starting from 0 with input 8
	 * twice, the value goes to 2, then 3.5.
	 */
	private static float[] lowPassFilter(float[] input, float[] output) {
		if (input == null || output == null) {
			throw new NullPointerException("input and prev float arrays must be non-NULL");
		}
		if (input.length != output.length) {
			throw new IllegalArgumentException("input and prev must be the same length");
		}

		for (int i = 0; i < input.length; i++) {
			output[i] = output[i] + 0.25f * (input[i] - output[i]); // A bit of smoothing
		}
		return output;
	}

	/**
	 * GeomagneticField reports the field components in nanotesla.
	 */
	static class OrientationReading {
		double azimuth;
		double trueHeading;
		double fieldX;
		double fieldY;
		double fieldZ;
	}

	interface OrientationListener {
		/**
		 * Called once for each sensor event that yields a valid rotation matrix.
		 */
		void onOrientationChanged(OrientationReading reading);
	}
}
