package com.hp.mqm.qa.rest.api.datagenerator.model;

import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;

// base class for entities that should reuse existing entities on the server instead of creating a new one each time
public class DGBaseEntityReuse extends DGBaseEntity {

    public DGBaseEntityReuse(IMetadata metadata, String entityName) {
        super(metadata, entityName);
    }

    /**
     * Signals callers to reuse an existing server entity rather than create one.
     */
    @Override
    public boolean shouldUseExistingEntity() {
        return true;
    }
}
