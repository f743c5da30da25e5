/*
 * Base type for query elements that check whether a parsed JSON entity satisfies them, using field
 * metadata.
 */
package com.hp.mqm.qa.rest.api.validators.bodyvalidators.data.querystatement;

import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.network.data.ExpectedData;

import java.util.Map;

public abstract class QueryBase {

    public abstract boolean validate(IMetadata metadata, Map<String, Object> entity, ExpectedData expectedData);
}
