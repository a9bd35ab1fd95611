/*
 * Runs sensing for one client handle and reports state changes and readings back through the
 * daemon. Immediate and periodic sensing schedule mSensingTask and mTimeoutTask on a single-thread
 * executor. A round resets the shared response collections and polls every non-event-based sensor
 * with mDataHandler. The round is reported once all of those sensors have answered, or when the
 * timeout fills the gaps with TIMEOUT responses. Event-based sensing instead forwards each
 * response as it arrives. setOuterScope must come before setSensorEnabled, and sensing starts only
 * with at least one sensor enabled.
 */
package fr.inria.arles.thinglib.core;

import fr.inria.arles.thinglib.devices.Sensor;
import fr.inria.arles.thinglib.devices.SensorInfo;
import fr.inria.arles.thinglib.devices.SensorListener;
import fr.inria.arles.thinglib.devices.SensorResponse;
import fr.inria.arles.thinglib.platforms.OuterScopeWrapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class Worker {
	/**
	 * State codes sent to the client on every setState; isRunning counts only the waiting and
	 * sensing codes as running.
	 */
	public static final int STATE_CLOSED = 0;
	public static final int STATE_STOPPED = 1;
	public static final int STATE_STOPPING = 2;
	public static final int STATE_WAITING_FOR_TIMER_OR_EVENT = 3;
	public static final int STATE_SENSING = 4;
	
	/**
	 * One thread runs every scheduled task, so a sensing task and a timeout task never run at the
	 * same time as each other.
	 */
	protected final ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor();
	/**
	 * Kept so stopSensing and abortSensing can cancel them; senseImmediately stores only the
	 * timeout handle, since its sensing task is submitted once.
	 */
	protected ScheduledFuture<?> mScheduledTimeoutTask, mScheduledSensingTask;
	
	/**
	 * For the current round, whether each sensor has answered: false means not yet, and true makes
	 * further responses from it be dropped.
	 */
	protected HashMap<SensorInfo, Boolean> mSensorsWithResponses;
	/**
	 * Responses of the current round; this same object is handed to triggerOnNewData and
	 * getSensorResponses, and it may be cleared in place when the next round starts.
	 */
	protected Vector<SensorResponse> mSensorResponses;
	
	protected int mClientHandle;
	
	/**
	 * mState is the reported state and mRequestedState is what the last start or stop asked for.
	 * The handlers change mState only while the request is not STATE_STOPPED, so a late round
	 * cannot move a stopped worker back.
	 */
	protected int mState = STATE_STOPPED, mRequestedState;

	/** True while the requested sensing is a single round, which stops the worker once it ends. */
	protected boolean mSingleRound;
	
	protected HashMap<SensorInfo, Sensor> mEnabledSensors;
	protected Daemon mDaemon;
	protected OuterScopeWrapper mOuterScopeWrapper;
	
	public Worker(int clientHandle, Daemon daemon) {		
		mDaemon = daemon;
		mClientHandle = clientHandle;
		mEnabledSensors = new HashMap<SensorInfo, Sensor>();
	}
	
	/**
	 * A failed send is printed and swallowed, here and in the other trigger methods, so sensing
	 * carries on.
	 */
	public void triggerOnDiscoveryStateChanged(int state) {
		try {
			mDaemon.sendMessageToClient(mClientHandle, Messaging.MSG_DISCOVERY_STATE_CHANGED, Messaging.toBytes(state));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
		
	public void triggerOnSensingStateChanged(int state) {
		try {
			mDaemon.sendMessageToClient(mClientHandle, Messaging.MSG_SENSING_STATE_CHANGED, Messaging.toBytes(state));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void triggerOnSensorsChanged(Iterable<SensorInfo> sensors) {
		try {
			mDaemon.sendMessageToClient(mClientHandle, Messaging.MSG_SENSORS_CHANGED, Messaging.toBytes(sensors));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void triggerOnNewData(Iterable<SensorResponse> sr) {
		try {
			mDaemon.sendMessageToClient(mClientHandle, Messaging.MSG_NEW_DATA, Messaging.toBytes(sr));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Once the executor is shut down nothing more can be scheduled, so a closed worker cannot
	 * sense again.
	 */
	public void kill() {		
		abortSensing();
		mState = STATE_CLOSED;
		mExecutor.shutdownNow();
	}
	
	public void setOuterScope(OuterScopeWrapper scope) {
		this.mOuterScopeWrapper = scope;
	}
	
	public boolean isRunning() {
		return mState == STATE_WAITING_FOR_TIMER_OR_EVENT || mState == STATE_SENSING;
	}
	
	public boolean isSensing() {
		return mState == STATE_SENSING;
	}
	
	/**
	 * Timeout is in milliseconds, and the call does nothing while running or with no sensor
	 * enabled. Example: with timeout 500, polled sensors still silent after 500 ms get TIMEOUT
	 * responses, and the round ends in STATE_STOPPED.
	 */
	public void senseImmediately(long timeout) throws ArgumentOutOfRangeException {
		if (timeout <= 0)
			throw new ArgumentOutOfRangeException("Timeout must be greater than zero.");
		if (!isRunning()) {
			if (!mEnabledSensors.isEmpty()) {
				mRequestedState = STATE_SENSING;
				mSingleRound = true;
				// The sensing task has no delay, so the single thread runs it before this delayed
				// timeout.
				mScheduledTimeoutTask = mExecutor.schedule(mTimeoutTask, timeout, TimeUnit.MILLISECONDS);
				mExecutor.submit(mSensingTask);
			}
		}
	}
	
	/**
	 * Both tasks repeat every interval. With interval 1000 and timeout 300, rounds start at 0,
	 * 1000 and 2000 ms, and their timeouts fire at 300, 1300 and 2300 ms.
	 */
	public void sensePeriodically(long interval, long timeout) throws ArgumentOutOfRangeException {
		if (interval <= 0)
			throw new ArgumentOutOfRangeException("Interval must be greater than zero.");
		if (timeout <= 0)
			throw new ArgumentOutOfRangeException("Timeout must be greater than zero.");
		if (!isRunning()) {
			if (!mEnabledSensors.isEmpty()) {
				mRequestedState = STATE_SENSING;				
				mSingleRound = false;
				mScheduledTimeoutTask = mExecutor.scheduleAtFixedRate(mTimeoutTask, timeout, interval, TimeUnit.MILLISECONDS);
				mScheduledSensingTask = mExecutor.scheduleAtFixedRate(mSensingTask, 0, interval, TimeUnit.MILLISECONDS);
			}
		}
	}
	
	/**
	 * No task or timeout is scheduled here. Each event-based sensor is given
	 * mDataHandlerEventBased and reports on its own, while polled sensors are left alone.
	 */
	public void senseEventBased() {			
		if (!isRunning()) {
			if (!mEnabledSensors.isEmpty()) {
				mRequestedState = STATE_WAITING_FOR_TIMER_OR_EVENT;	
				setState(STATE_WAITING_FOR_TIMER_OR_EVENT);
				for (Map.Entry<SensorInfo, Sensor> e : mEnabledSensors.entrySet()) {	
					Sensor sensor = e.getValue();
					SensorInfo sensorInfo = e.getKey();
					if (sensorInfo.isEventBased()) {
						sensor.getData(mDataHandlerEventBased);
					}
				}
			}
		}
	}

	/**
	 * cancel(false) lets a task that is already running finish. The client sees STATE_STOPPING,
	 * then STATE_STOPPED, and a round completing afterwards still reports its data but leaves the
	 * state alone.
	 */
	public void stopSensing() {
		if (isRunning()) {
			setState(STATE_STOPPING);
			mRequestedState = STATE_STOPPED;
			if (mScheduledTimeoutTask != null)
				mScheduledTimeoutTask.cancel(false);
			if (mScheduledSensingTask != null)
				mScheduledSensingTask.cancel(false);
			setState(STATE_STOPPED);
		}
	}

	/**
	 * Unlike stopSensing, this interrupts running tasks and asks every enabled sensor to cancel
	 * its work. A sensor that fails to cancel is printed and does not keep the others from being
	 * cancelled.
	 */
	public void abortSensing() { 
		if (isRunning()) {
			setState(STATE_STOPPING);
			mRequestedState = STATE_STOPPED;
			if (mScheduledTimeoutTask != null)
				mScheduledTimeoutTask.cancel(true);
			if (mScheduledSensingTask != null)
				mScheduledSensingTask.cancel(true);
			for (Sensor s : mEnabledSensors.values()) {
				try {
					s.cancelCurrentTask();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			setState(STATE_STOPPED);
		}
	}
	
	/**
	 * Null is ignored, and a sensor that is already enabled keeps its existing instance instead of
	 * being built again.
	 */
	public void setSensorEnabled(SensorInfo sensorInfo) {
		if (sensorInfo != null) {
			Sensor sensor = mEnabledSensors.get(sensorInfo);
			if (sensor == null) {
				sensor = sensorInfo.getSensorInstance(mOuterScopeWrapper);
				mEnabledSensors.put(sensorInfo, sensor);
			}
		}
	}

	/**
	 * The instance is dropped without cancelling any work it has in progress.
	 */
	public void setSensorDisabled(SensorInfo sensorInfo) {
		if (sensorInfo != null) {
			mEnabledSensors.remove(sensorInfo);
		}
	}

	public boolean isSensorEnabled(SensorInfo sensorInfo) {
		return mEnabledSensors.containsKey(sensorInfo);
	}
	
	/**
	 * Reads one sensor directly through getData(), outside any round; a sensor that is not enabled
	 * throws.
	 */
	public SensorResponse getSensorResponse(SensorInfo sensorInfo) throws DeviceUnavailableException {
		Sensor sensor = mEnabledSensors.get(sensorInfo);
		if (sensor == null)
			throw new DeviceUnavailableException();
		else
			return sensor.getData();
	}

	/**
	 * Null until the first round has run.
	 */
	public Iterable<SensorResponse> getSensorResponses()   {
		return mSensorResponses;
	}
	
	/**
	 * A live view of the map's keys, so later enable and disable calls show through it.
	 */
	public Iterable<SensorInfo> getEnabledSensorInfos() {
		return mEnabledSensors.keySet();
	}
		

	protected SensorListener mDataHandler = new SensorListener() {
		@Override
		public void onNewResponse(SensorResponse response) {
			// Each sensor counts at most once per round, and repeat responses are dropped. The
			// round is reported when the count reaches the number of polled sensors; a single
			// round then stops the worker and its timeout.
			if (!mSensorsWithResponses.containsKey(response.sensorInfo) || !mSensorsWithResponses.get(response.sensorInfo)) {
				mSensorsWithResponses.put(response.sensorInfo, true);				
				mSensorResponses.add(response);
				// Example: with three polled sensors answering A, B, A, C, the second A is
				// dropped, and the round is reported after C with three responses.
				if (mSensorResponses.size() >= polledSensorCount()) {					
					if (mSingleRound)
						mScheduledTimeoutTask.cancel(false);
					if (mRequestedState != STATE_STOPPED)
						setState(mSingleRound ? STATE_STOPPED : STATE_WAITING_FOR_TIMER_OR_EVENT);					
					triggerOnNewData(mSensorResponses);
				} 
			}
		}  
	};
	
	protected SensorListener mDataHandlerEventBased = new SensorListener() {
		@Override
		public void onNewResponse(SensorResponse response) {
			// Each event response goes out alone, with no round bookkeeping or count.
			Vector<SensorResponse> wrappedResponse = new Vector<SensorResponse>(1);
			wrappedResponse.add(response);
			triggerOnNewData(wrappedResponse);
		}  
	};
	
	/**
	 * Every call notifies the client, even when the state is unchanged.
	 */
	protected void setState(int state) {
		mState = state;
		triggerOnSensingStateChanged(mState);
	}
	
	
	protected final Runnable mTimeoutTask = new Runnable() {
		@Override
		public void run() {
			// A round in which every polled sensor answered was already reported
			int polled = polledSensorCount();
			// With no polled sensor both counts are zero; the polled > 0 test keeps that from
			// being taken as a finished round.
			if (polled > 0 && mSensorResponses.size() >= polled)
				return;
			// Sensors that did not respond in time get a stale response
			for (Map.Entry<SensorInfo, Sensor> e : mEnabledSensors.entrySet()) {
				Sensor s = e.getValue();
				SensorInfo sensorInfo = e.getKey();
				// Polled sensors that have not answered yet get a TIMEOUT status as their
				// reading. Marking them answered makes a late onNewResponse for them be ignored.
				if (!sensorInfo.isEventBased() && (!mSensorsWithResponses.containsKey(sensorInfo) || !mSensorsWithResponses.get(sensorInfo))) {
					try {
						s.cancelCurrentTask();
						// If cancelling throws, the sensor stays unanswered and gets no TIMEOUT
						// entry, so a late response from it still counts.
						SensorResponse sr = new SensorResponse(s.getSensorInfo(), SensorResponse.TIMEOUT);
						mSensorsWithResponses.put(sensorInfo, true);
						mSensorResponses.add(sr);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}
			if (mRequestedState != STATE_STOPPED) 
				setState(mSingleRound ? STATE_STOPPED : STATE_WAITING_FOR_TIMER_OR_EVENT);
			// The round is reported even with TIMEOUT entries in it. Example: three polled sensors
			// with two answers give two readings and one TIMEOUT.
			triggerOnNewData(mSensorResponses);
		}
	};

	/** The enabled sensors that a round polls: all but the event-based ones. */
	protected int polledSensorCount() {
		// Counted on every call, so enabling or disabling sensors between rounds changes how many
		// answers complete the next round.
		int count = 0;
		for (SensorInfo sensorInfo : mEnabledSensors.keySet())
			if (!sensorInfo.isEventBased())
				count++;
		return count;
	}
	
	protected final Runnable mSensingTask = new Runnable() {
		@Override
		public void run() {
			// Resetting before polling keeps answers from the previous round out of this round's
			// count.
			setState(STATE_SENSING);
			resetSensorResponses();					
			for (Map.Entry<SensorInfo, Sensor> e : mEnabledSensors.entrySet()) {
				Sensor sensor = e.getValue();	
				SensorInfo sensorInfo = e.getKey();
				if (!sensorInfo.isEventBased())
					sensor.getData(mDataHandler);
			}
		}
	};
	
	protected void resetSensorResponses() {
		// New collections are made when the old size differs from the number of enabled sensors,
		// event-based ones included; otherwise the vector is cleared in place. Example: two polled
		// sensors and one event-based sensor leave two responses, and 2 ≠ 3, so each round gets
		// fresh collections.
		if (mSensorResponses == null || mSensorResponses.size() != mEnabledSensors.size()) {
			mSensorsWithResponses = new HashMap<SensorInfo, Boolean>(mEnabledSensors.size());
			mSensorResponses = new Vector<SensorResponse>(mEnabledSensors.size());
		} else {
			mSensorResponses.clear();
		}
		// Every enabled sensor, event-based ones included, starts the round unanswered. In the
		// reuse branch the map is not cleared, so keys of removed sensors stay.
		for (SensorInfo sensorInfo : mEnabledSensors.keySet()) 
			mSensorsWithResponses.put(sensorInfo, false); 
	}



}
