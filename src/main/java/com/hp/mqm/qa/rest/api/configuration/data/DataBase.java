package com.hp.mqm.qa.rest.api.configuration.data;

/**
 * DataBase.
 * 
 * Class represents the single data base configuration.
 * 
 *
 */
public class DataBase {
	//database type
	private String dbType = "";
	//initial table space
	private String dbTableSpace = "";
	//temp database tabla space
	private String dbTempTableSpace = "";
	//unique database id
	private Integer dbID = 0;
	// server name
	private String serverName = "";
	//connection string
	private String connectionString = "";
	//admin user name
	private String adminUserName = "";
	//admin password
	private String adminPassword = "";
	//generic user password 
	private String userPassword = "";
	
	//sets database data 	
	public void setDataBase(DataBase db){
		// Field-by-field copy from another DataBase; a null db throws NullPointerException.
		this.dbID = db.dbID;
		this.dbType = db.dbType;
		this.dbTableSpace = db.dbTableSpace;
		this.dbTempTableSpace = db.dbTempTableSpace;
		this.serverName = db.serverName;
		this.connectionString = db.connectionString;
		this.adminPassword = db.adminPassword;
		this.adminUserName = db.adminUserName;
		this.userPassword = db.userPassword;
	}
	//returns database type
	public String getDbType() {
		return dbType;
	}
	//sets database type
	public void setDbType(String dbType) {
		// Setters store values as given, unlike Network and Workspace, which pass strings through
		// StringUtils.setString.
		this.dbType = dbType;
	}
	//returns initial table space
	public String getInitialTableSpace() {
		// The "initial" accessors read and write the dbTableSpace field despite the different
		// name.
		return dbTableSpace;
	}
	//sets initial table space
	public void setInitialTableSpace(String dbTableSpace) {
		this.dbTableSpace = dbTableSpace;
	}
	//returns initial temp table space
	public String getInitialTempTableSpace() {
		return dbTempTableSpace;
	}
	//sets initial temp table space
	public void setInitialTempTableSpace(String dbTempTableSpace) {
		this.dbTempTableSpace = dbTempTableSpace;
	}
	//returns admin user name. 
	public String getAdminUserName() {
		return adminUserName;
	}
	//sets admin user name.
	public void setAdminUserName(String adminUserName) {
		this.adminUserName = adminUserName;
	}
	//returns admin password
	public String getAdminPassword() {
		return adminPassword;
	}
	//sets admin password 
	public void setAdminPassword(String adminPassword) {
		this.adminPassword = adminPassword;
	}
	//returns generic user password 
	public String getUserPassword() {
		return userPassword;
	}
	//sets generic user password 
	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}
	//returns unique data base id. 
	public Integer getDbID() {
		// Defaults to 0 until a value is set.
		return dbID;
	}
	//sets unique data base id
	public void setDbID(Integer dbID) {
		this.dbID = dbID;
	}
	//sets server name 
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
	//returns server name
	public String getServerName() {
		return serverName;
	}
	//returns connection string
	public String getConnectionString() {
		return connectionString;
	}
	//sets connection string 
	public void setConnectionString(String connectionString) {
		this.connectionString = connectionString;
	}
}
