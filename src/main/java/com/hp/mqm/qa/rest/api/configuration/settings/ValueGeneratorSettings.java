/*
 * Reads generator limits and per-language character sets for English, Russian, Hebrew and Chinese
 * from an XML document under /config. Each language keeps its own Language object, and current
 * holds the active one. The setConfiguration methods pass a chosen language to
 * current.setConfiguration, and readFrom ends by selecting English. The path overload opens the
 * file and hands the stream to the stream overload; parse or number conversion failures become a
 * RuntimeException.
 */
package com.hp.mqm.qa.rest.api.configuration.settings;

import com.hp.mqm.qa.rest.api.configuration.data.Language;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;

public class ValueGeneratorSettings {

    /**
     * setCurrentConfiguration replaces this reference, so after it every setConfiguration call
     * writes into the object the caller passed in.
     */
    private Language current = new Language();
    private Language english = new Language();
    private Language russian = new Language();
    private Language hebrew = new Language();
    private Language chinese = new Language();
    /**
     * These hold zero and the empty string until readFrom succeeds; callers that read the limits
     * earlier get those values.
     */
    private Integer maxStringSize = 0;
    private Integer minIntValue = 0;
    private Integer maxIntValue = 0;
    private String minDate = "";
    private String maxDate = "";
    
    public Integer getMaxStringSize() {
        return maxStringSize;
    }
    
    public Integer getMinIntValue() {
        return minIntValue;
    }
    
    public Integer getMaxIntValue() {
        return maxIntValue;
    }
    
    public String getMinDate() {
        return minDate;
    }
    
    public String getMaxDate() {
        return maxDate;
    }
    
    public void setDefault() {
        current.setConfiguration(english);
    }
    
    public Language getCurrentConfiguration() {
        return current;
    }
    
    /**
     * Unlike the other setters, this swaps the object rather than passing a language to it, and
     * getCurrentConfiguration then returns lang itself.
     */
    public void setCurrentConfiguration(Language lang) {
        current = lang;
    }
    
    public void setConfigurationEnglish() {
        current.setConfiguration(english);
    }
    
    public void setConfigurationRussian() {
        current.setConfiguration(russian);
    }
    
    public void setConfigurationHebrew() {
        current.setConfiguration(hebrew);
    }
    
    public void setConfigurationChinese() {
        current.setConfiguration(chinese);
    }
    
    public void readFrom(String fullPath) {
        try {
            readFrom(new FileInputStream(fullPath));
        } catch (FileNotFoundException e) {
            throw new RuntimeException("ValueGeneratorSettings.readFrom(String fullPath) exception: ", e);
        }
    }
    
    public void readFrom(InputStream inputStream) {
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        
        try {
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            dbFactory.setExpandEntityReferences(false);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(inputStream);
            XPath xPath =  XPathFactory.newInstance().newXPath();
            
            //English
            english.setSpace(xPath.compile("/config/language/en/space").evaluate(doc));
            // Each language sits under /config/language/<code> with space, big_letters,
            // small_letters and numbers children; an absent child gives an empty string.
            english.setBigLetters(xPath.compile("/config/language/en/big_letters").evaluate(doc));
            english.setSmallLetters(xPath.compile("/config/language/en/small_letters").evaluate(doc));
            english.setNumbers(xPath.compile("/config/language/en/numbers").evaluate(doc));
            
            //Russian
            russian.setSpace(xPath.compile("/config/language/ru/space").evaluate(doc));
            russian.setBigLetters(xPath.compile("/config/language/ru/big_letters").evaluate(doc));
            russian.setSmallLetters(xPath.compile("/config/language/ru/small_letters").evaluate(doc));
            russian.setNumbers(xPath.compile("/config/language/ru/numbers").evaluate(doc));
            
            // Hebrew
            hebrew.setSpace(xPath.compile("/config/language/he/space").evaluate(doc));
            hebrew.setBigLetters(xPath.compile("/config/language/he/big_letters").evaluate(doc));
            hebrew.setSmallLetters(xPath.compile("/config/language/he/small_letters").evaluate(doc));
            hebrew.setNumbers(xPath.compile("/config/language/he/numbers").evaluate(doc));
            
            //Chinese
            chinese.setSpace(xPath.compile("/config/language/ch/space").evaluate(doc));
            chinese.setBigLetters(xPath.compile("/config/language/ch/big_letters").evaluate(doc));
            chinese.setSmallLetters(xPath.compile("/config/language/ch/small_letters").evaluate(doc));
            chinese.setNumbers(xPath.compile("/config/language/ch/numbers").evaluate(doc));
            
            // Integer.valueOf needs digits: <max_string_size>50</max_string_size> gives 50. A
            // missing element gives an empty string and a NumberFormatException, which is wrapped
            // below after the language fields were already filled.
            maxStringSize = Integer.valueOf(xPath.compile("/config/max_string_size").evaluate(doc));
            minIntValue = Integer.valueOf(xPath.compile("/config/min_int_value").evaluate(doc));
            maxIntValue = Integer.valueOf(xPath.compile("/config/max_int_value").evaluate(doc));
            // Dates stay as raw text; no format is checked here.
            minDate = xPath.compile("/config/min_date").evaluate(doc);
            maxDate = xPath.compile("/config/max_date").evaluate(doc);
            
        } catch (Exception e) {
            throw new RuntimeException("ValueGeneratorSettings.readFrom(InputStream is) exception: ", e);
        }
        // Reached only after every value loaded, so a failed read leaves the current selection as
        // it was.
        setDefault();
    }
}
