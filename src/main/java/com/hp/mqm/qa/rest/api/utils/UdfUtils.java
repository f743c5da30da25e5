/*
 * Builds user-defined field (UDF) definitions as field_metadata entities, posts them to the server
 * and checks how many exist. Each creator builds EntityData maps through generateEntityData
 * (entity_type, subtype, label, name, and a list for list subtypes), groups them in an
 * EntityDataCollection and sends the collection's string form in one request through
 * RestUtils.createEntity. Names come from a random generator shared with ValueGenerator and are
 * capped by the server's name length; some are prefixed with the active workspace id written in
 * base 26. UdfValidator re-reads all user-defined fields to compare counts, and removeAllUdf sets
 * every user-defined field to activity level 2.
 */
package com.hp.mqm.qa.rest.api.utils;

import com.hp.mqm.qa.rest.api.admin.SharedSpaces;
import com.hp.mqm.qa.rest.api.admin.SiteParamCache;
import com.hp.mqm.qa.rest.api.admin.Workspace;
import com.hp.mqm.qa.rest.api.datagenerator.EntityData;
import com.hp.mqm.qa.rest.api.datagenerator.EntityDataCollection;
import com.hp.mqm.qa.rest.api.datagenerator.FieldValueGenerator.ValueGenerator;
import com.hp.mqm.qa.rest.api.datagenerator.FieldValueGenerator.ValueGeneratorUtils;
import com.hp.mqm.qa.rest.api.log.ErrorMessageData;
import com.hp.mqm.qa.rest.api.log.Logger;
import com.hp.mqm.qa.rest.api.metadata.interfaces.IMetadata;
import com.hp.mqm.qa.rest.api.metadata.interfaces.MetadataLevel;
import com.hp.mqm.qa.rest.api.metadata.metadata_impl.lists.ListNode;
import com.hp.mqm.qa.rest.api.network.data.RestData;
import com.hp.mqm.qa.rest.api.urlmanager.UrlManager;
import com.hp.mqm.qa.rest.api.validators.StatusCodeValidator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

public class UdfUtils {

    /**
     * Shared with ValueGenerator, so seeding or drawing from either one changes the names and
     * labels produced here.
     */
    private static Random random = ValueGenerator.rand;
    private static final String UDF_NAME_SUFFIX = "_udf";
    /**
     * Label length used only by the three-argument generateEntityData; the other paths use the
     * server's label max length.
     */
    private static final int UDF_LABEL_LENGTH = 25;
    /**
     * Upper bound applied to the server's name max length in getMaxNameLength.
     */
    private static final int MAX_NAME_LENGTH_IN_ORACLE = 25;

    public static int getMaxNameLength(IMetadata metadata) {
        int maxNameLength = metadata.getFields("field_metadata").getField("name").maxLength();
        // Takes the smaller of the server's max length for field_metadata.name and 25; a server
        // limit of 255 gives 25, and a limit of 20 gives 20. Every generated name is sized from
        // this value.
        return (maxNameLength <= MAX_NAME_LENGTH_IN_ORACLE) ? maxNameLength : MAX_NAME_LENGTH_IN_ORACLE;
    }

    public static String getNameSuffix() {
        return UDF_NAME_SUFFIX;
    }

    public static int getMaxLabelLength(IMetadata metadata) {
        // Label max length as declared for field_metadata.label; unlike the name, it is not
        // capped.
        return metadata.getFields("field_metadata").getField("label").maxLength();
    }

    /**
     * Each row holds the entity name, the workspace metadata level as text and the team name, in
     * that order; there are two rows, for epic and task.
     */
    public static ArrayList<Object[]> getUdfEntitiesToTest(String teamName) {
        ArrayList<Object[]> params = new ArrayList<>();
        params.add(new Object[]{"epic", MetadataLevel.WORKSPACE.toString(), teamName});
        params.add(new Object[]{"task", MetadataLevel.WORKSPACE.toString(), teamName});
        return params;
    }

