package com.ixrivio.mcqsclass10sciencehindi.models;

/**
 * One stored push notification: its title, message and the link it opens.
 */
public class NotificationModel {
    private final String title;
    private final String message;
    private final String link;

    /**
     * A notification sent without a link may leave it null or empty. Tools.startIntentActivity
     * then opens nothing.
     */
    public NotificationModel(String title, String message, String link) {
        this.title = title;
        this.message = message;
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getLink() {
        return link;
    }
}
