/*
 * Runs MainActivity through Robolectric's full lifecycle setup with native graphics. It prints
 * each row, marking the checked one with an asterisk, then the app count of the selected row and
 * the names of the app views laid out. Last it paints the window's decor view into a bitmap and
 * writes that out as a PNG.
 */
package com.jo.barlauncher;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jo.barlauncher.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric: builds MainActivity as a launcher would, prints the rows
 * and the apps it shows and saves the screen to target/launch.png. Run: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ListView rows = (ListView) activity.findViewById(R.id.row_list);
        ListView apps = (ListView) activity.findViewById(R.id.app_list);
        System.out.println("Rows:");
        for (int i = 0; i < rows.getCount(); i++) {
            System.out.println((rows.getCheckedItemPosition() == i ? " * " : "   ") + rows.getItemAtPosition(i));
        }
        System.out.println("Apps of the selected row: " + apps.getCount());
        // getCount counts adapter items while getChildCount counts only the child views laid out,
        // so fewer names than the count above can be printed.
        for (int i = 0; i < apps.getChildCount(); i++) {
            System.out.println("   " + ((TextView) apps.getChildAt(i).findViewById(R.id.app_name)).getText());
        }

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; with the NATIVE graphics mode set on
        // the class, drawing paints real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(bitmap));
        // The target directory must exist relative to the working directory, or FileOutputStream
        // throws.
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/launch.png");
    }
}