    public static Map<String, Integer> getUdfsLimit() {

        Map<String, Integer> typeToLimit = new HashMap<>();

        // Each limit is parsed from a site parameter; a missing or non-numeric value makes
        // Integer.valueOf throw NumberFormatException.
        Integer longstringUdfsLimit = Integer.valueOf(SiteParamCache.getInstance().getValue("LONGSTRING_UDFS_LIMIT"));
        Integer dateUdfsLimit = Integer.valueOf(SiteParamCache.getInstance().getValue("DATE_UDFS_LIMIT"));
        Integer memoUdfsLimit = Integer.valueOf(SiteParamCache.getInstance().getValue("MEMO_UDFS_LIMIT"));
        Integer booleanStringUdfsLimit = Integer.valueOf(SiteParamCache.getInstance().getValue("BOOLEAN_STRING_UDFS_LIMIT"));
        Integer integerUdfsLimit = Integer.valueOf(SiteParamCache.getInstance().getValue("INTEGER_UDFS_LIMIT"));

        typeToLimit.put("field_metadata_long_string", longstringUdfsLimit);
        // String and boolean UDFs share one limit: boolean gets a fixed 20 and string gets the
        // rest, so a shared limit of 50 gives 30 string and 20 boolean.
        typeToLimit.put("field_metadata_string", booleanStringUdfsLimit - 20);
        typeToLimit.put("field_metadata_boolean", 20);
        typeToLimit.put("field_metadata_memo", memoUdfsLimit);
        typeToLimit.put("field_metadata_long", integerUdfsLimit);
        typeToLimit.put("field_metadata_date_time", dateUdfsLimit);

        // The map is a HashMap, so callers that iterate it see the six subtypes in no fixed order.
        return typeToLimit;
    }

    public static String[] getUdfsNameFor50(IMetadata metadata) {
        return new String[]{"field_metadata_long", "field_metadata_string", "field_metadata_boolean"};
    }

    public static String[] getUdfsNameFor20(IMetadata metadata) {
        return new String[]{"field_metadata_date_time"};
    }

    public static String[] getUdfsNameWithoutLimit(IMetadata metadata) {
        return new String[]{"field_metadata_list"};
    }

    /**
     * Creates count UDFs for every subtype the metadata reports as UDF-capable, sends them all in
     * one POST and requires a 201 for the whole batch.
     */
    public static void createUdfAllTypes(IMetadata metadata, String entityName, int count) {
        EntityDataCollection allEntityDataCollection = new EntityDataCollection();
        for (String udfEntitySubtype : metadata.getEntities().getUdfEntitySubtypes()) {
            EntityDataCollection entityDataPerSubtype = generateEntityDataCollection(metadata, entityName, udfEntitySubtype, count);
            allEntityDataCollection.add(entityDataPerSubtype.getEntities());
        }

        String body = allEntityDataCollection.toString();

        RestData restData = RestUtils.createEntity(metadata, "field_metadata", body);
        new StatusCodeValidator().validate201(restData);
    }

    public static void createUdfAllTypes(IMetadata metadata, String entityName) {
        // Offset 0 creates exactly each subtype's limit, plus four list UDFs.
        createUdfAllTypesWithOffset(metadata, entityName, 0);
    }

    /**
     * Adds incrementFactor UDFs for each subtype key in getUdfsLimit, whatever its limit value,
     * plus four list UDFs, all in a single POST that must return 201.
     */
    public static void incrementNumberOfUdfAllTypes(IMetadata metadata, String entityName, int incrementFactor) {

        EntityDataCollection allEntityDataCollection = new EntityDataCollection();

        getUdfsLimit().forEach((udfEntitySubtype, limit) -> {
            EntityDataCollection entityDataPerSubtype = generateEntityDataCollection(metadata, entityName, udfEntitySubtype, incrementFactor);
            allEntityDataCollection.add(entityDataPerSubtype.getEntities());
        });

        for (String udfEntitySubtype : getUdfsNameWithoutLimit(metadata)) {
            // List UDFs have no limit entry, so a fixed four are added.
            EntityDataCollection entityDataPerSubtype = generateEntityDataCollection(metadata, entityName, udfEntitySubtype, 4);
            allEntityDataCollection.add(entityDataPerSubtype.getEntities());
        }

        String body = allEntityDataCollection.toString();

        RestData restData = RestUtils.createEntity(metadata, "field_metadata", body);
        new StatusCodeValidator().validate201(restData);
    }

