/*
 * Checks an XML error response. The response Content-Type must include application/xml, and the
 * error element must carry a non-empty description and the WEB_APPLICATION error code. It must
 * also carry a stack trace when the EXPOSE_FULL_EXCEPTION_FOR_REST site parameter is true. The
 * static requestAsXml helper tells callers whether a request asked for XML through its Accept
 * header.
 */
package com.hp.mqm.qa.rest.api.validators.bodyvalidators;

import com.hp.mqm.qa.rest.api.admin.SiteParamCache;
import com.hp.mqm.qa.rest.api.network.data.ExpectedData;
import com.hp.mqm.qa.rest.api.network.data.RequestData;
import com.hp.mqm.qa.rest.api.network.data.ResponseData;
import com.hp.mqm.qa.rest.api.utils.XmlUtils;
import com.hp.mqm.qa.rest.api.validators.base.ValidatorBase;

import java.util.List;
import java.util.Map;

public class BodyValidatorXml extends ValidatorBase {
   public static final String DESCRIPTION = "description";
   public static final String ERROR_CODE = "error_code";
   public static final String STACK_TRACE = "stack_trace";

   @Override
   public void validate(RequestData request, ResponseData response, ExpectedData expected) {
      if (!responseAsXml(response)) {
         throw new RuntimeException("Response's header content type does not contains xml");
      } else {
         Map<String, String> error = XmlUtils.XMLFlatToMap(response.getBody(), "error");

         if (!error.containsKey(DESCRIPTION) || error.get(DESCRIPTION).isEmpty()) {
            throw new RuntimeException("Wrong description field in response's header");
         }

         if (!error.containsKey(ERROR_CODE) || !error.get(ERROR_CODE).equals(com.hp.mqm.qa.rest.api.validators.Error.WEB_APPLICATION.toString())) {
            throw new RuntimeException("Wrong error_code field in response's header");
         }

         // The stack trace is required only when the site parameter is exactly "true", and only
         // its presence is checked, not its content.
         if (SiteParamCache.getInstance().getValue("EXPOSE_FULL_EXCEPTION_FOR_REST").equals("true")
            && !error.containsKey(STACK_TRACE)) {
            throw new RuntimeException("Empty stack_trace field in response's header");
         }
      }
   }

   private boolean responseAsXml(ResponseData response) {
      Map<String, List<String>> headers = response.getHeaders();
      List<String> contentTypes = headers.get("Content-Type");
      // Matches whole list entries, so a header value with extra parameters such as a charset
      // suffix does not count as XML.
      return contentTypes.contains("application/xml");
   }

   public static boolean requestAsXml(RequestData request) {
      Map<String, String> headers = request.getHeaders();
      String contentType = headers.get("Accept");
      return contentType.equals("application/xml");
   }
}
