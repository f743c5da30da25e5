/*
 * Caches one metadata object per level (admin, shared space, workspace) for the current thread,
 * loading it on first use through MetadataLoader. Later requests for a cached level refresh it
 * with ETag-conditional requests unless manual mode is on; reloadMetadata forces a full load and
 * clean drops every cached level.
 */
package com.hp.mqm.qa.rest.api.metadata.metadata_impl;

import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.metadata.interfaces.MetadataLevel;

public class MetadataSingleton {
    // ---- singleton
    private static final ThreadLocal<MetadataSingleton> instance = new ThreadLocal<MetadataSingleton>() {
        @Override protected MetadataSingleton initialValue() {
            return new MetadataSingleton();
        }
    };
    public static MetadataSingleton getInstance() {
        return instance.get();
    }
    private MetadataSingleton() {
    }

    private IMetadata metadataAdmin = null;
    private IMetadata metadataSharedSpace = null;
    private IMetadata metadataWorkspace = null;

    /**
     * Starts true, so by default every getMetadata call on a cached level sends conditional
     * requests for fields, relations and lists.
     */
    private Boolean eTagSupportAuto = true;

    public IMetadata getMetadata(MetadataLevel metadataLevel){
        IMetadata aResult = null;

        // A null level throws NullPointerException from the switch; an unknown one reaches the
        // default and throws.
        switch(metadataLevel){
            case ADMIN:
                if(metadataAdmin == null){
                    metadataAdmin = reloadMetadata(metadataLevel);
                }else{
                    if(eTagSupportAuto) {
                        MetadataLoader.updateMetadata(metadataAdmin);
                    }
                }
                aResult = metadataAdmin;
                break;
            case SHARED_SPACE:
                if(metadataSharedSpace == null){
                    metadataSharedSpace = reloadMetadata(metadataLevel);
                }else{
                    if(eTagSupportAuto) {
                        MetadataLoader.updateMetadata(metadataSharedSpace);
                    }
                }
                aResult = metadataSharedSpace;
                break;
            case WORKSPACE:
                if(metadataWorkspace == null){
                    metadataWorkspace = reloadMetadata(metadataLevel);
                }else{
                    if(eTagSupportAuto) {
                        MetadataLoader.updateMetadata(metadataWorkspace);
                    }
                }
                aResult = metadataWorkspace;
                break;
            default:
                throw new RuntimeException("ERROR!!! Wrong metadata level" + metadataLevel);
        }

        return aResult;
    }

    /**
     * Loads with no client type header and logs to standard output if the load took more than one
     * whole second: 1999 ms truncates to 1 and stays silent, while 2000 ms gives 2 and prints.
     */
    public IMetadata reloadMetadata(MetadataLevel metadataLevel) {
        long startTime = System.nanoTime();
        java.util.Date startDate = new java.util.Date();

        IMetadata iMetadata = this.reloadMetadata(metadataLevel, "");

        long endTime = System.nanoTime();
        long duration = (endTime - startTime);

        long durationInMSec = duration / 1000000;
        long durationInSec = durationInMSec / 1000;

        if(durationInSec>1) {
            java.util.Date endDate = new java.util.Date();
            System.out.println("");
            System.out.println("$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
            System.out.println("$$$$$ reloadMetadata (level=" + metadataLevel.toString() + ") took " + durationInSec + " seconds");
            System.out.println("$$$$$ Start: " + startDate.toString());
            System.out.println("$$$$$ End: " + endDate.toString());
            System.out.println("$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
            System.out.println("");
        }

        return iMetadata;
    }

    public IMetadata reloadMetadata(MetadataLevel metadataLevel, String httpClientTypeValue){
        // The network load runs before the level is checked, so an unknown level still costs a
        // full load before the exception.
        IMetadata aResult = MetadataLoader.load(metadataLevel, httpClientTypeValue);
        switch(metadataLevel){
            case ADMIN:
                metadataAdmin = aResult;
                break;
            case SHARED_SPACE:
                metadataSharedSpace = aResult;
                break;
            case WORKSPACE:
                metadataWorkspace = aResult;
                break;
            default:
                throw new RuntimeException("ERROR!!! Wrong metadata level" + metadataLevel);
        }

        return aResult;
    }


    public void eTagSupportAuto() {
         eTagSupportAuto = true;
    }
    /**
     * In manual mode getMetadata returns cached metadata without any request; reloadMetadata is
     * then the way to get fresh data.
     */
    public void eTagSupportManual() {
        eTagSupportAuto = false;
    }
    /**
     * The ETag mode is left as it is; the next getMetadata for each level loads from scratch.
     */
    public void clean() {
        metadataAdmin = null;
        metadataSharedSpace = null;
        metadataWorkspace = null;
    }
}
