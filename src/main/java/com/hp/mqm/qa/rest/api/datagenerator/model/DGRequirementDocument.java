/*
 * Generates requirement documents whose related_from_requirements field holds two new requirement
 * documents inside a new folder under the requirement root. All other fields are left to
 * DGBaseEntity.
 */
package com.hp.mqm.qa.rest.api.datagenerator.model;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.EntityDataCollection;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.utils.RequirementEntityUtils;

import java.util.Collection;

public class DGRequirementDocument extends DGBaseEntity {

    private static final String RELATED_FROM_REQ = "related_from_requirements";

    public DGRequirementDocument(IMetadata metadata, String entityName) {
        super(metadata, entityName);
    }

    @Override
    protected EntityData generateFields(EntityData result, Collection<String> fieldsToGenerate) {
        // The generated collection replaces any value already in result for this field.
        if(fieldsToGenerate.contains(RELATED_FROM_REQ)){
            result.put(RELATED_FROM_REQ, createRelatedFromReqList());
        }

        return super.generateFields(result, fieldsToGenerate);
    }

    private Object createRelatedFromReqList() {
        RequirementEntityUtils requirementEntityUtils = new RequirementEntityUtils(metadata);
        // The folder is created first so that both documents can be placed inside it; each
        // generation that requests this field asks createRequirement for three more entities.
        EntityData folder = requirementEntityUtils.createRequirement("requirement_folder", requirementEntityUtils.readReqRoot(), "id");
        EntityData doc1 = requirementEntityUtils.createRequirement("requirement_document", folder, "id");
        EntityData doc2 = requirementEntityUtils.createRequirement("requirement_document", folder, "id");

        // The returned collection holds only the two documents, not the folder.
        EntityDataCollection entityCollection = new EntityDataCollection();
        entityCollection.add(doc1);
        entityCollection.add(doc2);

        return entityCollection;
    }
}
