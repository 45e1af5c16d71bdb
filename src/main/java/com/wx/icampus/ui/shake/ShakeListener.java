/*
 * Detects shakes from accelerometer readings. start registers this listener at game rate and
 * resets the baseline. Each onSensorChanged compares the reading with the last accepted one, skips
 * readings less than 70 ms after it, and calls onShake when the scaled rate of change reaches the
 * threshold. stop unregisters the listener; the callback is read on every event, so one set after
 * start still receives later shakes.
 */
package com.wx.icampus.ui.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇监听：加速度传感器相邻两次读数的变化速度超过阈值即算一次摇动，交给 OnShakeListener。
 * start() 开始监听，stop() 停止。
 */
public class ShakeListener implements SensorEventListener {

	// 速度阈值：变化速度达到这个值算摇动
	private static final int SPEED_THRESHOLD = 3000;
	// 两次检测的最短间隔（毫秒），更密的读数不参与计算
	private static final int UPDATE_INTERVAL_TIME = 70;

	private SensorManager sensorManager;
	private OnShakeListener onShakeListener;

	private float lastX;
	private float lastY;
	private float lastZ;
	// 上一次参与计算的读数时间（毫秒），0 表示还没有读数
	private long lastUpdateTime;

	public ShakeListener(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	/**
	 * 开始监听加速度传感器；设备没有加速度传感器时什么也不做
	 */
	public void start() {
		if (sensorManager == null) {
			return;
		}
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null) {
			// Resetting makes the first reading after a restart the new baseline instead of
			// comparing it with stale values.
			lastUpdateTime = 0;
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Event timestamps are nanoseconds; dividing by 1,000,000 gives milliseconds to match
		// UPDATE_INTERVAL_TIME.
		long currentUpdateTime = event.timestamp / 1000000;
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		if (lastUpdateTime == 0) {
			// 第一次读数只记下来
			lastUpdateTime = currentUpdateTime;
			lastX = x;
			lastY = y;
			lastZ = z;
			return;
		}
		long timeInterval = currentUpdateTime - lastUpdateTime;
		// A reading that comes too soon is dropped without moving the baseline, so the next
		// accepted reading is measured against the older values.
		if (timeInterval < UPDATE_INTERVAL_TIME) {
			return;
		}
		lastUpdateTime = currentUpdateTime;
		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;
		lastX = x;
		lastY = y;
		lastZ = z;
		// Example: a change of (3, 4, 0) over 100 ms gives a length of 5, and 5 / 100 * 10000 =
		// 500, which is no shake; a change of (18, 24, 0) over 100 ms gives 30 / 100 * 10000 =
		// 3000, which reaches the threshold and fires.
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
		if (speed >= SPEED_THRESHOLD && onShakeListener != null) {
			onShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * 摇动回调
	 */
	public interface OnShakeListener {
		void onShake();
	}
}
