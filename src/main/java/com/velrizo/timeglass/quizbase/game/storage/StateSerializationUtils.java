/*
 * Flattens state values into strings and back. Top-level values are joined with '#' and the
 * elements of a collection with ','. Booleans go through Converters, nulls become empty strings,
 * and other objects use toString. The '#' also separates level and question ids in storage keys.
 * Deserialization splits on the separators without escaping, so values must not contain them.
 */
package com.velrizo.timeglass.quizbase.game.storage;

import com.velrizo.timeglass.quizbase.game.GameMode;
import com.velrizo.timeglass.quizbase.utils.converters.Converters;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.lang.StringUtils;

public class StateSerializationUtils {

    private static final String COLLECTION_ELEM_SEPARATOR = ",";
    public static final String STATE_ELEM_SEPARATOR = "#";

    /**
     * Example: a mode prefix P, key prefix "QS_", level 3 and question 7 give "PQS_3#7".
     */
    public static String getKey(GameMode gameMode, String keyPrefix, int levelId, int questionId) {
        return new StringBuilder(gameMode.getPrefix())
                .append(keyPrefix)
                .append(levelId)
                .append(STATE_ELEM_SEPARATOR)
                .append(questionId)
                .toString();
    }

    private static String serializeCollection(Collection<?> collection) {
        StringBuilder elemBuilder = new StringBuilder();

        Iterator<?> iterator = collection.iterator();
        while (iterator.hasNext()) {
            Object elem = iterator.next();
            // A null element is written as an empty string, leaving an empty slot between commas.
            elemBuilder.append(serializeObject(elem));

            if (iterator.hasNext()) {
                elemBuilder.append(COLLECTION_ELEM_SEPARATOR);
            }
        }

        return elemBuilder.toString();
    }

    public static String serializeState(Object... state) {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < state.length; i++) {
            builder.append(serializeObject(state[i]));

            // A separator goes only between values, so n values produce n-1 '#' characters. They
            // split back into exactly n tokens when no value contains '#'.
            if (i < state.length - 1) {
                builder.append(STATE_ELEM_SEPARATOR);
            }
        }

        return builder.toString();
    }

    private static String serializeObject(Object object) {
        if (object == null) {
            return "";
        }
        if (object instanceof Boolean) {
            return Converters.booleanToString((Boolean) object);
        } else if (object instanceof Collection) {
            return serializeCollection((Collection<?>) object);
        } else {
            return object.toString();
        }
    }

    public static String[] deserializeState(String serializedState) {
        // splitPreserveAllTokens keeps empty tokens, so "a##" gives ["a", "", ""]. A plain split
        // would drop them and shift every later index. A null input returns null.
        return StringUtils.splitPreserveAllTokens(serializedState, STATE_ELEM_SEPARATOR);
    }

    public static <T> Collection<T> deserializeCollection(String serializedCollection, DeserializationValueConverter<T> converter) {
        Collection<T> list = new ArrayList<>();

        // An empty string yields no tokens and therefore an empty list, which matches what an
        // empty collection serializes to.
        String[] split = StringUtils.splitPreserveAllTokens(serializedCollection, COLLECTION_ELEM_SEPARATOR);
        for (String elem : split) {
            list.add(converter.convert(elem));
        }

        return list;
    }
}
