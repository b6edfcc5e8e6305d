/*
 * Drives CategoryParser and SubCategoryParser against the local content server. A category answer
 * is stored under its tag in CategoryActivity's static fields, with 1 going to the man field and 2
 * to the women field, and the number of categories read is returned. A sub-category answer comes
 * back as a SubCategorySingleton holding thumbnail URLs, main image URLs and colour codes.
 */
package com.zalberen.avatarmaker.parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zalberen.avatarmaker.CategoryActivity;
import com.zalberen.avatarmaker.subCategory.CategoryWork;
import com.zalberen.avatarmaker.subCategory.SubCategorySingleton;

import contentserver.ContentServer;

import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParserTest {

    private CategoryActivity activity;

    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    @Before
    public void setUp() {
        // Cleared so each test sees only what its own parsing stored.
        CategoryActivity.categoryWork_MAN_ = null;
        CategoryActivity.categoryWork_WOMEN_ = null;
        activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
    }

    @Test
    public void categoryAnswerFillsArraysAndLayerOffsetsUnderItsTag() {
        // The return value is the number of categories read; tag 1 fills categoryWork_MAN_.
        assertEquals(12, new CategoryParser().getCategoryName(activity, 1));
        CategoryWork man = CategoryActivity.categoryWork_MAN_;
        assertEquals("Eye Brow Color", man.subCateName[4]);
        assertArrayEquals(new String[]{"3", "3", "4", "5", "5", "6", "7", "8", "8", "2", "9", "1"}, man.subLayerPosition);
        assertEquals("Color", man.subCategoryType[8]);
        assertEquals("FullView", man.subCateViewType[9]);
        assertEquals("Null", man.subDemoImage[1]);
        // Dress (index 9) has 3 layers, so Goggle starts at 12.
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 12, 13), man.getViewLayerPosition);
        // 14 is the last offset, 13, plus that category's one layer: the total number of layers.
        assertEquals(14, man.count);

        assertEquals(12, new CategoryParser().getCategoryName(activity, 2));
        assertArrayEquals(new String[]{"11", "0", "12", "13", "0", "14", "15", "16", "0", "17", "18", "19"},
                CategoryActivity.categoryWork_WOMEN_.subCateId);
        // Parsing the women answer replaces nothing under the man tag.
        assertSame(man, CategoryActivity.categoryWork_MAN_);
    }

    @Test
    public void subCategoryAnswerGroupsMainImagesPerItemAndReadsColours() {
        SubCategorySingleton dress = new SubCategoryParser().getSubCategoryLink(activity, "7");
        assertEquals(2, dress.thumbImageURL.size());
        // Two items with three main images each. Item 2's images are at indices 3 to 5, ending _a
        // to _c.
        assertEquals(6, dress.mainImageURL.size());
        assertTrue(dress.mainImageURL.get(3).endsWith("/dress_man2_a.png"));
        assertTrue(dress.mainImageURL.get(5).endsWith("/dress_man2_c.png"));
        assertTrue(dress.colorCode.isEmpty());

        SubCategorySingleton colours = new SubCategoryParser().getSubCategoryLink(activity, "0");
        // A colour sub-category yields only colour codes, kept as served strings in order.
        assertEquals(Arrays.asList("#F1C27D", "#C68642", "#8D5524", "#D04030"), colours.colorCode);
        assertTrue(colours.thumbImageURL.isEmpty() && colours.mainImageURL.isEmpty());
    }

    @Test
    public void errorMessageOrNon200AnswerGivesNothing() {
        // cid 3's answer holds an Error Message; cid 4 and scid 99 are not served (404).
        assertEquals(0, new CategoryParser().getCategoryName(activity, 3));
        assertEquals(0, new CategoryParser().getCategoryName(activity, 4));
        for (String id : new String[]{"10", "99"}) {
            SubCategorySingleton none = new SubCategoryParser().getSubCategoryLink(activity, id);
            // Each failure gives an empty singleton, not null.
            assertTrue(none.thumbImageURL.isEmpty() && none.mainImageURL.isEmpty() && none.colorCode.isEmpty());
        }
    }
}
