package com.zalberen.avatarmaker.parser;

import android.app.Activity;

import com.zalberen.avatarmaker.subCategory.SubCategorySingleton;

// BARE: issue 5 fills this in.
public class SubCategoryParser {

    public SubCategorySingleton getSubCategoryLink(final Activity context, String subCategoryId) {
        return new SubCategorySingleton();
    }
}
