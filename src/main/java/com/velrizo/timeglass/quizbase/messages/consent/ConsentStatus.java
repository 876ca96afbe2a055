/*
 * Stored ads consent; ConsentHelper asks again only while it is UNKNOWN.
 */
package com.velrizo.timeglass.quizbase.messages.consent;

public enum ConsentStatus {
    UNKNOWN,
    PERSONALIZED,
    NON_PERSONALIZED
}
