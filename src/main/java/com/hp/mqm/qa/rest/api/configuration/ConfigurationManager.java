package com.hp.mqm.qa.rest.api.configuration;

import com.hp.mqm.qa.rest.api.configuration.data.ConfigurationUser;
import com.hp.mqm.qa.rest.api.configuration.data.Language;
import com.hp.mqm.qa.rest.api.configuration.data.Network;
import com.hp.mqm.qa.rest.api.configuration.data.Workspace;
import com.hp.mqm.qa.rest.api.configuration.settings.DataBaseSettings;
import com.hp.mqm.qa.rest.api.configuration.settings.NetworkSettings;
import com.hp.mqm.qa.rest.api.configuration.settings.UserSettings;
import com.hp.mqm.qa.rest.api.configuration.settings.ValueGeneratorSettings;
import com.hp.mqm.qa.rest.api.configuration.settings.WorkspaceSettings;

import java.io.InputStream;
import java.util.ResourceBundle;

/**
 * ConfigurationManager.
 * 
 * Class to read configuration data from resource files and system properties.
 * 
 *
 */
public class ConfigurationManager {

	//path to data generator config file property
	private static final String REST_TEST_DATA_GEN_CONFIG_FILE_PROPERTY = "rest.test.data_gen.config.file";
	//path to database file property
	private static final String REST_TEST_DB_CONFIG_FILE_PROPERTY = "rest.test.db.config.file"; 
	
	//on Premise system property 
	private static final String ON_PREM_KEY 	= "isOnPrem";
	//SaaS portal system property
	private static final String SAAS_PORTAL_KEY = "saasPortal";
	//SaaS production system property
	private static final String SAAS_PRODUCTION_KEY  = "saasProduction";
	//is upgrade system property 
	private static final String UPGRADE_KEY 	= "isUpgrade";
	
	
	//singleton instance
	private static ConfigurationManager INSTANCE = null;
	//private constructor for singleton instance
	private ConfigurationManager() {
		// All settings load in the constructor, so any failure surfaces from the first
		// getInstance() call as a RuntimeException.
		initialization();
	}
	//returns singleton instance, creating it on first call
    public static ConfigurationManager getInstance()
    {
        // Lazy creation with no locking; two threads calling this first at the same time can each
        // build and load their own instance.
        if (INSTANCE == null)
            INSTANCE = new ConfigurationManager();
        return INSTANCE;
    }
	
    //network settings 
	private NetworkSettings networks 				= null;
	//workspace settings
	private WorkspaceSettings workspaces 			= null;
	//user settings
	private UserSettings users 						= null;
	//data generator settings
	private ValueGeneratorSettings valueGeneratorSettings 	= null;
	//data base settings
	private DataBaseSettings dataBaseSettings 		= null;
	
	//is on premise flag
	private Boolean isOnPremise = null;
	//is SaaS portal flag
	private Boolean isSaasPortal = null;
	//is upgrade flag
	private Boolean isUpgrade = null;
	//is SaaS production flag
	private Boolean isSaasProduction = null;
	
	//init method, called only once by constructor
	private void initialization() {
		// Any exception from any step below is wrapped in one RuntimeException, so a partly loaded
		// instance is never assigned to INSTANCE.
		try {
				//initialize network settings
				networks = new NetworkSettings();
				// Network settings load before users so the basic network can be printed even if
				// user settings fail next.
				networks.loadProperties();
				
				// Relies on networks.getNetwork() returning a non-null Network; the string
				// concatenation calls its toString().
				System.out.println("Basic network:\r\n" + networks.getNetwork());
				
				//initialize workspace settings
				workspaces = new WorkspaceSettings();
				
				//initialize user setting
				users = new UserSettings();
				users.loadProperties();
				
				//initialize data generator settings
				valueGeneratorSettings = new ValueGeneratorSettings();
				// getResourceAsStream returns null when the file is not on the classpath, and that
				// null is passed on to readFrom unchecked.
				InputStream isDataGenerator = getClass()
				         								.getClassLoader()
				         								.getResourceAsStream("DataGeneratorConfiguration.xml");
				valueGeneratorSettings.readFrom(isDataGenerator);
				
				//initialize database settings
				dataBaseSettings = new DataBaseSettings();
				InputStream isDataBase = getClass()
												.getClassLoader()
												.getResourceAsStream("DBConfiguration.xml");
				dataBaseSettings.readFrom(isDataBase);
				
				//get portal mode
				isOnPremise = isOnPremEnabled();
				System.out.println("OnPrem portal = " + isOnPremise);
				
				isSaasPortal = isSaasPortalEnabled();
				System.out.println("SaaS portal = " + isSaasPortal);
				
				isUpgrade = isUpgradeEnabled();
				System.out.println("Upgrade job = " + isUpgrade);
				
				isSaasProduction = isSaasProductionEnabled();
				System.out.println("SaaS production = " + isSaasProduction);
				
        	   } catch ( Exception e){
        		    // The wrapped exception keeps the original as its cause, so the real failure
        		    // stays in the stack trace.
        		    throw new RuntimeException("ConfigurationManager.initialization() exception: " , e);
        	   }
	} 

