/*
 * Opens MainFragmentActivity, switches to the mine tab and checks the user area against a local
 * BackendServer. openMineTab builds the activity, clicks the tab, commits the fragment at once,
 * and drains the intents started for result, so later checks see only what the test caused. Login
 * state comes from the phone JSON in AppPreferences and from rows in UserInfoStore. Tests set
 * these before openMineTab, then wait with TestSupport.waitFor for the server's user to replace
 * what is shown. amounts() reads the three amount views in a fixed order, so each check is a
 * single list comparison.
 */
package com.draleto.fanli.app.fragment.newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.draleto.fanli.app.R;
import com.draleto.fanli.app.TDDApplication;
import com.draleto.fanli.app.TestSupport;
import com.draleto.fanli.app.activity.CustomCommonFragmentActivity;
import com.draleto.fanli.app.activity.MainFragmentActivity;
import com.draleto.fanli.app.greendao.database.UserInfoStore;
import com.draleto.fanli.app.greendao.entity.ProductDetail;
import com.draleto.fanli.app.http.constant.ApiUrls;
import com.draleto.fanli.app.util.AppPreferences;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.Arrays;
import java.util.List;

import stubserver.BackendServer;

/**
 * The mine tab of the main screen: the logged-out and logged-in views, amounts from selectUserInfo,
 * rows opening pages, and the reload when such a page returns.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Rule
    public final TestRule fresh = TestSupport.freshApp();

    /**
     * Context for the UserInfoStore writes and reads.
     */
    private final TDDApplication app = TDDApplication.getInstance();
    private MainFragmentActivity activity;

    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    @Test
    public void loggedOutRowsOpenTheLoginPageWhoseReturnReloadsTheUser() throws Exception {
        openMineTab();
        assertEquals(View.VISIBLE, view(R.id.notloginlayout).getVisibility());
        assertEquals(View.GONE, view(R.id.portraitlayout).getVisibility());
        assertEquals(View.GONE, view(R.id.nicknamelayout).getVisibility());
        // With no user, all three amounts show zero with two decimals.
        assertEquals(Arrays.asList("0.00", "0.00", "0.00"), amounts());

        idle();
        view(R.id.withdraw_depositlayout).performClick();
        IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        // Rows are started for result with MINEFRAGMENT_REQUEST_CODE, and the result returned
        // under that code is what the reload below answers to.
        assertEquals(MainFragmentActivity.MINEFRAGMENT_REQUEST_CODE, login.requestCode);
        assertEquals(CustomCommonFragmentActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(ApiUrls.baseUrl + "/mobile/views/login2.html", login.intent.getStringExtra("jumpurl"));

        // The login page stores the phone JSON (JsBridge.saveJson), then returns.
        AppPreferences.getInstance().setPhoneJson("{\"phone\":\"13800138000\"}");
        // Hands RESULT_OK for the login intent back to the activity, which loads the user for the
        // phone just stored.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
        TestSupport.waitFor("the user", () -> "小红".equals(text(R.id.nicknametextview)));
        assertEquals(View.GONE, view(R.id.notloginlayout).getVisibility());
        assertEquals(Arrays.asList("256.80", "1510.50", "58.00"), amounts());
    }

    @Test
    public void loggedInShowsTheCachedUserThenTheServersAndRowsOpenTheMenuPages() throws Exception {
        String phone = "13800138000";
        AppPreferences.getInstance().setPhoneJson("{\"phone\":\"" + phone + "\"}");
        // A cached row for the phone: the nickname goes in kind and the phone in location. Margin
        // 20 and width 5 yield the 15.00 the first amount shows, while the other two stay 0.00.
        ProductDetail cached = new ProductDetail();
        cached.setName("cached-user");
        cached.setLocation(phone);
        cached.setKind("旧昵称");
        cached.setMargin(20f);
        cached.setWidth(5f);
        UserInfoStore.insertUserInfo(app, cached);

        openMineTab();
        // Read right after openMineTab without waiting, so the cached row is shown before any
        // response arrives.
        assertEquals("旧昵称", text(R.id.nicknametextview));
        assertEquals(Arrays.asList("15.00", "0.00", "0.00"), amounts());
        TestSupport.waitFor("the server's user", () -> "小红".equals(text(R.id.nicknametextview)));
        assertEquals(Arrays.asList("256.80", "1510.50", "58.00"), amounts());

        view(R.id.recentlytoaccountlayout).performClick();
        IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MainFragmentActivity.MINEFRAGMENT_REQUEST_CODE, page.requestCode);
        // The URL is the third my_order entry, which carries the user's identity in its query.
        String url = page.intent.getStringExtra("jumpurl");
        // my_order's third entry, with the user's identity joined to its query
        assertTrue(url, url.startsWith(ApiUrls.baseUrl + "/mobile/views/orders.html?state=account&imei="));
        // The phone must sit inside the query, between the phone= and channel= parameters.
        assertTrue(url, url.contains("&phone=" + phone + "&channel="));
    }

    @Test
    public void aUserWithoutAliasShowsTheMaskedPhoneAndIsCachedWithSlashedHeadImage() throws Exception {
        final String phone = "13900139000";
        AppPreferences.getInstance().setPhoneJson("{\"phone\":\"" + phone + "\"}");

        openMineTab();
        // With no alias, the nickname is the phone with its fifth to eighth digits replaced by
        // four asterisks.
        TestSupport.waitFor("the server's user", () -> "1390****000".equals(text(R.id.nicknametextview)));
        assertEquals(Arrays.asList("50.50", "342.50", "5.00"), amounts());
        // The server's answer also stores this phone as the source phone.
        assertEquals(phone, AppPreferences.getInstance().getSourcePhone());

        // The row is cached on another thread, so the test waits until exactly one row exists for
        // the phone.
        TestSupport.waitFor("the cached user", () -> UserInfoStore.queryUserInfo(app, phone).size() == 1);
        ProductDetail row = UserInfoStore.queryUserInfo(app, phone).get(0);
        assertEquals("user13900139000", row.getCode());
        // The head image path from the server is joined to baseUrl with a slash between them.
        assertEquals(ApiUrls.baseUrl + "/img/head2.png", row.getOwner());
        assertEquals(50.5f, row.getMargin(), 0.001f);
        // id, wait_order_num and update_time land in the columns the cached view reads back
        assertEquals(2L, row.getCreatedAt());
        assertEquals(1, row.getLevel());
        assertEquals("2018-06-01 12:00:00", row.getModel());
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void openMineTab() {
        activity = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        activity.findViewById(R.id.minelayout).performClick();
        // executePendingTransactions commits the tab's fragment now, so its views can be found
        // right after.
        activity.getSupportFragmentManager().executePendingTransactions();
        // drops what the activity started while starting (the permission request)
        while (shadowOf(activity).getNextStartedActivityForResult() != null) ;
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private List<String> amounts() {
        // Order: amount to withdraw, accumulated saving, accumulated income, matching every
        // expected list above.
        return Arrays.asList(text(R.id.putfowardtextview), text(R.id.accumulatedsavingtextview), text(R.id.accumulatedincometextview));
    }
}
