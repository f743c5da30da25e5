/*
 * Maps a grouped REST response through Jackson, ignoring unknown properties, and compares two such
 * responses. Both group lists are sorted so that groups without a value go last, then compared
 * pairwise on count, value and aggregated data. Value equality treats null fields on the left side
 * as wildcards.
 */
package com.hp.mqm.qa.rest.api.validators.bodyvalidators.data.groupby;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupByRestTestData {
    @JsonProperty("groups")
    private List<Group> groups;

    @JsonProperty("groupsTotalCount")
    private Long totalCount;

    public long getGroupsCount(){
        return  totalCount;
    }

    public List<Group> getGroupsData(){
        return groups;
    }


    /**
     * Sorts the groups of this object and of the argument in place, so both lists stay reordered
     * after the call. A difference in group counts fails before any sorting.
     */
    public boolean equals(GroupByRestTestData restData) {
        if (groups.size() != restData.groups.size()) {
            return false;
        }


        // Only separates groups with a value from groups without one: null values sort last and
        // every other pair compares equal. List.sort is stable, so non-null groups keep their
        // order and must already line up in both responses.
        Comparator<Group> lambda = (Group group1,  Group group2) -> {
            if (group1.value == null && group2.value !=null){
                return 1;
            }

            if (group1.value != null && group2.value == null) {
                return -1;
            }
            return 0;
        };

        restData.groups.sort(lambda);
        groups.sort(lambda);

        for (int i = 0; i < groups.size(); i++) {
            if (!groups.get(i).equals(restData.groups.get(i))) {
                return false;
            }
        }

        return true;
    }



    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Group {
        @JsonProperty
        List<Group> groups;
        @JsonProperty("count")
        private int count;
        @JsonProperty("value")
        private Value value;

        @JsonProperty("aggregatedData")
        private Map<String, Object> aggregationData;

        /**
         * Nested groups are not part of this comparison.
         */
        public boolean equals(Group group) {
            boolean aggregationDataEquals = equalsForAggregationData(group);
            return count == group.count
                    && (value == null ? group.value == null : value.equals(group.value))
                    && aggregationDataEquals;
        }

        public int getCount(){
            return this.count;
        }

        /**
         * Absent on both sides is equal, and absent on only one side is unequal. Otherwise the
         * sizes must match and every key here must map to an equal value in the other group.
         */
        private boolean equalsForAggregationData(Group group) {
            if (aggregationData == null && group.aggregationData  == null)
                return true;

            if ((aggregationData != null && group.aggregationData  != null)) {
                if (aggregationData == group.aggregationData){
                    return true;
                }

                if (aggregationData.keySet().size() != group.aggregationData.keySet().size()){
                    return false;
                }

                if (aggregationData.keySet().stream().anyMatch(s->!aggregationData.get(s).equals(group.aggregationData.get(s)))){
                    return false;
                }

                return true;
            }

            return false;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        static class Value {
            @JsonProperty("type")
            private String type;
            @JsonProperty("id")
            private String id;
            @JsonProperty("name")
            private String name;
            @JsonProperty("logical_name")
            private String logicalName;
            /**
             * Has no JSON property and is filled only by the single-string constructor.
             */
            private String stringValue;

            public Value() {
            }

            public Value(String stringValue) {
                this.stringValue = stringValue;
            }

            /**
             * Asymmetric: any field left null here matches anything. For example, a value with
             * only id "5" equals one with id "5" and name "x", but not the reverse, because "x" is
             * then compared against null.
             */
            public boolean equals(Value value) {

                if (value == null) {
                    return false;
                }
                return (type == null || type.equals(value.type))
                        && (id == null || id.equals(value.id))
                        && (name == null || name.equals(value.name))
                        && (logicalName == null || logicalName.equals(value.logicalName))
                        && (stringValue == null || stringValue.equals(value.stringValue));
            }
        }

    }
}
