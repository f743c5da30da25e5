/*
 * Loads the basic and customer Workspace records from an XML file and points the shared current
 * workspace at basic. The basic domain and project come first from the basicDomain and
 * basicProject system properties. They fall back to the XML values when the domain ends up null or
 * empty, while the customer entry always comes from the XML. getWorkspace returns the current
 * object, which setBasic and setCustomerWorkspace feed through its setWorkspace.
 */
package com.hp.mqm.qa.rest.api.configuration.settings;

import com.hp.mqm.qa.rest.api.configuration.data.Workspace;

import java.io.FileInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;

public class WorkspaceSettings {
    
    private Workspace current = new Workspace();
    private Workspace basic = new Workspace();
    private Workspace customerWorkspace = new Workspace();
    
    public Workspace getWorkspace() {
        return current;
    }
    
    public void setBasic() {
        current.setWorkspace(basic);
    }
    
    public void setCustomerWorkspace() {
        current.setWorkspace(customerWorkspace);
    }
    
    public Workspace getBasicWorkspace() {
        return basic;
    }
    
    public Workspace getCustomerWorkspace() {
        return customerWorkspace;
    }
    
    public void readFrom(String fullPath) {
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        
        try {
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            dbFactory.setExpandEntityReferences(false);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            // Opening and parsing share one try, so a missing file and malformed XML both end in
            // the same RuntimeException.
            Document doc = dBuilder.parse(new FileInputStream(fullPath));
            XPath xPath =  XPathFactory.newInstance().newXPath();
            
            // system properties take precedence; the XML file is the fallback
            if(!System.getProperties().isEmpty()){
                // getProperty returns null for an absent key, so either field may become null
                // here.
                basic.setDomain(System.getProperty("basicDomain"));
                basic.setProject(System.getProperty("basicProject"));
            }
            // Only the domain decides the fallback: with -DbasicDomain=D and no basicProject, the
            // domain stays D and the project stays null.
            if (basic.getDomain() == null || basic.getDomain().isEmpty()) {
                basic.setDomain(xPath.compile("/root/Workspace/Basic/Domain").evaluate(doc));
                basic.setProject(xPath.compile("/root/Workspace/Basic/Project").evaluate(doc));
            }
            
            customerWorkspace.setDomain(xPath.compile("/root/Workspace/Customer/Domain").evaluate(doc));
            customerWorkspace.setProject(xPath.compile("/root/Workspace/Customer/Project").evaluate(doc));
        } catch (Exception e) {
            throw new RuntimeException("WorkspaceSettings.readFrom() exception: ", e);
        }
        
        // Selects basic as current on every successful read, undoing an earlier
        // setCustomerWorkspace.
        setBasic();
    }
}
