/*
 * Fetches a level's metadata over REST as four parts (entities, fields, relations and list nodes),
 * parses the JSON and assembles them into a MetadataImpl. Each part keeps the ETag of its
 * response; updateMetadata later sends those tags as If-None-Match and replaces a part only when a
 * new body arrives. All requests go through getDataWithHttpClientType, and any failure while
 * requesting or parsing is rethrown as a RuntimeException carrying the cause.
 */
package com.hp.mqm.qa.rest.api.metadata.metadata_impl;

import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadataEntities;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadataFields;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadataLists;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadataRelations;
import com.hp.mqm.qa.rest.api.metadata.interfaces.MetadataLevel;
import com.hp.mqm.qa.rest.api.metadata.interfaces.entities.IEntityCollection;
import com.hp.mqm.qa.rest.api.metadata.interfaces.relations.IRelationCollection;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.entities.EntityCollection;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldCollectionData;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.lists.ListNodeCollection;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.relations.RelationCollection;
import com.hp.mqm.qa.rest.api.network.RestClient;
import com.hp.mqm.qa.rest.api.network.core.Method;
import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.urlmanager.UrlManager;
import com.hp.mqm.qa.rest.api.utils.EtagUtils;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;

public class MetadataLoader {

    /**
     * Lists load last because their URL is built from the metadata object assembled so far. A part
     * whose response body is empty is stored as null, since load does no null check.
     */
    public static IMetadata load(MetadataLevel metadataLevel, String httpClientTypeValue) {
        MetadataImpl metadata = new MetadataImpl();

        metadata.setMetadataLevel(metadataLevel);
        metadata.setMetadataEntities(loadEntities(metadataLevel, httpClientTypeValue));
        metadata.setMetadataFields(loadFields(metadataLevel, httpClientTypeValue));
        metadata.setMetadataRelations(loadRelations(metadataLevel, httpClientTypeValue));
        metadata.setMetadataLists(loadLists(metadataLevel, metadata));

        return metadata;
    }
    // ----------- load Relations -------
    private static IMetadataRelations loadRelations(MetadataLevel aMetadataLevel, String httpClientTypeValue) {
        // An empty ETag means no If-None-Match header, so the first load asks for the full body.
        return loadRelations(aMetadataLevel, httpClientTypeValue, "");
    }

    private static IMetadataRelations loadRelations(MetadataLevel aMetadataLevel, String httpClientTypeValue, String aEtag) {
        IMetadataRelations aResult = null;
        try{
            // send request -------------------------------------
            String url = UrlManager.getMetadataRelations(aMetadataLevel);
            RestData restData =  getDataWithHttpClientType(url, httpClientTypeValue, aEtag);

            String body = restData.getResponse().getBody();
            // An empty body leaves the result null; updateMetadata takes null as unchanged and
            // keeps the part it already has.
            if(!body.isEmpty()) {
                // The tag is read from this response so the next conditional request for relations
                // can present it.
                String etag = EtagUtils.getETag(restData);
                IRelationCollection aRelations = JsonUtils.fromJson(body, RelationCollection.class);
                MetadataRelations aMetadataRelations = new MetadataRelations(aRelations);
                aMetadataRelations.setMetadataRelationsETag(etag);
                aResult = aMetadataRelations;
            }
            return aResult;
        } catch (Exception e) {
            throw new RuntimeException("MetadataEntities.loadRelations(): error while request or parse JSON - " + e.getMessage(), e);
        }
    }
    // ----------- load Entities -------
    private static IMetadataEntities loadEntities(MetadataLevel metadataLevel, String httpClientTypeValue) {
        return loadEntities(metadataLevel, httpClientTypeValue, "");
    }

    private static IMetadataEntities loadEntities(MetadataLevel metadataLevel, String httpClientTypeValue, String aEtag) {
        IMetadataEntities aResult = null;
        try{
            // send request -------------------------------------
            String nodeUrl = UrlManager.getMetadataEntities(metadataLevel);
            RestData restData =  getDataWithHttpClientType(nodeUrl, httpClientTypeValue, aEtag);

            String body = restData.getResponse().getBody();
            // Same empty-body rule as relations: null comes back to the caller.
            if(!body.isEmpty()){
                String etag = EtagUtils.getETag(restData);

                IEntityCollection entityCollection = JsonUtils.fromJson(body, EntityCollection.class);
                MetadataEntities entities =  new MetadataEntities(entityCollection);
                entities.setMetadataEntitiesETag(etag);
                aResult = entities;
            }
            return aResult;

        } catch (Exception e) {
            throw new RuntimeException("MetadataEntities.loadEntities(): error while request or parse JSON - " + e.getMessage(), e);
        }
    }

    // ----------- load Fields -------
    private static IMetadataFields loadFields(MetadataLevel metadataLevel, String httpClientTypeValue) {
        return loadFields(metadataLevel, httpClientTypeValue, "");
    }

