package com.hp.mqm.qa.rest.api.configuration.data;

import com.hp.mqm.qa.rest.api.utils.StringUtils;

/**
 * User.
 * 
 * User container class. Stores different user related data.
 * 
 *
 */
public class User {
	//user name
	private String username 		= "";
	//password 
	private String password 		= "";

	//last name
	private String LAST_NAME 		= "last_name";
	//first name
	private String FIRST_NAME 	= "first_name";
	//full name
	private String FULL_NAME 		= "full_name";
	//email
	private String EMAIL 			= "email";
	//phone 1
	private String PHONE_NUMBER1 	= "phone1";
	
	//returns first name
	public String getFIRST_NAME() {
		return FIRST_NAME;
	}
	//sets first name
	public void setFIRST_NAME(String FIRSTL_NAME) {
		// The FIRST_NAME, LAST_NAME, FULL_NAME, EMAIL and PHONE_NUMBER1 fields default to their
		// own key-like strings, such as "first_name", not to empty strings.
		this.FIRST_NAME = FIRSTL_NAME;
	}

	//returns phone number 
	public String getPHONE_NUMBER1() {
		return PHONE_NUMBER1;
	}
	//sets phone number 
	public void setPHONE_NUMBER1(String PHONE_NUMBER1) {
		this.PHONE_NUMBER1 = PHONE_NUMBER1;
	}

	//returns last name
	public String getLAST_NAME() {
		return LAST_NAME;
	}
	//set last name
	public void setLAST_NAME(String LAST_NAME) {
		this.LAST_NAME = LAST_NAME;
	}

	//returns full name
	public String getFULL_NAME() {
		return FULL_NAME;
	}
	//sets full name
	public void setFULL_NAME(String FULL_NAME) {
		this.FULL_NAME = FULL_NAME;
	}

	//returns email
	public String getEMAIL() {
		return EMAIL;
	}
	//sets email
	public void setEMAIL(String EMAIL) {
		this.EMAIL = EMAIL;
	}

	//sets username
	public void setUsername(String username){
		// The username and password setters pass values through StringUtils.setString, while the
		// constructor stores them as given.
		this.username = StringUtils.setString(username);
	}
	//sets password
	public void setPassword(String password){
		this.password = StringUtils.setString(password);
	}
	
	//user constructor
	public User(String username, String password, String LAST_NAME, String FIRST_NAME, String FULL_NAME, String EMAIL, String PHONE_NUMBER1) {
		// The arguments are stored without filtering, so null values are kept as they are.
		this.username	 = username;
		this.password 	 = password;
		
		this.LAST_NAME 		= 	LAST_NAME;
		this.FULL_NAME 		= 	FULL_NAME;
		this.EMAIL 			= 	EMAIL;
		this.PHONE_NUMBER1 	= 	PHONE_NUMBER1;
		this.FIRST_NAME 	= 	FIRST_NAME; 
	}
	
	//another user constructor
	public User() {
	}
	
	//set new user by copying configuration from another
	public void setUser(User user){
		// Copies every field of the given user; that user must not be null.
		this.username = user.getUsername();
		this.password = user.getPassword();
		
		this.LAST_NAME = user.getLAST_NAME();
		this.FULL_NAME = user.getFULL_NAME();
		this.EMAIL = user.getEMAIL();
		this.PHONE_NUMBER1 = user.getPHONE_NUMBER1();
		this.FIRST_NAME = user.getFIRST_NAME();
	}
	
	//returns user name
	public String getUsername(){
		return username;
	}
	
	//returns password
	public String getPassword(){
		return password;
	}
}
