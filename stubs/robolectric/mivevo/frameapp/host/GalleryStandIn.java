/*
 * Gallery stand-in: no gallery app runs under Robolectric. It answers the pick that an activity
 * asked for with a content URI whose MediaStore DATA column holds the given file's path, as a
 * device's gallery and media store do; a null path cancels the pick.
 */
package mivevo.frameapp.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

public class GalleryStandIn extends ContentProvider {

    private String picturePath;

    public static void answerPick(Activity activity, String picturePath) {
        Intent pick = shadowOf(activity).getNextStartedActivity();
        if (picturePath == null) {
            shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        } else {
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(pictureUri(picturePath)));
        }
    }

    /** Puts the file in the media store and returns its content URI. */
    public static Uri pictureUri(String picturePath) {
        Robolectric.setupContentProvider(GalleryStandIn.class, MediaStore.AUTHORITY).picturePath = picturePath;
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        cursor.addRow(new Object[]{picturePath});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    /**
     * Nothing is stored: insert gives null, and delete and update report no rows changed.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
