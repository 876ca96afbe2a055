// Stand-in for Google Analytics' hit builders (not Google's code): each builds the map of fields
// a Tracker sends.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fields are stored under plain names such as "type" and "category", not under the "&"-prefixed
 * parameter keys that Google Analytics' builders put in the map.
 */
public class HitBuilders {

    public static class HitBuilder<T extends HitBuilder<T>> {
        private final Map<String, String> fields = new LinkedHashMap<>();

        HitBuilder(String type) {
            fields.put("type", type);
        }

        @SuppressWarnings("unchecked")
        T set(String field, String value) {
            fields.put(field, value);
            return (T) this;
        }

        public Map<String, String> build() {
            return new LinkedHashMap<>(fields);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
            super("screenview");
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            super("event");
        }

        public EventBuilder setCategory(String category) {
            return set("category", category);
        }

        public EventBuilder setAction(String action) {
            return set("action", action);
        }

        public EventBuilder setLabel(String label) {
            return set("label", label);
        }
    }

    public static class ExceptionBuilder extends HitBuilder<ExceptionBuilder> {
        public ExceptionBuilder() {
            super("exception");
        }

        public ExceptionBuilder setDescription(String description) {
            return set("description", description);
        }
    }
}
