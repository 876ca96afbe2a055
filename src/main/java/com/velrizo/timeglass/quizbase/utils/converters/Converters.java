package com.velrizo.timeglass.quizbase.utils.converters;

import com.velrizo.timeglass.quizbase.game.storage.DeserializationValueConverter;

import org.apache.commons.lang.StringUtils;

/**
 * Text forms of stored state values. An empty token decodes to null (an empty hole is stored as
 * an empty token).
 */
public class Converters {

    private static final String TRUE = "1";
    private static final String FALSE = "0";

    public static String booleanToString(Boolean value) {
        return value ? TRUE : FALSE;
    }

    public static Boolean stringToBoolean(String value) {
        return StringUtils.isEmpty(value) ? null : TRUE.equals(value);
    }

    public static Integer stringToInteger(String value) {
        return StringUtils.isEmpty(value) ? null : Integer.valueOf(value);
    }

    public static DeserializationValueConverter<Boolean> stringToBooleanConverter() {
        return Converters::stringToBoolean;
    }

    public static DeserializationValueConverter<Integer> stringToIntegerConverter() {
        return Converters::stringToInteger;
    }
}
