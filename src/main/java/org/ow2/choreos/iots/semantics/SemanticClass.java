/*
 * Root of the semantic types: subclasses give an interface name and a unique id, and the matching
 * checks compare those strings exactly. Generic property access is not supported here and throws
 * NotImplementedException, and serializeAsJSON returns null unless a subclass overrides it.
 */
package org.ow2.choreos.iots.semantics;

import org.json.simple.JSONObject;

public abstract class SemanticClass {
	
	protected SemanticClass() {
		// default
	}
	
	public SemanticClass(@SuppressWarnings("unused") JSONObject j ) {
		// TODO potentially implement an "audit trail" into every Class(description).
	}
	
	public abstract String getInterface();
	public abstract String getUid();

	public Object getProperty(String propertyName) throws NotImplementedException {
		throw new NotImplementedException(propertyName);
	}

	public void setProperty(String propertyName, @SuppressWarnings("unused") Object value) throws NotImplementedException {
		throw new NotImplementedException(propertyName);
	}
	
	public boolean isIdentifiedBy(String uid) {
		// A null uid argument gives false, but a null getUid result throws NullPointerException.
		return getUid().equals(uid);
	}
	
	public boolean implementsInterface(String interfaceStr) {
		return getInterface().equals(interfaceStr);
	}

	public JSONObject serializeAsJSON() {
		return null;
	}
	
}
