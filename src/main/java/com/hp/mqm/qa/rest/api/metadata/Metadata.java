package com.hp.mqm.qa.rest.api.metadata;

import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.metadata.interfaces.MetadataLevel;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.MetadataSingleton;

/**
 * Wrapper for MetadataSingleton logic
 */
public class Metadata {

    /**
     * Get relevant metadata elements (from the exported methods interfaces) for the requested metadata level
     * @param metadataLevel - MetadataLevel indicating representing metadata with the relevant URL and authentication, if server metadata should be requested
     * @return - An object implementing IMetadata with all methods of the relevant metadata level
     */
    public static IMetadata getMetadata(MetadataLevel metadataLevel) {
        // Every call goes through the shared singleton, so all callers see the same loaded
        // metadata for a given level.
        return MetadataSingleton.getInstance().getMetadata(metadataLevel);
    }

    /**
     * Force reload metadata model of relevant level
     * @param metadataLevel - MetadataLevel indicating representing metadata with the relevant URL and authentication, if server metadata should be requested
     * @return - An object implementing IMetadata with all methods of the relevant metadata level
     */
    public static IMetadata reloadMetadata(MetadataLevel metadataLevel) {
        // An empty string is passed as the http client type, so that value decides which client
        // the singleton uses when none is given.
        return reloadMetadata(metadataLevel, "");
    }

    /**
     * Force reload metadata model of relevant level
     * @param metadataLevel - MetadataLevel indicating representing metadata with the relevant URL and authentication, if server metadata should be requested
     * @param httpClientTypeValue - the type of http client to use for the reload
     * @return - An object implementing IMetadata with all methods of the relevant metadata level
     */
    public static IMetadata reloadMetadata(MetadataLevel metadataLevel, String httpClientTypeValue) {
        // This reloads even when a cached model exists, so the caller gets the server's current
        // metadata for this level.
        return MetadataSingleton.getInstance().reloadMetadata(metadataLevel,httpClientTypeValue);
    }

    /**
     * Sets that metadata is reloaded automatically in case of a metadata change.
     */
    public static void eTagSupportAuto() {
        // This only changes the singleton's reload mode and returns immediately; it does not
        // reload anything itself.
        MetadataSingleton.getInstance().eTagSupportAuto();
    }

    /**
     * Sets that metadata is reloaded manually in case of a metadata change.
     */
    public static void eTagSupportManual() {
        MetadataSingleton.getInstance().eTagSupportManual();
    }

    /**
     * Cleans everything from memory
     */
    public static void clean() {
        // This clears the whole singleton, not just one level, so every later getMetadata call has
        // to load again.
        MetadataSingleton.getInstance().clean();
    }
}
