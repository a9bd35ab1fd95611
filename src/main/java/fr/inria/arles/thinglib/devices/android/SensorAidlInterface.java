/*
 * Binder interface with a single call, getSensorInfo, which returns bytes across process
 * boundaries. Stub is the receiving side: onTransact checks the interface token, runs the local
 * getSensorInfo, and writes an empty exception header before the bytes. Proxy is the calling side:
 * it writes the token, transacts, rethrows any remote exception through readException and then
 * reads the array. Both sides must keep this write and read order.
 */
package fr.inria.arles.thinglib.devices.android;

public interface SensorAidlInterface extends android.os.IInterface {
	
	public abstract byte[] getSensorInfo() throws android.os.RemoteException;

	public static abstract class Stub extends android.os.Binder implements
			SensorAidlInterface {
		private static final String DESCRIPTOR = "fr.inria.arles.thinglib.devices.android.SensorAidlInterface";
		static final int TRANSACTION_getSensorInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Same-process callers get the Stub itself with no marshalling, and other binders are
		 * wrapped in a Proxy; a null binder yields null.
		 */
		public static SensorAidlInterface asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof SensorAidlInterface))) {
				return ((SensorAidlInterface) iin);
			}
			return new Proxy(obj);
		}

		public android.os.IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, android.os.Parcel data,
				android.os.Parcel reply, int flags)
				throws android.os.RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_getSensorInfo: {
				// Throws SecurityException when the caller's token does not match DESCRIPTOR.
				data.enforceInterface(DESCRIPTOR);
				byte[] _result = this.getSensorInfo();
				reply.writeNoException();
				reply.writeByteArray(_result);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements SensorAidlInterface {
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			public android.os.IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			public byte[] getSensorInfo() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				byte[] _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getSensorInfo, _data,
							_reply, 0);
					_reply.readException();
					_result = _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
	}
}
