package com.hp.mqm.qa.rest.api.configuration.data;

import com.hp.mqm.qa.rest.api.utils.StringUtils;

/**
 * Workspace.
 * 
 * Class represents workspace/domain/project which is used during the tests.
 *
 */
public class Workspace {
	//domain
	private String domain = "";
	//project
	private String project = "";
	
	//sets new domain
	public void setDomain(String domain){
		// Domain and project both pass through StringUtils.setString, but setWorkspace copies the
		// other object's fields directly.
		this.domain = StringUtils.setString(domain);
	}
	//sets different project
	public void setProject(String project){
		this.project = StringUtils.setString(project);
	}
	//set whole configuration based on domain and project of another workspace
	public void setWorkspace(Workspace workspace){
		this.domain = workspace.domain;
		this.project = workspace.project;
	}
	//returns domain
	public String getDomain(){
		return domain;
	}
	//return project
	public String getProject(){
		return project;
	}
}
