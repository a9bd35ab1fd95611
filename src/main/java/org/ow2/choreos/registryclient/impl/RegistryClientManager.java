package org.ow2.choreos.registryclient.impl;

import fr.inria.arles.thinglib.RESTAccess.Static_Addresses;

import java.util.Hashtable;
import java.util.Map;

import org.ow2.choreos.registryclient.interfaces.RegistryClient;

public class RegistryClientManager {

	//a Hashtable containing all the RestAccess that can be used to reach the registry
	static Map<String, RegistryClient>singleTonRegistryMap;

	static {
		// Filled once at class load, so the same client instance is returned on every call.
		singleTonRegistryMap = new Hashtable<String,RegistryClient>();
		singleTonRegistryMap.put(Static_Addresses.REGISTRY_URL ,new RestRegistryImpl(Static_Addresses.REGISTRY_URL));

	}

	/**
	 * Only Static_Addresses.REGISTRY_URL is mapped, so any other address gives null; a null
	 * address throws from Hashtable.
	 */
	public static RegistryClient getRegistry(String registryAddress) {
		return singleTonRegistryMap.get(registryAddress);	
	}

}