    private static IMetadataFields loadFields(MetadataLevel metadataLevel, String httpClientTypeValue, String aEtag) {
        IMetadataFields aResult = null;
        try{
            // send request -------------------------------------
            String nodeUrl = UrlManager.getMetadataFields(metadataLevel);
             RestData restData = getDataWithHttpClientType(nodeUrl, httpClientTypeValue, aEtag);

            String body = restData.getResponse().getBody();
            if(!body.isEmpty()){
                String etag = EtagUtils.getETag(restData);

                // The fields JSON is parsed into FieldCollectionData as a whole; per-entity
                // collections are derived later through MetadataFields.getFields.
                FieldCollectionData fieldCollectionData = JsonUtils.fromJson(body, FieldCollectionData.class);
                MetadataFields fields =  new MetadataFields(fieldCollectionData);
                fields.setMetadataFieldsETag(etag);
                aResult = fields;
            }
            return aResult;
        } catch (Exception e) {
            throw new RuntimeException("MetadataEntities.loadFields(): error while request or parse JSON - " + e.getMessage(), e);
        }
    }

    // ----------- load Lists -------
    private static IMetadataLists loadLists(MetadataLevel metadataLevel, IMetadata aMetadata) {
        return loadLists(metadataLevel, aMetadata, "");

    }
    /**
     * Unlike the other loaders this one never returns null: it always returns a MetadataLists,
     * whose collection and ETag stay empty at admin and shared-space levels or when the body is
     * empty.
     */
    private static IMetadataLists loadLists(MetadataLevel metadataLevel, IMetadata aMetadata, String aEtag) {
        try{
            // send request -------------------------------------
            ListNodeCollection ln = new ListNodeCollection();
            String etag = "";
            switch (metadataLevel) {
                case ADMIN:
                    break;
                case SHARED_SPACE:
                    break;
                case WORKSPACE:
                    // lists are only loaded at workspace level
                    String nodeUrl = UrlManager.getUrl(aMetadata, "list_node") + "?limit=1000";
                    RestData restData =  getDataWithHttpClientType(nodeUrl, "", aEtag);

                    String body = restData.getResponse().getBody();
                    if(!body.isEmpty()) {
                        etag = EtagUtils.getETag(restData);
                        ln.fillCollection(body);
                    }
                    break;
                default:
                    break;
            }
            MetadataLists lists =  new MetadataLists(ln);
            lists.setMetadataListsETag(etag);

            return lists;
        } catch (Exception e) {
            throw new RuntimeException("MetadataEntities.loadFields(): error while request or parse JSON - " + e.getMessage(), e);
        }
    }

    /**
     * Builds a JSON GET and sends it; both string arguments must be non-null, and an empty one
     * leaves its header out. For example, ("u", "", "abc") sends Accept and If-None-Match: abc but
     * no HPECLIENTTYPE.
     */
    public static RestData getDataWithHttpClientType(String aUrl, String httpClientTypeValue, String aEtag){
        RestData restData = new RestData();
        restData.getRequest().setMethod(Method.GET);
        restData.getRequest().setUrl(aUrl);
        restData.getRequest().addHeader("Accept", "application/json");
        if(!httpClientTypeValue.isEmpty()) {
            restData.getRequest().addHeader("HPECLIENTTYPE", httpClientTypeValue);
        }
        if(!aEtag.isEmpty()) {
            restData.getRequest().addHeader("If-None-Match", aEtag);
        }

        // Callers read the response from this same RestData object after the call.
        RestClient.sendRequest(restData);
        return restData;

    }

    /**
     * Refreshes fields, relations and lists of an already loaded metadata in place; entities are
     * not refreshed. It requires the MetadataImpl and part classes this loader creates, and sends
     * no client type header even if the first load used one.
     */
    public static void updateMetadata(IMetadata metadata){
        // check by etag
        long startTime = System.nanoTime();
        java.util.Date startDate = new java.util.Date();

        MetadataImpl mi = (MetadataImpl) metadata;
        MetadataLevel metadataLevel = metadata.getMetadataLevel();
        String metadataFieldsEtag = ((MetadataFields)mi.getMetadataFields()).getMetadataFieldsETag();
        // The stored tag makes the request conditional; a null result means no new body, so the
        // current fields stay.
        IMetadataFields metadataFields =  loadFields(metadataLevel, "", metadataFieldsEtag);
        if (metadataFields != null) {
            mi.setMetadataFields(metadataFields);
        }
        String metadataRelationsEtag = ((MetadataRelations)mi.getMetadataRelations()).getMetadataRelationsETag();
        IMetadataRelations metadataRelations =  loadRelations(metadataLevel, "", metadataRelationsEtag);
        if (metadataRelations != null) {
            mi.setMetadataRelations(metadataRelations);
        }

        String metadataListsETag = ((MetadataLists)mi.getMetadataLists()).getMetadataListsETag();
        IMetadataLists metadataLists =  loadLists(metadataLevel, metadata, metadataListsETag);
        if (metadataLists != null) {
            // loadLists never returns null, so an unchanged or non-workspace response shows up as
            // an empty collection and only a non-empty one replaces the lists. A workspace whose
            // new list set is truly empty therefore keeps its old lists.
            if(metadataLists.getLists().getAllListNode().size() >0 ) {
                mi.setMetadataLists(metadataLists);
            }
        }

        long endTime = System.nanoTime();
        long duration = (endTime - startTime);

        long durationInMSec = duration / 1000000;
        long durationInSec = durationInMSec / 1000;

    }
}
