/*
 * Builds field_metadata bodies from the caller's as-is fields alone, adding a random root list
 * only for list_node fields that do not name one.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.entitybodygenerator.model;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.HttpRequestBodyGenerator.EntityCreationData;
import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.OctaneRestClient;
import com.hp.mqm.qa.rest.api.octane.rest.client.validators.StatusCodeValidator;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;

import java.util.List;
import java.util.Random;

public class DGFieldMetadata extends DGBaseEntity {

   public static final String FIELD_TYPE = "field_type";
   /** Field that gets a random list_node item when the field type is list_node and no value is given **/
   public static final String LIST = "list";

    public DGFieldMetadata(OctaneRestClient orc, String entityName) {
      super(orc, entityName);
    }

   /**
    * Skips the metadata-driven generation: fieldsToGenerate is never consulted, and field_type is
    * read from the as-is fields.
    */
   @Override
   public EntityData generateEntity(EntityCreationData entityCreationData) {

      EntityData result = new EntityData();
      entityCreationData.getFieldsToAddAsIs().forEach(result::put);

      if (result.getValue(FIELD_TYPE).equals("list_node")) {
         if (!entityCreationData.getFieldsToAddAsIs().containsKey(LIST)) {
            result.put(LIST, getRandomListItem());
         }
      }

      return result;
   }

   /**
    * Reads list_node entities whose list_root is null and is_internal is false, then returns a
    * reference to one chosen at random; an empty result makes Random.nextInt(0) throw
    * IllegalArgumentException, so at least one such list must exist.
    */
   private EntityData getRandomListItem() {

      String url = this.orc.buildUrl("list_node") + "?query=\"(list_root={null};is_internal=false)\"";
      RestData restDataRead = this.orc.get(url);
      StatusCodeValidator.validate200(restDataRead);
      List<String> entityIds = JsonUtils.getEntityId(restDataRead.getResponse().getBody());
      EntityData entity = new EntityData();
      entity.put("type", "list_node");
      entity.put("id", entityIds.get(new Random().nextInt(entityIds.size())));
      return entity;
   }
}
