/*
 * Groups three initially empty string lists for one category's items: main images, thumbnails and
 * color codes.
 */
package com.zalberen.avatarmaker.subCategory;

import java.util.ArrayList;

public class SubCategorySingleton {

    public ArrayList<String> mainImageURL = new ArrayList<String>();
    public ArrayList<String> thumbImageURL = new ArrayList<String>();
    public ArrayList<String> colorCode = new ArrayList<String>();

}
