/*
 * Shows one of two chooser layouts depending on the static GenderActivity.isFemale flag, applies a
 * font from the assets to that layout's two labels, and reports a screen view to the analytics
 * tracker. The handler methods start MainActivity for the male layout or FemaleActivity for the
 * female one, passing CHECK_BS as BM or BS, and the BS handlers also set the static checkbs flag.
 * Going back, directly or through gotoHome, clears both gender flags.
 */
package com.solterex.makeremoji;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class ChooserActivity extends AppCompatActivity {
    /**
     * Set in onCreate: false when the female layout is shown, true otherwise.
     */
    public boolean checkbool;
    private TextView tv1, tv2, tv, tv3;
    private ArrayList<String> arrylist;
    /**
     * Static, so it outlives this activity; both BS handlers set it to true and nothing in this
     * class resets it.
     */
    public static boolean checkbs = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Chocolate.otf");

        // Each branch inflates a different layout and looks up different label ids, so only the
        // two labels of the chosen layout are assigned and the other two fields stay null.
        if (GenderActivity.isFemale) {
            checkbool = false;
            setContentView(R.layout.female_chooser);
            tv2 = (TextView) findViewById(R.id.textViewFBS);
            tv3 = (TextView) findViewById(R.id.textViewFBM);
            tv2.setTypeface(custom_font);
            tv3.setTypeface(custom_font);
        } else {
            checkbool = true;
            setContentView(R.layout.activity_chooser);
            tv = (TextView) findViewById(R.id.textViewBM);
            tv1 = (TextView) findViewById(R.id.textViewBS);
            tv.setTypeface(custom_font);
            tv1.setTypeface(custom_font);
        }

        // The cast assumes the application object is a Controller and throws ClassCastException
        // otherwise.
        Tracker t = ((Controller)getApplication()).getTracker(
                Controller.TrackerName.APP_TRACKER);
        t.enableAdvertisingIdCollection(true);
        t.setScreenName("Choose Cartoon Screen");
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void gotoNext(View view) {
        startActivity(new Intent(this, MainActivity.class).putExtra("CHECK_BS", "BM"));
    }

    public void gotobsNext(View view) {
        checkbs = true;
        startActivity(new Intent(this, MainActivity.class).putExtra("CHECK_BS", "BS"));
    }

    public void gotofbNext(View view) {
        startActivity(new Intent(this, FemaleActivity.class).putExtra("CHECK_BS", "BM"));
    }

    public void gotofbsNext(View view) {
        checkbs = true;
        startActivity(new Intent(this, FemaleActivity.class).putExtra("CHECK_BS", "BS"));
    }

    /**
     * Resetting both flags after the back navigation means the next visit to this screen shows the
     * male layout unless isFemale is set to true again first.
     */
    public void onBackPressed() {
        super.onBackPressed();
        GenderActivity.isFemale = false;
        GenderActivity.ismale = false;
    }

    /**
     * Delegates to onBackPressed so the gender flags are cleared here too.
     */
    public void gotoHome(View view){
        onBackPressed();
    }
}
