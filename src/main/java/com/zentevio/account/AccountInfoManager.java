package com.zentevio.account;

/** Hands out the signed-in member's account information. */
public class AccountInfoManager {

    public AccountInfo getAccountInfo() {
        return new AccountInfo();
    }
}
