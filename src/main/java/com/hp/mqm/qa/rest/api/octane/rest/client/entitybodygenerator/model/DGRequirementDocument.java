/*
 * Generates requirement document bodies. When related_from_requirements is requested, it first
 * creates a requirement folder under the requirement root, plus two draft requirement documents
 * inside that folder, on the server. The field is then set to a collection of those two documents,
 * each read back with only its id. All other fields go to the parent generator.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.model;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.EntityDataCollection;
import com.hp.mqm.qa.rest.api.datagenerator.HttpRequestBodyGenerator.EntityCreationData;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class DGRequirementDocument extends DGBaseEntity {

    private static final String RELATED_FROM_REQ = "related_from_requirements";

    public DGRequirementDocument(OctaneRestClient orc, String entityName) {
        super(orc, entityName);
    }

    @Override
    protected EntityData generateFields(EntityData result, Collection<String> fieldsToGenerate) {
        // Unlike most fields, this value replaces anything already in result.
        if (fieldsToGenerate.contains(RELATED_FROM_REQ)) {
            result.put(RELATED_FROM_REQ, createRelatedFromReqList());
        }
        return super.generateFields(result, fieldsToGenerate);
    }

    private Object createRelatedFromReqList() {
        // Order matters here, because the folder must exist before the documents that name it as
        // their parent.
        String folderId = createRequirement("requirement_folder", readReqRoot());
        EntityData folder = readEntity("requirement_folder", folderId, "fields=id");
        String doc1Id = createRequirement("requirement_document", folder);
        EntityData doc1 = readEntity("requirement_document", doc1Id, "fields=id");
        String doc2Id = createRequirement("requirement_document", folder);
        EntityData doc2 = readEntity("requirement_document", doc2Id, "fields=id");
        EntityDataCollection entityCollection = new EntityDataCollection();
        entityCollection.add(doc1);
        entityCollection.add(doc2);
        return entityCollection;
    }

    private EntityData readReqRoot() {
        // Takes the first entity the read returns as the root.
        return orc.read("requirement_root").get(0);
    }

    private String createRequirement(String reqType, EntityData parent) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("parent", parent);
        // Only documents get a phase; the folder is created with just its parent.
        if (reqType.equals("requirement_document")) {
            fields.put("phase", getPhaseValue("phase." +  reqType + ".draft"));
        }
        EntityCreationData ecd = new EntityCreationData(reqType);
        ecd.setFieldsToAddAsIs(fields);
        return orc.createEntity(reqType, ecd);
    }

    protected Map<String, Object> getPhaseValue(String phaseLogicalName) {
        Map<String, Object> phaseValue = new HashMap<>();
        // The id is a logical name such as "phase.requirement_document.draft", not a numeric id.
        phaseValue.put("id", phaseLogicalName);
        phaseValue.put("type", "phase");
        return phaseValue;
    }

    protected EntityData readEntity(String entityType, String entityId, String fields) {
        // Builds a query such as fields=id&query="id='1001'" and returns the first match.
        return orc.readWithQuery(entityType, fields+"&query=\"id='" + entityId + "'\"").get(0);
    }
}
