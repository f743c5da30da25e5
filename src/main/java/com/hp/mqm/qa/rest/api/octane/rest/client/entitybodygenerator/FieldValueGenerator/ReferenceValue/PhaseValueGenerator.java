/*
 * Creates a phase entity through the REST client. createPhase looks up the entity's subtype-of
 * type, reads the metaphases for that type and takes the first id. It then posts a new phase for
 * entityName tied to that metaphase, and the post must answer 201. The one-argument overload
 * passes false, so no start-phase flag is sent.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.FieldValueGenerator.ReferenceValue;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.EntityDataCollection;
import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;
import com.hp.mqm.qa.rest.api.octane.rest.client.validators.StatusCodeValidator;
import com.hp.mqm.qa.rest.api.utils.RestDataUtils;

public class PhaseValueGenerator {

    private final OctaneRestClient orc;

    public PhaseValueGenerator(OctaneRestClient orc) {
        this.orc = orc;
    }

    public RestData createPhase(String entityName) {
        return createPhase(entityName, false);
    }

    public RestData createPhase(String entityName, Boolean startPhase) {
        String aggregatedType = orc.getMetadataEntities().getEntity(entityName).getSubtypeOf().type();
        RestData restDataMetaphase = orc.readAndValidate("metaphase", "query=\"entity='" + aggregatedType + "'\"");

        String metaphaseId = RestDataUtils.getFirstEntityId(restDataMetaphase);

        EntityData sourcePhase = new EntityData();
        sourcePhase.put("type", "metaphase");
        sourcePhase.put("id", metaphaseId);

        EntityData phaseEntity = new EntityData();
        phaseEntity.put("entity", entityName);
        phaseEntity.put("metaphase", sourcePhase);

        // A normal phase body holds only entity and metaphase; a null startPhase would throw on
        // unboxing here.
        if (startPhase) {
            phaseEntity.put("is_start_phase", true);
        }

        String url = orc.buildUrl("phase");
        String body = new EntityDataCollection(phaseEntity).toString();

        RestData restDataPhase = orc.post(url, body);
        StatusCodeValidator.validate201(restDataPhase);

        return restDataPhase;
    }
}
