/*
 * Runs a daemon that turns numbered client messages into calls on per-client workers and a shared
 * sensor list. processMessage picks a handler from the message id, decodes arguments with
 * Messaging.toObject and serializes the result with Messaging.toBytes. registerClient hands each
 * client an integer id and a Worker kept in mWorkers, and most later requests are forwarded to the
 * Worker for the sender id. Subclasses supply discoverSensors and sendMessageToClient, create the
 * mSensorInfos vector and fill it through installSensor. setDiscoveryState and
 * triggerOnSensorsChanged push changes to every registered worker.
 */
package fr.inria.arles.thinglib.core;

import fr.inria.arles.thinglib.devices.SensorInfo;
import fr.inria.arles.thinglib.devices.SensorResponse;
import fr.inria.arles.thinglib.platforms.OuterScopeWrapper;

import java.io.IOException;
import java.io.StreamCorruptedException;
import java.util.HashMap;
import java.util.Vector;

/**
 * 
 *
 * This class implements the basic routines that run on the Thing 
 * Daemon. For different platforms, the details of implementation 
 * differ.
 *
 */
public abstract class Daemon {
	public static final int STATE_DISCOVERY_UNINITIALIZED = -1;

	public static final int STATE_DISCOVERY_IN_PROGRESS = 1;

	public static final int STATE_DISCOVERY_DONE = 2;

	/**
	 * Holds one of the STATE_DISCOVERY constants; setDiscoveryState also notifies every worker
	 * when it changes this value.
	 */
	protected int mDiscoveryState = STATE_DISCOVERY_UNINITIALIZED; 

	/**
	 * Stays null until a subclass assigns it; registerClient reads null as "not yet discovered",
	 * and the lookup methods iterate it, so they need it set.
	 */
	protected Vector<SensorInfo> mSensorInfos = null;

	/**
	 * Maps each client id to its Worker; registerClient adds entries and unregisterClient removes
	 * them.
	 */
	protected HashMap<Integer,Worker> mWorkers = new HashMap<Integer, Worker>();

	/**
	 * Only ever incremented, so an id that has been removed is not handed out again.
	 */
	protected int mNextClientId = 0;

	/**
	 * Kills the daemon. This should be called at the end after everything is done.	
	 */
	public void kill()
	{

		// Stop all workers.
		for(Worker worker: mWorkers.values())
		{	
			worker.kill();
		}

	}

	/**
	 * Handles a client message of the given type and returns the serialized reply.
	 */
	protected byte[ ] processMessage(int msgSrc, int msgId, byte[ ] msgData)
	{
		// Stays null for commands that return nothing, such as discovery or deregistration, and
		// for unknown ids, so their reply is a serialized null.
		Object replyPayload = null;

		try
		{
			switch(msgId)
			{
			case Messaging.MSG_GET_DISCOVERY_STATE:
				replyPayload = getDiscoveryState();
				break;
			case Messaging.MSG_DISCOVER_SENSORS:
				discoverSensors();
				break;
			case Messaging.MSG_GET_SENSOR_INFOS:
				replyPayload = getSensorInfos();
				break;
			case Messaging.MSG_GET_SENSOR_BY_UID:
				replyPayload = getSensorByUid(msgData);
				break;
			case Messaging.MSG_GET_MATCHING_SENSOR:
				replyPayload = getMatchingSensor(msgData);
				break;
			case Messaging.MSG_GET_MATCHING_SENSORS:
				replyPayload = getMatchingSensors(msgData);
				break;
			case Messaging.MSG_REGISTER_CLIENT:
				replyPayload = registerClient();
				break;
			case Messaging.MSG_DEREGISTER_CLIENT:
				// msgSrc serves as the client id here and in every per-client case below.
				unregisterClient(msgSrc);
				break;
			case Messaging.MSG_SET_OUTER_SCOPE:
				setOuterScope(msgSrc, msgData);
				break;
			case Messaging.MSG_IS_RUNNING:
				replyPayload = isRunning(msgSrc);
				break;
			case Messaging.MSG_IS_SENSING:
				replyPayload = isSensing(msgSrc);
				break;
			case Messaging.MSG_SENSE_IMMEDIATELY:
				// A range error is printed and swallowed, so the client still gets the
				// null-payload reply.
				try {
					senseImmediately(msgSrc, msgData);
				} catch (ArgumentOutOfRangeException e) {
					e.printStackTrace();
				}
				break;
			case Messaging.MSG_SENSE_PERIODICALLY:
				try {
					sensePeriodically(msgSrc, msgData);
				} catch (ArgumentOutOfRangeException e) {
					e.printStackTrace();
				}
				break;
			case Messaging.MSG_SENSE_EVENT_BASED:
				senseEventBased(msgSrc);
				break;
			case Messaging.MSG_STOP_SENSING:
				stopSensing(msgSrc);
				break;
			case Messaging.MSG_ABORT_SENSING:
				abortSensing(msgSrc);
				break;
			case Messaging.MSG_SET_SENSOR_ENABLED:
				setSensorEnabled(msgSrc, msgData);
				break;
			case Messaging.MSG_SET_SENSOR_DISABLED:
				setSensorDisabled(msgSrc, msgData);
				break;
			case Messaging.MSG_IS_SENSOR_ENABLED:
				replyPayload = isSensorEnabled(msgSrc, msgData);
				break;

			case Messaging.MSG_GET_SENSOR_RESPONSE:
				replyPayload = getSensorResponse(msgSrc, msgData);
				break;
			case Messaging.MSG_GET_SENSOR_RESPONSES:
				replyPayload = getSensorResponses(msgSrc);
				break;

			case Messaging.MSG_GET_ENABLED_SENSOR_INFOS:
				replyPayload = getEnabledSensorInfos(msgSrc);
				break;
			default:
				break;
			}
		}
		catch(StreamCorruptedException e) 
		{ 
			e.printStackTrace(); 
		} 
		catch(IOException e) 
		{ 
			e.printStackTrace(); 
		} 
		catch(ClassNotFoundException e) 
		{ 
			e.printStackTrace(); 
		}

		byte[ ] replyMsgData = null;

		try {
			// Even a null payload is serialized; if serialization fails, the method returns null
			// instead of bytes.
			replyMsgData = Messaging.toBytes(replyPayload);
		} catch (IOException e) {

			e.printStackTrace();
		}

		return replyMsgData;
	}

