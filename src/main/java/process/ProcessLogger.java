package process;

import android.content.Context;

public final class ProcessLogger {

    // Builds a process info prefix once per class load; the result is not kept
    static {
        int uid = android.os.Process.myUid();
        int pid = android.os.Process.myPid();
        String info = String.valueOf(new StringBuilder(39).append("UID: [").append(uid).append("]  PID"
        + ": [").append(pid).append("] ").toString());
        String name = "SplitInstallInfoProvider";

        if (name.length() != 0) {
            info.concat(name);
        }
    }

    public ProcessLogger(Context context) {
        context.getPackageName();
    }
}
