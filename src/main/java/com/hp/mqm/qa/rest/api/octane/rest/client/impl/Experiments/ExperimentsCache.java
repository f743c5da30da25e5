/*
 * Keeps experiment flag maps in one static concurrent map shared by every instance, keyed by a
 * string that the experiments client sets to the request URL; entries stay until removed or
 * cleared.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.impl.Experiments;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class ExperimentsCache {

   private static final ConcurrentHashMap cacheExperiments = new ConcurrentHashMap<>();

   static Map<String, Boolean> getExperiments(String key) {
      return (Map<String, Boolean>) cacheExperiments.get(key);
   }

   static void setExperiments(String key, Map<String, Boolean> experiments) {
      cacheExperiments.put(key, experiments);
   }

   static void cleanExperimentsCache() {
      cacheExperiments.clear();
   }

   static void removeKey(String key) {
      cacheExperiments.remove(key);
   }
}
