import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The starter of the README: not a test. Starts the activity named by -Dactivity under
 * Robolectric, lets its clock run for -Dseconds (5), taps the views whose text is listed in
 * -Dtap (comma separated, one every 2 seconds), follows the app's own activities it opens and
 * returns from those that finish, and prints what each screen holds. A view is tapped by its text
 * or its id's name. -Dscreenshot=FILE.png saves the last screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private final Deque<Activity> back = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        Activity activity = open(new Intent(RuntimeEnvironment.getApplication(),
                Class.forName(System.getProperty("activity"))));
        for (String tap : System.getProperty("tap", "").split(",")) {
            if (tap.isEmpty()) continue;
            activity = run(activity, 2);
            View view = find(activity.getWindow().getDecorView(), tap);
            System.out.println("== tap \"" + tap + "\"" + (view == null ? ": not on the screen" : ""));
            if (view != null) view.performClick();
        }
        activity = run(activity, Integer.getInteger("seconds", 5));
        if (System.getProperty("screenshot") != null) {
            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            // Glide's cross-fade starts on the first draw: draw again once it has ended.
            screen.draw(new android.graphics.Canvas(bitmap));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            screen.draw(new android.graphics.Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(System.getProperty("screenshot"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /** Lets the clock run in steps of 100 ms, real time too, so that network answers come in. */
    private Activity run(Activity activity, int seconds) throws Exception {
        for (int i = 0; i < seconds * 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            while (activity.isFinishing() && !back.isEmpty()) {
                activity = back.pop();
                System.out.println("== back to " + activity.getClass().getName());
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) continue;
            if (next.getComponent() == null) {
                System.out.println("== opens " + next.getAction() + " " + next.getData());
            } else {
                print(activity);
                back.push(activity);
                activity = open(next);
            }
        }
        print(activity);
        return activity;
    }

    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("== start " + type.getName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private void print(Activity activity) {
        System.out.println("== screen of " + activity.getClass().getName() + ": " + activity.getTitle());
        print(activity.getWindow().getDecorView(), "  ");
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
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
        return view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
    }

    private View find(View view, String text) {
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
