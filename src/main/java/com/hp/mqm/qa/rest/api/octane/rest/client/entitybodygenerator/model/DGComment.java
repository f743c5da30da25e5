/*
 * Generates comment bodies with at most one generated owner: requested owner_ fields are dropped,
 * and owner_requirement is generated only when the as-is fields hold no owner_ field.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.model;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class DGComment extends DGBaseEntity{
   public DGComment(OctaneRestClient orc, String entityName) {
      super(orc, entityName);
   }

   @Override
   protected EntityData generateFields(EntityData result, Collection<String> fieldsToGenerate) {

      List<String> ownerFieldNames = getOwnerFieldNames(fieldsToGenerate);
      // Removes from the caller's collection itself; with an as-is owner_work_item, a list of
      // [text, owner_test] becomes [text].
      fieldsToGenerate.removeAll(ownerFieldNames);
      if (getOwnerFieldNames(result.getFieldNames()).size() == 0) {
         fieldsToGenerate.add("owner_requirement");
      }
      return super.generateFields(result, fieldsToGenerate);
   }

   private List<String> getOwnerFieldNames(Collection<String> collection) {
      return collection.stream().filter(name -> name.startsWith("owner_")).collect(Collectors.toList());
   }
}
