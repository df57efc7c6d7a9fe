// Stand-in for PRDownloader's Error: why a download failed.
package com.downloader;

public class Error {
    private final String message;
    private final boolean serverError;

    public Error(String message, boolean serverError) {
        this.message = message;
        this.serverError = serverError;
    }

    public String getMessage() {
        return message;
    }

    // True when the server answered with a non-2xx code.
    public boolean isServerError() {
        return serverError;
    }
}
