package com.hp.mqm.qa.rest.api.datagenerator.FieldValueGenerator;

import com.hp.mqm.qa.rest.api.admin.Users;
import com.hp.mqm.qa.rest.api.configuration.ConfigurationManager;
import com.hp.mqm.qa.rest.api.datagenerator.EntityDataCollection;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.metadata.interfaces.fields.IField;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.fields.FieldTypeMqm;

import java.util.List;
import java.util.UUID;

/**
 * Generates values for STRING fields, with per-name special cases and UUID prefixes for unique
 * fields.
 */
public class StringValueGenerator extends BaseValueGenerator {

    /**
     * Constructor method
     *
     * @param useRandomValues - true if random values should be used
     */
    public StringValueGenerator(IMetadata metadata, IField field, Boolean useRandomValues) {
        super(FieldTypeMqm.STRING, metadata, field, useRandomValues);
    }

    /**
     * getEmptyValue method
     *
     * @return empty value
     */
    @Override
    public Object getEmptyValue() {
        return "";
    }

    /**
     * @return if true diff value can be generated for this input field
     */
    @Override
    public Boolean supportWrongValue() {
        return true;
    }


    /**
     * getWrongValue method
     *
     * @return wrong value for input field
     */
    @Override
    public Object getWrongValue() {
        return new EntityDataCollection();
    }

    /**
     * getValueForNegativeTest for negative tests
     *
     * @return value for negative tests
     */
    @Override
    public Object getValueForNegativeTest() {
        return "dkfrhru 78fdIf uDFGVF45d ";
    }

    /**
     * getValue method
     *
     * @return value
     */
    @Override
    public Object getValue() {
        // return specific value for some fields
        switch (field.getName()) {
            case "email":
                return Users.generateUsername("user");
            case "password":
                return Users.generatePassword();
            case "blocked_reason":
                return null;
            case "subtype":
                // A subtype field whose entity has no subtypes falls through to an ordinary
                // generated string.
                if (metadata.getEntities().getEntity(field.getEntityName()).supportSubtypes()) {
                    List<String> entitySubTypes = metadata.getEntities().getEntity(field.getEntityName()).getSubtypes().types();
                    // Throws IllegalArgumentException if the entity reports subtype support but
                    // lists no types.
                    Integer randomSubtypeIndex = rand.nextInt(entitySubTypes.size());
                    return entitySubTypes.get(randomSubtypeIndex);
                }
        }

        Integer maxStringSize = ConfigurationManager.getInstance().getValueGeneratorSettings().getMaxStringSize();
        // The configured cap and the field's max length must both be non-null, or unboxing throws.
        // Example: a cap of 100 with max length 40 gives length 40.
        Integer length = Math.min(maxStringSize, field.maxLength());
        Object value = ValueGeneratorUtils.generateString(length, useRandomValues);

        // make unique value, follow unique index constraint
        if (field.isUnique()) {
            String uniqueValue = UUID.randomUUID().toString();

            // A 36-character UUID plus "_" takes the first 37 characters, so the result keeps the
            // original length when it is longer than 37; otherwise only the UUID is used, cut to
            // the field's max length.
            if (value.toString().length() > uniqueValue.length() + 1) {
                value = uniqueValue + "_" + value.toString().substring(uniqueValue.length() + 1);
            } else {
                value = uniqueValue.substring(0, Math.min(field.maxLength(), uniqueValue.length()));
            }
        }

        return value;
    }

    /**
     * updateValue method
     *
     * @return next value for input field
     */
    @Override
    public Object updateValue(Object oldValue) {
        // A fresh value every time; the old value is not used.
        return this.getValue();
    }

}
