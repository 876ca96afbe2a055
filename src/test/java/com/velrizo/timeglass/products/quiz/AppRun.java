/*
 * The single test method does the whole run, and main executes it through JUnitCore, exiting with
 * 0 when it passed and 1 otherwise. run first lets the splash start its next activity and builds
 * the menu from that very Intent. It then walks the visible view tree for the text dump and draws
 * the decor view into a bitmap for the PNG.
 */
package com.velrizo.timeglass.products.quiz;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app: SplashActivity under Robolectric (the app's host here), follows the Intent it
 * starts to the main menu, prints what the main menu shows and saves target/main-menu.png.
 * Not a test (the name does not end in Test): run it with
 *   mvn -q test-compile exec:exec@run-app
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun
{
    public static void main(String[] args)
    {
        System.exit(JUnitCore.runClasses(AppRun.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception
    {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Null if the splash started no activity, and the next line then throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("splash finished: " + splash.isFinishing() + ", started: " + next.getComponent().getClassName());
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class, next).setup().visible().get();
        // Runs the work still queued on the main looper, so the tree is laid out and filled in
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        View root = menu.getWindow().getDecorView();
        dump(root, "");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-menu.png"))
        {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + root.getWidth() + "x" + root.getHeight() + " -> target/main-menu.png");
    }

    private static void dump(View view, String indent)
    {
        // Hidden and gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE)
        {
            return;
        }
        // TextViews get their text quoted after the class name; each nesting level adds two spaces
        // of indent.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                dump(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