    /**
     * Creates limit + offset UDFs per limited subtype, so with a long-string limit of 10 and an
     * offset of 1 it sends 11 long-string definitions, which lets a test go past the limit. Four
     * list UDFs are added as well, and the whole set goes in one POST that must return 201.
     */
    public static void createUdfAllTypesWithOffset(IMetadata metadata, String entityName, int offset) {

        EntityDataCollection allEntityDataCollection = new EntityDataCollection();

        getUdfsLimit().forEach((udfEntitySubtype, limit) -> {
            EntityDataCollection entityDataPerSubtype = generateEntityDataCollection(metadata, entityName, udfEntitySubtype, limit + offset);
            allEntityDataCollection.add(entityDataPerSubtype.getEntities());
        });

        for (String udfEntitySubtype : getUdfsNameWithoutLimit(metadata)) {
            EntityDataCollection entityDataPerSubtype = generateEntityDataCollection(metadata, entityName, udfEntitySubtype, 4);
            allEntityDataCollection.add(entityDataPerSubtype.getEntities());
        }

        String body = allEntityDataCollection.toString();

        RestData restData = RestUtils.createEntity(metadata, "field_metadata", body);
        new StatusCodeValidator().validate201(restData);
    }

    public static RestData createUdfAndReturnID(IMetadata metadata, String entityName, String fieldMetadataSubtype) {
        // Creates a single UDF and returns the response without checking its status.
        return createUdfBulk(metadata, entityName, fieldMetadataSubtype, 1, true);
    }

    public static RestData createUdf(IMetadata metadata, String entityName, String fieldMetadataSubtype) {
        return createUdfBulk(metadata, entityName, fieldMetadataSubtype, 1);
    }

    public static RestData createUdfBulk(IMetadata metadata, String entityName, String fieldMetadataSubtype, int count) {
        return createUdfBulk(metadata, entityName, fieldMetadataSubtype, count, false);
    }

    /**
     * NOTE: this restData need to be validated
     * see example {@code new StatusCodeValidator().validate201(restData);}
     */
    public static RestData createUdfBulk(IMetadata metadata, String entityName, String fieldMetadataSubtype, int count, boolean userIdReferencing) {

        // Rejects zero or negative counts before any data is built.
        if (count < 1) {
            throw new RuntimeException("Parameter \"count\" must be great than 0");
        }

        // Each of the count entities gets its own workspace-prefixed name and a label at the
        // server's max label length.
        EntityDataCollection entityDataCollection = generateEntityDataCollection(metadata, entityName, fieldMetadataSubtype, count);
        String body = entityDataCollection.toString();

        if (userIdReferencing) {
            return RestUtils.createEntity(metadata, "field_metadata", body, "use_numeric_id=true");
        } else {
            return RestUtils.createEntity(metadata, "field_metadata", body, "use_numeric_id=true");
        }
    }

    public static RestData createUdf(IMetadata metadata, String entityName, String fieldMetadataSubtype, String fieldName, String label) {
        // The caller supplies the name and label; the definition is single-valued, and the
        // response is returned without a status check.
        EntityData entityData = generateEntityData(metadata, entityName, fieldMetadataSubtype, label, fieldName, false);
        RestData restData = createUdfEntity(metadata, entityData);
        return restData;
    }

    public static RestData createUdf(IMetadata metadata, String entityName, String fieldMetadataSubtype, String fieldName, String label, boolean isMultiValue) {
        EntityData entityData = generateEntityData(metadata, entityName, fieldMetadataSubtype, label, fieldName, isMultiValue);
        RestData restData = createUdfEntity(metadata, entityData);
        return restData;
    }

    public static RestData createUdf(IMetadata metadata, String entityName, String fieldMetadataSubtype, String fieldName) {
        // The label is random at the server's max label length; the name is used as given.
        EntityData entityData = generateEntityData(metadata, entityName, fieldMetadataSubtype, getMaxLabelLength(metadata), fieldName);
        RestData restData = createUdfEntity(metadata, entityData);
        return restData;
    }

    public static RestData createUdfList(IMetadata metadata, String entityName, Map<String, Object> listNodeMap) {
        return createUdfList(metadata, entityName, listNodeMap, false);
    }

    public static RestData createUdfList(IMetadata metadata, String entityName, Map<String, Object> listNodeMap, boolean isMultivaluedList) {
        // The name is random with no workspace prefix, sized to the server's name limit minus the
        // suffix.
        String udfFieldName = generateFieldName(metadata);
        return createUdfList(metadata, entityName, listNodeMap, isMultivaluedList, udfFieldName);
    }

