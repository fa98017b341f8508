// Stands in for Crashlytics' report file store (not served): its report folders, its common files directory and
// file listing.
package reportfiles;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ReportFileStore {
    public File reportsDirectory, priorityReportsDirectory, nativeReportsDirectory;

    public abstract File getCommonFilesDir();

    public static List<File> listFiles(File directory, FilenameFilter filter) {
        File[] files = directory.listFiles(filter);
        return files == null ? new ArrayList<>() : Arrays.asList(files);
    }

    @SafeVarargs
    public static List<File> combine(List<File>... lists) {
        List<File> all = new ArrayList<>();
        for (List<File> list : lists) all.addAll(list);
        return all;
    }
}
