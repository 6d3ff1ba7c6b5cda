/*
 * Robolectric tests of FiveMyActivity, the member's page, against the stub CMS server: the
 * signed-out and signed-in views, sign-in through LoginActivity, the screens its rows and grid
 * open, the invite row that the start configuration switches on, logout with its effect on the
 * server session, the avatar change through camera or album, crop and upload, and cache clearing
 * with the Wi-Fi image switch. NATIVE graphics mode gives bitmaps real pixels, so headLoaded can
 * read the centre pixel of the avatar. start records each page, and this test when it registers,
 * in started, so tearDown can take them all off the default EventBus. tearDown also resets the
 * static Wi-Fi flag, which one test sets through the page.
 */
package com.drabetro.cloud.activities;

import static com.drabetro.testsupport.CmsServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageStats;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.CmsCloudApplication;
import com.drabetro.cloud.entities.GoodsDetailEntityData;
import com.drabetro.cloud.entities.LoginOutEntity;
import com.drabetro.cloud.feedback.FeedBackHomeActivity;
import com.drabetro.cloud.invite.InviteActivity;
import com.drabetro.cloud.xinjiang.activities.MineAttentionActivity;
import com.drabetro.cloud.xinjiang.activities.MineNoticeActivity;
import com.drabetro.cmsstub.CmsStubServer;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.testsupport.CmsServerRule;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.valdanix.akesu.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FiveMyActivityTest {

    /**
     * Runs the stub server and gives each test a signIn helper.
     */
    @Rule
    public CmsServerRule cms = new CmsServerRule();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Each page and subscriber registered on the EventBus during a test, to be unregistered after
     * it.
     */
    private final List<Object> started = new ArrayList<>();
    /**
     * Raised by onEvent each time a LoginOutEntity is posted while this test is registered.
     */
    private int loggedOut;

    @After
    public void tearDown() {
        for (Object activity : started) {
            // The default EventBus is shared across tests, so subscribers left on it would still
            // get events in later ones.
            EventBus.getDefault().unregister(activity);
        }
        // The flag is static on the application class, so it is put back to off for the next test.
        CmsCloudApplication.isOnlyWifiLoadImage = false;
    }

    /**
     * The EventBus calls this public onEvent method by its parameter type once the test has
     * registered.
     */
    public void onEvent(LoginOutEntity event) {
        loggedOut++;
    }

    /** Starts the page and waits for the user-center settings. */
    private ActivityController<FiveMyActivity> start() {
        ActivityController<FiveMyActivity> controller = Robolectric.buildActivity(FiveMyActivity.class).setup();
        // Kept so tearDown can unregister the page.
        started.add(controller.get());
        await(() -> controller.get().findViewById(R.id.my_store_layout).getVisibility() == View.VISIBLE);
        return controller;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns false until a bitmap drawable is set, so it can be polled while the avatar loads.
     */
    private static boolean headLoaded(Activity activity, int color) {
        Drawable drawable = ((ImageView) activity.findViewById(R.id.my_user_icon)).getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // Compares only the centre pixel, so any scaling of a single-colour image still matches.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) == color;
    }

    @Test
    public void signedOutPageSignsInThroughTheLoginScreen() {
        FiveMyActivity activity = start().get();
        assertEquals("登录/注册", text(activity, R.id.my_user_name));
        // Signed out, the icon is the built-in head drawable.
        assertEquals(R.drawable.icon_head, shadowOf(((ImageView) activity.findViewById(R.id.my_user_icon)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, activity.findViewById(R.id.my_logout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.my_integral).getVisibility());

        // Tapping the name while signed out opens the login screen.
        activity.findViewById(R.id.my_user_name).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText(CmsServerRule.PHONE);
        ((EditText) login.findViewById(R.id.login_password)).setText(CmsServerRule.PASSWORD);
        // Signs in with the stub server's member through the login screen's own button.
        login.findViewById(R.id.login_button).performClick();

        // The same page switches to the member's name without being restarted.
        await(() -> text(activity, R.id.my_user_name).equals("晨光"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.my_logout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.my_cancellation_layout).getVisibility());
        // The seeded avatar is one half-transparent green pixel.
        await(() -> headLoaded(activity, 0x7f00ff00));
    }

    @Test
    public void signedInPageShowsTheUserCenterAndOpensItsScreens() {
        cms.signIn(context, CmsServerRule.PHONE);
        ActivityController<FiveMyActivity> controller = start();
        FiveMyActivity activity = controller.get();
        TextView integral = activity.findViewById(R.id.my_integral);
        // Points and balance come from the server's reply for the signed-in member.
        await(() -> integral.getText().toString().equals("积分320  |  苹果：12.50"));
        assertEquals("申请入驻平台", text(activity, R.id.my_store));
        assertEquals("400-800-1234", text(activity, R.id.my_customer));
        assertEquals("举报电话 12377", text(activity, R.id.my_report));
        // The contribution row stays hidden for this member.
        assertEquals(View.GONE, activity.findViewById(R.id.my_contribution_layout).getVisibility());
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // The user-centre grid holds six entries.
        assertEquals(6, grid.getAdapter().getItemCount());

        // Clearing the text lets the wait below tell a reload on resume from the old value.
        integral.setText("");
        controller.pause().resume();
        await(() -> integral.length() > 0);
        // The reload on resume still gives six entries, not twelve.
        assertEquals(6, grid.getAdapter().getItemCount());

        Class<?>[] fixed = {MineAttentionActivity.class, FiveCollectsNewsActivity.class, MineNoticeActivity.class};
        String[] urls = {"/h5/order", "/h5/password", "/h5/recharge"};
        // The first three entries open app screens; the last three open LinkActivity on
        // stub-server pages.
        for (int i = 0; i < 6; i++) {
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (i < 3) {
                assertEquals(fixed[i].getName(), intent.getComponent().getClassName());
            } else {
                assertEquals(LinkActivity.class.getName(), intent.getComponent().getClassName());
                assertEquals(cms.getServer().getBaseUrl() + urls[i - 3], intent.getStringExtra("url"));
            }
        }
        int[] rows = {R.id.my_important_news, R.id.my_user_name, R.id.my_textsize_layout, R.id.my_feedback_layout,
                R.id.my_about_layout, R.id.my_cancellation_layout};
        Class<?>[] screens = {FiveImportNewsActivity.class, EditAccountActivity.class, TextSizeActivity.class,
                FeedBackHomeActivity.class, AboutActivity.class, ConfirmCancellationActivity.class};
        // Each row opens its own screen, in the same order as the two arrays.
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    private void loadStartConfig(String base, boolean inviteOn) {
        // Sets the base the app will use for the next requests.
        System.setProperty("cms.base.url", base);
        // Starting MainActivity fetches the start configuration, which AppData stores.
        Robolectric.buildActivity(MainActivity.class).setup();
        // With inviteOn true this waits for a non-empty switch list; with false, for an empty one.
        await(() -> AppData.getInstance().getSplashStartEntity(context) != null
                && AppData.getInstance().getSplashStartEntity(context).getConfig().getSwitches().isEmpty() != inviteOn);
    }

    @Test
    public void inviteRowShowsOnlyWhenTheStartConfigurationSwitchesItOn() throws Exception {
        // Copies the default seed with the literal [10016] replaced by [], so this server's start
        // configuration has no switches.
        Path seed = Files.createTempFile("cms-seed", ".json");
        Files.write(seed, new String(Files.readAllBytes(Paths.get(CmsStubServer.DEFAULT_SEED)), StandardCharsets.UTF_8)
                .replace("[10016]", "[]").getBytes(StandardCharsets.UTF_8));
        CmsStubServer switchedOff = new CmsStubServer(0, seed);
        switchedOff.start();
        // The finally block stops the extra server even when a check in it fails.
        try {
            loadStartConfig(switchedOff.getBaseUrl(), false);
            // With no switches the invite row stays hidden.
            assertEquals(View.GONE, start().get().findViewById(R.id.my_invite_code).getVisibility());
        } finally {
            switchedOff.stop();
        }
        // Back on the rule's server, whose seed has the switch, the start configuration turns the
        // invite row on.
        loadStartConfig(cms.getServer().getBaseUrl(), true);
        FiveMyActivity activity = start().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.my_invite_code).getVisibility());
        activity.findViewById(R.id.my_invite_code).performClick();
        assertEquals(InviteActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutAfterConfirmationSignsTheMemberOut() {
        cms.signIn(context, CmsServerRule.PHONE);
        // Stores a token so the test can check that logout clears it.
        XmlUtils.getInstance(context).saveKey("legal_token", "lat-10001-5f3a9c1e");
        FiveMyActivity activity = start().get();
        EventBus.getDefault().register(this);
        // Adds this test so tearDown unregisters it as well.
        started.add(this);

        activity.findViewById(R.id.my_logout).performClick();
        // Logout waits for the confirm dialog's positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The posted LoginOutEntity reaches this test once.
        await(() -> loggedOut == 1);
        assertFalse(AccountUtils.isLogin(context));
        // Logout leaves an empty string under the key.
        assertEquals("", XmlUtils.getInstance(context).getKeyStringValue("legal_token", null));
        assertEquals("登录/注册", text(activity, R.id.my_user_name));
        assertEquals(View.GONE, activity.findViewById(R.id.my_logout).getVisibility());
        // The page goes back to its signed-out rows.
        assertEquals(View.GONE, activity.findViewById(R.id.my_cancellation_layout).getVisibility());

        // null means no reply yet; onSuccess writes an empty string so the equality check fails.
        String[] failure = {null};
        CTMediaCloudRequest.getInstance().requestMemberIntegral("10001", GoodsDetailEntityData.class,
                new CmsSubscriber<GoodsDetailEntityData>(context) {
                    @Override
                    public void onSuccess(GoodsDetailEntityData data) {
                        failure[0] = "";
                    }

                    @Override
                    public void onFailure(String message) {
                        failure[0] = message;
                    }
                });
        await(() -> failure[0] != null);
        // The stub server no longer has a session for member 10001, so the request fails with this
        // message.
        assertEquals("登录已失效，请重新登录", failure[0]);
    }

    @Test
    public void cameraOrAlbumPhotoIsCroppedUploadedAndShown() throws Exception {
        cms.signIn(context, CmsServerRule.PHONE);
        FiveMyActivity activity = start().get();
        // Camera permission is granted before the tap, so the camera can be asked for straight
        // away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.my_user_icon).performClick();
        // The first choice in the photo dialog is the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The file URI the camera is told to write its photo to.
        Uri photo = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // The camera result starts the crop on that same photo.
        assertEquals(photo, shadowOf(activity).getNextStartedActivityForResult().intent.getData());

        activity.findViewById(R.id.my_user_icon).performClick();
        // The second choice is the album.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The album result starts the crop on the picked image.
        assertEquals(picked, crop.intent.getData());

        // The crop screen writes its output.
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop output is looked up by name inside the app's image folder.
        File cropped = new File(AppConfig.IMAGE_FLODER_PATH, output.getLastPathSegment());
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (OutputStream out = new FileOutputStream(cropped)) {
            // Writes an 8 by 8 blue PNG there, as a crop screen would.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // The stub server names the first uploaded avatar of member 10001 like this.
        String uploaded = cms.getServer().getBaseUrl() + "/avatars/10001-1.png";
        await(() -> uploaded.equals(AccountUtils.getAccountEntity(context).getThumb()));
        await(() -> headLoaded(activity, Color.BLUE));
        // The cropped file is deleted once it has been uploaded.
        assertFalse(cropped.exists());

        // The crop file is gone now: a second result cannot be read.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // A second result for the deleted file shows the photo-failure toast.
        assertEquals(context.getString(R.string.select_photo_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearCacheShowsTheNewSizeAndTheWifiSwitchIsKept() throws Exception {
        // The image loader is set up once per run: point its disk cache at this test's cache folder.
        ImageLoader.getInstance().destroy();
        // Destroying and re-creating the loader makes it use this test's cache folder.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        // Robolectric's private stats map, read as it stands by reflection.
        Map<String, PackageStats> stats = ReflectionHelpers.getStaticField(ShadowPackageManager.class, "packageStatsMap");
        // Empty stats for the app package give the page's size query a reply.
        stats.put(context.getPackageName(), new PackageStats(context.getPackageName()));
        File cached = new File(context.getExternalCacheDir(), "page.tmp");
        try (OutputStream out = new FileOutputStream(cached)) {
            // 3 × 1024 × 1024 bytes make the page show 3.0MB.
            out.write(new byte[3 * 1024 * 1024]);
        }
        FiveMyActivity activity = start().get();
        await(() -> text(activity, R.id.my_cleancache_size).equals("3.0MB"));
        activity.findViewById(R.id.my_cleancache_layout).performClick();
        // After clearing, the size reads 0.0KB and the file is gone.
        await(() -> text(activity, R.id.my_cleancache_size).equals("0.0KB"));
        assertFalse(cached.exists());

        activity.findViewById(R.id.my_wifi_slideswitch).performClick();
        assertTrue(CmsCloudApplication.isOnlyWifiLoadImage);
        // Turning the switch on sets the static flag and saves "isloadimage" as true.
        assertTrue(XmlUtils.getInstance(context).getKeyBooleanValue("isloadimage", false));
        // Resets the flag so the next page has to restore it from the saved setting.
        CmsCloudApplication.isOnlyWifiLoadImage = false;
        FiveMyActivity next = start().get();
        assertTrue(((Switch) next.findViewById(R.id.my_wifi_slideswitch)).isChecked());
        // A new page reads the saved setting back into both the switch and the flag.
        assertTrue(CmsCloudApplication.isOnlyWifiLoadImage);
    }
}