    public static RestData createUdfList(IMetadata metadata, String entityName, Map<String, Object> listNodeMap, boolean isMultivaluedList, String udfFieldName) {
        int labelLength = getMaxLabelLength(metadata);
        String label= generateLabel(labelLength);
        // For this subtype generateEntityData already puts a random real list, so the key exists
        // and the replace below swaps it; Map.replace does nothing when the key is absent.
        EntityData entityData = generateEntityData(metadata, entityName, "field_metadata_list", label, udfFieldName, isMultivaluedList);
        entityData.getEntity().replace("list", listNodeMap); // rewrite "list" entity field with manual input value
        RestData restData = createUdfEntity(metadata, entityData);
        // Unlike the other createUdf variants, this one checks for 201 itself, so a rejected list
        // definition throws here.
        new StatusCodeValidator().validate201(restData);
        return restData;
    }

    /**
     * Uses a fixed name and label and checks no status, so tests can inspect the error responses
     * for bad or missing list values.
     */
    public static RestData createUdfListNegative(IMetadata metadata, String entityName, Map<String, Object> listNodeMap) {
        String udfFieldName = "udf_name";
        String label = "udf label";
        EntityData entityData = generateEntityData(metadata, entityName, "field_metadata_list", label, udfFieldName, false);
        // A null map drops the list key entirely instead of sending a null value.
        if (listNodeMap == null) {
            entityData.getEntity().remove("list");
        } else {
            entityData.getEntity().replace("list", listNodeMap);
        }
        RestData restData = createUdfEntity(metadata, entityData);
        return restData;
    }

    public static RestData createUdfEntity(IMetadata metadata, EntityData entityData) {

        // Wraps the single entity in a collection so the body has the same shape as bulk requests.
        EntityDataCollection entityDataCollection = new EntityDataCollection(entityData);
        String body = entityDataCollection.toString();

        return RestUtils.createEntity(metadata, "field_metadata", body);
    }

    public static EntityData generateEntityData(IMetadata metadata, String entityName, String fieldMetadataSubtype) {
        String name = generateFieldName(metadata);
        // The label uses the fixed length 25, not the server's label limit.
        String label = generateLabel(UDF_LABEL_LENGTH);
        return  generateEntityData(metadata, entityName, fieldMetadataSubtype, label, name, false);
    }

    /**
     * Generates a random label of the given length and builds a single-valued definition.
     */
    private static EntityData generateEntityData(IMetadata metadata, String entityName, String fieldMetadataSubtype, int labelFieldLength, String udfName) {
        String label = generateLabel(labelFieldLength);
        return generateEntityData(metadata, entityName, fieldMetadataSubtype, label, udfName, false);
    }

    public static String generateLabel(int labelFieldLength) {
        return ValueGeneratorUtils.generateString(labelFieldLength, true);
    }

    public static EntityData generateEntityData(IMetadata metadata, String entityName, String fieldMetadataSubtype, String label, String udfName, boolean isMultivaluedList) {
        EntityData entityData = new EntityData();
        entityData.put("entity_type", entityName);
        entityData.put("subtype", fieldMetadataSubtype);
        entityData.put("label", label);
        entityData.put("name", udfName);
        // is_multivalue is put only when the flag is true; single-valued definitions leave the key
        // out.
        if (isMultivaluedList) {
            entityData.put("is_multivalue", isMultivaluedList);
        }

        // Only list subtypes get extra data, namely a compact map of a randomly chosen root list,
        // and that needs the metadata to have at least one root list.
        switch (fieldMetadataSubtype) {
            case "field_metadata_list":
                ListNode randomList = getRandomRealList(metadata);
                entityData.put("list", randomList.generateCompactMap());
                break;
            default:
                break;
        }
        return entityData;
    }

    private static ListNode getRandomRealList(IMetadata metadata) {
        List<ListNode> rootLists = ListUtils.getRootLists(metadata);
        // Random.nextInt throws IllegalArgumentException when there are no root lists.
        int i = random.nextInt(rootLists.size());
        return rootLists.get(i);
    }

