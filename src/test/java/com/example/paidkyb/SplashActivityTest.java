/*
 * Robolectric tests for SplashActivity startup. They cover storing startData, choosing between an
 * outer TLS host and an inner plain HTTP host, sending one report to the chosen host, and asking
 * for consent until the user agrees. Each test first resets the stored preferences, since they
 * outlive a single test. Local servers append every request body to posts, so the report body can
 * be compared exactly.
 */
package com.example.paidkyb;

import android.os.Looper;
import android.webkit.WebView;

import com.example.paidkyb.addfunction.SplashActivity;
import com.example.paidkyb.helper.UrlHelper;
import com.example.paidkyb.util.config.SystemParams;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;

import okhttp3.tls.HandshakeCertificates;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static com.example.paidkyb.Launch.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Expected form body of the report POST, compared character for character with what the
     * servers received.
     */
    private static final String REPORT = "app_name=%E7%99%BD%E6%9D%A1&model_id=30&app_id=26&channel_id=6&version=140";
    private final SystemParams params = SystemParams.getInstance();
    /**
     * StringBuffer because the server's handler thread appends while the test thread reads.
     */
    private final StringBuffer posts = new StringBuffer();
    private HttpServer server;

    @Before // xUtils keeps the first Application
    public void freshInstall() {
        // Putting null removes the key, so startData reads as absent, and consent is reset to not
        // agreed.
        params.setString("startData", null);
        params.setBoolean("isAgreePrivacy", false);
    }

    @After
    public void stop() {
        // Releases the bound port so the next test can bind it again.
        if (server != null) server.stop(0);
    }

    private void serve(HttpServer server) {
        this.server = server;
        server.createContext("/", exchange -> {
            // Every request, on any path, has its body appended, so posts holds all bodies in
            // arrival order.
            posts.append(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            // Status 204 with length -1 means no response body is sent.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
    }

    private static String urls() {
        return UrlHelper.getInstance().getBaseUrl() + " " + UrlHelper.getInstance().getH5BaseUrl();
    }

    @Test
    public void firstLaunchStoresStartDataThatLaterLaunchesKeepAndRetryTapRestores() throws Exception {
        SplashActivity splash = launch();
        String startData = params.getString("startData");
        assertNotNull(startData);
        // A second launch must leave the stored startData unchanged.
        launch();
        assertEquals(startData, params.getString("startData"));
        // After it is cleared, tapping the loading image must store it again.
        params.setString("startData", null);
        splash.findViewById(R.id.img_load_anim).performClick();
        assertNotNull(params.getString("startData"));
    }

    @Test
    public void outerHostAnswersOverTls() throws Exception {
        // Binds the default HTTPS port on loopback with a freshly built certificate whose subject
        // alternative name is the outer API host.
        HttpsServer outer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        outer.setHttpsConfigurator(new HttpsConfigurator(new HandshakeCertificates.Builder().heldCertificate(
                new okhttp3.tls.HeldCertificate.Builder().addSubjectAlternativeName("mapi.outer.example").build()).build().sslContext()));
        serve(outer);
        launch();
        // The outer URL pair was chosen, and exactly one report body arrived.
        assertEquals("https://mapi.outer.example/ https://app.outer.example/", urls());
        assertEquals(REPORT, posts.toString());
    }

    @Test
    public void outerRefusedFallsBackToInnerHostWhoseH5SiteMainActivityShows() throws Exception {
        HttpServer inner = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        // The activity is created, paused and stopped before the inner server listens, and nothing
        // listens on the HTTPS port in this test.
        ActivityController<SplashActivity> stopped = Robolectric.buildActivity(SplashActivity.class).setup().pause().stop();
        serve(inner); // the probe waited until now
        // Drains the main looper for about 3 seconds (60 × 50 ms) so the probe's results get
        // processed.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        SplashActivity splash = stopped.start().resume().get();
        // The fallback stored the inner URL pair, and the single report went to the inner server.
        assertEquals("http://mapi.inner.example/ http://app.inner.example/", urls());
        assertEquals(REPORT, posts.toString());
        tap(privacyDialog(splash), BUTTON_POSITIVE);
        // Agreeing starts MainActivity; built from that Intent, it must load the inner H5 base
        // URL.
        WebView web = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get().findViewById(R.id.web_view);
        assertEquals("http://app.inner.example/", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void bothRefusedTakeOuterUrlsAndConsentIsAskedUntilAgreed() throws Exception {
        // With no server on either port, the outer URLs are still the ones kept.
        SplashActivity splash = launch();
        assertEquals("https://mapi.outer.example/ https://app.outer.example/", urls());
        // Disagreeing finishes the splash without starting any activity.
        tap(privacyDialog(splash), BUTTON_NEGATIVE);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The refusal was not stored, so the next launch asks again, and agreeing opens
        // MainActivity.
        splash = launch();
        tap(privacyDialog(splash), BUTTON_POSITIVE);
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // Once the user has agreed, launch shows no dialog and goes straight to MainActivity.
        splash = launch();
        assertNull(privacyDialog(splash));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