	//return network 
	public Network getNetwork() {
		return networks.getNetwork();
	}
	//return workspace
	public Workspace getWorkspace() {
		// Empty until the workspace settings are read from a file through getWorkspaceSettings().
		return workspaces.getWorkspace();
	}
	//return user
	public ConfigurationUser getUser() {
		return users.getUser();
	}
	//return data generator language 
	public Language getDataGeneratorCurrentConfiguration() {
		return valueGeneratorSettings.getCurrentConfiguration();
	}
	
	//return network settings
	public NetworkSettings getNetworkSettings() {
		return networks;
	}
	//return workspace settings
	public WorkspaceSettings getWorkspaceSettings() {
		return workspaces;
	}
	//return user settings
	public UserSettings getUserSettings() {
		return users;
	}
	//return value generator settings
	public ValueGeneratorSettings getValueGeneratorSettings() {
		return valueGeneratorSettings;
	}
	//return data base settings
	public DataBaseSettings getDataBaseSettings() {
		return dataBaseSettings;
	}
	//return isOnPremise flag
	public Boolean getIsOnPremiseFlag() {
		return isOnPremise;
	}
	//return isSaasPortal flag
	public Boolean getIsSaasPortalFlag() {
		return isSaasPortal;
	}
	//return isSaasProduction flag
	public Boolean getIsSaasProductionFlag() {
		return isSaasProduction;
	}
	//return is upgrade flag
	public Boolean getIsUpgradeFlag() {
		return isUpgrade;
	}
	
	//return is on prem enabled flag set as system property or in configuration bundle
	public Boolean isOnPremEnabled() {
		// A system property overrides the "configuration" bundle; containsKey is used so that a
		// property set to an empty string still wins and yields false.
		String isOnPrem = "";
	    if (System.getProperties().containsKey(ConfigurationManager.ON_PREM_KEY))
	    {
	    	isOnPrem = System.getProperty(ConfigurationManager.ON_PREM_KEY);
	    } else {
	    	// getString throws MissingResourceException when the bundle or key is absent, which
	    	// initialization() turns into a RuntimeException.
	    	isOnPrem = ResourceBundle.getBundle("configuration").getString(ConfigurationManager.ON_PREM_KEY);
	    }
		// Only the exact lowercase "true" counts; "TRUE" or " true" give false.
		return isOnPrem.equals("true");
	}
	//return is SaaS enabled flag set as system property or in configuration bundle
	private Boolean isSaasPortalEnabled() {
		String isSaasPortal = "";
	    // Same lookup order as isOnPremEnabled: system property first, then the "configuration"
	    // bundle.
	    if (System.getProperties().containsKey(ConfigurationManager.SAAS_PORTAL_KEY))
	    {
	    	isSaasPortal = System.getProperty(ConfigurationManager.SAAS_PORTAL_KEY);
	    } else {
	    	isSaasPortal = ResourceBundle.getBundle("configuration").getString(ConfigurationManager.SAAS_PORTAL_KEY);
	    }
		// Case-sensitive exact match on "true".
		return isSaasPortal.equals("true");
	}
	//return upgrade flag set as system property or in configuration bundle
	private Boolean isUpgradeEnabled() {
		String isUpgrade = "";
	    // System property first, then the "configuration" bundle.
	    if (System.getProperties().containsKey(ConfigurationManager.UPGRADE_KEY))
	    {
	    	isUpgrade = System.getProperty(ConfigurationManager.UPGRADE_KEY);
	    } else {
	    	isUpgrade = ResourceBundle.getBundle("configuration").getString(ConfigurationManager.UPGRADE_KEY);
	    }
		return isUpgrade.equals("true");
	}
	//return SaaS production flag set as system property or in configuration bundle
	private Boolean isSaasProductionEnabled() {
		String isSaasProduction = "";
	    // System property first, then the "configuration" bundle.
	    if (System.getProperties().containsKey(ConfigurationManager.SAAS_PRODUCTION_KEY))
	    {
	    	isSaasProduction = System.getProperty(ConfigurationManager.SAAS_PRODUCTION_KEY);
	    } else {
	    	isSaasProduction = ResourceBundle.getBundle("configuration").getString(ConfigurationManager.SAAS_PRODUCTION_KEY);
	    }
		// Only the exact string "true" enables SaaS production mode.
		return isSaasProduction.equals("true");
	}
}
