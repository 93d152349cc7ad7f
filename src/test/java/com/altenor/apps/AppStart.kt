/*
 * Drives the app's real start in a Robolectric sandbox. launch asks the package manager for the
 * launcher activity and runs it while StandIn advances the main looper. It then follows the first
 * activity that one started and runs that as well. show prints each screen's view tree through the
 * recursive dump and, given a file name, draws the decor view into a PNG. Each test is skipped
 * unless its system property is set.
 */
package com.altenor.apps

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: the server stand-in up, the launcher activity that the manifest names started as
 * Android starts it, the splash timers run, then the activity it opens (MainActivity, Home tab)
 * shown; prints the view tree, and with -Dapp.screenshot=FILE.png a PNG (native graphics: x86_64).
 *   mvn -q test -Dtest=AppStart -Dapp.start
 *   mvn -q test -Dtest='AppStart#screenshot' -Dapp.screenshot=target/start.png
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        // assumeTrue reports a skip rather than a failure, so an ordinary test run never starts
        // the app.
        assumeTrue("pass -Dapp.start to run", System.getProperty("app.start") != null)
        launch(null)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun screenshot() {
        // An empty -Dapp.screenshot= also skips, since it gives no file name to write.
        assumeTrue("pass -Dapp.screenshot=FILE.png to run", !System.getProperty("app.screenshot").isNullOrEmpty())
        launch(System.getProperty("app.screenshot"))
    }

    private fun launch(png: String?) {
        StandIn.start()
        val app = RuntimeEnvironment.getApplication()
        // The same MAIN plus LAUNCHER query that picks a home-screen entry, limited to this
        // package.
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // first() throws when the manifest declares no launcher activity. With several, whichever
        // the package manager lists first is used.
        val info = app.packageManager.queryIntentActivities(launch, 0).first().activityInfo
        println("== launcher activity from the manifest: ${info.name}")
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(info.name) as Class<android.app.Activity>
        // setup() runs create, start and resume, and use destroys the activity when the block
        // ends.
        Robolectric.buildActivity(launcher, launch).setup().use { splash ->
            StandIn.run(10_000)
            show(splash.get(), png)
            // This takes the intent the splash started. If its timers opened nothing within the 10
            // s of app time, the test fails here.
            val next = shadowOf(app).nextStartedActivity ?: error("the splash opened nothing")
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(next.component!!.className) as Class<android.app.Activity>
            // visible() attaches the window, so views are laid out with real sizes and can be
            // drawn.
            Robolectric.buildActivity(cls, next).setup().visible().use { main ->
                StandIn.run(6_000)
                show(main.get(), png)
            }
        }
    }

    private fun show(activity: android.app.Activity, png: String?) {
        val root = activity.window.decorView
        println("== ${activity.javaClass.name}; view tree:")
        dump(root, 1)
        val out = png ?: return
        // createBitmap needs a positive width and height, so an unmeasured root writes no PNG.
        if (root.width == 0 || root.height == 0) return
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // For target/start.png and MainActivity this writes target/start-MainActivity.png, one
        // file per activity.
        val file = File(out.replace(".png", "-${activity.javaClass.simpleName}.png"))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screenshot written to $file")
    }

    private fun dump(view: View, depth: Int) {
        // GONE views and all their children are left out of the dump.
        if (view.visibility == View.GONE) return
        // getResourceEntryName throws for an id missing from the resources. Such views print
        // without a #name.
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        println("  ".repeat(depth) + view.javaClass.simpleName + (id?.let { " #$it" } ?: "") +
            " ${view.width}x${view.height}" + text)
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), depth + 1)
    }
}
