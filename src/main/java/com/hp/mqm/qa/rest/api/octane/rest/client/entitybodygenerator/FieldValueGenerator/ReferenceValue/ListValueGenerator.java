/*
 * Produces values for an entity field whose type is a list reference, both for creating an entity
 * (getValue) and for changing an existing one (updateValue). Each call reads the field's type data
 * through orc's metadata, takes the first target's logical name and type, and resolves list node
 * ids through orc's list nodes. getValue draws ids at random with ValueGenerator.rand, while
 * updateValue takes the first candidates that differ from the old ids. For the automation status
 * list on gherkin_test and test_manual entities, updateValue limits candidates to a per-entity
 * table of allowed moves between the five status nodes.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.FieldValueGenerator.ReferenceValue;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.EntityDataCollection;
import com.hp.mqm.qa.rest.api.metadata.interfaces.fields.IField;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeData;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.lists.SimpleList;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;
import com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.FieldValueGenerator.ValueGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListValueGenerator extends ReferenceValueGenerator {

    /**
     * Logical names of the automation status list and its five nodes; they are matched in the
     * transition switches and turned into ids through orc's list nodes.
     */
    private final static String AUTOMATION_STATUS = "list_node.automation_status";
    private final static String NOT_AUTOMATED = "list_node.automation_status.not_automated";
    private final static String READY_FOR_AUTOMATION = "list_node.automation_status.ready_for_automation";
    private final static String AUTOMATED = "list_node.automation_status.automated";
    private final static String AUTOMATED_REQUIRES_UPDATE = "list_node.automation_status.requires_update";
    private final static String REQUIRES_APPROVAL = "list_node.automation_status.requires_approval";

    public ListValueGenerator(OctaneRestClient orc, IField field, Boolean useRandomValues) {
        super(orc, field, useRandomValues);
    }

    /**
     * Returns one node reference for a single-valued field, or a collection of one or two distinct
     * references for a multi-valued one, each holding "type" and "id".
     */
    @Override
    public Object getValue() {
        Object value = null;

        // Metadata is looked up again on every call, and only the first target is read, so a field
        // with several targets is treated as a reference to the first one.
        FieldTypeData fieldTypeData = orc.getMetadataFields(field.getEntityName()).getField(field.getName()).getFieldTypeData();
        Boolean isMultiple = fieldTypeData.getMultiple();
        String logicalName = fieldTypeData.getTargets().get(0).getLogicalName();
        String type = fieldTypeData.getTargets().get(0).getType();

        List<String> listIds = new ArrayList<String>();

        // Release agile type is pinned to its scrum node and automation status to not_automated or
        // ready_for_automation; any other list offers all its child nodes.
        if(logicalName.equals("list_node.release_agile_type")){
            listIds.add(orc.getListNodes().getListNodeId("list_node.release_agile_type.scrum"));
        }else if(logicalName.equals(AUTOMATION_STATUS)){
            listIds.add(orc.getListNodes().getListNodeId(NOT_AUTOMATED));
            listIds.add(orc.getListNodes().getListNodeId(READY_FOR_AUTOMATION));
        }else{
            listIds = orc.getListNodes().getChildNodesId(logicalName);
        }

        if(listIds.size() > 0) {
            if (!isMultiple) {
                EntityData mainEntityData = new EntityData();
                mainEntityData.put("type", type);
                // Any index in [0, size) can be drawn, so with three ids each of them can be
                // returned.
                mainEntityData.put("id",listIds.get(ValueGenerator.rand.nextInt(listIds.size())));
                value = mainEntityData;
            }else {
                int firstIndex = ValueGenerator.rand.nextInt(listIds.size());
                EntityDataCollection entityDataCollection = new EntityDataCollection();
                EntityData subEntityData = new EntityData();

                subEntityData.put("type", type);
                subEntityData.put("id",listIds.get(firstIndex));
                entityDataCollection.add(subEntityData);

                if(listIds.size() > 1) {
                    int secondIndex;
                    // Redraws until the index differs from the first; size is above 1 here, so the
                    // loop ends. With ids [a, b, c] and first index 1, draws of 1 repeat until 0
                    // or 2 comes up.
                    do {
                        secondIndex = ValueGenerator.rand.nextInt(listIds.size());
                    } while (secondIndex == firstIndex);

                    EntityData secondEntityData = new EntityData();
                    secondEntityData.put("type", type);
                    secondEntityData.put("id", listIds.get(secondIndex));
                    entityDataCollection.add(secondEntityData);
                }
                value = entityDataCollection;
            }
        } else {
            // An empty node list is an error here, unlike updateValue, which falls back to the old
            // value.
            String error = "referenceEntityTypeName.contains([list], referenceEntityTypeName=[" + type + "], metadata.loadMetadataLists().getChildNodesId([" + logicalName + "]).size=0";
            throw new RuntimeException(error);
        }

        return value;
    }

    /**
     * Returns a value that differs from oldValue where the list allows it, or oldValue itself when
     * no other node is available. The waste category list returns null without looking at
     * oldValue.
     */
    @Override
    public Object updateValue(Object oldValue) {

        FieldTypeData fieldTypeData = orc.getMetadataFields(field.getEntityName()).getField(field.getName()).getFieldTypeData();
        Boolean isMultiple = fieldTypeData.getMultiple();
        String type = fieldTypeData.getTargets().get(0).getType();

        String logicalName = fieldTypeData.getTargets().get(0).getLogicalName();

        if(logicalName.equals("list_node.waste_category")){
            return null;
        }

        List<String> listIdsOld = new ArrayList<String>();

        // A HashMap oldValue contributes its "id" even for a multi-valued field; otherwise it is
        // cast to EntityDataCollection or EntityData, so another non-null type throws
        // ClassCastException. Null or an empty value leaves the old-id list empty.
        if(isMultiple){
            if(oldValue != null && oldValue instanceof HashMap){
                listIdsOld.add( (String) ((HashMap)oldValue).get("id") );
            }else if(oldValue != null && ((EntityDataCollection)oldValue).size() > 0){
                listIdsOld = ((EntityDataCollection)oldValue).getIds();
            }
        }else {
            if(oldValue != null && oldValue instanceof HashMap) {
                listIdsOld.add((String) ((HashMap) oldValue).get("id"));
            }else if(oldValue != null && ((EntityData)oldValue).getFieldNames().size() > 0){
                listIdsOld.add(((EntityData) oldValue).getId());
            }
        }

        List<String> listIds = null;

        // Every case but automation status on these two entities offers all child nodes except the
        // old ids; nodes [a, b, c] with old [a] give candidates [b, c].
        if(logicalName.equals(AUTOMATION_STATUS) && (field.getEntityName().equals("gherkin_test") || field.getEntityName().equals("test_manual"))){
            listIds = calculatePossibleNodesForAutomationStatus(listIdsOld);
        } else {
            listIds = orc.getListNodes().getChildNodesId(logicalName);
            listIds.removeAll(listIdsOld);
        }

        Object newValue;

        // Unlike getValue, nothing is random here: the first candidate (single) or first two
        // (multiple) are taken in list order, so candidates [b, c] give b and c to a multi-valued
        // field and b to a single one.
        if(isMultiple){
            EntityDataCollection newValueMulti = new EntityDataCollection();
            if(listIds.size() > 0 ){
                EntityData value = new EntityData();
                value.put("id", listIds.get(0));
                value.put("type", type);
                newValueMulti.add(value);
            }
            if(listIds.size() > 1 ){
                EntityData value = new EntityData();
                value.put("id", listIds.get(1));
                value.put("type", type);
                newValueMulti.add(value);
            }

            if (newValueMulti.size() > 0)
                newValue = newValueMulti;
            else
                newValue = oldValue;
        } else {
            EntityData newValueSingle= new EntityData();
            if(listIds.size() > 0 ) {
                newValueSingle.put("id", listIds.get(0));
                newValueSingle.put("type", type);
            }
            if (newValueSingle.getFieldCount() > 0)
                newValue = newValueSingle;
            else
                newValue = oldValue;
        }

        return newValue;
    }

    /**
     * Maps the current status to the ids of statuses it may move to. Only the first old id counts;
     * with none, the status is taken from the entity name, which for gherkin_test and test_manual
     * gives not_automated.
     */
    private List<String> calculatePossibleNodesForAutomationStatus(List<String> oldIds){

        List<String> newIds = new ArrayList<String>();
        SimpleList simpleList = orc.getListNodes().getChildNodesSimpleList(AUTOMATION_STATUS);
        String oldLogicalName = field.getEntityName().contains("automated") ? AUTOMATED : NOT_AUTOMATED;
        if(oldIds.size() > 0)
            oldLogicalName = simpleList.getLogicalName(oldIds.get(0));

        List<String> newLogicalNames = null;
        if(field.getEntityName().equals("gherkin_test"))
            newLogicalNames = getPossibleLogicalNamesForGherkinTest(oldLogicalName);
        else if(field.getEntityName().equals("test_manual"))
            newLogicalNames = getPossibleLogicalNamesForManualTest(oldLogicalName);
        else {
            System.out.println("!!! WARNING !!! Unknown entity in calculatePossibleNodesForAutomationStatus method - " + field.getEntityName());
            newLogicalNames = new ArrayList<String>();
            newIds = orc.getListNodes().getChildNodesId(AUTOMATION_STATUS);
            newIds.removeAll(oldIds);
        }

        // Table order is kept, and it decides which node updateValue picks first.
        for(String name : newLogicalNames){
            String id = simpleList.getId(name);
            newIds.add(id);
        }
        return newIds;
    }

    /**
     * A gherkin test may move from any status to each of the other four, except that
     * requires_update does not lead to requires_approval. An unknown old name yields an empty
     * list, and updateValue then keeps the old value.
     */
    private List<String> getPossibleLogicalNamesForGherkinTest(String oldLogicalName){

        List<String> possibleLogicalNames = new ArrayList<String>();

        switch (oldLogicalName) {
            case NOT_AUTOMATED:
                possibleLogicalNames.add(READY_FOR_AUTOMATION);
                possibleLogicalNames.add(AUTOMATED);
                possibleLogicalNames.add(AUTOMATED_REQUIRES_UPDATE);
                possibleLogicalNames.add(REQUIRES_APPROVAL);
                break;
            case READY_FOR_AUTOMATION:
                possibleLogicalNames.add(NOT_AUTOMATED);
                possibleLogicalNames.add(AUTOMATED);
                possibleLogicalNames.add(AUTOMATED_REQUIRES_UPDATE);
                possibleLogicalNames.add(REQUIRES_APPROVAL);
                break;
            case AUTOMATED:
                possibleLogicalNames.add(NOT_AUTOMATED);
                possibleLogicalNames.add(READY_FOR_AUTOMATION);
                possibleLogicalNames.add(AUTOMATED_REQUIRES_UPDATE);
                possibleLogicalNames.add(REQUIRES_APPROVAL);
                break;
            case AUTOMATED_REQUIRES_UPDATE:
                possibleLogicalNames.add(NOT_AUTOMATED);
                possibleLogicalNames.add(READY_FOR_AUTOMATION);
                possibleLogicalNames.add(AUTOMATED);
                break;
            case REQUIRES_APPROVAL:
                possibleLogicalNames.add(NOT_AUTOMATED);
                possibleLogicalNames.add(READY_FOR_AUTOMATION);
                possibleLogicalNames.add(AUTOMATED);
                possibleLogicalNames.add(AUTOMATED_REQUIRES_UPDATE);
                break;
        }
        return possibleLogicalNames;
    }

    /**
     * A manual test has two allowed moves per status; from automated the list is [not_automated,
     * requires_update], so a single-valued update picks not_automated. requires_approval as the
     * old status throws RuntimeException.
     */
    private List<String> getPossibleLogicalNamesForManualTest(String oldLogicalName){

        List<String> possibleLogicalNames = new ArrayList<String>();

        switch (oldLogicalName) {
            case NOT_AUTOMATED:
                possibleLogicalNames.add(READY_FOR_AUTOMATION);
                possibleLogicalNames.add(AUTOMATED);
                break;
            case READY_FOR_AUTOMATION:
                possibleLogicalNames.add(NOT_AUTOMATED);
                possibleLogicalNames.add(AUTOMATED);
                break;
            case AUTOMATED:
                possibleLogicalNames.add(NOT_AUTOMATED);
                possibleLogicalNames.add(AUTOMATED_REQUIRES_UPDATE);
                break;
            case AUTOMATED_REQUIRES_UPDATE:
                possibleLogicalNames.add(NOT_AUTOMATED);
                possibleLogicalNames.add(AUTOMATED);
                break;
            case REQUIRES_APPROVAL:
                throw new RuntimeException("The manual_test automation_status field old state can't be [" + REQUIRES_APPROVAL + "]");
        }
        return possibleLogicalNames;
    }
}
