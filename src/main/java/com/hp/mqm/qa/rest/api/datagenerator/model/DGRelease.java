/*
 * Release generator that only assigns 84 to the inherited PERIOD_SIZE after the base constructor
 * runs.
 */
package com.hp.mqm.qa.rest.api.datagenerator.model;

import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;

public class DGRelease extends DGReleaseBase {

    public DGRelease(IMetadata metadata, String entityName) {
        super(metadata, entityName);
        PERIOD_SIZE = 84;
    }
}
