// Stands in for play-services-oss-licenses' OssLicensesMenuActivity (not served here; the real one lists the licences
// that its Gradle plugin collects at build time): a plain screen under the same name, so the menu's licences item opens.
package com.google.android.gms.oss.licenses;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class OssLicensesMenuActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Open source licenses");
        TextView text = new TextView(this);
        text.setPadding(48, 48, 48, 48);
        text.setText("Open source licenses");
        setContentView(text);
    }
}