    private static EntityDataCollection generateEntityDataCollection(IMetadata metadata, String entityName, String fieldMetadataSubtype, int count) {

        // Read once, so every label in the batch has the same length.
        int labelFieldLength = getMaxLabelLength(metadata);
        EntityDataCollection entityDataCollection = new EntityDataCollection();

        // A count of 0 yields an empty collection.
        for (int i = 0; i < count; i++) {
            String fieldName = generateFieldNameWithWorkspaceId(metadata);
            EntityData entityData = generateEntityData(metadata, entityName, fieldMetadataSubtype, labelFieldLength, fieldName);
            entityDataCollection.add(entityData);
        }
        return entityDataCollection;
    }

    /**
     * Builds prefix + '_' + random part + '_udf' within the name limit. With a limit of 25 and
     * workspace 1001, the prefix is "bmn", which is 4 chars with the '_', leaving 25 - 4 - 4 = 17
     * for generateFieldName; that yields 8 to 15 letters, so the full name is 16 to 23 chars.
     */
    public static String generateFieldNameWithWorkspaceId(IMetadata metadata) {
        // The active workspace id must parse as an int, or parseInt throws NumberFormatException.
        int workspaceId = Integer.parseInt(Workspace.getInstance().getActiveWorkspaceId());
        int nameFieldLength = getMaxNameLength(metadata);

        StringBuilder sb = convertBase10ToBase26(workspaceId);
        sb.append('_');
        String randomGeneratedName = generateFieldName((nameFieldLength - sb.length() - UDF_NAME_SUFFIX.length()));
        sb.append(randomGeneratedName);
        sb.append(UDF_NAME_SUFFIX);

        return sb.toString();
    }

    public static String generateFieldName(IMetadata metadata) {
        // Reserves room for the suffix: a limit of 25 passes 21, which gives a body of 10 to 19
        // chars and a name of 14 to 23 chars.
        int nameFieldLength = getMaxNameLength(metadata) - UDF_NAME_SUFFIX.length();
        return generateFieldName(nameFieldLength) + UDF_NAME_SUFFIX;
    }

    /**
     * Returns a name of lowercase letters and single underscores that starts and ends with a
     * letter.
     */
    public static String generateFieldName(int maxLength) {

        // Below 2, maxLength / 2 would be 0 and random.nextInt(0) would throw, so the value is
        // rejected here first.
        if (maxLength < 2) {
            throw new RuntimeException("Max length must be minimum 2");
        }

        // The length ranges from maxLength/2 to maxLength/2 + maxLength/2 - 1, so it never exceeds
        // maxLength; for 17 that is 8 to 15, and for 2 it is exactly 1.
        int length = maxLength / 2 + random.nextInt(maxLength / 2);
        char[] result = new char[length];
        // underscoreNotAllowed is true right after the first letter or an underscore. It blocks a second
        // underscore, so underscores never appear side by side.
        boolean underscoreNotAllowed = true;
        // With length 1 the loop is skipped, and this letter is overwritten by the last-letter
        // assignment below, which is also a letter.
        result[0] = getRandomLowerCaseLetter();
        for (int i = 1; i < length - 1; i++) {
            if (!underscoreNotAllowed) {
                // Where an underscore is allowed, it appears with probability 0.1.
                if (getRandomBool(0.1)) {
                    result[i] = '_';
                    underscoreNotAllowed = true;
                } else {
                    result[i] = getRandomLowerCaseLetter();
                    underscoreNotAllowed = false;
                }

            } else {
                result[i] = getRandomLowerCaseLetter();
                underscoreNotAllowed = false;
            }
        }
        // The last char is forced to a letter, so the name never ends in an underscore before the
        // suffix is added.
        result[length - 1] = getRandomLowerCaseLetter();

        return String.valueOf(result);
    }

    private static char getRandomLowerCaseLetter() {
        String lettersStr = "abcdefghijklmnopqrstuvwxyz";
        char[] letters = lettersStr.toCharArray();
        // nextInt(25) picks an index from 0 to 24, so the letter is between 'a' and 'y'.
        char result = letters[random.nextInt(letters.length - 1)];
        return result;
    }

    private static boolean getRandomBool(double probability) {
        // nextFloat is uniform in [0, 1), so this returns true with the given probability.
        return random.nextFloat() < probability;
    }

