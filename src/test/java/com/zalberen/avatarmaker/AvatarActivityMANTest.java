/*
 * Tests the man avatar screen against content from ContentServer, started once for the class.
 * Before each test, the man category and its sub-categories are fetched with the same parsers
 * CategoryActivity uses and stored in CategoryActivity's static fields before AvatarActivityMAN is
 * built. The test checks the stacking order of layer views in avatarFrame and that choices made
 * through CategoryActivityTest's choose load into the right views. It also checks that colouring
 * tints only the face layer.
 */
package com.zalberen.avatarmaker;

import static com.zalberen.avatarmaker.CategoryActivityTest.choose;
import static com.zalberen.avatarmaker.CategoryActivityTest.loadedLayers;
import static com.zalberen.avatarmaker.CategoryActivityTest.multiply;
import static com.zalberen.avatarmaker.CategoryActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;

import com.solterex.makeremoji.R;
import com.zalberen.avatarmaker.parser.CategoryParser;
import com.zalberen.avatarmaker.parser.SubCategoryParser;
import com.zalberen.avatarmaker.subCategory.SubCategorySingleton;

import contentserver.ContentServer;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AvatarActivityMANTest {

    @BeforeClass
    public static void startServer() {
        ContentServer.start();
    }

    /** The man data, fetched as CategoryActivity fetches it. */
    @Before
    public void fetchManData() {
        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        // Fills categoryWork_MAN_, whose subCateId the loop reads next, so this call must come
        // first.
        new CategoryParser().getCategoryName(category, 1);
        ArrayList<SubCategorySingleton> list = new ArrayList<>();
        for (String id : CategoryActivity.categoryWork_MAN_.subCateId) {
            list.add(new SubCategoryParser().getSubCategoryLink(category, id));
        }
        // Entries follow subCateId order, and the test's view numbers, such as 9 for Dress, index
        // this list.
        CategoryActivity.subCategory_MAN_SingletonList = list;
    }

    private static Bitmap shown(AvatarActivityMAN avatar, int view) {
        // A layer without a drawable fails here, so empty layers are checked through getDrawable
        // instead.
        return ((BitmapDrawable) avatar.layers[view].getDrawable()).getBitmap();
    }

    /** The data file the stand-in serves for url. */
    private static Bitmap served(String url) throws IOException {
        // Only the URL's path is used: a path of /x/y.png reads stubs/content/x/y.png, whatever
        // the host.
        byte[] png = Files.readAllBytes(Paths.get("stubs/content" + URI.create(url).getPath()));
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    @Test
    public void layersStackByPositionDressFillsItsViewsAndColourTintsOnlyItsLayer() throws Exception {
        AvatarActivityMAN avatar = Robolectric.buildActivity(AvatarActivityMAN.class).setup().get();
        // Views: Face 0, Skin Color 1, Eye 2, ..., Dress 9-11, Goggle 12, Background 13.
        FrameLayout frame = avatar.findViewById(R.id.avatarFrame);
        // Child 0 is drawn first. So Background 13 sits at the bottom, the Dress views 9–11 take
        // positions 1–3 under the Face at 4, and Goggle 12 is on top at 13.
        assertEquals(avatar.layers[13], frame.getChildAt(0));
        assertEquals(avatar.layers[9], frame.getChildAt(1));
        assertEquals(avatar.layers[11], frame.getChildAt(3));
        assertEquals(avatar.layers[0], frame.getChildAt(4));
        assertEquals(avatar.layers[12], frame.getChildAt(13));

        choose(avatar, "Face", 1);
        choose(avatar, "Eye", 0);
        choose(avatar, "Dress", 1);
        // Face, Eye and the three Dress views make 5 loaded layers; loading finishes later, hence
        // the wait.
        waitUntil(() -> loadedLayers(avatar) == 5);
        ArrayList<String> dress = CategoryActivity.subCategory_MAN_SingletonList.get(9).mainImageURL;
        for (int j = 0; j < 3; j++) {
            // Dress item 1 owns URLs 3 to 5, three per item, so view 9 + j shows URL 3 + j.
            assertTrue(shown(avatar, 9 + j).sameAs(served(dress.get(3 + j))));
        }

        // A second colour replaces the first rather than darkening it further.
        choose(avatar, "Skin Color", 0);
        choose(avatar, "Skin Color", 1);
        // The face pixel equals a single multiply by the second colour, which would fail if the
        // first colour had already darkened it.
        assertEquals(multiply(0xFFC68642, 0xFFFFF4E8), shown(avatar, 0).getPixel(100, 100));
        // The eye layer still matches the bitmap kept in its tag, so colouring left it alone.
        assertTrue(shown(avatar, 2).sameAs((Bitmap) avatar.layers[2].getTag()));
        // The Skin Color view holds nothing itself; its choice shows only as the tint on view 0.
        assertNull(avatar.layers[1].getDrawable());
    }
}
