/*
 * Reuses the whole avatar editor and replaces only the static data that setCategoryData reads,
 * which onCreate loads first.
 */
package com.zalberen.avatarmaker;

/**
 * The avatar editor on the women data.
 */
public class AvatarActivityWOMEN extends AvatarActivityMAN {

    @Override
    void setCategoryData() {
        categoryWork = CategoryActivity.categoryWork_WOMEN_;
        subCategoryList = CategoryActivity.subCategory_WOMEN_SingletonList;
    }
}
