/*
 * Records the callbacks of a MediatorListener so tests can check them. Connection and sensing
 * states are appended in the order they arrive. Each data batch is copied into a list and queued,
 * and the latest sensor list replaces the one before it. Discovery-state changes are ignored.
 */
package fr.inria.arles.thinglib;

import fr.inria.arles.thinglib.core.MediatorListener;
import fr.inria.arles.thinglib.devices.SensorInfo;
import fr.inria.arles.thinglib.devices.SensorResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/** A Mediator client's listener that keeps every callback it gets. */
public class RecordingListener extends MediatorListener {
	public final List<Integer> connectionStates = new ArrayList<Integer>();
	public final List<Integer> sensingStates = new ArrayList<Integer>();
	/**
	 * volatile so a test thread reading the field sees the list most recently set by the callback
	 * thread.
	 */
	public volatile List<SensorInfo> sensors = new ArrayList<SensorInfo>();
	/**
	 * A blocking queue lets a test wait for the next batch with a timeout.
	 */
	public final LinkedBlockingQueue<List<SensorResponse>> batches = new LinkedBlockingQueue<List<SensorResponse>>();

	@Override
	public void onConnectionStateChanged(int newState) {
		connectionStates.add(newState);
	}

	@Override
	public void onDiscoveryStateChanged(int newState) {
	}

	@Override
	public void onSensingStateChanged(int newState) {
		sensingStates.add(newState);
	}

	@Override
	public void onNewData(Iterable<SensorResponse> responses) {
		List<SensorResponse> batch = new ArrayList<SensorResponse>();
		// The Iterable is copied so the batch can still be inspected after the callback returns.
		for (SensorResponse response : responses)
			batch.add(response);
		batches.add(batch);
	}

	@Override
	public void onSensorsChanged(Iterable<SensorInfo> infos) {
		List<SensorInfo> list = new ArrayList<SensorInfo>();
		for (SensorInfo info : infos)
			list.add(info);
		sensors = list;
	}
}
