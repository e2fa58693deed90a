package com.stone.wechatcleaner.base.util;

import android.accounts.Account;

import com.eldebex.base.application.App;

/**
 * The QQ account on the device, if there is one: with it the QQ promotions are not shown.
 */
public class AccountManager {
    private static final String QQ_ACCOUNT_TYPE = "com.tencent.mobileqq.account";

    public static Account getAccount() {
        Account[] accounts = android.accounts.AccountManager.get(App.getContext())
                .getAccountsByType(QQ_ACCOUNT_TYPE);
        return accounts.length > 0 ? accounts[0] : null;
    }
}
