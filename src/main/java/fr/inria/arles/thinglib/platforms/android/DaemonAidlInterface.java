/*
 * Defines the Binder IPC contract through which clients call into the daemon. On the daemon side,
 * Stub receives transactions and dispatches them to the abstract methods. On the client side,
 * Proxy packs each call into a Parcel. Every call writes the interface token and then its
 * arguments in a fixed order, and onTransact checks the token and reads the arguments back in that
 * same order. registerCallback and handleRpcFromClient wait for a reply Parcel.
 * handleMessageFromClient is one-way and gets no reply.
 */
package fr.inria.arles.thinglib.platforms.android;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DaemonAidlInterface extends IInterface {
	/**
	 * Local-side IPC implementation stub class.
	 */
	public static abstract class Stub extends Binder implements
			DaemonAidlInterface {
		private static final String DESCRIPTOR = "fr.inria.arles.thinglib.platforms.android.DaemonAidlInterface";

		/*
		 * Tell the stub about its name, obtain default interface object
		 */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Obtain non-native interface objects in local and IPC contexts,
		 * including those that exist across processes.
		 */
		public static DaemonAidlInterface asInterface(android.os.IBinder obj) {
			// A null binder yields a null interface rather than a Proxy around nothing.
			if (obj == null) {
				return null;
			}

			// When the binder lives in this process, the query returns the Stub itself, so calls
			// skip marshalling entirely. Otherwise a Proxy wraps the remote binder.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);

			if (((iin != null) && (iin instanceof DaemonAidlInterface))) {
				return ((DaemonAidlInterface) iin);
			} else {
				return (new Proxy(obj));
			}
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

			case TRANSACTION_registerCallback: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0;
				_arg0 = data.readInt();

				// The client's binder is turned back into a ClientAidlInterface, which is a Proxy
				// when it comes from another process, so the daemon can call the client back
				// through it.
				ClientAidlInterface _arg1 = ClientAidlInterface.Stub
						.asInterface(data.readStrongBinder());

				this.registerCallback(_arg0, _arg1);

				// The Proxy calls readException on the reply first, so this header must be written
				// before any result or the reply would be misread.
				reply.writeNoException();
				return true;
			}

			// The Proxy sends this with FLAG_ONEWAY and a null reply, so nothing is written back.
			case TRANSACTION_handleMessageFromClient: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();

				int _arg1 = data.readInt();

				byte[] _arg2 = data.createByteArray();

				this.handleMessageFromClient(_arg0, _arg1, _arg2);

				return true;
			}

			case TRANSACTION_handleRpcFromClient: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0 = data.readInt();

				int _arg1 = data.readInt();

				byte[] _arg2 = data.createByteArray();

				byte[] _result = this.handleRpcFromClient(_arg0, _arg1, _arg2);

				// The order is the exception header, then the result, matching the Proxy's
				// readException followed by createByteArray.
				reply.writeNoException();
				reply.writeByteArray(_result);
				return true;
			}
			}

			// Unknown codes fall back to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		/*
		 * Identify the interface and identify methods
		 */
		static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 0);
		/**
		 * Codes are offsets from FIRST_CALL_TRANSACTION: 0 for registerCallback, 1 for this call
		 * and 2 for the RPC. Stub and Proxy share these constants, so both sides agree.
		 */
		static final int TRANSACTION_handleMessageFromClient = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_handleRpcFromClient = (IBinder.FIRST_CALL_TRANSACTION + 2);

		/*
		 * IPC-specific representation of this interface
		 */
		private static class Proxy implements DaemonAidlInterface {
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
			public void registerCallback(int clientAddress,
					ClientAidlInterface client) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken(DESCRIPTOR);

					_data.writeInt(clientAddress);
					// A null client is sent as a null binder. The Stub's asInterface then turns it
					// back into null for registerCallback.
					_data.writeStrongBinder((client != null ? client.asBinder()
							: null));

					mRemote.transact(Stub.TRANSACTION_registerCallback, _data,
							_reply, 0);
					// Rethrows any exception the remote side recorded with writeNoException's
					// counterpart.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void handleMessageFromClient(int clientAddress,
					int messageType, byte[] messagePayload)
					throws RemoteException {
				Parcel _data = Parcel.obtain();

				try {
					_data.writeInterfaceToken(DESCRIPTOR);

					_data.writeInt(clientAddress);
					_data.writeInt(messageType);
					_data.writeByteArray(messagePayload);

					// With FLAG_ONEWAY, transact returns without waiting for the daemon, so
					// failures inside it never reach the caller.
					mRemote.transact(Stub.TRANSACTION_handleMessageFromClient,
							_data, null, IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public byte[] handleRpcFromClient(int clientAddress,
					int messageType, byte[] messagePayload)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				byte[] _result;

				try {
					_data.writeInterfaceToken(DESCRIPTOR);

					_data.writeInt(clientAddress);
					_data.writeInt(messageType);
					_data.writeByteArray(messagePayload);

					mRemote.transact(Stub.TRANSACTION_handleRpcFromClient,
							_data, _reply, 0);

					_reply.readException();

					_result = _reply.createByteArray();
				} finally {
					// Both Parcels are recycled in finally, so they return to the pool even when
					// transact throws.
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}
		}
	}

	/**
	 * Register an object with the daemon which children Workers can use to
	 * respond to commands
	 */
	public void registerCallback(int clientAddress,
			ClientAidlInterface clientAidlObject) throws RemoteException;
    
    /**
     * Process a message without requesting a response from the daemon;
     */
    public void handleMessageFromClient(int clientAddress, int messageType, byte[] messagePayload) throws RemoteException;
    
    /**
     * Process a message and request a response from its children Worker.
     */
	public byte[] handleRpcFromClient(int clientAddress, int messageType,
			byte[] messagePayload) throws RemoteException;
}
