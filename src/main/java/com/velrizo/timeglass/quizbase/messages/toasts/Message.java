package com.velrizo.timeglass.quizbase.messages.toasts;

/**
 * A toast waiting on the event bus for a visible activity.
 */
public class Message {
    private final String message;
    private final ToastType toastType;

    public Message(String message, ToastType toastType) {
        this.message = message;
        this.toastType = toastType;
    }

    public String getMessage() {
        return message;
    }

    public ToastType getToastType() {
        return toastType;
    }
}
