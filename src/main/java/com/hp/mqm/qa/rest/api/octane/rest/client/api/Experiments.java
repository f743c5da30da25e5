/*
 * Declares experiment-flag calls: a Boolean check for one space, and boolean setters for the whole
 * site or for one space.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.api;

public interface Experiments {


    Boolean isExperimentEnabled(String sharedSpaceId, String experimentName);

    void setExperimentSite(String experimentKey, boolean isEnabled);

    void setExperimentSpace(String spaceId, String experimentKey, boolean isEnabled);
}
