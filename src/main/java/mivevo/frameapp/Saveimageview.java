/*
 * Loads the file named by extra "path" into the savedimage view with Glide, applying
 * Const.albumoptionad. Glide loads the image asynchronously, so the picture appears some time
 * after onCreate returns rather than during it.
 */
package mivevo.frameapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

import mivevo.frameapp.Utils.Const;

/**
 * Shows the saved picture whose file path comes as extra "path".
 */
public class Saveimageview extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saveimageview);
        ImageView imageView = findViewById(R.id.savedimage);
        Glide.with(this)
                .load(new File(getIntent().getStringExtra("path")))
                .apply(Const.albumoptionad)
                .into(imageView);
    }
}
