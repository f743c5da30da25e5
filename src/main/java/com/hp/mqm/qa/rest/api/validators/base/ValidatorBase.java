/*
 * Adapts both IValidator entry points to a request/response form by splitting RestData into its
 * request and response and forwarding them to the matching validate. Subclasses must implement the
 * three-argument form; the metadata form falls back to it unless overridden, so metadata is
 * dropped on that default path.
 */
package com.hp.mqm.qa.rest.api.validators.base;

import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.network.data.ExpectedData;
import com.hp.mqm.qa.rest.api.network.data.RequestData;
import com.hp.mqm.qa.rest.api.network.data.ResponseData;
import com.hp.mqm.qa.rest.api.network.data.RestData;

/**
 * Abstract class for all data validators.
 */

public abstract class ValidatorBase implements IValidator {

   @Override
   @Deprecated
   public void validate(RestData restData, ExpectedData expected) {
      validate(restData.getRequest(), restData.getResponse(), expected);
   }

   @Override
   public void validate(IMetadata metadata, RestData restData, ExpectedData expected) {
      validate(metadata, restData.getRequest(), restData.getResponse(), expected);
   }

   /**
    * Implement to validate data.
    * @deprecated use version with IMetadata
    */
   @Deprecated
   public abstract void validate(RequestData request, ResponseData response, ExpectedData expected);

   /**
    * Implement to validate data
    */
   public void validate(IMetadata metadata, RequestData request, ResponseData response, ExpectedData expected) {
      // Default for subclasses that need no metadata; validators that read entity field lists from
      // metadata override this method instead.
      validate(request, response, expected);
   }
}
