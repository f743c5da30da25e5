/*
 * Loads connection settings for an MsSql and an Oracle database from an XML document into two
 * DataBase holders, using XPath lookups on a parsed DOM. The path overload opens the file and
 * hands the stream to the stream overload. That overload parses the document, fills the holders
 * through their setters and then calls setDefault. Oracle values are read only when the JVM has at
 * least one system property. Any parsing or lookup failure is rethrown as a RuntimeException
 * before setDefault runs.
 */
package com.hp.mqm.qa.rest.api.configuration.settings;

import com.hp.mqm.qa.rest.api.configuration.data.DataBase;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;

public class DataBaseSettings {

    public DataBase getMsSql() {
        return msSql;
    }
    public DataBase getOracle() { return oracle; }
    
    /**
     * Both holders are created with the object, so the getters never return null. Because readFrom
     * only calls setters on them, references obtained earlier see the loaded values.
     */
    private DataBase msSql = new DataBase();
    private DataBase oracle = new DataBase();
    
    public void setDefault() {
        msSql.setDataBase(msSql);
        oracle.setDataBase(oracle);
    }
    
    public void readFrom(String fullPath) {
        try {
            // A missing file surfaces as a RuntimeException wrapping FileNotFoundException;
            // otherwise the opened stream is handed to the overload below.
            readFrom(new FileInputStream(fullPath));
        } catch (FileNotFoundException e) {
            throw new RuntimeException("DataBaseSettings.readFrom(String fullPath) exception: ", e);
        }
    }
    
    public void readFrom(InputStream inputStream) {
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        
        try {
            // These three features and the expansion flag stop the parser from resolving external
            // entities or loading an external DTD, so only the given stream's content is read.
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            dbFactory.setExpandEntityReferences(false);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(inputStream);
            XPath xPath =  XPathFactory.newInstance().newXPath();
            
            //DataBase MsSql
            msSql.setDbType(xPath.compile("/root/DBs/MsSql/DbName").evaluate(doc));
            // XPath string evaluation yields an empty string when an element is absent, so a
            // missing MsSql entry leaves that field empty rather than failing.
            msSql.setServerName(xPath.compile("/root/DB_SERVER_DESCRIPTOR/MsSql/DBSERVER_NAME").evaluate(doc));
            msSql.setConnectionString(xPath.compile("/root/DB_SERVER_DESCRIPTOR/MsSql/DB_CONNSTR_FORMAT").evaluate(doc));
            msSql.setAdminUserName(xPath.compile("/root/DB_SERVER_DESCRIPTOR/MsSql/DB_ADMIN_USER").evaluate(doc));
            msSql.setAdminPassword(xPath.compile("/root/DB_SERVER_DESCRIPTOR/MsSql/DB_ADMIN_PASSWORD").evaluate(doc));
            msSql.setUserPassword(xPath.compile("/root/DB_SERVER_DESCRIPTOR/MsSql/DB_USER_PASSWORD").evaluate(doc));
            
            // Oracle settings are read only when any system properties are present.
            if(!System.getProperties().isEmpty()) {  
                // DataBase Oracle
                oracle.setDbType(xPath.compile("/root/DBs/Oracle/DbName").evaluate(doc));
                // Tablespace values are read only for Oracle; the MsSql block above has no
                // counterpart.
                oracle.setInitialTableSpace(xPath.compile("/root/DBs/Oracle/TableSpace").evaluate(doc));
                oracle.setInitialTempTableSpace(xPath.compile("/root/DBs/Oracle/TempTableSpace").evaluate(doc));
                oracle.setServerName(xPath.compile("/root/DB_SERVER_DESCRIPTOR/Oracle/DBSERVER_NAME").evaluate(doc));
                oracle.setConnectionString(xPath.compile("/root/DB_SERVER_DESCRIPTOR/Oracle/DB_CONNSTR_FORMAT").evaluate(doc));
                oracle.setAdminUserName(xPath.compile("/root/DB_SERVER_DESCRIPTOR/Oracle/DB_ADMIN_USER").evaluate(doc));
                oracle.setAdminPassword(xPath.compile("/root/DB_SERVER_DESCRIPTOR/Oracle/DB_ADMIN_PASSWORD").evaluate(doc));
                oracle.setUserPassword(xPath.compile("/root/DB_SERVER_DESCRIPTOR/Oracle/DB_USER_PASSWORD").evaluate(doc));
            }
        } catch (Exception e) {
            throw new RuntimeException("DataBaseSettings.readFrom(InputStream is) exception: ", e);
        }
        // Reached only when parsing succeeded, since the catch above rethrows.
        setDefault();
    }
}
