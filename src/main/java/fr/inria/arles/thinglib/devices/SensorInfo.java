package fr.inria.arles.thinglib.devices;

import fr.inria.arles.thinglib.platforms.OuterScopeWrapper;
import org.ow2.choreos.iots.semantics.SemanticClass;

import java.io.Serializable;

/**
 * Describes one kind of sensor and builds its driver. Identity rests on getUid: two infos with the
 * same UID are treated as the same sensor whatever their other fields.
 */
public abstract class SensorInfo extends SemanticClass implements Serializable {
	private static final long serialVersionUID = -4344256524861465380L;

	/**
	 * Gets the long name for this sensor.  This is simply to provide a more readable name for the device, and can
	 * span multiple words and symbols and should be a more casual version of the device class-name, for example.
	 * @return The long, readable name of this sensor.
	 */
	public abstract String getLongName();

	/**
	 * Gets the short name for this sensor.  This should be concise, informative, ideally no more than a single word
	 * or two.
	 * @return The informative, short name of this sensor.
	 */
	public abstract String getShortName();

	/**
	 * Gets a longer description of this sensor, which should be more detailed than the short and long names, but should
	 * not be a novel.
	 * @return A longer description of this sensor.
	 */
	public abstract String getDescription();

	/**
	 * Gets the author of this sensor driver.  This should be informative and connect the sensor driver to a particular
	 * company name.
	 * @return The author of this sensor.
	 */
	public abstract String getAuthor();

	/**
	 * Gets the URL for a document containing further details and documentation of this sensor.
	 * @return The URL for a document containing further details and documentation of this sensor.
	 */
	public String getDocumentationUrl() {return null;}

	/**
	 * <p>
	 *     Determines if the device is event based or can only be polled. If the device generates
	 *     it's own events, this will return {@code true}; otherwise, {@code false}.
	 * </p>
	 * @return {@code true} if the device generates it's own events; otherwise, false.
	 */
	public abstract boolean isEventBased();

	/**
	 * Subclasses differ here: DummySensorInfo returns a new driver each call, while
	 * AccelerometerSensorInfo returns one shared driver. Callers should not assume either.
	 */
	public abstract Sensor getSensorInstance(OuterScopeWrapper host);

	/**
	 * Compares this {@code SensorInfo} to another {@code SensorInfo}.
	 *
	 * @param info The object to compare to.
	 * @return {@code true} if both have the same UID; otherwise {@code false}.
	 */
    @Override
    public boolean equals(Object info) {
        return info instanceof SensorInfo && this.getUid().equals(((SensorInfo) info).getUid());
    }

    @Override
    public int hashCode() {
        return getUid().hashCode();
    }
}
