/*
 * Signs a member in with the phone and password typed on the screen. A tap validates both fields
 * and sends them through CTMediaCloudRequest.login. On success the returned account is saved with
 * AccountUtils, a LoginAccountEntity carrying the loginType read in initData is posted, and the
 * screen closes. On failure the server's message is shown and the screen stays open for another
 * try.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.valdanix.akesu.R;

import de.greenrobot.event.EventBus;

/**
 * Signs a member in with phone and password, stores the account and posts LoginAccountEntity
 * with the login type it was started for (extra "loginType").
 */
public class LoginActivity extends BaseActivity {

    private EditText phoneView;
    private EditText passwordView;
    private int loginType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Falls back to LoginType.LOGIN when the caller passed no "loginType"; the value is only
        // passed back in the event posted after a successful sign-in.
        loginType = getIntent().getIntExtra("loginType", LoginType.LOGIN);
    }

    @Override
    protected void initView() {
        ((TitleView) findView(R.id.title_view)).setTitle(getString(R.string.login));
        phoneView = findView(R.id.login_phone);
        passwordView = findView(R.id.login_password);
        // Only the login button is wired to onClick, so every click reaching onClick is a sign-in
        // attempt.
        findView(R.id.login_button).setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
        // The phone is trimmed but the password is not: a phone of only spaces counts as empty,
        // while spaces in a password are sent as typed.
        String phone = phoneView.getText().toString().trim();
        String password = passwordView.getText().toString();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            ToastUtils.show(this, R.string.login_input_empty);
            return;
        }
        CTMediaCloudRequest.getInstance().login(phone, password, AccountEntity.class, new CmsSubscriber<AccountEntity>(this) {
            @Override
            public void onSuccess(AccountEntity account) {
                // The account is stored before the event is posted, so a subscriber that reads
                // AccountUtils sees the new member.
                AccountUtils.setAccountEntity(activity, account);
                EventBus.getDefault().post(new LoginAccountEntity(loginType, true));
                finish();
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.show(activity, message);
            }
        });
    }
}
