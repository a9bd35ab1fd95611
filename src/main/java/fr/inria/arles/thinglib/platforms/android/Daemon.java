package fr.inria.arles.thinglib.platforms.android;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import fr.inria.arles.thinglib.core.DuplicateDeviceException;
import fr.inria.arles.thinglib.core.Messaging;
import fr.inria.arles.thinglib.devices.SensorInfo;
import fr.inria.arles.thinglib.devices.android.SensorAidlInterface;
import fr.inria.arles.thinglib.platforms.OuterScopeWrapper;

import java.io.IOException;
import java.io.StreamCorruptedException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceConfigurationError;
import java.util.Vector;

public class Daemon extends fr.inria.arles.thinglib.core.Daemon {
	public final static String PLUGIN_INTENT_STRING = "fr.inria.arles.thinglib.intents.GET_THING";

	// Used to assign an Android-specific OuterScopeWrapper to a new Worker when
	// sending out setOuterScope commands. Holds an Android Context.
	protected final OuterScopeWrapper mOuterScope;
	protected DaemonService mDaemonService;
	protected int mSensorsLeftToProcess;

	public Daemon(DaemonService daemonService) {
		mOuterScope = new OuterScopeWrapper(daemonService);
		mDaemonService = daemonService;
	}

	/**
	 * Target of the IPC Binder which allows method calls from any Client.
	 */
	private final DaemonAidlInterface.Stub mBinder = new DaemonAidlInterface.Stub() {

		@Override
		public void registerCallback(int clientAddress,
				ClientAidlInterface clientAidlObject) {
			mClients.put(clientAddress, clientAidlObject);
		}

		@Override
		public void handleMessageFromClient(int clientAddress,
				int messageType, byte[] messagePayload) {
			processMessage(clientAddress, messageType, messagePayload);
		}

		@Override
		public byte[] handleRpcFromClient(int clientAddress, int messageType,
				byte[] messagePayload) {
			return processMessage(clientAddress, messageType, messagePayload);
		}
	};
	// Client handle -> client AIDL interface
	protected Map<Integer, ClientAidlInterface> mClients = Collections.synchronizedMap(new HashMap<Integer, ClientAidlInterface>());

	/**
	 * Return a reference to the IPC-capable stub class, which Clients can use
	 * to send messages to this Daemon.
	 * 
	 * @return IBinder reference to the internal stub class, which implements
	 *         {@link fr.inria.arles.thinglib.platforms.android.DaemonAidlInterface}
	 */
	public IBinder getBinder() {
		return mBinder;
	}

	/**
	 * Binds a new Worker which will respond locally to client-specific
	 * commands.
	 * 
	 * @return The client handle for the registered Worker.
	 */
	@Override
	protected int registerClient() {
		int clientAddress = super.registerClient();

		setOuterScope(clientAddress, null);

		return clientAddress;
	}

	@Override
	public void setOuterScope(int clientHandle, byte[] messagePayload) {
		mWorkers.get(clientHandle).setOuterScope(mOuterScope);
	}

	@Override
	protected void sendMessageToClient(int clientAddress, int messageType,
			byte[] messagePayload) {
		try {
			mClients.get(clientAddress).handleMessageFromDaemon(messageType,
					messagePayload);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Queries the package manager for Thing services and binds to each of
	 * them to read and install its sensor information. These services are
	 * provided by external apks. <br>
	 * <br>
	 * Every Thing-enabled application that wishes to advertise services to
	 * Thinglib must respond to the generic intent
	 * {@link fr.inria.arles.thinglib.platforms.android.Daemon#PLUGIN_INTENT_STRING}
	 * with its service class name as intent-category.
	 */
	@Override
	public void discoverSensors() {
		setDiscoveryState(STATE_DISCOVERY_IN_PROGRESS);

		Log.e("DAEMON", "Discovering sensors!");

		mSensorInfos = new Vector<SensorInfo>();

		PackageManager pm = mDaemonService.getPackageManager();

		Intent genericPluginIntent = new Intent(PLUGIN_INTENT_STRING);
		List<ResolveInfo> plugins = pm.queryIntentServices(genericPluginIntent,
				0);

		mSensorsLeftToProcess = plugins.size();

		if (mSensorsLeftToProcess == 0) {
			// No plugins: discovery done
			setDiscoveryState(STATE_DISCOVERY_DONE);
			triggerOnSensorsChanged();
		}

		for (ResolveInfo plugin : plugins) {
			Intent pluginIntent = new Intent(PLUGIN_INTENT_STRING);
			pluginIntent.addCategory(plugin.serviceInfo.name);
			pluginIntent.setPackage(plugin.serviceInfo.packageName);

			ServiceConnection sensorConnection = new ServiceConnection() {
				@Override
				public void onServiceConnected(ComponentName className,
						IBinder service) {
					SensorAidlInterface sensorService = SensorAidlInterface.Stub
							.asInterface(service);

					try {
						byte[] sensorInfoBytes = sensorService
								.getSensorInfo();

						SensorInfo sensorInfo = (SensorInfo) Messaging
								.toObject(sensorInfoBytes, SensorInfo.class);

						installSensor(sensorInfo);
					} catch (ServiceConfigurationError sce) {
						// Dump this rogue sensor service
						sce.printStackTrace();
					} catch (DuplicateDeviceException e) {
						// This should throw an exception to let the Thing
						// know that they are trying to implement a null
						// sensor or are running duplicate services
						e.printStackTrace();
					} catch (RemoteException e) {
						e.printStackTrace();
					} catch (StreamCorruptedException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}

					mDaemonService.unbindService(this);

					mSensorsLeftToProcess--;

					if (mSensorsLeftToProcess <= 0) {

						// All plugins processed: discovery done
						if (mDiscoveryState != STATE_DISCOVERY_DONE)
							setDiscoveryState(STATE_DISCOVERY_DONE);
						triggerOnSensorsChanged();
					}
				}

				@Override
				public void onServiceDisconnected(ComponentName className) {
					triggerOnSensorsChanged();
				}

			};

			// Try to bind to the service
			mDaemonService.bindService(pluginIntent, sensorConnection,
					Context.BIND_AUTO_CREATE);
		}
	}
}
