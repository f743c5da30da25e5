/*
 * Builds request bodies for a model-based test entity. After the parent generator fills the
 * fields, and only when no initial_script is present, it creates a model_folder and a unit inside
 * it on the server. It then sets initial_script to a small start–unit–end graph that points at the
 * new unit's id. The graph is JSON text that gets the unit id formatted in and is then parsed by a
 * shared Jackson mapper into a Map, so it is sent as a nested object rather than a string.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.model;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.HttpRequestBodyGenerator.EntityCreationData;
import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DGModelBasedTest extends DGBaseEntity {
    /**
     * Shared by all instances and used only to read JSON text into a Map.
     */
    private static final ObjectMapper objectMapper = new ObjectMapper();

    public DGModelBasedTest(OctaneRestClient orc, String entityName) {
        super(orc, entityName);
    }

    @Override
    public EntityData generateEntity(EntityCreationData entityCreationData) {
        EntityData mbtEntityData = super.generateEntity(entityCreationData);

        // A caller-supplied initial_script is kept as it is, and in that case no folder or unit is
        // created.
        if (! mbtEntityData.containsFieldName("initial_script")){
            RestData modelFolder = orc.createAndValidate("model_folder");
            // The response body holds the created folder, and its first entity id becomes the
            // unit's parent reference.
            String modelFolderId = JsonUtils.getFirstEntityId(modelFolder.getResponse().getBody());
            Map<String, Object> map = new HashMap<>();
            map.put("id", modelFolderId);
            // The parent is sent as a reference of type model_item that carries the folder's id.
            map.put("type", "model_item");
            EntityData entityData = new EntityData(map);
            RestData unit = orc.createAndValidateEntityWithFields("unit",
                    Collections.singletonMap("parent", entityData));
            String unitId = JsonUtils.getFirstEntityId(unit.getResponse().getBody());
            // Three nodes, start "0", the unit "52" and end "1", are joined by edges 0→52 and
            // 52→1. The only format slot, %s, takes the unit id unquoted, so an id of 1005 yields
            // "modelItemId": 1005.
            String modelStructure = "{\n" +
                    "  \"nodes\": [\n" +
                    "    {\n" +
                    "      \"id\": \"0\",\n" +
                    "      \"type\": \"start\",\n" +
                    "      \"position\": \"0 10\",\n" +
                    "      \"size\": null\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": \"52\",\n" +
                    "      \"modelItemId\": %s,\n" +
                    "      \"type\": \"unit\",\n" +
                    "      \"position\": \"-10 190\",\n" +
                    "      \"size\": null\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": \"1\",\n" +
                    "      \"type\": \"end\",\n" +
                    "      \"position\": \"0 400\",\n" +
                    "      \"size\": null\n" +
                    "    }\n" +
                    "  ],\n" +
                    "  \"edges\": [\n" +
                    "    {\n" +
                    "      \"id\": \"-1\",\n" +
                    "      \"textPosition\": null,\n" +
                    "      \"source\": \"0\",\n" +
                    "      \"target\": \"52\",\n" +
                    "      \"type\": null\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": \"-2\",\n" +
                    "      \"textPosition\": null,\n" +
                    "      \"source\": \"52\",\n" +
                    "      \"target\": \"1\",\n" +
                    "      \"type\": null\n" +
                    "    }\n" +
                    "  ]\n" +
                    "}";
            // If the id text is not a valid JSON value, the parse below throws and the catch
            // leaves both fields unset.
            modelStructure = String.format(modelStructure, unitId);
            try {
                // The two fields are set in this order inside one try, so a parse failure skips
                // both. Because the failure is swallowed, the entity is returned without them.
                mbtEntityData.setEntity("initial_script", getPathStructure(modelStructure));
                mbtEntityData.setEntity("path_structure_hash", "2f1987bf98c09d2f5d2a23a6ae29fa53b9aec8f07ed1330bd439122f5a1a2c2c");
            } catch (Exception ignored) {}
        }
        return mbtEntityData;
    }


    /**
     * Parses JSON text into a Map with the shared mapper and throws JsonProcessingException on
     * malformed input.
     */
    public Map getPathStructure(String pathStructure) throws JsonProcessingException {
        return objectMapper.readValue(pathStructure, Map.class);
    }
}
