/*
 * Host fix, not app code: Robolectric lists an asset folder that holds only folders as the
 * nested file paths ("cool/cool1.png") instead of the folder names ("cool") that a device gives.
 * This shadow, set for every run in robolectric.properties, lists names as a device does.
 */
package mivevo.frameapp.host;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.TreeSet;

@Implements(AssetManager.class)
public class HostAssetManager extends ShadowArscAssetManager14 {

    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        TreeSet<String> names = new TreeSet<>();
        for (String name : ShadowArscAssetManager10.nativeList(ptr, path)) {
            names.add(name.split("/")[0]);
        }
        return names.toArray(new String[0]);
    }
}
