/*
 * Model for a top-level notes category filled by Gson in NotesFragment. The snake_case field names
 * are the JSON keys read, so renaming a field changes which key is parsed.
 */
package com.ixrivio.mcqsclass10sciencehindi.models.notes;

import java.util.List;

public class Category {
    private String category_title;
    private String category_image;
    /**
     * Nested subcategories sit under the key categories. A category can carry these and direct
     * items together, and either stays null when its key is absent.
     */
    private List<Subcategory> categories;
    private List<Item> items;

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
