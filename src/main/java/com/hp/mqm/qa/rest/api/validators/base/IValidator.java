package com.hp.mqm.qa.rest.api.validators.base;

import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.network.data.ExpectedData;
import com.hp.mqm.qa.rest.api.network.data.RestData;

/**
 * Interface for all data validators.
 */

public interface IValidator {

   /**
    * Implement to validate JSON data.
    * @param restData request and response data
    * @param expected data
    * @deprecated use version with IMetadata
    */
   @Deprecated
   void validate(RestData restData, ExpectedData expected);

   /**
    * @param metadata sp metadata
    * @param restData request and response data
    * @param expected data
    */
   void validate(IMetadata metadata, RestData restData, ExpectedData expected);
}
