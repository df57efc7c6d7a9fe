package com.ixrivio.mcqsclass10sciencehindi.models;

/**
 * One page of the home slider: an image, its description and the link a tap opens.
 */
public class SliderModel {
    /**
     * Every field stays null until its setter runs. Only image and url are read back.
     */
    private String image;
    private String desc;
    private String url;

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
