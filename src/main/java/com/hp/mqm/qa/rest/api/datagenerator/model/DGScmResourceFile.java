/*
 * Adjusts generated SCM resource files: after the parent builds the entity, relative_path is
 * derived from the name and the parent field is removed.
 */
package com.hp.mqm.qa.rest.api.datagenerator.model;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.HttpRequestBodyGenerator.EntityCreationData;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;

public class DGScmResourceFile extends DGBaseEntity {

    public DGScmResourceFile(IMetadata metadata, String entityName) {
        super(metadata, entityName);
    }

    @Override
    public EntityData generateEntity(EntityCreationData entityCreationData) {
        EntityData data = super.generateEntity(entityCreationData);

        // relative path is built from the name; parent is dropped
        String name = (String) data.getValue("name");
        // For a name of a.txt the path becomes bubub/a.txt; a null name gives bubub/null through
        // string concatenation, and a name that is not a String fails the cast.
        String relativePath = "bubub/" + name;
        data.put("relative_path", relativePath);
        data.removeField("parent");
        return data;
    }
}
