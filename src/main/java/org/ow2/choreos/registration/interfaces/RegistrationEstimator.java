/*
 * Declares a single yes-or-no registration decision for a Service, which may fail with
 * IOException.
 */
package org.ow2.choreos.registration.interfaces;

import java.io.IOException;

import org.ow2.choreos.iots.common.Service;

public interface RegistrationEstimator {
	public boolean registerMe(Service service) throws IOException;
}
