/*
 * Ranks four access levels by a strength factor, from PUBLIC (1) up to PRIVATE (4), with strict
 * and non-strict comparisons.
 */
package com.hp.mqm.qa.rest.api.metadata.interfaces.entities.features;

public enum AccessLevel {
    PUBLIC(1),
    PUBLIC_INTERNAL(2),
    PUBLIC_TECH_PREVIEW(3),
    PRIVATE(4);

    private final int strengthFactor;

    AccessLevel(int strengthFactor) {
        this.strengthFactor = strengthFactor;
    }

    public boolean strongerThan(AccessLevel otherAccessLevel) {
        return strengthFactor > otherAccessLevel.strengthFactor;
    }

    public boolean weakerThan(AccessLevel otherAccessLevel) {
        return strengthFactor < otherAccessLevel.strengthFactor;
    }

    public boolean strongerThanOrEqualTo(AccessLevel otherAccessLevel) {
        // Example: PRIVATE against PRIVATE is true by identity; PUBLIC against PRIVATE compares 1
        // > 4, giving false.
        return this == otherAccessLevel || strongerThan(otherAccessLevel);
    }

}
