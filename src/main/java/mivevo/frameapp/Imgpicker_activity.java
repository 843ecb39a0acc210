/*
 * Starts a gallery pick as soon as the activity is created. onActivityResult then turns the
 * returned content uri into a file path through a MediaStore query and opens MainActivity with
 * that path as extra "picture". finish() runs after every result this activity receives, picked or
 * not, so the launcher closes once the gallery answers.
 */
package mivevo.frameapp;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;

/**
 * The launcher: asks the gallery for a picture and opens the editor with its file path.
 */
public class Imgpicker_activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 1 must match the check in onActivityResult; with any other code the result
        // would be ignored and the activity would only finish.
        startActivityForResult(intent, 1);
    }

    /**
     * Request code 1 is the gallery pick. The path is read from the MediaStore DATA column of the
     * returned uri. A cancelled pick opens nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(data.getData(), filePathColumn, null, null, null);
            cursor.moveToFirst();
            String picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
            cursor.close();
            Intent editor = new Intent(this, MainActivity.class);
            editor.putExtra("picture", picturePath);
            startActivity(editor);
        }
        finish();
    }
}
