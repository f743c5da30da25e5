package com.hp.mqm.qa.rest.api.octane.rest.client.entities;

import com.hp.mqm.qa.rest.api.datagenerator.EntityData;

/**
 * The fields of a user to create: email, password, first and last name.
 */
public class UserEntityFields {
    /**
     * Email and password are fixed at construction; the names can be set later.
     */
    private final String email;
    private final String password;
    private String firstName;
    private String lastName;

    public UserEntityFields(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    /**
     * A new entity on every call, so a caller may change it without touching these fields.
     */
    public EntityData getEntity() {
        EntityData entity = new EntityData();
        entity.put("email", email);
        entity.put("password", password);
        // The names are put even when never set, so the entity may carry first_name and last_name
        // with null values.
        entity.put("first_name", firstName);
        entity.put("last_name", lastName);
        return entity;
    }
}
