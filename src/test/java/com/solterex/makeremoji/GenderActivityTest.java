/*
 * Checks the launcher entry: the gender screen, built from a launcher intent and tapped on its top
 * image, must start ChooserActivity. That chooser must show the male layout, identified by its
 * textViewBM view.
 */
package com.solterex.makeremoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GenderActivityTest {

    @Test
    public void launcherOpensGenderAndMaleOpensChooserWithMaleLayout() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.solterex.makeremoji");
        GenderActivity gender = Robolectric.buildActivity(GenderActivity.class, launch).setup().get();
        gender.findViewById(R.id.topimage).performClick();
        Intent next = shadowOf(gender).getNextStartedActivity();
        assertEquals(ChooserActivity.class.getName(), next.getComponent().getClassName());
        ChooserActivity chooser = Robolectric.buildActivity(ChooserActivity.class, next).setup().get();
        // findViewById gives null when the inflated layout lacks the view, so this tells the male
        // layout from the female one.
        assertNotNull(chooser.findViewById(R.id.textViewBM));
    }
}
