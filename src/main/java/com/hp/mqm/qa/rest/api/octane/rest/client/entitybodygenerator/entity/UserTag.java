/*
 * Creates user_tag entities through the Octane REST client to serve as values for reference
 * fields. getReference posts one tag and returns its type and id. getReferenceMulti calls
 * getReference twice and keeps the results only if both succeeded. Failures are printed to stdout
 * and give empty results instead of exceptions.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.entity;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.EntityDataCollection;
import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;
import com.hp.mqm.qa.rest.api.utils.RestDataUtils;
import com.hp.mqm.qa.rest.api.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class UserTag implements EntityBase {

    private String entityName = "user_tag";
    private OctaneRestClient orc;

    public UserTag(OctaneRestClient orc) {
        this.orc = orc;
    }

    @Override
    public EntityData getReference() {
        EntityData result = new EntityData();
        try {
            Map<String, Object> mapFields = new HashMap<>();
            // The name gets a suffix from StringUtils.getDateTime() after the fixed prefix.
            mapFields.put("name", "user_tag_" + StringUtils.getDateTime());
            RestData restData = orc.createAndValidateEntityWithFields(entityName, mapFields);
            String entityId = RestDataUtils.getFirstEntityId(restData);
            // type and id are set only after creation and the id lookup both succeed, so on any
            // failure the result stays empty, which getReferenceMulti checks with isEmpty.
            result.put("type", entityName);
            result.put("id", entityId);
        }
        catch (Exception e) {
            // Any exception is swallowed here, and the caller gets the empty EntityData.
            System.out.println("Can't POST new [" + entityName + "] entity for reference field...");
        }
        return result;
    }

    @Override
    public EntityDataCollection getReferenceMulti() {
        EntityDataCollection result = new EntityDataCollection();
        try {
            EntityData ed1 = getReference();
            EntityData ed2 = getReference();
            // The collection gets both references or none. If one creation fails, it comes back
            // empty.
            if(!ed1.isEmpty() && !ed2.isEmpty()) {
                result.add(ed1, ed2);
            }
        }
        catch (Exception e) {
            System.out.println("Can't POST new [" + entityName + "] entity for reference field...");
        }
        return result;
    }
}
