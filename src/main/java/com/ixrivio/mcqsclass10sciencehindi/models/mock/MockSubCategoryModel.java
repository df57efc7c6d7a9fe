/*
 * Plain data holder for a titled subcategory and its MockItemModel entries. Fields start null and
 * the getters return the stored references unchanged.
 */
package com.ixrivio.mcqsclass10sciencehindi.models.mock;

import java.util.List;

public class MockSubCategoryModel {
    private String subCategoryTitle;
    private List<MockItemModel> items;

    public List<MockItemModel> getItems() {
        return items;
    }

    public String getSubCategoryTitle() {
        return subCategoryTitle;
    }

    public void setItems(List<MockItemModel> items) {
        this.items = items;
    }

    public void setSubCategoryTitle(String subCategoryTitle) {
        this.subCategoryTitle = subCategoryTitle;
    }
}
