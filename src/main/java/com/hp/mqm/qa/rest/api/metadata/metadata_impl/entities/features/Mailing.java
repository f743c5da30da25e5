/*
 * Holds a mailing feature's name and URL, and reports as text how they differ from a baseline
 * copy.
 */
package com.hp.mqm.qa.rest.api.metadata.metadata_impl.entities.features;

import com.hp.mqm.qa.rest.api.metadata.interfaces.entities.features.IMailing;

public class Mailing implements IMailing {

    private String name = "";
    private String url = "";

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public String url() {
        return url;
    }

    /**
     * name and url must be non-null on both sides. Matching is exact and case-sensitive, and name
     * is checked before url, so the report lists them in that order.
     */
    public String compareTo(Mailing baseLineFeatureMailing) {

        if (name.isEmpty()) {
            return "  Mailing feature appear in baseline and not in current\r\n";
        }

        String result = "";
        if (name.compareTo(baseLineFeatureMailing.name) != 0) {
            result += "  Mailing feature [name] field is different: baseline value [" + baseLineFeatureMailing.name + "], current value [" + name + "]\r\n";
        }
        if (url.compareTo(baseLineFeatureMailing.url) != 0) {
            result += "  Mailing feature [url] field are different: baseline value [" + baseLineFeatureMailing.url + "], current value [" + url + "]\r\n";
        }
        return result;
    }
}
