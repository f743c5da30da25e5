/*
 * Names the three scopes metadata can belong to, each paired with its lowercase string form, which
 * getValue and toString both return.
 */
package com.hp.mqm.qa.rest.api.metadata.interfaces;

public enum MetadataLevel {
    ADMIN("admin"),
    SHARED_SPACE("shared_space"),
    WORKSPACE("workspace");

    private final String level;

    MetadataLevel(String level) {
        this.level = level;
    }

    /**
     * Maps the exact string form back to its constant; matching is case-sensitive, so "Admin"
     * throws, and a null argument fails at the switch.
     */
    public static MetadataLevel getType(String level) {
        MetadataLevel result = null;

        switch (level) {
            case "admin":
                result = ADMIN;
                break;
            case "shared_space":
                result = SHARED_SPACE;
                break;
            case "workspace":
                result = WORKSPACE;
                break;
            default:
                throw new RuntimeException("WRONG metadata level: [" + level + "]");
        }

        return result;
    }

    public String getValue() {
        return level;

    }

    public String toString() {
        return level;
    }
}
