/*
 * Android service that hosts one Daemon and hands every binder the same IPC stub. It counts binds,
 * so the first bind starts sensor discovery and the unbind that brings the count back to zero
 * kills the daemon.
 */
package fr.inria.arles.thinglib.platforms.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

public class DaemonService extends Service {
	protected final Daemon mDaemon;
	private int bindClientCount = 0;

	public DaemonService() {
		super();

		// Passing this service gives the Daemon its Context for package queries and plugin
		// binding.
		mDaemon = new Daemon(this);
	}

	@Override
	public void onDestroy() {
		showNotification("Sensor daemon stopped.");
	}

	@Override
	public IBinder onBind(Intent intent) {
		bindClientCount++;

		showNotification("Bound to Sensor Daemon. Count :" + bindClientCount);

		if (bindClientCount == 1)
			mDaemon.discoverSensors();

		return mDaemon.getBinder();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		bindClientCount--;

		if (bindClientCount == 0)
			mDaemon.kill();

		return false;
	}

	protected void showNotification(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
