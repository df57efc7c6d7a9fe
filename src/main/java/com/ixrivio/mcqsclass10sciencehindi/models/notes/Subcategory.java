/*
 * Recursive node of the notes tree. Like Category it has a title, an image, a child list of its
 * own type and items, so subcategories nest as deep as the JSON goes.
 */
package com.ixrivio.mcqsclass10sciencehindi.models.notes;

import java.util.List;

public class Subcategory {
    /**
     * These fields are package-private, so classes in this package can read and set them without
     * the accessors.
     */
    String category_title;
    String category_image;

    List<Subcategory> categories;
    List<Item> items;

    public List<Subcategory> getCategories() {
        return categories;
    }

    public String getCategory_image() {
        return category_image;
    }

    public String getCategory_title() {
        return category_title;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setCategories(List<Subcategory> categories) {
        this.categories = categories;
    }

    public void setCategory_image(String category_image) {
        this.category_image = category_image;
    }

    public void setCategory_title(String category_title) {
        this.category_title = category_title;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }
}
