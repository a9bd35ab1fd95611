package fr.inria.arles.thinglib.platforms.android;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import fr.inria.arles.thinglib.core.BadReplyException;
import fr.inria.arles.thinglib.core.DaemonConnectionException;
import fr.inria.arles.thinglib.core.MediatorListener;
import fr.inria.arles.thinglib.core.Messaging;

public class Mediator extends fr.inria.arles.thinglib.core.Mediator {
	protected Activity mActivity;
	protected Service mService;

	protected IBinder mDaemonBinder;
	protected DaemonAidlInterface mDaemonService;
	protected ServiceConnection mDaemonConnection;

	// Response target for calls from the daemon
	private ClientAidlInterface.Stub mClientCallback = new ClientAidlInterface.Stub() {

		@Override
		public void handleMessageFromDaemon(int messageType,
				byte[] messagePayload) {
			processMessage(messageType, messagePayload);
		}
	};

	public Mediator(Activity activity) {
		this(activity, null);
	}

	public Mediator(Activity activity, MediatorListener listener) {
		super(listener);

		mActivity = activity;
		mService = null;
	}

	public Mediator(Service service, MediatorListener listener) {
		super(listener);

		mService = service;
		mActivity = null;
	}

	// No-op on Android: the daemon service is started and stopped through
	// binding.
	@Override
	public void startDaemon() {

	}

	@Override
	public void stopDaemon() {
	}

	@Override
	public boolean isDaemonRunning() {
		return mDaemonBinder != null && mDaemonBinder.pingBinder();
	}

	/**
	 * Sets up a connection to the background {@link DaemonService} and fetches
	 * a client handle from it (storing it locally). Sets the ServiceConnection
	 * to handle the connects/disconnects of the daemon and sets the
	 * {@link DaemonAidlInterface}.
	 * 
	 * On Android, this method should be called within an Activity callback and
	 * matched by a call to disconnect().
	 */
	@Override
	public void connect() {
		if (mClientAddress < 0) {
			startDaemon();

			// Connect to daemon
			mDaemonConnection = new ServiceConnection() {

				@Override
				public void onServiceConnected(ComponentName className,
						IBinder service) {
					mDaemonBinder = service;
					mDaemonService = DaemonAidlInterface.Stub
							.asInterface(service);

					// Get client handle
					try {
						mClientAddress = (Integer) getObjFromDaemon(Messaging.MSG_REGISTER_CLIENT, null);
					} catch (BadReplyException e) {
						setConnectionState(STATE_DISCONNECTED);
						e.printStackTrace();
						return;
					} catch (DaemonConnectionException e) {
						setConnectionState(STATE_DISCONNECTED);
						e.printStackTrace();
						return;
					}

					try {
						mDaemonService.registerCallback(mClientAddress,
								mClientCallback);
					} catch (RemoteException e) {
						if (mClientAddress != Messaging.UNREGISTERED_ADDRESS)
							disconnect();

						setConnectionState(STATE_DISCONNECTED);
						e.printStackTrace();
						return;
					}

					setConnectionState(STATE_CONNECTED);
				}

				@Override
				public void onServiceDisconnected(ComponentName className) {
					mClientAddress = Messaging.UNREGISTERED_ADDRESS;
					mDaemonService = null;

					setConnectionState(STATE_DISCONNECTED);
				}
			};

			if (mActivity != null)
				mActivity.bindService(new Intent(mActivity, // Context
						DaemonService.class), // Class of target Service
						mDaemonConnection, // ServiceConnection instance
						Context.BIND_AUTO_CREATE | Context.BIND_DEBUG_UNBIND);
			else
				mService.bindService(new Intent(mService, // Context
						DaemonService.class), // Class of target Service
						mDaemonConnection, // ServiceConnection instance
						Context.BIND_AUTO_CREATE | Context.BIND_DEBUG_UNBIND);
		}
	}

	/**
	 * Unregisters from the daemon and unbinds the {@link DaemonService}.
	 * Correct behavior assumes that this comes after the last call to the
	 * bound service and yet before onDestroy.
	 */
	@Override
	synchronized public void disconnect() {
		if (mClientAddress >= 0)
			sendMessageToDaemon(Messaging.MSG_DEREGISTER_CLIENT, null);

		// Still bound when no handle was fetched or the daemon died
		if (mDaemonConnection != null) {
			Log.d("Mediator", "Unbinding service");
			if (mActivity != null)
				mActivity.unbindService(mDaemonConnection);
			else
				mService.unbindService(mDaemonConnection);

			mClientAddress = Messaging.UNREGISTERED_ADDRESS;
			mDaemonConnection = null;
			setConnectionState(STATE_DISCONNECTED);
		}
	}

	/**
	 * Sends a message to the mediator's daemon with a given data payload using
	 * the {@link DaemonAidlInterface}. Notable: on Android, unsuccessful calls
	 * can be handled with {@link DeadObjectException} handling.
	 */
	@Override
	protected void sendMessageToDaemon(int messageType, byte[] messagePayload) {
		try {
			// The daemon needs to know who we are
			mDaemonService.handleMessageFromClient(mClientAddress, messageType,
					messagePayload);
		} catch (DeadObjectException e) {
			// The daemon's process has died; only logged.
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected byte[] sendRpcToDaemon(int messageType, byte[] messagePayload)
			throws BadReplyException {
		try {
			// The daemon needs to know who we are
			return mDaemonService.handleRpcFromClient(mClientAddress,
					messageType, messagePayload);
		} catch (DeadObjectException e) {
			// The daemon's process has died; reported below.
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		throw new BadReplyException("Dead object.");
	}
}
