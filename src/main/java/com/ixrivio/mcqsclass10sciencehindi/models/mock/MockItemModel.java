package com.ixrivio.mcqsclass10sciencehindi.models.mock;

/**
 * One mock test: its title, question count text and the page that holds it.
 */
public class MockItemModel {
    /**
     * Gson fills these by field name from the "items_json" extra. count is text, kept as given.
     */
    private String title;
    private String count;
    private String url;

    public String getCount() {
        return count;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