	/**
	 * Platform-specific delivery of a message to the client with the given id.
	 */
	protected abstract void sendMessageToClient(int clientId, int msgId, byte[ ] msgData);

	protected int registerClient()
	{
		if(mSensorInfos == null)
		{
			// The first registration starts discovery while the sensor list is still null.
			discoverSensors();
		}

		// Clients get simple integers identifying them, never one a connected client holds.
		//
		int clientId = mNextClientId++;

		// Create worker
		//
		Worker worker = new Worker(clientId, this);

		// Store worker
		//
		mWorkers.put(clientId, worker);

		return clientId;
	}

	/**
	 * The id must be registered; the worker stops sensing and is killed, then removed so later
	 * messages for this id find no worker.
	 */
	protected void unregisterClient(int clientId)
	{
		// Stop the worker's sensing

		mWorkers.get(clientId).stopSensing();
		mWorkers.get(clientId).kill();

		// And deregister
		//
		mWorkers.remove(clientId);
	}

	public int getDiscoveryState()
	{
		return mDiscoveryState;
	}

	protected void setDiscoveryState(int newState)
	{
		// The new state is stored before the workers are notified.
		mDiscoveryState = newState;

		// Let's inform all clients that the discovery state has changed
		//
		for(Worker worker: mWorkers.values())
		{
			worker.triggerOnDiscoveryStateChanged(newState);
		}
	}

	protected void triggerOnSensorsChanged()
	{
		for(Worker worker: mWorkers.values())
		{
			worker.triggerOnSensorsChanged(mSensorInfos);
		}
	}

	public Iterable<SensorInfo> getSensorInfos()
	{
		// Returns the field itself, not a copy, and null before discovery has assigned it.
		return mSensorInfos;
	}

	public SensorInfo getSensorByUid(byte[ ] msgData) throws StreamCorruptedException, IOException, ClassNotFoundException
	{
		SensorInfo foundSensorInfo = null;

		// msgData must deserialize to a String uid; the scan returns the first sensor it
		// identifies, or null when none match.
		String uid = (String)Messaging.toObject(msgData);

		for(SensorInfo sensorInfo : mSensorInfos)
		{
			if(sensorInfo.isIdentifiedBy(uid))
			{
				foundSensorInfo = sensorInfo;
				break;
			}
		}

		return foundSensorInfo;
	}

	public SensorInfo getMatchingSensor(byte[ ] msgData) throws StreamCorruptedException, IOException, ClassNotFoundException
	{
		SensorInfo matchingSensorInfo = null;

		// When several sensors implement the interface, vector order decides; for example, with
		// [A, B] both matching, A is returned.
		String interfaceId = (String)Messaging.toObject(msgData);

		for(SensorInfo sensorInfo : mSensorInfos)
		{
			if(sensorInfo.implementsInterface(interfaceId))
			{
				matchingSensorInfo = sensorInfo;
				break;
			}
		}

		return matchingSensorInfo;
	}

