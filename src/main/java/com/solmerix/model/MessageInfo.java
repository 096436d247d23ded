package com.solmerix.model;

/**
 * Text for the Message and YesNo screens: a title, the message and whether the screen offers
 * to close the app.
 */
public class MessageInfo {

    private String title;
    private String message;
    private boolean exit;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isExit() {
        return exit;
    }

    public void setExit(boolean exit) {
        this.exit = exit;
    }
}
