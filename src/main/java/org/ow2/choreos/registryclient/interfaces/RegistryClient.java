/*
 * Declares registry operations on a Service: registering it with a boolean result, removing it,
 * and a query yielding string-to-double results.
 */
package org.ow2.choreos.registryclient.interfaces;

import java.util.ArrayList;
import java.util.HashMap;

import org.ow2.choreos.iots.common.Service;

public interface RegistryClient {
    
    public boolean registerServiceReq(Service s);
    
    public void removeServiceReq(Service s);
    
    public HashMap<String,Double> findNumberOfServicesReq(ArrayList<String> query,String etype,
            String number);
}
