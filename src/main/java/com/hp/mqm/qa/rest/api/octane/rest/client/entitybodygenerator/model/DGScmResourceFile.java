/*
 * Generates SCM resource file bodies. It takes the parent's result, sets relative_path to the name
 * under the fixed "bubub/" prefix, and removes parent.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.model;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.HttpRequestBodyGenerator.EntityCreationData;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;

public class DGScmResourceFile extends DGBaseEntity {

    public DGScmResourceFile(OctaneRestClient orc, String entityName) {
        super(orc, entityName);
    }

    @Override
    public EntityData generateEntity(EntityCreationData entityCreationData) {
        EntityData data = super.generateEntity(entityCreationData);
        // name must be a String; a name of "a.txt", for example, gives the relative_path
        // "bubub/a.txt".
        String name = (String)data.getValue("name");
        String relativePath = "bubub/" + name;
        data.put("relative_path", relativePath);
        data.removeField("parent");
        return data;
    }
}
