/*
 * Produces values for list-node reference fields in generated test entities: getValue builds a
 * fresh value, and updateValue picks one that differs from an existing value. Both methods read
 * the field's type data from metadata and take the logical name and type of the first target. They
 * turn candidate list-node ids into EntityData maps holding "type" and "id", wrapped in an
 * EntityDataCollection when the field allows several values. Candidate ids are the list's child
 * nodes, narrowed for some lists. For automation status on gherkin_test and test_manual,
 * updateValue instead follows per-entity tables of allowed moves from the current status, mapped
 * from logical names to ids through a SimpleList.
 */
package com.hp.mqm.qa.rest.api.datagenerator.FieldValueGenerator.ReferenceValue;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.EntityDataCollection;
import com.hp.mqm.qa.rest.api.datagenerator.FieldValueGenerator.ValueGenerator;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.metadata.interfaces.fields.IField;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeData;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.lists.SimpleList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListValueGenerator extends  ReferenceValueGenerator {

    /**
     * Logical names of the automation status list and its nodes, compared with node names from
     * metadata by updateValue and by the tables of allowed moves.
     */
    private static final String AUTOMATION_STATUS = "list_node.automation_status";
    private static final String NOT_AUTOMATED = "list_node.automation_status.not_automated";
    private static final String READY_FOR_AUTOMATION = "list_node.automation_status.ready_for_automation";
    private static final String AUTOMATED = "list_node.automation_status.automated";
    private static final String AUTOMATED_REQUIRES_UPDATE = "list_node.automation_status.requires_update";
    private static final String REQUIRES_APPROVAL = "list_node.automation_status.requires_approval";
    /**
     * The defect root level list and its integration node; getValue drops the integration node
     * from the candidates for that list.
     */
    public static final String LIST_NODE_DEFECT_ROOT_LEVEL_INTEGRATION = "list_node.defect_root_level.integration";

    public static final String LIST_NODE_DEFECT_ROOT_LEVEL = "list_node.defect_root_level";


    public ListValueGenerator(IMetadata metadata, IField field, Boolean useRandomValues) {
        super(metadata, field, useRandomValues);
    }

    /**
     * Builds a new value from the list behind the field's first target and throws RuntimeException
     * when there is no candidate id. A single-valued field gets one EntityData with a random
     * candidate. A multi-valued field gets a collection with one entry, or with two distinct
     * entries when there are at least two candidates.
     */
    @Override
    public Object getValue() {
        Object value = null;

        FieldTypeData fieldTypeData = metadata.getFields(field.getEntityName())
                .getField(field.getName())
                .getFieldTypeData();

        Boolean isMultiple = fieldTypeData.getMultiple();
        String logicalName = fieldTypeData.getTargets().get(0).getLogicalName();
        // An empty target logical name on a list field is treated as the release agile type list,
        // which the next branch then narrows to its scrum node.
        if(logicalName.equals("") && field.isList()){
            logicalName = "list_node.release_agile_type";
        }
        String type = fieldTypeData.getTargets().get(0).getType();
        List<String> listIds = new ArrayList<>();

        // These lists get fixed candidate sets instead of all their children: release agile type
        // gives only scrum, automation status gives only not_automated and ready_for_automation,
        // and item origin gives all children except xl_release.
        if (logicalName.equals("list_node.release_agile_type")) {
            listIds.add(metadata.getLists().getListNodeId("list_node.release_agile_type.scrum"));
        } else if (logicalName.equals("list_node.automation_status")) {
            listIds.add(metadata.getLists().getListNodeId("list_node.automation_status.not_automated"));
            listIds.add(metadata.getLists().getListNodeId("list_node.automation_status.ready_for_automation"));
        } else if (logicalName.equals("list_node.item_origin")) {
            listIds = metadata.getLists().getChildNodesId("list_node.item_origin");
            listIds.remove(metadata.getLists().getListNodeId("list_node.item_origin.xl_release"));
        } else {
            listIds = metadata.getLists().getChildNodesId(logicalName);

            // For the defect root level list the integration node is taken out, so getValue never
            // picks it.
            if (logicalName.equals(LIST_NODE_DEFECT_ROOT_LEVEL)){
                listIds.remove(metadata.getLists().getListNodeId(LIST_NODE_DEFECT_ROOT_LEVEL_INTEGRATION));
            }
        }

        if (listIds.size() > 0 ) {
            if (!isMultiple) {
                EntityData mainEntityData = new EntityData();
                mainEntityData.put("type", type);
                // The index is drawn from ValueGenerator.rand over the whole candidate list, so
                // with three candidates it is 0, 1 or 2.
                mainEntityData.put("id", listIds.get(ValueGenerator.rand.nextInt(listIds.size())));

                value = mainEntityData;

            } else {
                int index1 = ValueGenerator.rand.nextInt(listIds.size());

                EntityDataCollection entityDataCollection_mapList = new EntityDataCollection();

                EntityData subEntityData = new EntityData();
                subEntityData.put("type", type);
                subEntityData.put("id", listIds.get(index1));

                entityDataCollection_mapList.add(subEntityData);


                if (listIds.size() > 1) {
                    int index2;

                    // Draws again until the second index differs from the first. With two
                    // candidates and index1 = 0, only index 1 is accepted; the loop can end
                    // because the list holds at least two entries here.
                    do {
                        index2 = ValueGenerator.rand.nextInt(listIds.size());
                    }
                    while (index2 == index1);
                    EntityData entityData2 = new EntityData();
                    entityData2.put("type", type);
                    entityData2.put("id", listIds.get(index2));
                    entityDataCollection_mapList.add(entityData2);
                }

                value = entityDataCollection_mapList;
            }
        } else {
            // The message names the target type and logical name, so an empty candidate list can
            // be traced back to its list.
            String error = "referenceEntityTypeName.contains([list], referenceEntityTypeName=[" + type + "]," + " metadata.getLists().getChildNodesId([" + logicalName + "]).size=0";
            throw new RuntimeException(error);
        }

        return value;
    }

    /**
     * Returns a value whose ids differ from oldValue when possible, and oldValue itself otherwise.
     * Old ids are read first, then candidates are computed, and the first one or two candidates in
     * list order are used, not random ones. Example: a test_manual whose old value is the
     * not_automated node gets the ready_for_automation node, the first of its two allowed moves.
     */
    @Override
    public Object updateValue(Object oldValue) {
        List<String> listIdsOld 	= new ArrayList<>();

        FieldTypeData fieldTypeData =
                metadata.getFields(field.getEntityName()).getField(field.getName()).getFieldTypeData();
        Boolean isMultiple = fieldTypeData.getMultiple();

        String type = fieldTypeData.getTargets().get(0).getType() ;
        String logicalName = fieldTypeData.getTargets().get(0).getLogicalName();

        if(isMultiple) {
            // A HashMap is read only for its "id" entry. Any other non-null oldValue is cast to
            // EntityDataCollection, and its ids are taken when it is non-empty. A null oldValue
            // leaves the old id list empty.
            if (oldValue != null && oldValue instanceof HashMap) {
                listIdsOld.add((String) ((HashMap) oldValue).get("id"));
            } else if (((oldValue != null) && ((EntityDataCollection) oldValue).size() > 0)) {
                listIdsOld = ((EntityDataCollection) oldValue).getIds();
            }
        }
        else {
            // The same reading applies to a single-valued field, except that a non-HashMap value
            // is cast to EntityData and adds its one id when it has any fields.
            if (oldValue != null && oldValue instanceof HashMap) {
                listIdsOld.add((String) ((HashMap) oldValue).get("id"));
            } else if (((oldValue != null) && (((EntityData) oldValue).getFieldNames().size() > 0))) {
                listIdsOld.add(((EntityData) oldValue).getId());
            }
        }

        List<String> listIds = null;

        // Automation status on gherkin_test and test_manual follows the tables of allowed moves.
        // Every other list offers all its child nodes except the old ids.
        if (logicalName.equals(AUTOMATION_STATUS) &&
                (field.getEntityName().equals("gherkin_test") || field.getEntityName().equals("test_manual"))){
            listIds = calculatePossibleNodesForAutomationStatus(listIdsOld);
        }
        else {
            listIds = metadata.getLists().getChildNodesId(logicalName);
            listIds.removeAll(listIdsOld);
        }

        Object newValue;

        if (isMultiple) {
            EntityDataCollection newValueMulti = new EntityDataCollection();

            // Takes at most the candidates at indices 0 and 1: three candidates give a two-entry
            // collection, and one candidate gives a one-entry collection.
            if (listIds.size() > 0) {
                EntityData value = new EntityData();
                value.put("id", listIds.get(0));
                value.put("type", type);

                newValueMulti.add(value);
            }
            if (listIds.size() > 1) {
                EntityData value = new EntityData();
                value.put("id", listIds.get(1));
                value.put("type", type);

                newValueMulti.add(value);
            }


            // With no candidates left, the field keeps oldValue instead of becoming an empty
            // collection.
            if (newValueMulti.size() > 0) {
                newValue = newValueMulti;
            } else {
                newValue = oldValue;
            }
        }
        else {
            EntityData newValueSingle = new EntityData();

            if (listIds.size() > 0) {
                newValueSingle.put("id", listIds.get(0));
                newValueSingle.put("type", type);
            }

            // An EntityData with no fields means no candidate was found, so oldValue is returned
            // unchanged.
            if ( newValueSingle.getFieldCount() > 0) {
                newValue = newValueSingle;
            } else {
                newValue = oldValue;
            }
        }

        return newValue;
    }

    /**
     * Maps the current automation status to the ids of the statuses it may move to. The current
     * status is the logical name of the first old id. With no old ids it is AUTOMATED for entity
     * names containing "automated" and NOT_AUTOMATED otherwise, so gherkin_test and test_manual
     * both start from NOT_AUTOMATED.
     */
    private List<String> calculatePossibleNodesForAutomationStatus(List<String> oldIds) {
        List<String> newIds = new ArrayList<>();
        SimpleList simpleList;
        String oldLogicalName;
        List<String> newLogicalNames;

        simpleList = metadata.getLists().getChildNodesSimpleList(AUTOMATION_STATUS);

        oldLogicalName = field.getEntityName().contains("automated")?AUTOMATED:NOT_AUTOMATED;

        if(oldIds.size()>0){
            oldLogicalName = simpleList.getLogicalName(oldIds.get(0));
        }

        if (field.getEntityName().equals("gherkin_test")) {
            newLogicalNames = getPossibleLogicalNamesForGherkinTest(oldLogicalName);
        }
        else if (field.getEntityName().equals("test_manual")) {
            newLogicalNames = getPossibleLogicalNamesForManualTest(oldLogicalName);
        }
        else {
            // updateValue only calls this method for gherkin_test and test_manual, so it never
            // reaches this branch. Here the result is every automation status child except the old
            // ids, and the loop below adds nothing because newLogicalNames is empty.
            System.out.println("!!! WARNING !!! Unknown entity in calculatePossibleNodesForAutomationStatus method - " + field.getEntityName());

            newLogicalNames = new ArrayList<>();

            newIds = metadata.getLists().getChildNodesId(AUTOMATION_STATUS);
            newIds.removeAll(oldIds);
        }

        // Each allowed logical name is turned into its node id through the SimpleList, keeping the
        // table's order, which decides what updateValue picks first.
        for (String name : newLogicalNames) {
            String id = simpleList.getId(name);
            newIds.add(id);
        }

        return newIds;
    }

    /**
     * A gherkin test may move from any status to every other status, except that requires_update
     * does not lead to requires_approval. An old name outside the five cases gives an empty list,
     * and then updateValue keeps the old value.
     */
    private List<String> getPossibleLogicalNamesForGherkinTest(String oldLogicalName) {
        List<String> possibleLogicalNames = new ArrayList<>();

        switch(oldLogicalName) {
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
     * A manual test has two moves from each status and never moves to requires_approval. An old
     * requires_approval state throws RuntimeException, and an old name outside the five cases
     * gives an empty list.
     */
    private List<String> getPossibleLogicalNamesForManualTest(String oldLogicalName) {
        List<String> possibleLogicalNames = new ArrayList<>();

        switch(oldLogicalName) {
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
