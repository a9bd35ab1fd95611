/*
 * Holds the registry and proxy base URLs as mutable statics. Each setter recomputes the URLs
 * derived from its host.
 */
package fr.inria.arles.thinglib.RESTAccess;

/*
 * Class for setting the REST Servers' IP and Ports
 */
public class Static_Addresses {
	
	public static String REGISTRY_HOST = "http://203.0.113.10:8080";
	public static String PROXY_HOST = "http://203.0.113.10:8080";
    
	public static String REGISTRY_URL = REGISTRY_HOST + "/RegistryManager/rest/";
	public static String PROXY_URL = PROXY_HOST + "/PhoneServicesProxy/";
	
	public static String PROXY_WEBSOCKET_URL = PROXY_HOST.split(":")[0]+":"+PROXY_HOST.split(":")[1]+":8887";
	public static int WS_SERVER_PORT = 8887;
	
	public static void Set_RegistryHost(String host)
	{
		REGISTRY_HOST = host;
		REGISTRY_URL = REGISTRY_HOST + "/RegistryManager/rest/";
	}
	
	public static void Set_ProxyHost(String host)
	{
		PROXY_HOST = host;
		PROXY_URL = PROXY_HOST + "/PhoneServicesProxy/";
		PROXY_WEBSOCKET_URL = PROXY_HOST.split(":")[0]+":"+PROXY_HOST.split(":")[1]+":8887";
	}
	

}
