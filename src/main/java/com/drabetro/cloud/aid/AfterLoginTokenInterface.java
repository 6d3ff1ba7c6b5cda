package com.drabetro.cloud.aid;

import com.drabetro.cloud.entities.AccountEntity;

/**
 * After a sign-in, sends LegalAidActivity's Flutter pages the new token with the member's id and
 * phone. The activity's own plugin is private to it, so this one speaks on its engine's channel.
 */
public class AfterLoginTokenInterface implements LegalAidUtils.TokenInterface {

    private final AccountEntity account;
    private final FlutterPluginJumpToAct flutterPluginJumpToAct;

    public AfterLoginTokenInterface(AccountEntity account, LegalAidActivity activity) {
        this.account = account;
        flutterPluginJumpToAct = new FlutterPluginJumpToAct(activity, 1);
        flutterPluginJumpToAct.registerWith(activity.getFlutterEngine());
    }

    @Override
    public void refreshToken(String token) {
        LegalAidUtils.INSTANCE.refreshToken(flutterPluginJumpToAct,
                account == null ? null : account.getMemberid(),
                account == null ? null : account.getMobile(), token);
    }
}
