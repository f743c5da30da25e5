/*
 * Loads two ConfigurationUser records, a SaaS back-office user and a login user. Each value is
 * taken from a system property of the same key, or else from the configuration resource bundle.
 * loadProperties fills both and then calls setDefault, which passes the login user to the current
 * user's setUser; getUser returns that current object.
 */
package com.hp.mqm.qa.rest.api.configuration.settings;

import com.hp.mqm.qa.rest.api.configuration.data.ConfigurationUser;

import java.util.ResourceBundle;

public class UserSettings {
    
    /**
     * Returns the back-office user filled from the saasUsername and saasPassword keys.
     */
    public ConfigurationUser getSaasPortalUser() { return saasBackOfficeUser; }
    
    public void setDefault() {
        current.setUser(loginUser);
    }

    private ConfigurationUser current = new ConfigurationUser();
    private ConfigurationUser saasBackOfficeUser = new ConfigurationUser();
    private ConfigurationUser loginUser = new ConfigurationUser();
    
    public ConfigurationUser getLoginUser() {
        return loginUser;
    }
    
    public ConfigurationUser getUser() {
        return current;
    }
    
    public void loadProperties()  {
        
        try {
            // SaaS back office user
            if (System.getProperties().containsKey("saasUsername")) {
                // A key missing from both sources makes getString throw, which is wrapped below
                // and leaves the later fields unset.
                saasBackOfficeUser.setUsername(System.getProperty("saasUsername"));
            } else {
                saasBackOfficeUser.setUsername(ResourceBundle.getBundle("configuration").getString("saasUsername"));
            }
            
            if (System.getProperties().containsKey("saasPassword")) {
                saasBackOfficeUser.setPassword(System.getProperty("saasPassword"));
            } else {
                saasBackOfficeUser.setPassword(ResourceBundle.getBundle("configuration").getString("saasPassword"));
            }
            
            // login user
            if (System.getProperties().containsKey("username")) {
                // Only the login user carries a tenant name.
                loginUser.setUsername(System.getProperty("username"));
            } else {
                loginUser.setUsername(ResourceBundle.getBundle("configuration").getString("username"));
            }
            
            if (System.getProperties().containsKey("password")) {
                loginUser.setPassword(System.getProperty("password"));
            } else {
                loginUser.setPassword(ResourceBundle.getBundle("configuration").getString("password"));
            }
            
            if (System.getProperties().containsKey("tenantName")) {
                loginUser.setTenantName(System.getProperty("tenantName"));
            } else {
                loginUser.setTenantName(ResourceBundle.getBundle("configuration").getString("tenantName"));
            }
            
        } catch (Exception e) {
            throw new RuntimeException("UserSettings.loadProperties() exception: ", e);
        }
        
        // Skipped when any key failed to load, because the catch rethrows.
        setDefault();
    }
}
