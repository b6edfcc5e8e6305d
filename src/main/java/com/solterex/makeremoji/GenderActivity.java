/*
 * Lets the user pick male or female, records the choice in static flags and opens ChooserActivity
 * for either choice. It also reports this screen to the app's analytics tracker.
 */
package com.solterex.makeremoji;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GenderActivity extends AppCompatActivity {
    /**
     * Set true by the selectors below; choosing male clears it, so screens that test it follow the
     * latest choice after a return here through home.
     */
    public static boolean isFemale = false;
    private Bitmap bitmap, bitmap1;
    /**
     * Set by maleSelect and never cleared in the shown code. Choosing male and then female leaves
     * both flags true.
     */
    public static boolean ismale = false;


    ImageView top, bottem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gender);
        top = (ImageView) findViewById(R.id.topimage);
        bottem = (ImageView) findViewById(R.id.bottomimage);
        // Enable Advertising Features.
        Tracker t = ((Controller) getApplication()).getTracker(
                Controller.TrackerName.APP_TRACKER);
        t.enableAdvertisingIdCollection(true);
        t.setScreenName("Choose Cartoon Gender Screen");
        t.send(new HitBuilders.ScreenViewBuilder().build());


    }

    /**
     * The public void method taking a View is the form a layout's onClick attribute can bind to.
     */
    public void maleSelect(View v) {
        ismale = true;
        isFemale = false;
        startActivity(new Intent(GenderActivity.this, ChooserActivity.class));
    }

    public void femaleSelect(View v) {

        // ismale is left as it was.
        isFemale = true;
        startActivity(new Intent(GenderActivity.this, ChooserActivity.class));
    }



}
