package fr.inria.arles.thinglib.devices;

/**
 * A sensor-interface for which data is collected at specified intervals.
 */
public interface IntervalSensor extends Sensor {
	/**
	 * Sets the interval at which the sensor collects.
	 * @param sensingPeriod The interval at which new data is collected.
	 * @param packetSize The number of data samples per packet.
	 */
	public void setSensingInterval(long sensingPeriod, int packetSize);
}
