/*
 * Describes a REST feature: its URL, the methods it supports, an access level, and a per-method
 * access map. compareTo reports, as CRLF-terminated lines, where name, url and methods differ from
 * a baseline.
 */
package com.hp.mqm.qa.rest.api.metadata.metadata_impl.entities.features;

import com.hp.mqm.qa.rest.api.metadata.interfaces.entities.features.AccessLevel;
import com.hp.mqm.qa.rest.api.metadata.interfaces.entities.features.IRest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Rest implements IRest {
    private String name = "";
    /**
     * accessLevel() returns null until setAccessLevel runs.
     */
    private AccessLevel accessLevel;
    private String url = "";
    private List<String> methods = new ArrayList<>();
    private Map<String, String> methodsAccessLevel = new HashMap<>();

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Converts by exact enum constant name through AccessLevel.valueOf. A string that matches no
     * constant throws IllegalArgumentException and null throws NullPointerException, and in both
     * cases the field is left unchanged.
     */
    public void setAccessLevel(String accessLevel) {
        this.accessLevel = AccessLevel.valueOf(accessLevel);
    }

    public void setMethods(List<String> methods) {
        this.methods = methods;
    }

    public void setMethodsAccessLevel(Map<String, String> methodsAccessLevel) {
        this.methodsAccessLevel = methodsAccessLevel;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public String url() {
        return url;
    }

    @Override
    public List<String> methods() {
        return methods;
    }

    @Override
    public AccessLevel accessLevel() {
        return accessLevel;
    }

    //methodsAccessLevel is not compared
    public String compareTo(Rest baseLineFeatureRest) {

        // An empty current name means the feature is absent from current metadata and ends the
        // comparison.
        if (name.isEmpty()) {
            return "  Rest feature appear in baseline and not in current\r\n";
        }

        String result = "";
        if (name.compareTo(baseLineFeatureRest.name) != 0) {
            result += "  Rest feature [name] field is different: baseline value [" + baseLineFeatureRest.name + "], current value [" + name + "]\r\n";
        }

        if (url.compareTo(baseLineFeatureRest.url) != 0) {
            result += "  Rest feature [url] field is different: baseline value [" + baseLineFeatureRest.url + "], current value [" + url + "]\r\n";
        }


        // One-way subset test: baseline [GET] against current [GET, POST] passes, while baseline
        // [GET, DELETE] against current [GET] adds a line.
        if (!methods.containsAll(baseLineFeatureRest.methods)) {
            result += "  Rest feature [methods] field is different: baseline value [" + baseLineFeatureRest.methods + "], current value [" + methods + "]\r\n";
        }

        return result;
    }
}
