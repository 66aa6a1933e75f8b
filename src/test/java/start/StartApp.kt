/*
 * Renders MainActivity on a fixed 411x891dp xxhdpi screen in Robolectric's native graphics mode. A
 * recursive walk prints the visible text and toggle states, and then the decor view is drawn into
 * an ARGB_8888 bitmap that is written as a lossless PNG.
 */
package start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import com.example.myapplication2.MainActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (see README): opens the app as a user does (App, then MainActivity through
 * its lifecycle), prints what the screen shows and saves it as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp {
    @Test
    fun start() {
        // setup() takes the activity through create, start, resume and visible, so the decor view
        // is measured and laid out before its size is read.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        printViews(activity.window.decorView)
        val root = activity.window.decorView
        // createBitmap throws if either dimension is zero, so this depends on the layout pass done
        // by setup().
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory; if the target directory does not exist,
        // the stream fails to open.
        File("target/main-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved the screen as target/main-screen.png")
    }

    /**
     * A depth-first walk that skips a hidden view together with its whole subtree. CompoundButton
     * is matched before TextView because it is a subclass of it. A button prints as [x] or [ ],
     * with "switch" when it has no text, and a TextView prints only when it has text.
     */
    private fun printViews(view: View) {
        if (view.visibility != View.VISIBLE) return
        when (view) {
            is CompoundButton -> println("[${if (view.isChecked) "x" else " "}] ${view.text.ifEmpty { "switch" }}${if (view.isEnabled) "" else " (disabled)"}")
            is TextView -> if (view.text.isNotEmpty()) println("${view.text}${if (view.isEnabled) "" else " (disabled)"}")
            is ViewGroup -> for (i in 0 until view.childCount) printViews(view.getChildAt(i))
        }
    }
}
