/*
 * Declares a REST feature: URL, allowed methods and an AccessLevel.
 */
package com.hp.mqm.qa.rest.api.metadata.interfaces.entities.features;

import java.util.List;

public interface IRest {
    String name();

    String url();

    List<String> methods();

    AccessLevel accessLevel();
}
