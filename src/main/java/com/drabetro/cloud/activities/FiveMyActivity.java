/*
 * Runs the "my" screen: the member's avatar, name and credits, a three-column menu grid, and rows
 * for settings, cache, feedback, logout and account cancellation. Changing the avatar goes from a
 * camera-or-album choice, through a permission check, to a 1:1 crop, then to a decode, a
 * background save and an upload; photoTime and imageSource carry that choice between the steps.
 * Cache clearing and cache sizing run off the UI thread and report back through handler messages 0
 * and 1. Login changes arrive as EventBus events in afterLogin. Server-driven menu entries are
 * appended once, after the three fixed ones.
 */
package com.drabetro.cloud.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drabetro.cloud.adapters.FiveMyMenuAdapter;
import com.drabetro.cloud.aid.LegalAidUtils;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.base.CmsCloudApplication;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.base.SharePreferenceHelper;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.BaseMemberEntity;
import com.drabetro.cloud.entities.GoodsDetailEntityData;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.entities.LoginOutEntity;
import com.drabetro.cloud.entities.MyPersonalEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.ThumbEntity;
import com.drabetro.cloud.feedback.FeedBackHomeActivity;
import com.drabetro.cloud.helper.ActivityStyleHelper;
import com.drabetro.cloud.helper.ThemeSyncHelper;
import com.drabetro.cloud.invite.InviteActivity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.politicalofficialaccount.activity.POAMyConsultActivity;
import com.drabetro.cloud.service.drabetro.LogoutHandler;
import com.drabetro.cloud.views.RoundImageView;
import com.drabetro.cloud.xinjiang.activities.MineAttentionActivity;
import com.drabetro.cloud.xinjiang.activities.MineNoticeActivity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.UploadSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.ClearDataUtils;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.FileUtlis;
import com.cmstopcloud.librarys.utils.ImageLoaderUtil;
import com.cmstopcloud.librarys.utils.MediaUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.valdanix.akesu.R;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.trs.ta.entity.TRSAccountEventType;
import com.trs.ta.entity.TRSUserAccount;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class FiveMyActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Request codes for the camera, album and crop activities; onActivityResult switches on them,
     * so they must stay distinct from each other and from 603, which it also handles.
     */
    private static final int CAMERA_REQUEST_CODE = 0x258;
    private static final int ALBUM_REQUEST_CODE = 0x259;
    private static final int UCROP_REQUEST_CODE = 0x25a;
    private Switch wifiSwitch;
    /**
     * Mirrors the "isloadimage" preference and CmsCloudApplication.isOnlyWifiLoadImage;
     * onCheckedChanged keeps all three in step.
     */
    private boolean loadImageOnly = false;
    private Dialog progressDialog;
    /**
     * Created in afterViewInit on the UI thread; worker threads post what 0 after a cache clear
     * and what 1 when a new cacheSize is ready.
     */
    private Handler handler;
    private TextView cacheSizeText;
    /**
     * Written by CacheSizeObserver off the UI thread and read only in the handler's what 1 branch,
     * which formats it into cacheSizeText.
     */
    private long cacheSize;

    /**
     * Receives the permissions still denied after checkPerms asked for them. An empty list means
     * everything was granted, so it resumes the launch chosen in showAvatarPicker, using the
     * imageSource and photoTime recorded there.
     */
    BaseFragmentActivity.PermissionCallback permissionCallback = new BaseFragmentActivity.PermissionCallback() {
        @Override
        public void noPermission(List<String> permissions) {
            if (permissions.size() == 0) {
                if (imageSource == 1) {// album
                    MediaUtils.selectImageFromAlbum(activity, ALBUM_REQUEST_CODE);
                } else {// camera
                    // The .jpg name built from photoTime must match the path that onActivityResult
                    // rebuilds for CAMERA_REQUEST_CODE, or the crop would get a missing source.
                    MediaUtils.startCamera(activity, CAMERA_REQUEST_CODE, photoTime + ".jpg");
                }
            } else {
                // The explanation dialog appears only when the system will not show its own
                // rationale for the first denied permission; both buttons merely dismiss it.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions.get(0))) {
                    ActivityUtils.showPermDialog(activity, R.string.camera_perm_dialog_msg, new DialogUtils.OnAlertDialogListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog, View v) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegativeClick(Dialog dialog, View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        }
    };
    /**
     * 0 selects the camera and 1 the album; permissionCallback reads it to decide which deferred
     * launch to run.
     */
    private int imageSource;
    RoundImageView userIcon;
    TextView userName;
    RecyclerView recyclerView;
    FiveMyMenuAdapter adapter;
    /**
     * Shared by reference with the adapter. Positions 0 to 2 are the fixed entries from
     * initMenuItems, and later positions come from loadUserCenter; onItemClick depends on this
     * order.
     */
    List<NewItem> menuItems = new ArrayList<>();
    RelativeLayout storeLayout;
    RelativeLayout customerLayout;
    RelativeLayout reportLayout;
    RelativeLayout contributionLayout;
    RelativeLayout cancellationLayout;
    RelativeLayout inviteCodeLayout;
    Button logoutButton;
    /**
     * Captured when the camera option is picked. Both the camera output name.jpg and the crop
     * target name.png are derived from it.
     */
    private long photoTime;
    /**
     * Crop output location, recomputed on every onActivityResult and read by saveCroppedPhoto.
     */
    private Uri imageUri;
    ImageView backView;
    private View importantNewsView;
    private TextView importantNewsIndicator;
    TextView verifiedText;
    /**
     * URL of the avatar last loaded into userIcon; refreshUserInfo reloads only when the stored
     * thumb differs, so setting it to null forces a reload.
     */
    private String thumbUrl;
    TextView integralText;
    /**
     * Label plus value built by loadUserCenter when that setting is enabled; it stays null
     * otherwise, and loadIntegral appends it after the credits.
     */
    private String appleNum;
    /**
     * Becomes true after the first successful loadUserCenter. Every later onResume call then
     * refreshes only the apple value and credits and does not append menu entries or set rows
     * again.
     */
    private boolean settingsLoaded = false;
    private TextView storeText;
    private TextView customerText;
    private TextView reportText;
    private TextView contributionText;
    private View cleanCacheIcon;
    /**
     * Adds the three fixed entries (topic follows, favourites, comments) without URLs. onItemClick
     * maps positions 0, 1 and 2 to their own activities, so these must be added before any server
     * entry.
     */
    private void initMenuItems() {
        NewItem item = new NewItem();
        item.setTitle("主题关注");
        menuItems.add(item);

        NewItem item1 = new NewItem();
        item1.setTitle("收藏");
        menuItems.add(item1);

        NewItem item2 = new NewItem();
        item2.setTitle("评论");
        menuItems.add(item2);
    }

    /**
     * 刷新苹果数
     */
    private void refreshAppleNum() {
        // When logged in, the label is shown only if appleNum is non-empty, and an empty value
        // leaves the current visibility untouched. When logged out, the label is always hidden.
        if (AccountUtils.getAccountEntity(activity) != null) {
            if (!TextUtils.isEmpty(appleNum)) {
                integralText.setVisibility(View.VISIBLE);
                integralText.setText(appleNum);
            }
        } else {
            integralText.setVisibility(View.GONE);
        }
    }
    private void showSyncThemeDialog() {
        // Styling keys read by showFiveAlertDialog: bold positive button in blue, plain message,
        // and a plain negative button in grey.
        Bundle params = new Bundle();
        params.putSerializable("messageBold", false);
        params.putSerializable("positiveBold", true);
        params.putSerializable("positiveColor", getResources().getColor(R.color.color_3487E5));
        params.putSerializable("negativeBold", false);
        params.putSerializable("negativeColor", getResources().getColor(R.color.color_666666));

        DialogUtils.getInstance(this).showFiveAlertDialog(R.string.sync_theme_dialog_message, com.zt.player.R.string.ok, R.string.no, params, new DialogUtils.OnAlertDialogListener() {
            @Override
            public void onPositiveClick(Dialog dialog, View v) {
                dialog.dismiss();
                // Dismissed first, then the theme sync runs with this activity as context.
                ThemeSyncHelper.syncTheme(FiveMyActivity.this);
            }

            @Override
            public void onNegativeClick(Dialog dialog, View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Used only for server-added entries, which carry a URL; the fixed entries at positions 0 to 2
     * have none. Opens the page in LinkActivity with sharing hidden.
     */
    private void openMenuLink(int position) {
        Intent intent = new Intent(this, LinkActivity.class);
        intent.putExtra("url", menuItems.get(position).getUrl());
        intent.putExtra("title", menuItems.get(position).getTitle());
        intent.putExtra("isShareVisi", false);
        startActivity(intent);
    }

    /**
     * Syncing requires a session; without one the login screen opens with LoginType.LOGIN instead
     * of the dialog.
     */
    private void onSyncClick() {
        if (!AccountUtils.isLogin(this)) {
            ActivityUtils.startLoginActivity(this, LoginType.LOGIN);
        } else {
            showSyncThemeDialog();
        }
    }
    /**
     * Reports a LOGOUT analytics event carrying the profile fields of the stored account; a null
     * account sends nothing. It must run before AccountUtils.clearAccount, because it reads the
     * account that call removes.
     */
    private void trackAccountLogout(AccountEntity account) {
        if (account == null) {
            return;
        }
        TRSUserAccount userAccount = new TRSUserAccount(account.getMemberid());
        userAccount.name(account.getNickname());
        userAccount.addExtra("thumb", account.getThumb());
        userAccount.addExtra("truename", account.getTruename());
        userAccount.addExtra("email", account.getEmail());
        userAccount.addExtra("mobile", account.getMobile());
        userAccount.addExtra("sex", account.getGender());
        userAccount.addExtra("address", account.getAddress());
        userAccount.addExtra("year", account.getYear());
        userAccount.addExtra("month", account.getMonth());
        userAccount.addExtra("day", account.getDay());
        userAccount.addExtra("province", account.getProvince());
        userAccount.addExtra("city", account.getCity());
        userAccount.addExtra("area", account.getArea());
        com.trs.ta.d_2.a().onEvent(TRSAccountEventType.LOGOUT, userAccount);
    }
    /**
     * Reports one changed profile field as a MODIFY event for the current member, for example
     * ("thumb", newUrl) after an avatar upload.
     */
    private void trackAccountModify(String key, String value) {
        TRSUserAccount userAccount = new TRSUserAccount(AccountUtils.getMemberId(activity));
        userAccount.addExtra(key, value);
        com.trs.ta.d_2.a().onEvent(TRSAccountEventType.MODIFY, userAccount);
    }

    /**
     * saveCroppedPhoto decodes the crop file into memory synchronously before returning. Deleting
     * the crop .png afterwards therefore does not affect the upload, which works from a separately
     * saved copy.
     */
    private void cleanupPhotoFiles() {
        saveCroppedPhoto();
        FileUtlis.deleteFile(AppConfig.IMAGE_FLODER_PATH + photoTime + ".png");
    }

    /**
     * Decode the cropped photo, save it to a file and upload it as the avatar.
     */
    private void saveCroppedPhoto() {
        // The saved copy is named by the current time rather than photoTime, so it is a different
        // file from the crop output that cleanupPhotoFiles deletes next.
        String fileName = "" + System.currentTimeMillis();
        Bitmap bitmap = null;
        if (imageUri != null) {
            ContentResolver resolver = activity.getContentResolver();
            // try-with-resources closes the stream. A failed open or an undecodable image leaves
            // bitmap null, which leads to the select_photo_fail toast below.
            try (InputStream stream = resolver.openInputStream(imageUri)) {
                bitmap = BitmapFactory.decodeStream(stream);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bitmap != null) {
            // Shown here and dismissed by uploadAvatar's success or failure callback, or by the
            // save-failure branch below.
            progressDialog.show();
            final Bitmap copy = bitmap;
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        ImageLoaderUtil.saveBitmapToFile(activity, copy, fileName);
                        // Recycled once it has been written to disk; from here on the upload reads
                        // only the file.
                        copy.recycle();
                        // uploadAvatar updates dialogs and views, so it is moved back to the UI
                        // thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                uploadAvatar(AppConfig.IMAGE_FLODER_PATH + fileName + ".png");
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                showToast(R.string.select_photo_fail);
                            }
                        });
                    }
                }
            };
            thread.start();
        } else {
            showToast(R.string.select_photo_fail);
        }
    }
    private void clearCache() {
        // The isShowing guard stops a second clear from starting while one is running; if the
        // dialog has not been created yet, nothing happens.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
            new Thread() {
                public void run() {
                    ClearDataUtils.clearExternalCache(FiveMyActivity.this);
                    ClearDataUtils.clearInternalCache(FiveMyActivity.this);
                    ClearDataUtils.deleteDir(getCacheDir());
                    imageLoader.clearDiskCache();
                    imageLoader.clearMemoryCache();
                    // what 0 makes the handler dismiss the dialog and recompute the size, so the
                    // display reflects the emptied caches.
                    handler.sendEmptyMessage(0);
                }
            }.start();
        }
    }

    /**
     * Option 0 opens the camera and option 1 the album. When checkPerms returns false, the launch
     * is left to permissionCallback, which relies on the imageSource and photoTime set here.
     */
    private void showAvatarPicker() {
        DialogUtils.getInstance(activity).showAlertDialogOption(getString(R.string.open_camera),
                getString(R.string.open_gallery), true, new DialogUtils.OnAlertDialogOptionListener() {
                    @Override
                    public void onClickOption(int i) {
                        switch (i) {
                            case 0://camera
                                imageSource = 0;
                                // Set before the permission check so that a deferred launch from
                                // permissionCallback uses the same file name that onActivityResult
                                // later rebuilds.
                                photoTime = System.currentTimeMillis();
                                String[] perms = new String[]{Manifest.permission.CAMERA};
                                if (checkPerms(perms)) {
                                    MediaUtils.startCamera(activity, CAMERA_REQUEST_CODE, photoTime + ".jpg");
                                }
                                break;
                            case 1://album
                                imageSource = 1;

                                if (checkPerms(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                                    MediaUtils.selectImageFromAlbum(activity, ALBUM_REQUEST_CODE);
                                }
                                break;
                        }
                    }
                });
    }
    private void uploadAvatar(String url) {
        // An empty path stops here with a toast before any request is sent.
        if (StringUtils.isEmpty(url)) {
            showToast(R.string.thumb_isnull);
            return;
        }
        CTMediaCloudRequest.getInstance().uploadAccountThumb(AccountUtils.getMemberId(activity), url, ThumbEntity.class, new UploadSubscriber<ThumbEntity>() {

            @Override
            public void onLoading(long total, long progress) {

            }

            @Override
            public void onSuccess(ThumbEntity result) {
                progressDialog.dismiss();
                // Relies on a stored account; the avatar picker is reachable only when
                // AccountUtils.isLogin is true.
                AccountEntity account = AccountUtils.getAccountEntity(activity);
                account.setThumb(result.getThumb());
                Glide.with(activity).load(result.getThumb()).diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(R.drawable.icon_head)
                        .error(R.drawable.icon_head).into(userIcon);
                // saveAccount also posts a successful LOGIN event, which reaches this screen's
                // afterLogin and refreshes the user views and credits.
                saveAccount(account);
                trackAccountModify("thumb", result.getThumb());
            }

            @Override
            public void onFailure(Throwable error) {
                progressDialog.dismiss();
                showToast(R.string.requestfail);
            }
        });
    }
    /**
     * 查询用户中心的功能设置
     */
    private void loadUserCenter() {
        // Runs on every onResume. Only the first successful response adds menu entries and rows;
        // later responses update just the apple value and credits.
        CTMediaCloudRequest.getInstance().requestUserCenter(AccountUtils.getMemberId(this), MyPersonalEntity.class, new
                CmsSubscriber<MyPersonalEntity>(this) {
                    @SuppressLint("ResourceType")
                    @Override
                    public void onSuccess(MyPersonalEntity data) {
                        NewItem item = new NewItem();
                        if (data.getSetting() != null) {
                            //苹果
                            if (data.getSetting().getAppleBean() != null && data.getSetting().getAppleBean().getIsEnable() == 1) {
                                if (!TextUtils.isEmpty(data.getSetting().getAppleBean().getValue())) {
                                    appleNum = getResources().getString(R.string.apple_num)
                                            + data.getSetting().getAppleBean().getValue();

                                } else {
                                    appleNum = getResources().getString(R.string.apple_num)
                                            + "0.00";
                                }
                            }
                            //积分
                            loadIntegral();
                            if (settingsLoaded) return;
                            //订单
                            if (data.getSetting().getMyOrder() != null && data.getSetting().getMyOrder().getIsEnable() == 1) {
                                item = new NewItem();
                                item.setTitle(data.getSetting().getMyOrder().getAlias());
                                item.setUrl(data.getSetting().getMyOrder().getUrl());
                                menuItems.add(item);
                            }
                            //解锁密码
                            if (data.getSetting().getFreePassword() != null && data.getSetting().getFreePassword().getIsEnable() == 1) {
                                item = new NewItem();
                                item.setTitle(data.getSetting().getFreePassword().getAlias());
                                item.setUrl(data.getSetting().getFreePassword().getUrl());
                                menuItems.add(item);
                            }
                            //苹果充值
                            if (data.getSetting().getRecharge() != null && data.getSetting().getRecharge().getIsEnable() == 1) {
                                item = new NewItem();
                                item.setTitle(data.getSetting().getRecharge().getAlias());
                                item.setUrl(data.getSetting().getRecharge().getUrl());
                                menuItems.add(item);
                            }
                            //入驻
                            if (data.getSetting().getSettle() != null && data.getSetting().getSettle().getIsEnable() == 1) {
                                // These rows are only ever made visible here, never hidden, and
                                // their text comes from the setting's value.
                                storeLayout.setVisibility(View.VISIBLE);
                                storeText.setText(data.getSetting().getSettle().getValue());
                            }
                            //客服电话
                            if (data.getSetting().getPhone() != null && data.getSetting().getPhone().getIsEnable() == 1) {
                                customerLayout.setVisibility(View.VISIBLE);
                                customerText.setText(data.getSetting().getPhone().getValue());
                            }
                            //关于举报
                            if (data.getSetting().getReport() != null && data.getSetting().getReport().getIsEnable() == 1) {
                                reportLayout.setVisibility(View.VISIBLE);
                                reportText.setText(data.getSetting().getReport().getValue());
                            }
                            //投稿邮箱
                            if (data.getSetting().getEmail() != null && data.getSetting().getEmail().getIsEnable() == 1) {
                                contributionLayout.setVisibility(View.VISIBLE);
                                contributionText.setText(data.getSetting().getEmail().getValue());
                            }
                        }
                        // Set even when getSetting() returned null, so an empty settings response
                        // also blocks later appends.
                        settingsLoaded = true;
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String message) {

                    }
                });
    }
    /**
     * Receives the package stats callback from PackageManager. It replaces the reported cacheSize
     * with the external cache folder size plus the image loader's disk cache size; if that
     * measurement throws, the reported value is kept.
     */
    public class CacheSizeObserver extends IPackageStatsObserver.Stub {

        @Override
        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
            cacheSize = pStats.cacheSize;
            try {
                cacheSize = ClearDataUtils.getFolderSize(getExternalCacheDir()) + ClearDataUtils.getFolderSize(imageLoader
                        .getDiskCache().getDirectory());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The callback arrives off the UI thread, so the text update is handed to the handler
            // as what 1.
            handler.sendEmptyMessage(1);
        }
    }
    /**
     * Looks up getPackageSizeInfo by reflection because it is not part of the public
     * PackageManager API. Any failure in the lookup or the call shows "0.0KB" directly; on success
     * the result arrives later through CacheSizeObserver.
     */
    private void calculateCacheSize() {
        PackageManager pm = getPackageManager();
        try {
            Method getPackageSizeInfoMethod = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            getPackageSizeInfoMethod.invoke(pm, getPackageName(), new CacheSizeObserver());
        } catch (Exception e) {
            e.printStackTrace();
            cacheSizeText.setText("0.0KB");
        }
    }
    private void refreshUserInfo() {
        AccountEntity account = AccountUtils.getAccountEntity(activity);
        if (account != null) {
            // Reloads the image only for a non-empty thumb that differs from thumbUrl. For
            // example, after logout sets thumbUrl to null, the next login reloads even an
            // unchanged URL.
            if (!TextUtils.isEmpty(account.getThumb()) && !account.getThumb().equals(thumbUrl)) {
                Glide.with(activity).load(account.getThumb()).diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(R.drawable.icon_head)
                        .error(R.drawable.icon_head).into(userIcon);
            }

            thumbUrl = account.getThumb();
            userName.setText(account.getNickname());
            findView(R.id.my_study_layout).setVisibility(View.VISIBLE);
            logoutButton.setVisibility(View.VISIBLE);
            cancellationLayout.setVisibility(View.VISIBLE);

        } else {
            // Logged out: hides the study row, logout button and cancellation row, and restores
            // the default name text and avatar.
            findView(R.id.my_study_layout).setVisibility(View.GONE);
            userName.setText(R.string.login_regist);
            resetAvatar();
            logoutButton.setVisibility(View.GONE);
            cancellationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 查询会员积分
     */
    private void loadIntegral() {
        // Shows credits as the integral label plus the value, with "  |  " and appleNum appended
        // when appleNum is non-empty. For example, credits "120" gives integral + "120" + "  |  "
        // + appleNum.
        CTMediaCloudRequest.getInstance().requestMemberIntegral(AccountUtils.getMemberId(this), GoodsDetailEntityData.class,
                new CmsSubscriber<GoodsDetailEntityData>(this) {
                    @Override
                    public void onSuccess(GoodsDetailEntityData data) {
                        if (data != null && !TextUtils.isEmpty(data.getCredits())) {
                            //显示用户积分信息
                            integralText.setVisibility(View.VISIBLE);
                            integralText.setText(getString(R.string.integral) + data.getCredits());
                            if (!TextUtils.isEmpty(appleNum)) {
                                integralText.setText(getString(R.string.integral) + data.getCredits() + "  |  " + appleNum);
                            }
                        } else {
                            // With no credits, a logged-in member sees appleNum alone; logged-out
                            // state leaves the label unchanged.
                            if (AccountUtils.isLogin(FiveMyActivity.this)) {
                                integralText.setVisibility(View.VISIBLE);
                                integralText.setText(appleNum);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // A failed request hides the credits label rather than showing stale data.
                        hideIntegral();
                    }
                });
    }

    private void logout(String memberId) {
        // The dialog stays up until the server logout succeeds or fails; local state is cleared
        // only after success.
        progressDialog.show();
        CTMediaCloudRequest.getInstance().loginOut(memberId, BaseMemberEntity.class, new CmsSubscriber<BaseMemberEntity>(this) {
            @Override
            public void onSuccess(BaseMemberEntity data) {
                LogoutHandler.onLogout(FiveMyActivity.this);
                // Must precede clearAccount, which removes the account this tracking call reads.
                trackAccountLogout(AccountUtils.getAccountEntity(FiveMyActivity.this));
                hideIntegral();
                progressDialog.dismiss();
                // Each third-party logout is wrapped separately, so a failure in one still lets
                // the local account clearing below run.
                try {
                    Platform[] platforms = ShareSDK.getPlatformList();
                    for (Platform platform : platforms) {
                        if (platform.isAuthValid()) {//判断授权状态
                            platform.removeAccount(true);//移除授权状态和本地缓存将来如果再要授权的时候就需要重新授权了
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    CyanSdk.getInstance(getApplicationContext()).logOut();
                } catch (CyanException e) {
                    e.printStackTrace();
                }
                AccountUtils.clearAccount(FiveMyActivity.this);
                // Cleared so the next login reloads the avatar even if its URL is unchanged.
                thumbUrl = null;
                refreshUserInfo();
                refreshAppleNum();
                // Broadcast after the local state is cleared, so receivers see a logged-out
                // account.
                EventBus.getDefault().post(new LoginOutEntity());
                XmlUtils.getInstance(FiveMyActivity.this).saveKey(LegalAidUtils.LEGAL_TOKEN, "");
            }

            @Override
            public void onFailure(String error) {
                progressDialog.dismiss();
                showToast(error);
            }
        });
    }
    private void confirmLogout(final String memberId) {
        // Logout runs only after the member confirms; cancelling just dismisses the dialog.
        DialogUtils.getInstance(this).createAlertDialog(null, getString(R.string.logout), null, null,
                new DialogUtils.OnAlertDialogListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, View v) {
                        dialog.dismiss();
                        logout(memberId);
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, View v) {
                        dialog.dismiss();
                    }
                }).show();
    }
    /**
     * Persists the account, then posts a successful LOGIN event that every subscriber, including
     * afterLogin on this screen, receives.
     */
    private void saveAccount(AccountEntity account) {
        AccountUtils.setAccountEntity(activity, account);
        EventBus.getDefault().post(new LoginAccountEntity(LoginType.LOGIN, true));
    }
    /**
     * 登录结果的回调方法
     *
     * @param entity
     */
    public void afterLogin(LoginAccountEntity entity) {
        // Invoked through the EventBus registration in initData. On success it refreshes the views
        // and then continues to the screen that required login: the notice list for MYCOMMENT, or
        // the consult list for POA_MY_CONSULT. Failure resets thumbUrl so the views fall back
        // cleanly.
        if (entity.isSuccess) {
            refreshUserInfo();
            if (entity.loginType == LoginType.MYCOMMENT) {
                startActivity(new Intent(activity, MineNoticeActivity.class));
                AnimationUtil.setActivityAnimation(activity, 0);
            } else if (entity.loginType == LoginType.POA_MY_CONSULT) {
                startActi(POAMyConsultActivity.class);
            } else if (entity.loginType == LoginType.QUANZI) {
            }
            refreshAppleNum();
            loadIntegral();
        } else {
            thumbUrl = null;
            refreshUserInfo();
            refreshAppleNum();
        }
    }

    protected void resetAvatar() {
        userIcon.setImageResource(R.drawable.icon_head);
    }

    protected void hideIntegral() {
        integralText.setVisibility(View.GONE);
    }
    @Override
    protected void afterViewInit() {
        // The no-argument Handler binds to the looper of the thread that creates it, here the UI
        // thread, so both messages update views safely.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Recomputed after clearing; the new value arrives as what 1.
                        calculateCacheSize();
                        break;
                    case 1:
                        cacheSizeText.setText(ClearDataUtils.getFormatSizeMB(cacheSize));
                        break;
                }
            }
        };
        // Created here; until then clearCache does nothing because of its null check.
        progressDialog = DialogUtils.getInstance(activity).createProgressDialog(null);
        calculateCacheSize();
        refreshUserInfo();
        // Adds the fixed entries to the list the adapter already holds. They must be in place
        // before loadUserCenter appends server entries on resume.
        initMenuItems();
        loadImageOnly = XmlUtils.getInstance(this).getKeyBooleanValue("isloadimage", false);
        // setChecked fires onCheckedChanged when the state changes, which writes the same value
        // back and sets the application flag at startup.
        wifiSwitch.setChecked(loadImageOnly);
    }

    @Override
    protected void initData(Bundle bundle) {
        ActivityStyleHelper.applyStyle(this, 0, false);
        // Registers afterLogin by its method name for LoginAccountEntity events, so renaming that
        // method breaks delivery.
        EventBus.getDefault().register(this, "afterLogin", LoginAccountEntity.class); // 注册登录事件的接收方法
    }

    @Override
    protected void initView() {
        storeLayout = findViewById(R.id.my_store_layout);
        reportLayout = findViewById(R.id.my_report_layout);
        customerLayout = findViewById(R.id.my_customer_layout);
        contributionText = findViewById(R.id.my_contribution);
        contributionLayout = findViewById(R.id.my_contribution_layout);
        reportText = findViewById(R.id.my_report);
        customerText = findViewById(R.id.my_customer);
        cacheSizeText = findViewById(R.id.my_cleancache_size);
        cancellationLayout = findViewById(R.id.my_cancellation_layout);
        inviteCodeLayout = findViewById(R.id.my_invite_code);
        // The invite row is shown only when this switch check returns true; otherwise it keeps its
        // layout visibility.
        if (ActivityUtils.addBackgroundSwitch(this, 10016)){
            inviteCodeLayout.setVisibility(View.VISIBLE);
        }
        inviteCodeLayout.setOnClickListener(this);
        cancellationLayout.setOnClickListener(this);
        storeText = findViewById(R.id.my_store);
        logoutButton = findViewById(R.id.my_logout);
        logoutButton.setOnClickListener(this);
        integralText = findView(R.id.my_integral);
        verifiedText = findViewById(R.id.my_verified);
        findView(R.id.my_textsize_layout).setOnClickListener(this);
        findView(R.id.my_cleancache_layout).setOnClickListener(this);
        findView(R.id.my_feedback_layout).setOnClickListener(this);
        findView(R.id.my_about_layout).setOnClickListener(this);
        cleanCacheIcon = findView(R.id.my_cleancache_icon);
        backView = findViewById(R.id.iv_back);
        importantNewsView = findView(R.id.my_important_news);
        importantNewsView.setOnClickListener(this);
        importantNewsIndicator = findView(R.id.my_important_news_indicator);
        // A 6 by 6 solid red circle marks unread important news; onClick hides it once the list is
        // opened.
        importantNewsIndicator.setBackground(ShapeUtils.createCircleGradientDrawable(6, 6, new int[]{0xffff0000, 0xffff0000},
                GradientDrawable.Orientation.LEFT_RIGHT));
        backView.setOnClickListener(this);
        recyclerView = findViewById(R.id.recycler_view);
        // Three columns, so six menu entries fill two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new FiveMyMenuAdapter(this, menuItems);
        recyclerView.setAdapter(adapter);

        wifiSwitch = findView(R.id.my_wifi_slideswitch);
        wifiSwitch.setOnCheckedChangeListener(this);
        userIcon = findViewById(R.id.my_user_icon);
        userName = findViewById(R.id.my_user_name);
        userName.setOnClickListener(this);
        // The avatar has its own listener: it asks for login or opens the picker, while tapping
        // the name opens the account editor via onClick.
        userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountUtils.isLogin(activity)) {
                    ActivityUtils.startLoginActivity(activity, LoginType.LOGIN);
                } else {
                    showAvatarPicker();
                }
            }
        });
        adapter.setOnItemClickListener(new FiveMyMenuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions 0 and 1 open directly, 2 requires login (otherwise login with
                // MYCOMMENT, which afterLogin resumes), and 3 to 5 open server links.
                boolean isLogin = AccountUtils.isLogin(FiveMyActivity.this);
                switch (position) {
                    case 0:
                        startActi(MineAttentionActivity.class);
                        break;
                    case 1:
                        startActi(FiveCollectsNewsActivity.class);
                        break;
                    case 2:
                        if (!isLogin) {
                            ActivityUtils.startLoginActivity(FiveMyActivity.this, LoginType.MYCOMMENT);
                        } else {
                            startActi(MineNoticeActivity.class);
                        }
                        break;
                    case 3:
                        openMenuLink(position);
                        break;
                    case 4:
                        openMenuLink(position);
                        break;
                    case 5:
                        openMenuLink(position);
                        break;
                }
            }
        });
        // Routes the results of checkPerms calls to the callback that resumes the camera or album
        // launch.
        setPermissionCallback(permissionCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Recomputed for every result, including cancelled ones, as the photoTime.png crop target.
        imageUri = Uri.fromFile(new File(AppConfig.IMAGE_FLODER_PATH + photoTime + ".png"));
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CAMERA_REQUEST_CODE:
                    Uri origin = Uri.fromFile(new File(AppConfig.IMAGE_FLODER_PATH + photoTime + ".jpg"));
                    // Crops the camera's .jpg into imageUri with a 1:1 aspect ratio.
                    MediaUtils.startUCrop(this, UCROP_REQUEST_CODE, origin, imageUri, 1, 1, true);
                    break;
                case ALBUM_REQUEST_CODE:
                    // The album result carries the chosen image's URI in the intent data.
                    Uri source = data.getData();
                    MediaUtils.startUCrop(this, UCROP_REQUEST_CODE, source, imageUri, 1, 1, true);
                    break;
                case UCROP_REQUEST_CODE:
                    // The crop is complete: save, upload, then delete the crop output.
                    cleanupPhotoFiles();
                    break;
                // A successful 603 result clears thumbUrl and refreshes, so the avatar, name and
                // apple label are redrawn from the stored account.
                case 603:
                    thumbUrl = null;
                    refreshUserInfo();
                    refreshAppleNum();
                    break;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Persisted and applied to the application-wide flag immediately, without waiting for a
        // restart.
        loadImageOnly = isChecked;
        XmlUtils.getInstance(this).saveKey("isloadimage", loadImageOnly);
        CmsCloudApplication.isOnlyWifiLoadImage = loadImageOnly;
    }

    @Override
    public void onClick(View v) {
        boolean isLogin = AccountUtils.isLogin(activity);
        switch (v.getId()) {
            case R.id.my_important_news:
                startActivity(new Intent(this, FiveImportNewsActivity.class));
                AnimationUtil.setActivityAnimation(this, 0);
                // Marks the push list read and records the start time in seconds (milliseconds
                // divided by 1000), then hides the red dot.
                SharePreferenceHelper.setPushListReaded(this, true);
                SharePreferenceHelper.setPushListStartDate(this, System.currentTimeMillis() / 1000);
                importantNewsIndicator.setVisibility(View.GONE);
                break;
            case R.id.my_user_name:
            case R.id.my_user_icon:
                if (!isLogin) {
                    ActivityUtils.startLoginActivity(activity, LoginType.LOGIN);
                } else {
                    startActi(EditAccountActivity.class);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.my_cleancache_layout:
                clearCache();
                break;
            case R.id.my_feedback_layout:
                if (!isLogin) {
                    ActivityUtils.startLoginActivity(this, LoginType.FEEDBACK);
                } else {
                    startActi(FeedBackHomeActivity.class);
                }
                break;
            case R.id.my_about_layout:
                startActi(AboutActivity.class);
                break;
            case R.id.my_logout:
                // Only asks for confirmation here; the request is sent from confirmLogout's
                // positive button.
                confirmLogout(AccountUtils.getMemberId(this));
                break;
            case R.id.my_textsize_layout:
                startActi(TextSizeActivity.class);
                break;
            case R.id.my_cancellation_layout:
                Intent intent = new Intent(this, ConfirmCancellationActivity.class);
                startActivity(intent);
                break;
            case R.id.my_invite_code:
                //邀请有礼
                Intent intent1 = new Intent();
                intent1.setClass(this, InviteActivity.class);
                startActivity(intent1);
                break;
            case R.id.my_sync_layout:
                onSyncClick();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides stale credits when logged out; loadUserCenter then refreshes settings, apple value
        // and credits on every resume.
        if (!AccountUtils.isLogin(this)) {
            hideIntegral();
        }
        loadUserCenter();
    }

    @Override
    protected void startActi(Class<?> cls) {
        // Every launch through startActi applies the same transition animation (type 0) right
        // after starting the activity.
        startActivity(new Intent(this, cls));
        AnimationUtil.setActivityAnimation(this, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.five_my_activity;
    }
}
