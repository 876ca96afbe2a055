/*
 * Turns ad error codes 0 to 3 into names by ordinal; any other code comes back as its decimal
 * text, e.g. 7 gives "7".
 */
package com.velrizo.timeglass.quizbase.ads;

enum AdError {
    INTERNAL_ERROR(0),
    INVALID_REQUEST(1),
    NETWORK_ERROR(2),
    NO_FILL(3);

    private final int errorCode;

    AdError(int errorCode) {
        this.errorCode = errorCode;
    }

    static String fromCode(int errorCode) {
        if(errorCode < 0 || errorCode > 3)
            return String.valueOf(errorCode);
        return AdError.values()[errorCode].name();
    }
}