    /**
     * Writes the number in base-26 digits, 'a' for 0 up to 'z' for 25, most significant first:
     * 1001 gives the remainders 13, 12 and 1, which read as "bmn". Zero gives an empty builder,
     * and the caller then starts the name with '_'.
     */
    private static StringBuilder convertBase10ToBase26(int number) {
        List<Character> characters = new ArrayList<>();

        while (number != 0) {
            int r = number % 26;
            characters.add((char) (r + 'a'));
            number /= 26;
        }

        StringBuilder sb = new StringBuilder();
        // The remainders come out least significant first, so they are appended in reverse.
        for (int i = characters.size() - 1; i >= 0; i--) {
            sb.append(characters.get(i));
        }

        return sb;
    }


    /**
     * Checks the count of user-defined fields on the server; each mismatch is logged along with
     * the response and a fresh read of the fields, then thrown as a RuntimeException.
     */
    public static class UdfValidator {

        /*
         * PUBLIC
         */

        public static void validateUdfsOnServer(IMetadata metadata, int expectedUdfCount) {
            // Reads all user-defined fields at the metadata's level, so the count covers every
            // subtype together.
            RestData restData = UdfUtils.readUDF(metadata);
            String allFieldsJson = restData.getResponse().getBody();

            EntityDataCollection allFields = EntityDataCollection.getEntityCollection(allFieldsJson);
            List<EntityData> allUdfs = allFields.getEntities();

            if (allUdfs.size() != expectedUdfCount) {
                ErrorMessageData errorMessageData = new ErrorMessageData();
                errorMessageData.setActual(String.valueOf(allUdfs.size()));
                errorMessageData.setExpected(String.valueOf(expectedUdfCount));
                errorMessageData.setInformativeMsg("Returned UDFs count not match to expected");
                errorMessageData.setRestData(restData);
                // A second read records the state at the time of failure alongside the original
                // response.
                errorMessageData.setDbState(UdfUtils.readUDF(metadata));
                Logger.getInstance().logError(errorMessageData);
                throw new RuntimeException(errorMessageData.toString());
            }
        }

        public static void validateUdfsOnServer(IMetadata metadata, String udfEntitySubtype, int expectedUdfCount) {
            RestData restData = UdfUtils.readUDF(metadata);
            String allFieldsJson = restData.getResponse().getBody();

            EntityDataCollection allFields = EntityDataCollection.getEntityCollection(allFieldsJson);
            List<EntityData> allUdfs = allFields.getEntities();

            // Keeps only the definitions whose subtype exactly equals the requested one.
            List<EntityData> udfsWithSpecSubtype = allUdfs.stream()
                    .filter(tempUdf -> tempUdf.getValue("subtype").equals(udfEntitySubtype))
                    .collect(Collectors.toList());

            if (udfsWithSpecSubtype.size() != expectedUdfCount) {
                ErrorMessageData errorMessageData = new ErrorMessageData();
                errorMessageData.setActual(String.valueOf(udfsWithSpecSubtype.size()));
                errorMessageData.setExpected(String.valueOf(expectedUdfCount));
                errorMessageData.setInformativeMsg("Returned UDFs count not match to expected");
                errorMessageData.setRestData(restData);
                errorMessageData.setDbState(UdfUtils.readUDF(metadata));
                Logger.getInstance().logError(errorMessageData);
                throw new RuntimeException(errorMessageData.toString());
            }
        }

