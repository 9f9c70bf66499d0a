/* Stand-in for Firebase Cloud Messaging (not served here at this version): messages and token refreshes are delivered by whoever plays the push service. */
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Notification notification;
    private final Map<String, String> data = new HashMap<>();

    public RemoteMessage(String title, String body) {
        notification = new Notification(title, body);
    }

    private RemoteMessage() {
        notification = null;
    }

    /** Null for a message that carries only data. */
    public Notification getNotification() {
        return notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    /** Builds a message with a data payload and no notification block. */
    public static class Builder {
        private final RemoteMessage message = new RemoteMessage();

        public Builder(String to) {
        }

        public Builder addData(String key, String value) {
            message.data.put(key, value);
            return this;
        }

        public RemoteMessage build() {
            return message;
        }
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
