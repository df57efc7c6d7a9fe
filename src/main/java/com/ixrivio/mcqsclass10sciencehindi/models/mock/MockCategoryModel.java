/*
 * Plain data holder for a category with an image reference, a title and a list of subcategories,
 * each holding its own items; it has no logic and no validation.
 */
package com.ixrivio.mcqsclass10sciencehindi.models.mock;

import java.util.List;

public class MockCategoryModel {
    private String categoryImage;
    private String categoryTitle;
    /**
     * Null until set. The getter returns the stored list itself, not a copy.
     */
    private List<MockSubCategoryModel> subCategories;

    public String getCategoryImage() {
        return categoryImage;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public List<MockSubCategoryModel> getSubCategories() {
        return subCategories;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public void setSubCategories(List<MockSubCategoryModel> subCategories) {
        this.subCategories = subCategories;
    }
}
