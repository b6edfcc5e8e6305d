/*
 * Shows the composed avatar that the previous screen left in TransferUtilPhoto.finalSaveBitmap.
 * saveImage, a click handler taking a View, writes that same bitmap to external storage as a PNG
 * and reports the outcome in a Toast.
 */
package com.zalberen.avatarmaker;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.solterex.makeremoji.R;
import com.solterex.makeremoji.TransferUtilPhoto;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Final screen: shows TransferUtilPhoto.finalSaveBitmap, which the screen that opens this one
 * puts there, and saves it as a PNG.
 */
public class SaveActivityAvatar extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_FULLSCREEN hides the status bar while this screen is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_save_avatar);

        ImageView imageView = (ImageView) findViewById(R.id.finalimage);
        // The bitmap is read only here, once. A null value leaves the view empty.
        imageView.setImageBitmap(TransferUtilPhoto.finalSaveBitmap);
    }

    /**
     * Writes the image to <external storage>/<app_name>/yyyy_MM_dd_HH_mm_ss.png, named as
     * SaveActivity.SaveImage names its files, and tells the path in a Toast.
     */
    public void saveImage(View view) {
        File saveFile = new File(Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.app_name));
        if (!saveFile.exists()) {
            // mkdirs also creates any missing parent folders.
            saveFile.mkdirs();
        }
        // Names resolve only to the second, so two saves in the same second write to the same path
        // and the later one replaces the earlier file.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String fileName = saveFile.getAbsolutePath() + "/" + fmt.format(new Date()) + ".png";
        try {
            FileOutputStream out = new FileOutputStream(fileName);
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            TransferUtilPhoto.finalSaveBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            Toast.makeText(this, "Saved to " + fileName, Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            // Only IOException is caught here. In that case the user gets the failure Toast
            // instead of a path.
            e.printStackTrace();
            Toast.makeText(this, "Could not save the image", Toast.LENGTH_LONG).show();
        }
    }
}
