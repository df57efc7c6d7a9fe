/*
 * One notes entry inside a category or subcategory. The title and URL come from the JSON, while
 * the progress and downloaded values are mutable state that other code can update.
 */
package com.ixrivio.mcqsclass10sciencehindi.models.notes;

public class Item {
    private String item_title;
    private String item_url;
    /**
     * Stored as given, with no range check.
     */
    private int downloadProgress;
    /**
     * The field name isDownloaded is the key Gson uses, while the accessors are isDownloaded and
     * setDownloaded.
     */
    private boolean isDownloaded;
    private boolean encryption;

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public String getItem_title() {
        return item_title;
    }

    public String getItem_url() {
        return item_url;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public boolean isEncryption() {
        return encryption;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    public void setEncryption(boolean encryption) {
        this.encryption = encryption;
    }

    public void setItem_title(String item_title) {
        this.item_title = item_title;
    }

    public void setItem_url(String item_url) {
        this.item_url = item_url;
    }
}
