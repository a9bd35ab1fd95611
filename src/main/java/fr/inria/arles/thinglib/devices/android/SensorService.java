/*
 * Base Android service that returns the same binder to every client. Each remote getSensorInfo
 * call serializes the subclass's SensorInfo with Messaging.toBytes.
 */
package fr.inria.arles.thinglib.devices.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import fr.inria.arles.thinglib.core.Messaging;
import fr.inria.arles.thinglib.devices.SensorInfo;

import java.io.IOException;

public abstract class SensorService extends Service {
	private final SensorAidlInterface.Stub mBinder = 
			new SensorAidlInterface.Stub() {
				
				public byte[] getSensorInfo()  {
					byte[] bytes = null;
					// If Messaging.toBytes throws IOException, the trace is printed and the caller
					// receives null.
					try {
						bytes = Messaging.toBytes(SensorService.this.getSensorInfo());
					} catch (IOException e) {
						e.printStackTrace();
					}
					return bytes;
				}

	};

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
	
	public abstract SensorInfo getSensorInfo(); 
}
