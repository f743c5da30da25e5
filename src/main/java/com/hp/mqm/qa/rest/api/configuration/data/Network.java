package com.hp.mqm.qa.rest.api.configuration.data;

import com.hp.mqm.qa.rest.api.utils.StringUtils;

/**
 * Network.
 * 
 * Class represents network configuration to connect to the server.
 * 
 *
 */
public class Network {
	//network parameters
	private String scheme = "";
	//network parameters
	private String server = "";
	//network parameters
	private String port = "";
	//network parameters
	private String region = "";
	//network parameters
	private String accountName = "";
	//network parameters
	private String contextPath = "";

	//set network parameters
	public void setScheme(String scheme){
		// Scheme, server, port and context path go through StringUtils.setString; region and
		// account name are stored unchanged, so they may become null.
		this.scheme = StringUtils.setString(scheme);
	}
	//set network parameters
	public void setServer(String server){
		this.server = StringUtils.setString(server);
	}
	//set network parameters
	public void setPort(String port){
		this.port = StringUtils.setString(port);
	}
	//set network parameters
	public void setContextPath(String path){
		this.contextPath = StringUtils.setString(path);
	}
	//set network parameters
	public void setRegion(String region){
		this.region = region;
	}
	//set network parameters
	public void setAccountName(String accountName){
		this.accountName = accountName;
	}
	
	//returns scheme
	public String getScheme(){
		return scheme;
	}
	//returns server
	public String getServer(){
		return server;
	}
	//returns port
	public String getPort(){
		return port;
	}
	//returns region
	public String getRegion(){
		return region;
	}
	//returns account name
	public String getAccountName(){
		return accountName;
	}
	//returns context path
	public String getContextPath(){
		return contextPath;
	}
	
	//set network parameters
	public void setNetwork(Network networkData){
		// Copies the raw fields without passing them through StringUtils.setString again.
		scheme = networkData.scheme;
		server = networkData.server;
		port = networkData.port;
		region = networkData.region;
		accountName = networkData.accountName;
		contextPath = networkData.contextPath;
	}
	
	//return string representation
	@Override
	public String toString(){
		// Scheme and server are always printed; the other lines appear only when their value is
		// non-empty.
		StringBuilder sb = new StringBuilder();
		sb.append("Scheme: "+scheme);
		sb.append(System.getProperty("line.separator"));
		sb.append("Server: "+server);
		if(!port.isEmpty()){
			sb.append(System.getProperty("line.separator"));
			sb.append("Port  : "+port);
		}
		if(!contextPath.isEmpty()){
			sb.append(System.getProperty("line.separator"));
			sb.append("Context path: "+contextPath);
		}
		// isEmpty() throws NullPointerException if region or accountName was set to null through
		// their unfiltered setters.
		if(!region.isEmpty()){
			sb.append(System.getProperty("line.separator"));
			sb.append("Region: "+region);
		}
		if(!accountName.isEmpty()){
			sb.append(System.getProperty("line.separator"));
			sb.append("Account name: "+accountName);
		}
		return sb.toString();
	}
	
}
