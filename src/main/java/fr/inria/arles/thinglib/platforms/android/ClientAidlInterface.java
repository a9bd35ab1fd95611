package fr.inria.arles.thinglib.platforms.android;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ClientAidlInterface extends IInterface {

	/**
	 * Local-side IPC implementation stub class.
	 */
	public static abstract class Stub extends Binder implements
			ClientAidlInterface {
		private static final String DESCRIPTOR = "fr.inria.arles.thinglib.platforms.android.ClientAidlInterface";

		/*
		 * Tell the stub about its name, obtain default interface object
		 */
		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/*
		 * Obtain non-native interface objects in local and IPC contexts,
		 * including those that exist across processes.
		 */
		public static ClientAidlInterface asInterface(android.os.IBinder obj) {
			if (obj == null) {
				return null;
			}

			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof ClientAidlInterface)))
				return ((ClientAidlInterface) iin);
			else
				return (new Proxy(obj));
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);

				return true;
			}
			case TRANSACTION_handleMessageFromDaemon: {
				data.enforceInterface(DESCRIPTOR);

				int _arg0 = data.readInt();
				byte[] _arg1 = data.createByteArray();

				this.handleMessageFromDaemon(_arg0, _arg1);
				return true;
			}
			}

			return super.onTransact(code, data, reply, flags);
		}

		/*
		 * Identify the interface and identify methods
		 */
		static final int TRANSACTION_handleMessageFromDaemon = (IBinder.FIRST_CALL_TRANSACTION + 0);

		/*
		 * IPC-specific representation of this interface
		 */
		private static class Proxy implements ClientAidlInterface {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			/*
			 * IPC-specific method implementations
			 */
			@Override
			public void handleMessageFromDaemon(int messageType,
					byte[] messagePayload) throws RemoteException {
				Parcel _data = Parcel.obtain();

				try {
					_data.writeInterfaceToken(DESCRIPTOR);

					_data.writeInt(messageType);
					_data.writeByteArray(messagePayload);

					mRemote.transact(Stub.TRANSACTION_handleMessageFromDaemon,
							_data, null, IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}
		}
	}

	/**
	 * Handles a one-way message sent by the daemon to this client.
	 */
	public void handleMessageFromDaemon(int messageType, byte[] messagePayload)
			throws RemoteException;
}
