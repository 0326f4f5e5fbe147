/*
 * Drives the launcher's home page under Robolectric against a StubServer built on the sample data
 * file, with each test pointing the "server_url" setting at it before running and stopping it
 * after. Tests store a sample user the way sign-in does, build MainActivity, then click views and
 * assert on started intents, broadcasts, toasts, callbacks and view state. Answers come from real
 * background threads and are posted to the main looper, so the until and settle helpers poll by
 * sleeping and idling the looper rather than idling once. next and click build on these helpers to
 * read the next started screen.
 */
package com.valredor.yundimember;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.google.gson.JsonParser;
import com.hyphenate.chat.EMClient;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.model.SCSignInModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.server.StubServer;
import com.valredor.util.Utils;
import com.valredor.yundimember.activity.MainActivity;
import com.valredor.yundimember.activity.myhealthservice.HomePageMyArticlesFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.FileReader;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The home page as the launcher shows it, against the server stand-in over the sample data in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest
{

    /**
     * Rebuilt for every test. The sign-in test stops it early so that its last request fails.
     */
    private StubServer server;

    /**
     * Set by each launch, so view lookups go to the latest screen.
     */
    private MainActivity activity;

    @Before
    public void startServer() throws Exception
    {
        server = new StubServer("stubs/server-data.json", 0);
        // commit writes synchronously, so the address is in place before the first request reads
        // "server_url".
        prefs("settings").edit().putString("server_url", server.getUrl()).commit();
    }

    @After
    public void stopServer()
    {
        server.stop();
    }

    /** The start: the home page loads; it also saves the home screen as target/home.png. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void start() throws Exception
    {
        // User 1's data is expected to give four banner pages, five message rows and tab 1
        // selected, with the pager on the same page.
        launch(1);
        ConvenientBanner<?> banner = view(R.id.indicator_top_ad_circle);
        ViewGroup messages = view(R.id.rv_fragment_home_page_cj_msg);
        assertEquals(View.VISIBLE, view(R.id.indicator_top_ad_layout).getVisibility());
        assertEquals(View.GONE, view(R.id.ll_fragment_home_page_cj_indicator_top_ad).getVisibility());
        assertEquals(4, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        assertTrue(banner.isTurning());
        assertEquals(1, ((ViewPager) view(R.id.nsvp_rv_fragment_home_page_cj_health_news)).getCurrentItem());
        assertTrue(tab(1).isSelected());
        assertEquals(5, messages.getChildCount());
        assertEquals(R.drawable.icon_home_page_sign_in, signInIcon());
        // The scroll view's only child is drawn into a bitmap the size of its laid-out bounds.
        // Native graphics mode makes the drawing real.
        View page = ((ViewGroup) view(R.id.sv_fragment_home_page_cj)).getChildAt(0);
        Bitmap screen = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(screen));
        screen.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/home.png"));
        // Six seconds of looper clock let the timed work run. The list should then be scrolled to
        // its third row and the banner moved to page 1.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(messages.getChildAt(2).getTop(), messages.getScrollY());
        assertEquals(1, ((ViewPager) banner.getChildAt(0)).getCurrentItem());
    }

    @Test
    public void noMessagesShowEmptyViewAndSignedIcon() throws Exception
    {
        // User 2's data is expected to give no messages and an already signed state.
        launch(2);
        assertEquals(View.VISIBLE, view(R.id.ll_list_item_home_page_my_msg_empty).getVisibility());
        assertEquals(R.drawable.icon_home_page_sign_in_signed, signInIcon());
    }

    @Test
    public void bannerClickOpensHospitalListOrWebPage() throws Exception
    {
        // Banner pages 0 to 2 each open a different screen or address, and page 3 must start
        // nothing.
        launch(1);
        clickBannerPage(0);
        assertEquals("UserCenterInformation", next("CompanyListActivity").getStringExtra("activity_name"));
        clickBannerPage(1);
        assertEquals("https://mall.yundi.example/SSOServer/login?account=13800000001"
                + "&token=5ebe2294ecd0e0f08eab7690d2a6ee69&service=https://mall.yundi.example/goods/7",
                next("WebActivity").getStringExtra("website_url"));
        clickBannerPage(2);
        assertEquals("https://mallnews.yundi.example/spring", next("WebActivity").getStringExtra("website_url"));
        clickBannerPage(3);
        // next(null) waits half a second and then asserts that no screen was started.
        assertNull(next(null));
    }

    @Test
    public void tabClickTurnsPagerAndRefreshesItsList() throws Exception
    {
        launch(1);
        // The home fragment is found in the content frame, and the "my" articles tab among its
        // child fragments. Its rows are cleared so the wait below sees only the reload.
        Fragment home = activity.getFragmentManager().findFragmentById(android.R.id.content);
        ViewGroup articles = (ViewGroup) home.getChildFragmentManager().getFragments().stream()
                .filter(tab -> tab instanceof HomePageMyArticlesFragment).findAny().get().getView();
        articles.removeAllViews();
        tab(0).performClick();
        // User 1 is expected to have two "my" articles. The tap must also turn the pager and move
        // the selection.
        until(() -> articles.getChildCount() == 2);
        assertEquals("我的饮食笔记", ((TextView) articles.getChildAt(0)).getText().toString());
        assertEquals(0, ((ViewPager) view(R.id.nsvp_rv_fragment_home_page_cj_health_news)).getCurrentItem());
        assertTrue(tab(0).isSelected());
        assertFalse(tab(1).isSelected());
    }

    @Test
    public void messagesOpenMessageCenterAndReload() throws Exception
    {
        launch(1);
        ViewGroup messages = view(R.id.rv_fragment_home_page_cj_msg);
        // The clickable view inside the second message row.
        View row = ((ViewGroup) messages.getChildAt(1)).getChildAt(0);
        for (View target : new View[] { view(R.id.ll_fragment_home_page_cj_msg), row })
        {
            // Broadcasts are cleared and rows removed on each round, so the assertions see only
            // what this click caused.
            shadowOf(app()).clearBroadcastIntents();
            messages.removeAllViews();
            target.performClick();
            // Each click must send the message center broadcast, open the message center screen
            // and reload five rows.
            assertEquals("MessageCenterReceiver", shadowOf(app()).getBroadcastIntents().get(0).getAction());
            next("MessageCenterAcvitity");
            until(() -> messages.getChildCount() == 5);
        }
        messages.removeAllViews();
        // The message count broadcast alone must also reload the five rows.
        app().sendBroadcast(new Intent("com.valredor.broadcast.updatemessagecount"));
        until(() -> messages.getChildCount() == 5);
    }

    @Test
    public void tilesOpenTheirScreens() throws Exception
    {
        launch(1);
        click(R.id.ll_fragment_home_page_cj_scheme_manager, "ManageSchemeActivity");
        click(R.id.ll_fragment_home_page_cj_appointment_online, "MyServiceChangeActivity");
        click(R.id.ll_fragment_home_page_cj_health_record, "HealthFileActivity");
        click(R.id.vista_home_scan_iv, "QrCodeScanActivity");
        // click returns the started intent, so its extras can be checked.
        assertEquals("1", click(R.id.search_edittext_rl, "CompanyListActivity").getStringExtra("from"));
        view(R.id.vista_home_search_iv).performClick();
        // The search icon must start CompanyListActivity for a result, with request code 2015.
        assertEquals(2015, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        Intent search = next("CompanyListActivity");
        assertEquals("UserCenterInformation", search.getStringExtra("activity_name"));
        assertEquals("1", search.getStringExtra("from"));
    }

    @Test
    public void sportOpensOnceTheTokenIsVerified() throws Exception
    {
        launch(1);
        // There are two clicks, but only one SportActivity start is expected, with NEW_TASK set.
        // For user 2, nothing starts at all.
        view(R.id.ll_fragment_home_page_cj_sport).performClick();
        Intent sport = click(R.id.ll_fragment_home_page_cj_sport, "SportActivity");
        assertTrue((sport.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertNull(next(null));
        launch(2);
        assertNull(click(R.id.ll_fragment_home_page_cj_sport, null));
    }

    /** Consult online, after the user's info is reloaded. */
    @Test
    public void consultOnlineSignsInToChatThenOpensChat() throws Exception
    {
        // User 2 cannot open chat: the click shows a toast and leaves the chat client logged out.
        launch(2);
        assertNull(click(R.id.ll_fragment_home_page_cj_consult_online, null));
        assertEquals(app().getString(R.string.ease_problem), ShadowToast.getTextOfLatestToast());
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        SharedPreferences users = prefs(Utils.USER_PREFERENCES);
        // Stores user 1, then changes the name in the stored JSON, so the "usernick" extra below
        // can match only if the user was fetched again.
        store(1);
        users.edit().putString("user_info", users.getString("user_info", "").replace("明明", "旧名")).commit();
        // Zero keeps the edited record instead of storing user 1 afresh.
        launch(0);
        assertNull(click(R.id.ll_fragment_home_page_cj_consult_online, null));
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(EMClient.getInstance().isLoggedInBefore());
        // The organization broadcast must let the next click reach the chat screen, with extras
        // taken from the server's user and staff data.
        app().sendBroadcast(new Intent("com.valredor.broadcast.updateorganization"));
        settle();
        Bundle chat = click(R.id.ll_fragment_home_page_cj_consult_online, "ChatActivity").getExtras();
        assertEquals("staff_s1", chat.getString("userId"));
        assertEquals("王医生", chat.getString("username"));
        assertEquals("m13800000001", chat.getString("fromId"));
        assertEquals("明明", chat.getString("usernick"));
        assertEquals("13800000001", chat.getString("phone"));
    }

    @Test
    public void myDoctorOpensByServiceCompany() throws Exception
    {
        launch(1);
        // Users 1, 2 and 3 have different service company data, leading to the studio screen, the
        // organization page or the company list.
        Intent studio = click(R.id.ll_fragment_home_page_cj_myDoc, "WXStudioActivity");
        assertEquals(2, studio.getIntExtra("mode", 0));
        assertEquals("c1", studio.getStringExtra("studioId"));
        launch(2);
        Intent organization = click(R.id.ll_fragment_home_page_cj_myDoc, "OrganizationActivity");
        assertEquals(1, organization.getIntExtra("mode", 0));
        assertEquals("https://c2.yundi.example/", organization.getStringExtra("website_url"));
        launch(3);
        Intent companies = click(R.id.ll_fragment_home_page_cj_myDoc, "CompanyListActivity");
        assertEquals("UserCenterInformation", companies.getStringExtra("activity_name"));
    }

    /** The sign-in icon and its broadcast. */
    @Test
    public void signInIconOpensSignInAndFollowsBroadcast() throws Exception
    {
        launch(1);
        ImageView icon = view(R.id.iv_fragment_home_page_cj_sign_in);
        icon.performClick();
        // The icon stays disabled while the sign-in check runs. Once the check answers, the
        // check's result goes to SignInActivity and the icon is enabled again.
        assertFalse(icon.isEnabled());
        SCSignInModel signIn = (SCSignInModel) next("SignInActivity").getSerializableExtra("BUNDLE_SIGN_IN_MODEL");
        assertEquals("0", signIn.getIsSign());
        assertTrue(icon.isEnabled());
        // The refresh broadcast with the signed flag must switch the icon to its signed image.
        app().sendBroadcast(new Intent("BROADCAST_REFRESH_SIGN_IN").putExtra("EXTRA_IS_SIGN_IN", true));
        until(() -> signInIcon() == R.drawable.icon_home_page_sign_in_signed);
        // With the server stopped the request fails. The icon must be enabled again and no screen
        // may start.
        server.stop();
        icon.performClick();
        until(icon::isEnabled);
        assertNull(next(null));
    }

    @Test
    public void pauseStopsBannerAndDestroyUnregisters() throws Exception
    {
        // Pausing must stop the banner and resuming must restart it. After destroy, six seconds
        // must not scroll the messages, and none of the four actions may still have a receiver.
        ActivityController<MainActivity> controller = launch(1);
        ConvenientBanner<?> banner = view(R.id.indicator_top_ad_circle);
        View messages = view(R.id.rv_fragment_home_page_cj_msg);
        controller.pause();
        assertFalse(banner.isTurning());
        controller.resume();
        assertTrue(banner.isTurning());
        controller.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(0, messages.getScrollY());
        for (String action : new String[] { "com.valredor.broadcast.updateorganization",
                "com.valredor.broadcast.updatemessagecount", "MessageCenterReceiver", "BROADCAST_REFRESH_SIGN_IN" })
        {
            assertFalse(shadowOf(app()).hasReceiverForIntent(new Intent(action)));
        }
    }

    @Test
    public void storedAnswerComesFirstAndRefusalFails() throws Exception
    {
        // The key matches what request builds for two empty values, so LOCALANDSERVER finds it and
        // delivers the empty list before the server's answer.
        prefs("sdk_cache").edit().putString("advertisements?comcode=&picLocation=&", "[]").commit();
        List<String> calls = new ArrayList<String>();
        // Records each callback by name, followed by the list size when the first argument is a
        // list, and by the second argument otherwise (the SCError, or null for a successful
        // onFinish).
        SCResultInterface recorder = (SCResultInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { SCResultInterface.class }, (proxy, method, args) -> calls.add(method.getName()
                        + " " + (args[0] instanceof List ? ((List<?>) args[0]).size() : args[1])));
        ValredorAPIImpl api = ValredorAPIImpl.getInstance(app());
        api.getTopAdvertisement("", "", recorder, SCEnum.STYLE_GETDATA.LOCALANDSERVER);
        // Three calls are expected: the stored onSuccess without onFinish, then the server's
        // onSuccess and onFinish.
        until(() -> calls.size() == 3);
        api.isSignIn("u9", recorder, SCEnum.STYLE_GETDATA.SERVERONLY);
        // The unknown user u9 gets a status of 400 or above, so onFailure and onFinish carry an
        // SCError built from the server's text.
        until(() -> calls.size() == 5);
        assertEquals("[onSuccess 0, onSuccess 5, onFinish null, onFailure SCError 404: unknown userId: u9, "
                + "onFinish SCError 404: unknown userId: u9]", calls.toString());
    }

    /** Stores the sample user u1, u2 or u3 as sign-in would. */
    private void store(int user) throws Exception
    {
        // Reads the whole users array from the sample file and takes entry user - 1, so user 1 is
        // at index 0.
        String json = JsonParser.parseReader(new FileReader("stubs/server-data.json")).getAsJsonObject()
                .getAsJsonArray("users").get(user - 1).toString();
        prefs(Utils.USER_PREFERENCES).edit().putString("user_info", json).commit();
        // Also writes an account password entry, as sign-in does.
        prefs("sharedpreference_account").edit().putString("sharedpreference_account_password", "secret").commit();
    }

    /** Opens the launcher for the user (0: the one stored) and lets the home page load. */
    private ActivityController<MainActivity> launch(int user) throws Exception
    {
        // Zero skips storing, so a record edited by the test survives.
        if (user > 0)
        {
            store(user);
        }
        // setup runs the Activity through create, start and resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Gives the home page's requests time to answer before the test looks at views.
        settle();
        return controller;
    }

    /** Runs the main looper until the condition holds, for five seconds at most. */
    private static void until(BooleanSupplier condition) throws InterruptedException
    {
        // Up to 500 rounds of a 10 ms sleep plus a main looper idle, so answers posted from real
        // threads get run. The final assert fails the test if the condition never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++)
        {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void settle() throws InterruptedException
    {
        // Waits half a second by polling the clock, idling the looper each round, for work that
        // has no condition to watch.
        long end = System.currentTimeMillis() + 500;
        until(() -> System.currentTimeMillis() > end);
    }

    /** The next screen started, which must be the named one; none at all for null. */
    private Intent next(String screen) throws InterruptedException
    {
        if (screen == null)
        {
            settle();
        } else
        {
            until(() -> shadowOf(app()).peekNextStartedActivity() != null);
        }
        // Takes the intent off the queue, so the next call sees the start after this one.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // Strips everything up to the last dot, so ".activity.WebActivity" becomes "WebActivity".
        assertEquals(screen, intent == null ? null : intent.getComponent().getClassName().replaceAll(".*\\.", ""));
        return intent;
    }

    private Intent click(int id, String screen) throws InterruptedException
    {
        view(id).performClick();
        return next(screen);
    }

    private void clickBannerPage(int position)
    {
        ViewPager pager = (ViewPager) ((ViewGroup) view(R.id.indicator_top_ad_circle)).getChildAt(0);
        // Jumps without animation, then idles so the pages lay out.
        pager.setCurrentItem(position, false);
        shadowOf(getMainLooper()).idle();
        // Clicks the page whose left edge equals the scroll offset, which is the page on screen.
        for (int i = 0; i < pager.getChildCount(); i++)
        {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX())
            {
                pager.getChildAt(i).performClick();
            }
        }
    }

    private View tab(int position)
    {
        ViewGroup tabs = view(R.id.rv_fragment_home_page_cj_health_news);
        // The tab rows sit one level below the first child of the tab list view.
        return ((ViewGroup) tabs.getChildAt(0)).getChildAt(position);
    }

    private int signInIcon()
    {
        // The Robolectric shadow reports the resource id the icon's drawable was created from.
        return shadowOf(((ImageView) view(R.id.iv_fragment_home_page_cj_sign_in)).getDrawable()).getCreatedFromResId();
    }

    private <V extends View> V view(int id)
    {
        return activity.findViewById(id);
    }

    private static SharedPreferences prefs(String name)
    {
        // Mode 0 is Context.MODE_PRIVATE, the same mode the app code uses.
        return app().getSharedPreferences(name, 0);
    }

    private static Application app()
    {
        return RuntimeEnvironment.getApplication();
    }
}
