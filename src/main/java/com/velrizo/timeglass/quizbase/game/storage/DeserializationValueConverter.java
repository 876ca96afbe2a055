package com.velrizo.timeglass.quizbase.game.storage;

/**
 * Turns one stored token back into its value.
 */
public interface DeserializationValueConverter<T> {
    T convert(String value);
}
