/*
 * Serializable pair of a relation chain string and its label, bound by Jackson under the keys
 * chain and label, with a toString that prints both values quoted.
 */
package com.hp.mqm.qa.rest.api.metadata.metadata_impl.entities.features;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class RelationsChain implements Serializable {

    /**
     * Package-private fields with no defaults, so each one reads null until it is set.
     */
    @JsonProperty("chain")
    String chain;

    @JsonProperty("label")
    String label;

    public String getChain() {
        return chain;
    }

    public void setChain(String chain) {
        this.chain = chain;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String labelKey) {
        this.label = labelKey;
    }


    @Override
    public String toString() {
        return "RelationsChain{" +
                "chain='" + chain + '\'' +
                ", label='" + label + '\'' +
                '}';
    }
}