	public SensorInfo[ ] getMatchingSensors(byte[ ] msgData) throws StreamCorruptedException, IOException, ClassNotFoundException
	{
		String interfaceId = (String)Messaging.toObject(msgData);

		Vector<SensorInfo> matchingSensorInfos = new Vector<SensorInfo>();

		for(SensorInfo sensorInfo : mSensorInfos)
		{
			if(sensorInfo.implementsInterface(interfaceId))
			{
				matchingSensorInfos.add(sensorInfo);
			}
		}

		// Returns an empty array rather than null when nothing matches.
		return matchingSensorInfos.toArray(new SensorInfo[0]);
	}

	public abstract void discoverSensors();

	protected void installSensor(SensorInfo sensorInfo) throws DuplicateDeviceException
	{
		// contains relies on SensorInfo equality; the check runs before the add, so the list never
		// gains an equal duplicate, and the vector must already exist.
		if (mSensorInfos.contains(sensorInfo)) throw new DuplicateDeviceException();
		mSensorInfos.add(sensorInfo);
	}

	public void setOuterScope(int clientId, byte[ ] msgData) throws StreamCorruptedException, IOException, ClassNotFoundException
	{
		// The payload must deserialize to an OuterScopeWrapper, which is handed to the sender's
		// worker.
		OuterScopeWrapper outerScope = (OuterScopeWrapper)Messaging.toObject(msgData);

		mWorkers.get(clientId).setOuterScope(outerScope);
	}

	public boolean isRunning(int clientId)
	{
		return mWorkers.get(clientId).isRunning();
	}

	public boolean isSensing(int clientId)
	{
		return mWorkers.get(clientId).isSensing();
	}

	public void senseImmediately(int clientId, byte[ ] msgData) throws ArgumentOutOfRangeException, StreamCorruptedException, IOException, ClassNotFoundException
	{
		// The payload is a serialized Long timeout, unboxed here.
		long timeout = (Long)Messaging.toObject(msgData);
		mWorkers.get(clientId).senseImmediately(timeout);
	}

	public void sensePeriodically(int clientId, byte[ ] msgData) throws ArgumentOutOfRangeException, StreamCorruptedException, IOException, ClassNotFoundException
	{
		long interval;
		long timeout;

		// Expects an Object[] of two Longs, {interval, timeout}; a short array or a wrong type
		// ends the call silently without sensing, for example {5L} fails on args[1].
		Object[ ] args = (Object[ ])Messaging.toObject(msgData);

		try
		{
			interval = (Long)args[0];
			timeout = (Long)args[1];
		}
		catch(Exception e)
		{
			return;
		}

		mWorkers.get(clientId).sensePeriodically(interval, timeout);
	}

	public void senseEventBased(int clientId)
	{		
		mWorkers.get(clientId).senseEventBased();
	}

	public void stopSensing(int clientId)
	{
		// Does nothing while no client is registered; otherwise the id must belong to a registered
		// client.
		if (mWorkers.size()>0) 
			mWorkers.get(clientId).stopSensing();
	}

	public void abortSensing(int clientId)
	{
		mWorkers.get(clientId).abortSensing();
	}

	public void setSensorEnabled(int clientId, byte[ ] msgData) throws StreamCorruptedException, IOException, ClassNotFoundException
	{
		// Each sensor-enable, disable and query call deserializes a SensorInfo and passes it to
		// the sender's worker.
		SensorInfo sensorInfo = (SensorInfo)Messaging.toObject(msgData);

		mWorkers.get(clientId).setSensorEnabled(sensorInfo);
	}

	public void setSensorDisabled(int clientId, byte[ ] msgData) throws StreamCorruptedException, IOException, ClassNotFoundException
	{
		SensorInfo sensorInfo = (SensorInfo)Messaging.toObject(msgData);

		mWorkers.get(clientId).setSensorDisabled(sensorInfo);
	}

	public boolean isSensorEnabled(int clientId, byte[ ] msgData) throws StreamCorruptedException, IOException, ClassNotFoundException
	{
		SensorInfo sensorInfo = (SensorInfo)Messaging.toObject(msgData);

		return mWorkers.get(clientId).isSensorEnabled(sensorInfo);
	}

	public SensorResponse getSensorResponse(int clientId, byte[ ] msgData) throws StreamCorruptedException, IOException, ClassNotFoundException
	{
		SensorInfo sensorInfo = (SensorInfo)Messaging.toObject(msgData);

		return mWorkers.get(clientId).getSensorResponse(sensorInfo);
	}

	/**
	 * Both getters return what the sender's worker reports.
	 */
	public Iterable<SensorResponse> getSensorResponses(int clientId)
	{
		return mWorkers.get(clientId).getSensorResponses();
	}

	public Iterable<SensorInfo> getEnabledSensorInfos(int clientId)
	{
		return mWorkers.get(clientId).getEnabledSensorInfos();
	}

}
