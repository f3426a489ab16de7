/*
 * Runs an app under Robolectric as a scripted session. start() opens the activity given by
 * -Dactivity, works through the -Dtap steps, lets the final seconds run, prints the last screen
 * and can save a screenshot. run() is the only place where time moves. It also follows each
 * activity the app starts, keeping the one left behind on the back stack, and returns to that one
 * once the current activity finishes. print() lists the visible window content, a showing dialog,
 * a new toast and, for game activities, the scene chain and the HUD. screen() and find() pick the
 * view a named step taps.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import org.andengine.engine.Engine;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.ui.activity.BaseGameActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The starter of the README: not a test. Starts the activity named by -Dactivity under
 * Robolectric, goes through the steps of -Dtap (comma separated), lets its clock run for
 * -Dseconds (5), follows the app's own activities it opens and returns from those that finish,
 * and prints what each screen holds. A step is a number of seconds to wait, "back" for the back
 * key, the text or id name of a view to tap, or in the game "X:Y", a tap at that point of the camera's view (from its lower
 * left corner), "X:Yv" a press there and "X:Y^" its release. -Dscreenshot=FILE.png saves the
 * last screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * Activities the session left when the app opened another. push and pop make this a stack, so
     * the most recent one is the one returned to when the current activity finishes.
     */
    private final Deque<Activity> back = new ArrayDeque<>();
    /**
     * Text of the last toast already printed, so the same toast is not printed again at each later
     * print.
     */
    private String lastToast;

    @Test
    public void start() throws Exception {
        // With no -Dactivity, getProperty returns null and Class.forName throws a
        // NullPointerException before anything starts.
        Activity activity = open(new Intent(RuntimeEnvironment.getApplication(),
                Class.forName(System.getProperty("activity"))));
        // An empty -Dtap splits to a single "" and an input like "a,,b" gives empty entries; the
        // isEmpty check skips both.
        for (String tap : System.getProperty("tap", "").split(",")) {
            if (tap.isEmpty()) continue;
            // Each step first gives the app one 100 ms round, so the last step's effects settle
            // and `activity` follows any screen the app has just opened or closed.
            activity = run(activity, 0.1f);
            if (tap.equals("back")) {
                System.out.println("== back key");
                activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            } else if (tap.matches("[0-9.]+")) {
                // A bare number is a wait: "2.5" runs 25 rounds of 100 ms and then prints the
                // screen. "1:2" does not match here because of the colon.
                activity = run(activity, Float.parseFloat(tap));
                print(activity);
            } else if (activity instanceof BaseGameActivity && tap.matches("[0-9.]+:[0-9.]+[v^]?")) {
                System.out.println("== tap " + tap);
                // Splitting on ':', 'v' and '^' gives the two coordinates, since split drops the
                // trailing empty string: "600:300v" becomes ["600", "300"].
                String[] at = tap.split("[:v^]");
                // Plain "X:Y" sends both a down and an up event, "X:Yv" sends only the down and
                // "X:Y^" only the up.
                if (!tap.endsWith("^")) touch(activity, at, TouchEvent.ACTION_DOWN);
                if (!tap.endsWith("v")) touch(activity, at, TouchEvent.ACTION_UP);
            } else {
                // Any other step names a view by its exact text or its id entry name. The search
                // covers the showing dialog if there is one, and otherwise the activity's window.
                View view = find(screen(activity), tap);
                System.out.println("== tap \"" + tap + "\"" + (view == null ? ": not on the screen" : ""));
                if (view != null) view.performClick();
            }
        }
        // Integer.getInteger returns the default of 5 when -Dseconds is absent or is not an
        // integer.
        activity = run(activity, Integer.getInteger("seconds", 5));
        print(activity);
        if (System.getProperty("screenshot") != null) {
            View screen = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, so the window must have a nonzero
            // width and height by now.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            // Glide's cross-fade starts on the first draw: draw again once it has ended.
            screen.draw(new android.graphics.Canvas(bitmap));
            // This advances only the looper's clock, with no real sleep, so only work already
            // posted on the main thread runs before the second draw.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            screen.draw(new android.graphics.Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(System.getProperty("screenshot"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /**
     * Both coordinates go to the engine unchanged. Any mapping from the view to the scene happens
     * inside the engine.
     */
    private void touch(Activity activity, String[] at, int action) {
        ((BaseGameActivity) activity).getEngine().onTouchEvent(
                TouchEvent.obtain(Float.parseFloat(at[0]), Float.parseFloat(at[1]), action));
    }

    /** The activity's views, or those of the dialog over it. */
    private View screen(Activity activity) {
        // The latest dialog may already have been dismissed, so it counts only while isShowing is
        // true. Otherwise the activity's own window is used.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    /** Lets the clock run in steps of 100 ms, real time too, so that network answers come in. */
    private Activity run(Activity activity, float seconds) throws Exception {
        // Rounds are counted up: 0.1 s gives one round, 0.25 s gives three (i = 0, 1, 2, because
        // 2.5 is the bound), and 0 gives none.
        for (int i = 0; i < seconds * 10; i++) {
            // The real sleep lets background threads such as network calls finish. idleFor then
            // runs whatever they posted to the main looper within 100 ms of its clock.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // This pops again if the activity returned to is finishing as well. When the stack is
            // empty, a finishing activity stays current.
            while (activity.isFinishing() && !back.isEmpty()) {
                activity = back.pop();
                System.out.println("== back to " + activity.getClass().getName());
            }
            // At most one started intent is taken per round, so several started together are
            // handled in the rounds that follow.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) continue;
            // An intent without a component, such as a view action on a URL, is only reported and
            // no activity is built for it.
            if (next.getComponent() == null) {
                System.out.println("== opens " + next.getAction() + " " + next.getData());
            } else {
                // The screen is printed before it is left, so its final state shows up in the
                // output.
                print(activity);
                back.push(activity);
                activity = open(next);
            }
        }
        return activity;
    }

    private Activity open(Intent intent) throws Exception {
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("== start " + type.getName());
        // setup() takes the activity through create, start, resume and becoming visible before it
        // is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private void print(Activity activity) {
        System.out.println("== screen of " + activity.getClass().getName() + ": " + activity.getTitle());
        // The activity's own views are always listed first. A showing dialog is listed after them,
        // under its own heading.
        print(activity.getWindow().getDecorView(), "  ");
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) System.out.println("  toast \"" + toast + "\"");
        lastToast = toast;
        // screen() returns a different decor view only when a dialog is showing, so a reference
        // comparison is enough to detect one.
        if (screen(activity) != activity.getWindow().getDecorView()) {
            System.out.println("  dialog:");
            print(screen(activity), "    ");
        }
        if (activity instanceof BaseGameActivity) {
            Engine engine = ((BaseGameActivity) activity).getEngine();
            // The loop follows child scenes down from the engine's scene, so an overlay scene is
            // listed after the scene it covers.
            for (Scene scene = engine.getScene(); scene != null; scene = scene.getChildScene()) {
                System.out.println("  scene " + scene.getClass().getSimpleName() + ":");
                // The engine is passed for scenes so their positions are shifted by the camera.
                // The HUD gets null because its positions are used as they are.
                printEntity(engine, scene, "    ");
            }
            if (engine.getCamera().hasHUD()) {
                System.out.println("  HUD:");
                printEntity(null, engine.getCamera().getHUD(), "    ");
            }
        }
    }

    /** Texts and buttons, of a scene those within the camera's view, at their points of the view. */
    private void printEntity(Engine engine, Entity entity, String indent) {
        // An invisible entity is skipped together with all of its children.
        if (!entity.isVisible()) return;
        float[] at = entity.getSceneCenterCoordinates();
        // Example: a scene entity centred at x 1800 with the camera's xMin at 1200 prints at x
        // 600.
        float x = engine == null ? at[0] : at[0] - engine.getCamera().getXMin();
        float y = engine == null ? at[1] : at[1] - engine.getCamera().getYMin();
        String where = String.format(" at %.0f:%.0f", x, y);
        // Only entities whose centre falls within 0..1200 by 0..704 are printed. Entities outside
        // that range are not printed, but their children are still visited.
        if (x >= 0 && x <= 1200 && y >= 0 && y <= 704) {
            if (entity instanceof Text)
                System.out.println(indent + "\"" + ((Text) entity).getText().toString().replace("\n", " ") + "\"" + where);
            else if (entity instanceof ButtonSprite)
                System.out.println(indent + "button " + ((ButtonSprite) entity).getTextureRegion() + where + " tile " + ((TiledSprite) entity).getCurrentTileIndex());
            else if (entity instanceof TiledSprite)
                System.out.println(indent + entity.getClass().getSimpleName() + " " + ((TiledSprite) entity).getTextureRegion() + where + " tile " + ((TiledSprite) entity).getCurrentTileIndex());
            else if (entity.getClass().getName().startsWith("super_") && !(entity instanceof Scene))
                System.out.println(indent + entity.getClass().getSimpleName() + where);
        }
        // Children are visited whether or not the parent was printed. Children that are not Entity
        // instances are skipped.
        for (int i = 0; i < entity.getChildCount(); i++) {
            IEntity child = entity.getChildByIndex(i);
            if (child instanceof Entity) printEntity(engine, (Entity) child, indent);
        }
    }

    private void print(View view, String indent) {
        // Invisible and gone views are skipped together with their subtrees.
        if (view.getVisibility() != View.VISIBLE) return;
        // A text view with non-empty text is printed with its text. Otherwise a view is printed
        // with its id name if its class is in the app's own package prefix or it is an image view
        // holding a drawable.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(indent + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
        else if (view.getClass().getName().startsWith("com.pelvedex")
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null)
            System.out.println(indent + view.getClass().getSimpleName() + " " + name(view));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent);
    }

    private String name(View view) {
        // Views without a positive id, such as View.NO_ID, get an empty name.
        return view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
    }

    private View find(View view, String text) {
        // The match is on the exact characters of the text (spans ignored) or on the id entry
        // name. The search is depth-first and the first view found wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) || text.equals(name(view)))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }
}