        /**
         * Checks both the subtype count and the total; when both differ, both parts go into one
         * error, separated by a tab.
         */
        public static void validateUdfsOnServer(IMetadata metadata, String udfEntitySubtype, int expectedSpecUdfCount, int expectedTotalUdfCount) {
            RestData restData = UdfUtils.readUDF(metadata);
            String allFieldsJson = restData.getResponse().getBody();

            EntityDataCollection allFields = EntityDataCollection.getEntityCollection(allFieldsJson);
            List<EntityData> allUdfs = allFields.getEntities();

            long udfsWithSpecSubtypeCount = allUdfs.stream()
                    .filter(tempUdf -> tempUdf.getValue("subtype").equals(udfEntitySubtype))
                    .count();

            ErrorMessageData errorMessageData = new ErrorMessageData();

            boolean wasErrorFlag = false;
            StringBuilder sbActualMessage = new StringBuilder();
            StringBuilder sbExpectedMessage = new StringBuilder();
            if (udfsWithSpecSubtypeCount != expectedSpecUdfCount) {
                wasErrorFlag = true;
                sbActualMessage.append("UDFs count for ");
                sbActualMessage.append(udfEntitySubtype);
                sbActualMessage.append(" is ");
                sbActualMessage.append(udfsWithSpecSubtypeCount);

                sbExpectedMessage.append("UDFs count for ");
                sbExpectedMessage.append(udfEntitySubtype);
                sbExpectedMessage.append(" must be ");
                sbExpectedMessage.append(expectedSpecUdfCount);
            }

            if (allFields.size() != expectedTotalUdfCount) {
                wasErrorFlag = true;
                sbActualMessage.append("\tTotal UDFs count is ");
                sbActualMessage.append(allFields.size());

                sbExpectedMessage.append("\tTotal UDFs count must be ");
                sbExpectedMessage.append(expectedTotalUdfCount);
            }

            if (wasErrorFlag) {
                errorMessageData.setActual(sbActualMessage.toString());
                errorMessageData.setExpected(sbExpectedMessage.toString());
                errorMessageData.setInformativeMsg("Returned UDFs count not match to expected");
                errorMessageData.setRestData(restData);
                errorMessageData.setDbState(UdfUtils.readUDF(metadata));
                Logger.getInstance().logError(errorMessageData);
                throw new RuntimeException(errorMessageData.toString());
            }
        }
    }

    public static void readAndPrintTotalUdfsOnServer(IMetadata metadata) {

    }

    /**
     * Fetches the ids of up to 2000 user-defined fields with id > 0 and sets each of them to
     * activity level 2 in one PUT, so the definitions are hidden, not deleted. Nothing is sent
     * when none are found.
     */
    public static void removeAllUdf() {
        String url = getUrlMetadataFields();
        String query = "?query=\"id>'0';is_user_defined=true\"&limit=2000&fields=id";
        RestData getAllUdfs = RestUtils.getData(url + query);
        // A failed query stops the method here, before any update is sent.
        new StatusCodeValidator().validate200(getAllUdfs);

        EntityDataCollection edcUdfEntities = new EntityDataCollection(getAllUdfs.getResponse().getBody());
        List<String> allUdfIds = edcUdfEntities.getIds();

        if (!allUdfIds.isEmpty()) {

            String body = getBodyForHideActivityLevelForIds(allUdfIds);

            RestData hideAllUdfs = RestUtils.putData(url, body);
            new StatusCodeValidator().validate200(hideAllUdfs);
        }
    }

    /**
     * Shared mode targets the shared area, and any other mode targets the active workspace, as in
     * .../shared_spaces/1001/workspaces/1002/metadata_fields.
     */
    private static String getUrlMetadataFields() {
        String entityName = "metadata_fields";
        String sharedSpaceId = SharedSpaces.getInstance().getSharedSpaceId();
        String workspaceId = Workspace.getInstance().getActiveWorkspaceId();
        String urlBase = UrlManager.getUrlApi();
        String url = urlBase + "/shared_spaces/" + sharedSpaceId;

        if (SharedSpaces.getInstance().getSharedSpaceMode().equalsIgnoreCase("shared")) {
            url += "/shared_area";
        } else {
            url += "/workspaces/" + workspaceId;
        }

        url += "/" + entityName;
        return url;
    }

    /**
     * Builds one entity per id, each carrying only id and activity_level.
     */
    private static String getBodyForHideActivityLevelForIds(List<String> ids) {
        EntityDataCollection edcUdfEntitiesForUpdate = new EntityDataCollection();
        for (String id : ids) {
            EntityData ed = new EntityData();
            ed.put("activity_level", 2); // hidden
            ed.put("id", id);
            edcUdfEntitiesForUpdate.add(ed);
        }
        String body = edcUdfEntitiesForUpdate.toString();
        return body;
    }

    public static RestData readUDF(IMetadata metadata) {
        // Reads field_metadata at the metadata's own level, filtered to user-defined fields; the
        // status is not checked here.
        return RestUtils.readEntityWithQuery(metadata, "field_metadata", "query=\"is_user_defined=true\"");
    }


}
