/*
 * Declares a single source for the collection of list metadata.
 */
package com.hp.mqm.qa.rest.api.metadata.interfaces;

import com.hp.mqm.qa.rest.api.metadata.interfaces.lists.IListCollection;

public interface IMetadataLists {
    IListCollection getLists();
}
