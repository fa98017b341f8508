// Stands in for Crashlytics' internal file store: its files directory.
package e;

import android.content.Context;

import java.io.File;

public class s_2 {
    private final File dir;

    public s_2(Context context) {
        this.dir = new File(context.getFilesDir(), ".com.google.firebase.crashlytics.files.v1");
        dir.mkdirs();
    }

    public File i() {
        return dir;
    }
}
