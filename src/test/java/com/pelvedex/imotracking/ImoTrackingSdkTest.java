/*
 * Tests the SDK's settings and network layer directly against the local server. Requests are
 * queued on the shared RestClient, and their answers are collected through listeners into the
 * answers list. Volley delivers answers on the main thread, so waitFor has to idle the looper
 * until they appear.
 */
package com.pelvedex.imotracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.android.volley.Response;
import com.pelvedex.imotracking.model.AdListResponse;
import com.pelvedex.imotracking.model.SingleAdResponse;
import com.pelvedex.imotracking.network.RestClient;
import com.pelvedex.imotracking.network.SingleAdApi;
import com.pelvedex.imotracking.network.TopChartApi;
import com.pelvedex.imotracking.util.PreferencesManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class ImoTrackingSdkTest extends ImoServerTest {

    /**
     * Parsed answers in order of arrival, shared by every request in a test.
     */
    private final List<Object> answers = new ArrayList<>();

    /**
     * A listener for any response type that only appends the answer to answers, so a test can wait
     * on the list's size.
     */
    private <T> Response.Listener<T> collect() {
        return new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                answers.add(response);
            }
        };
    }

    @Test
    public void initReadsTheSettingsOfTheManifest() {
        assertEquals("http://localhost:8765", ImoTrackingSdk.getServerUrl());
        assertEquals(1001, PreferencesManager.getInstance(RuntimeEnvironment.getApplication()).getAppId());
    }

    @Test
    public void hitScreenReachesTheServerWithAppIdAndScreen() throws Exception {
        ImoTrackingSdk.hitScreen("MainScreen");
        waitFor(() -> server.received.contains("hit 1001 MainScreen"));
    }

    @Test
    public void aChartPageIsParsedFromTheServersAnswer() throws Exception {
        RestClient.getInstance(RuntimeEnvironment.getApplication()).addToRequestQueue(
                new TopChartApi(1001, "top_free", 20, 2, this.<AdListResponse>collect(), null));
        waitFor(() -> answers.size() == 1);
        AdListResponse page = (AdListResponse) answers.get(0);
        assertEquals(45, page.getItemCount());
        assertEquals(2, page.getPageIndex());
        assertEquals(5, page.getResult().length);
        assertEquals("41. Zombie Blast", page.getResult()[0].getNameWithRank());
        assertEquals("http://localhost:8765/track?ad=41", page.getResult()[0].getTrackingUrl());
    }

    @Test
    public void aBannerRequestGetsAnAdOfItsSizeOrNoAd() throws Exception {
        RestClient.getInstance(RuntimeEnvironment.getApplication()).addToRequestQueue(
                new SingleAdApi(1001, 2, 32, this.<SingleAdResponse>collect(), null));
        waitFor(() -> answers.size() == 1);
        SingleAdResponse ad = (SingleAdResponse) answers.get(0);
        assertEquals(0, ad.getError());
        assertEquals("http://localhost:8765/images/banner.png", ad.getResult().getImageUrl());
        assertEquals(30000, ad.getResult().getDuration());

        RestClient.getInstance(RuntimeEnvironment.getApplication()).addToRequestQueue(
                new SingleAdApi(1001, 2, 16, this.<SingleAdResponse>collect(), null));
        waitFor(() -> answers.size() == 2);
        assertEquals(1, ((SingleAdResponse) answers.get(1)).getError());
        assertNull(((SingleAdResponse) answers.get(1)).getResult());
    }
}
