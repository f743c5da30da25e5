/*
 * Keeps four process-wide caches of metadata objects (entities, fields, relations and list nodes),
 * each keyed by the triple of base URL, space id and workspace id. Callers store a built object
 * with the matching setter and read it back with the matching getter, which yields null when that
 * triple has no entry. Every method is static and synchronized on the class, so concurrent reads,
 * writes and removals run one at a time. cleanMetadata drops one triple from all four maps
 * together.
 */
package com.hp.mqm.qa.rest.api.metadata;

import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadataEntities;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadataFields;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadataLists;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadataRelations;

import org.apache.commons.collections.map.MultiKeyMap;

// Responsible on managing metadata cache container
public class MetadataCache {

	// containers for all cached values
	private static final MultiKeyMap cacheMetadataEntities = new MultiKeyMap();
	/**
	 * All four maps use the same key shape, but each is filled on its own, so a triple can be
	 * cached in some maps and absent from others; each getter answers only for its own map.
	 */
	private static final MultiKeyMap cacheMetadataFields = new MultiKeyMap();
	private static final MultiKeyMap cacheMetadataRelations = new MultiKeyMap();
    private static final MultiKeyMap cacheListNodes = new MultiKeyMap();

    // getters
    public static synchronized IMetadataEntities getMetadataEntities(String baseUrl, String spaceId, String workspaceId) {
        IMetadataEntities metadataEntities = null;
		// The raw MultiKeyMap holds plain Objects, so this cast depends on the matching setter
		// being the only writer of this map; when the triple is missing the result stays null.
		if (cacheMetadataEntities.containsKey(baseUrl, spaceId, workspaceId))
            metadataEntities = (IMetadataEntities) cacheMetadataEntities.get(baseUrl, spaceId, workspaceId);

        return metadataEntities;
    }
    public static synchronized IMetadataFields getMetadataFields(String baseUrl, String spaceId, String workspaceId) {
        IMetadataFields metadataFields = null;
		if (cacheMetadataFields.containsKey(baseUrl, spaceId, workspaceId))
            metadataFields = (IMetadataFields) cacheMetadataFields.get(baseUrl, spaceId, workspaceId);

        return metadataFields;
    }
    public static synchronized IMetadataRelations getMetadataRelations(String baseUrl, String spaceId, String workspaceId) {
        IMetadataRelations metadataRelations = null;
		if (cacheMetadataRelations.containsKey(baseUrl, spaceId, workspaceId))
			metadataRelations = (IMetadataRelations) cacheMetadataRelations.get(baseUrl, spaceId, workspaceId);

        return metadataRelations;
    }
    public static synchronized IMetadataLists getListNodes(String baseUrl, String spaceId, String workspaceId) {
        IMetadataLists listNodes = null;
		if (cacheListNodes.containsKey(baseUrl, spaceId, workspaceId))
            listNodes = (IMetadataLists) cacheListNodes.get(baseUrl, spaceId, workspaceId);

        return listNodes;
    }

    // setters
    public static synchronized void setMetadataEntities(String baseUrl, String spaceId, String workspaceId, IMetadataEntities metadataEntities) {
        // A second put for the same triple replaces the earlier object; the key order must match
        // the getters, since swapping spaceId and workspaceId forms a different key.
        cacheMetadataEntities.put(baseUrl, spaceId, workspaceId, metadataEntities);
    }
    public static synchronized void setMetadataFields(String baseUrl, String spaceId, String workspaceId, IMetadataFields metadataFields) {
        cacheMetadataFields.put(baseUrl, spaceId, workspaceId, metadataFields);
    }
    public static synchronized void setMetadataRelations(String baseUrl, String spaceId, String workspaceId, IMetadataRelations metadataRelations) {
        cacheMetadataRelations.put(baseUrl, spaceId, workspaceId, metadataRelations);
    }
    public static synchronized void setListNodes(String baseUrl, String spaceId, String workspaceId, IMetadataLists listNodes) {
        cacheListNodes.put(baseUrl, spaceId, workspaceId, listNodes);
    }

    /**
     * Removing a triple that is not cached leaves the maps unchanged; afterwards all four getters
     * return null for that triple until the setters run again.
     */
    @Deprecated
    public static synchronized void cleanMetadata(String baseUrl, String spaceId, String workspaceId) {
        cacheMetadataEntities.remove(baseUrl, spaceId, workspaceId);
        cacheMetadataFields.remove(baseUrl, spaceId, workspaceId);
        cacheMetadataRelations.remove(baseUrl, spaceId, workspaceId);
        cacheListNodes.remove(baseUrl, spaceId, workspaceId);
	}

}
