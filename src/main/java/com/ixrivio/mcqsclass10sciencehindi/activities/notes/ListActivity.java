package com.ixrivio.mcqsclass10sciencehindi.activities.notes;

import com.google.gson.Gson;
import com.ixrivio.mcqsclass10sciencehindi.models.notes.Category;

/**
 * ListActivityDirect's list for the items of a notes category or sub-category, passed in as JSON
 * in the "data" extra (both have "items").
 */
public class ListActivity extends ListActivityDirect {

    @Override
    protected void getListData() {
        // Category and sub-category JSON both parse into Category, since only "items" is read.
        Category category = new Gson().fromJson(getIntent().getStringExtra("data"), Category.class);
        itemList.addAll(category.getItems());
        // Done after filling itemList, which ListActivityDirect provides, so the rows appear.
        itemAdapter.notifyDataSetChanged();
    }
}
