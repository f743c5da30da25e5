/*
 * Builds two Network profiles, basic and saas. Each value comes from a JVM system property of the
 * same key when set, and otherwise from the configuration resource bundle. A third Network,
 * current, is what getNetwork hands out; setBasic and setSaas pass one profile to its setNetwork,
 * and loadProperties ends by selecting basic. Call loadProperties before reading the network,
 * since the profiles are filled only there.
 */
package com.hp.mqm.qa.rest.api.configuration.settings;

import com.hp.mqm.qa.rest.api.configuration.data.Network;

import java.util.ResourceBundle;

public class NetworkSettings {
    
    /**
     * getNetwork always returns this one object, so anyone holding it sees whichever profile
     * setNetwork last received.
     */
    private Network current = new Network();
    private Network basic = new Network();
    private Network saas = new Network();
    
    public void setBasic() {
        current.setNetwork(basic);
    }
    
    public void setSaas() {
        current.setNetwork(saas);
    }
    
    public Network getNetwork() {
        return current;
    }
    
    public void loadProperties() {
        
        try {   
            // A property given on the command line, for example -DsaasScheme=https, wins over the
            // bundle entry. A key missing from both makes getString throw
            // MissingResourceException, which is wrapped below and stops loading the remaining
            // keys.
            if (System.getProperties().containsKey("saasScheme")) {
                saas.setScheme(System.getProperty("saasScheme"));
            } else {
                saas.setScheme(ResourceBundle.getBundle("configuration").getString("saasScheme"));
            }
            
            if (System.getProperties().containsKey("saasServer")) {
                saas.setServer(System.getProperty("saasServer"));
            } else {
                saas.setServer(ResourceBundle.getBundle("configuration").getString("saasServer"));
            }
            
            if (System.getProperties().containsKey("saasPort")) {
                saas.setPort(System.getProperty("saasPort"));
            } else {
                saas.setPort(ResourceBundle.getBundle("configuration").getString("saasPort"));
            }
            
            if (System.getProperties().containsKey("saasRegion")) {
                saas.setRegion(System.getProperty("saasRegion"));
            } else {
                saas.setRegion(ResourceBundle.getBundle("configuration").getString("saasRegion"));
            }
            
            if (System.getProperties().containsKey("saasAccountName")) {
                saas.setAccountName(System.getProperty("saasAccountName"));
            } else {
                saas.setAccountName(ResourceBundle.getBundle("configuration").getString("saasAccountName"));
            }
            
            // Basic
            
            if (System.getProperties().containsKey("basicScheme")) {
                // The basic profile takes a context path, while the saas profile above takes a
                // region and account name instead.
                basic.setScheme(System.getProperty("basicScheme"));
            } else {
                basic.setScheme(ResourceBundle.getBundle("configuration").getString("basicScheme"));
            }
            
            if (System.getProperties().containsKey("basicServer")) {
                basic.setServer(System.getProperty("basicServer"));
            } else {
                basic.setServer(ResourceBundle.getBundle("configuration").getString("basicServer"));
            }
            
            if (System.getProperties().containsKey("basicPort")) {
                basic.setPort(System.getProperty("basicPort"));
            } else {
                basic.setPort(ResourceBundle.getBundle("configuration").getString("basicPort"));
            }
            
            if (System.getProperties().containsKey("basicContextPath")) {
                basic.setContextPath(System.getProperty("basicContextPath"));
            } else {
                basic.setContextPath(ResourceBundle.getBundle("configuration").getString("basicContextPath"));
            }
            
        } catch (Exception e) {
            throw new RuntimeException("NetworkSettings.loadProperties() exception: ", e);
        }
        
        // Basic is the default selection; saas becomes current only through setSaas.
        setBasic();
    }
    
}
