/*
 * Robolectric tests of the SDK's screens against the local ad server that the base class starts:
 * the demo's start, the top-chart paging and refresh, the grid/list switcher, the fonts of the
 * text views, the banner's refresh cycle and the interstitial. Network answers arrive on
 * background threads, so the tests alternate real sleeps with looper idling through waitFor rather
 * than idling alone. nextStarted reads the intents the app starts, and those intents stand in for
 * opening browsers and activities.
 */
package com.pelvedex.imotracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvedex.imotracking.activity.InterstitialAdActivity;
import com.pelvedex.imotracking.activity.TopChartActivity;
import com.pelvedex.imotracking.ad.ImoBannerAd;
import com.pelvedex.imotracking.ad.ImoInterstitialAd;
import com.pelvedex.imotracking.listener.InterstitialAdListener;
import com.pelvedex.imotracking.model.SingleAd;
import com.pelvedex.imotracking.util.FontCache;
import com.pelvedex.imotracking.util.PreferencesManager;
import com.pelvedex.imotracking.widget.ImoAdView;
import com.pelvedex.imotracking.widget.ImoTextView;
import com.pelvedex.imotrackingapp.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImoScreensTest extends ImoServerTest {

    /**
     * Each call takes the earliest intent not yet read and returns null when there is none.
     */
    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Waits until the pager has at least two children, takes the list from the second child, and
     * waits until the first page of 20 items has arrived.
     */
    private static RecyclerView firstChartList(TopChartActivity activity) throws Exception {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 1);
        RecyclerView list = (RecyclerView) pager.getChildAt(1).findViewById(R.id.recycle_view);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        return list;
    }

    private static String firstName(RecyclerView list) throws Exception {
        // The first row exists only after a layout pass, so the wait comes before it is read.
        waitFor(() -> list.getChildCount() > 0);
        return ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void theDemoOpensTheTopChartsAfterItsDelayAndReportsItsScreen() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> server.received.contains("hit 1001 MainScreen"));
        // Reading the started intents here clears anything started so far, so the check below sees
        // only the activity opened after the 1.5 s delay.
        nextStarted();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(TopChartActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aChartPagesOnScrollingUntilItsTotalAndRefreshesFromTheStart() throws Exception {
        TopChartActivity activity = Robolectric.buildActivity(TopChartActivity.class).setup().get();
        RecyclerView list = firstChartList(activity);
        assertEquals("1. Jungle Run", firstName(list));
        assertSame(FontCache.getTypeface("Roboto-Regular.ttf", activity),
                ((TextView) list.getChildAt(0).findViewById(R.id.name)).getTypeface());
        // Scrolling past the last item loads the next page: 20 becomes 40, then 40 becomes 45, the
        // total the server reports.
        for (int count : new int[]{40, 45}) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            list.scrollBy(0, 10);
            waitFor(() -> list.getAdapter().getItemCount() == count);
        }
        // One more scroll at the total must not fetch again. The real sleep gives any request that
        // was sent time to come back before the count is checked.
        list.scrollBy(0, 10);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(45, list.getAdapter().getItemCount());

        // The first fragment is taken as the refresh listener. onRefresh empties the adapter at
        // once, as the check of 0 shows.
        SwipeRefreshLayout.OnRefreshListener fragment = (SwipeRefreshLayout.OnRefreshListener) activity.getSupportFragmentManager().getFragments().get(0);
        fragment.onRefresh();
        assertEquals(0, list.getAdapter().getItemCount());
        // A tap on a row still on screen while the list is empty must start no activity.
        list.getChildAt(0).performClick();
        assertNull(nextStarted());
        waitFor(() -> list.getAdapter().getItemCount() == 20);

        // A refresh made while scrolled far down must load only the first page. The sleep and idle
        // confirm that no second page follows it.
        list.scrollBy(0, 100000);
        fragment.onRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(20, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        assertEquals("1. Jungle Run", firstName(list));
    }

    @Test
    public void aTextViewTakesTheRobotoOfItsTextStyle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet bold = Robolectric.buildAttributeSet().addAttribute(android.R.attr.textStyle, "bold").build();
        assertSame(FontCache.getTypeface("Roboto-Bold.ttf", activity), new ImoTextView(activity, bold).getTypeface());
        assertSame(FontCache.getTypeface("Roboto-Bold.ttf", activity), new ImoTextView(activity, bold, 0).getTypeface());
    }

    @Test
    public void theSwitcherReLaysTheListAndATapOpensTheTrackingUrl() throws Exception {
        TopChartActivity activity = Robolectric.buildActivity(TopChartActivity.class).setup().get();
        RecyclerView list = firstChartList(activity);
        // The list starts as a grid, and one click of the switcher turns it into a list that is
        // not a grid.
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        activity.getActionBar().getCustomView().findViewById(R.id.layout_switcher).performClick();
        assertTrue(!activity.isGrid() && !(list.getLayoutManager() instanceof GridLayoutManager));
        firstName(list);
        list.getChildAt(0).performClick();
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // A row tap opens a view intent on the tracking URL of the first ad.
        assertEquals("http://localhost:8765/track?ad=1", intent.getDataString());
    }

    @Test
    public void theBannerShowsAnAdOfItsSizeAsksAgainAfterItsDurationAndNotWhileHiddenOrClosed() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        // A medium rectangle is expected at 300 by 250 dp, which is 300 by 250 px at density 1.0
        // and twice that at density 2.0.
        ImoBannerAd.getInstance().init(activity, "unit", 1, ImoAdView.MEDIUM_RECTANGLE);
        ImoAdView view = findAdView(activity.getWindow().getDecorView());
        ImageView image = (ImageView) view.findViewById(R.id.image);
        waitFor(() -> image.getDrawable() != null);
        // Exactly one banner request has reached the server when the first image shows.
        assertEquals(1, Collections.frequency(server.received, "ad 2 4"));
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        assertEquals((int) (300 * metrics.density), view.getLayoutParams().width);
        assertEquals((int) (250 * metrics.density), view.getLayoutParams().height);

        // After 20 s of looper time a second identical request arrives, and its ad replaces the
        // first: the tap now opens ad 203.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20000));
        waitFor(() -> Collections.frequency(server.received, "ad 2 4") == 2);
        image.performClick();
        assertEquals("http://localhost:8765/track?ad=203", nextStarted().getDataString());

        // Once the banner is hidden, another 20 s of clock plus a real wait must bring no third
        // request.
        ImoBannerAd.getInstance().hide();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20000));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, Collections.frequency(server.received, "ad 2 4"));

        // After the activity is destroyed, no task may be left on the main looper.
        // getNextScheduledTaskTime returns Duration.ZERO when the queue is empty.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20000));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    /**
     * Depth-first search of the window for the first ImoAdView. It returns null if the banner
     * added none.
     */
    private static ImoAdView findAdView(View view) {
        if (view instanceof ImoAdView) return (ImoAdView) view;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ImoAdView found = findAdView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void showAdOpensAnInterstitialThatClosesOrSaysThereIsNone() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Records each callback in order: the ad object when one is available, or "none".
        final List<Object> told = new ArrayList<>();
        InterstitialAdListener listener = new InterstitialAdListener() {
            @Override
            public void onAdUnavailable() {
                told.add("none");
            }

            @Override
            public void onAdAvailable(SingleAd ad) {
                told.add(ad);
            }
        };
        ImoInterstitialAd.getInstance().showAd(activity, listener);
        waitFor(() -> told.size() == 1);
        assertEquals("http://localhost:8765/images/interstitial.png", ((SingleAd) told.get(0)).getImageUrl());
        Intent intent = nextStarted();
        // The interstitial activity is built from the intent showAd started, so it receives the
        // same extras.
        InterstitialAdActivity ad = Robolectric.buildActivity(InterstitialAdActivity.class, intent).setup().get();
        ad.findViewById(R.id.close).performClick();
        assertTrue(ad.isFinishing());

        // With app id 7 instead of the manifest's 1001, the server has no interstitial: the
        // listener hears "none" and no activity starts.
        PreferencesManager.getInstance(activity).setAppId(7);
        ImoInterstitialAd.getInstance().showAd(activity, listener);
        waitFor(() -> told.size() == 2);
        assertEquals("none", told.get(1));
        assertNull(nextStarted());
    }
}
