/*
 * Reads experiment flags through the Octane internal experiments endpoint and keeps each result in
 * ExperimentsCache, keyed by the request URL. Reads go through getExperiments, which fetches the
 * whole list over REST only when the cache has no map for that URL. Writes set a site or space
 * parameter and then drop cached maps so the next read fetches fresh values. A site write clears
 * every cached map, while a space write removes only that space's URL key.
 */
package com.hp.mqm.qa.rest.api.octane.rest.client.impl.Experiments;

import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.octane.rest.client.api.Experiments;
import com.hp.mqm.qa.rest.api.octane.rest.client.impl.ServiceBase;
import com.hp.mqm.qa.rest.api.octane.rest.client.validators.StatusCodeValidator;
import com.hp.mqm.qa.rest.api.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ExperimentsImpl extends ServiceBase implements Experiments {

    public ExperimentsImpl(String baseUrl, String username, String password) {
        super(baseUrl, username, password);
    }

    @Override
    public Boolean isExperimentEnabled(String spaceId, String name) {
        // Returns null when the name is not in the fetched list, so callers must not unbox the
        // result without a check.
        return getExperiments(spaceId).get(name);
    }

    @Override
    public void setExperimentSite(String experimentName, boolean value) {
        getOrc().getService().getSite().getParams().setParam(experimentName, Boolean.toString(value));
        // A site-wide value can appear under every space's URL, so all cached maps are dropped,
        // not one key.
        ExperimentsCache.cleanExperimentsCache();
    }

    @Override
    public void setExperimentSpace(String spaceId, String experimentName, boolean value) {
        getOrc().getService().getSite().getParams().setContextParam(spaceId, experimentName, Boolean.toString(value));
        // The key must be built the same way getExperiments builds it, or the stale map would stay
        // cached.
        ExperimentsCache.removeKey(getExperimentsUrl(spaceId));
    }

    private Map<String, Boolean> getExperiments(String spaceId) {
        String experimentsUrl = getExperimentsUrl(spaceId);
        Map<String, Boolean> experiments = ExperimentsCache.getExperiments(experimentsUrl);
        if (experiments == null) {
            experiments = readAllExperiments(experimentsUrl);
            ExperimentsCache.setExperiments(experimentsUrl, experiments);
        }
        return experiments;
    }

    private Map<String, Boolean> readAllExperiments(String experimentsUrl) {
        RestData restData = getOrc().get(experimentsUrl);
        StatusCodeValidator.validate200(restData);
        String body = restData.getResponse().getBody();
        List<Map> experiments = JsonUtils.fromJson(body, ArrayList.class);
        // Only a value equal to Boolean true maps to true, so a string "true" gives false. Two
        // entries with the same name make toMap throw.
        return experiments.stream().collect(Collectors.toMap(experiment -> experiment.get("name").toString(),
                experiment -> experiment.get("value").equals(true)));
    }

    private String getExperimentsUrl(String spaceId) {
        String url = getOrc().getBaseUrl() + "/internal-api/experiments";
        // For spaceId "1001" this gives base + "/internal-api/experiments?shared_space=1001". A
        // null or empty id gives the site-level URL.
        return spaceId != null && !spaceId.isEmpty() ? url + "?shared_space=" + spaceId : url;
    }
}
