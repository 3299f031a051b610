/*
 * Asks the package manager which activity answers MAIN with LAUNCHER for this package instead of
 * naming one, so it follows whatever the manifest declares, then prints that activity's title and
 * the text of every row of lstMain.
 */
package com.garreza.dontrunmysweety;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would: the launcher activity that the manifest names, with the
 * shipped resources and data, then prints the rows of its book list. Run it with the README's
 * start command; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // resolveActivity gives null when no activity in this package matches, and the next line
        // would then throw a NullPointerException.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        Class<? extends Activity> activityClass = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup() runs create, start, resume and visible, so the list is already filled when it is
        // read below.
        Activity activity = Robolectric.buildActivity(activityClass, launcher).setup().get();
        System.out.println(activity.getTitle());
        ListView list = activity.findViewById(R.id.lstMain);
        for (int i = 0; i < list.getCount(); i++) {
            // Each row is built fresh from the adapter with no view to recycle; the cast holds
            // only while the adapter's rows are TextViews.
            TextView row = (TextView) list.getAdapter().getView(i, null, list);
            System.out.println("  " + row.getText());
        }
    }
}
