/*
 * Stand-in for the channel SDK (com.datasdk: sign-in, billing, exit). The real SDK talks to the
 * channel's services; this one keeps its state in the process.
 */
package com.datasdk;

import android.app.Activity;
import android.util.Log;

import com.datasdk.entity.GameRoleInfo;
import com.datasdk.entity.UserInfo;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/** Sign-in: one signed-in user at a time, and the game's role. */
public class User {
    private static final User INSTANCE = new User();
    private final AtomicInteger accounts = new AtomicInteger();

    UserInfo current;
    private GameRoleInfo role;

    public static User getInstance() {
        return INSTANCE;
    }

    /** Signs a new account in; with one already signed in, that is an account switch. */
    public void login(Activity activity) {
        UserInfo previous = current;
        current = new UserInfo("u" + accounts.incrementAndGet(), UUID.randomUUID().toString());
        Log.i(Sdk.TAG, "login uid=" + current.getUID());
        if (previous == null) {
            DataSdk.getInstance().loginNotifier.onSuccess(current);
        } else {
            DataSdk.getInstance().switchAccountNotifier.onSuccess(current);
        }
    }

    public void logout(Activity activity) {
        if (current == null) {
            DataSdk.getInstance().logoutNotifier.onFailed("-1", "no user signed in");
        } else {
            current = null;
            DataSdk.getInstance().logoutNotifier.onSuccess();
        }
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean createRole, boolean levelUp) {
        role = roleInfo;
        Log.i(Sdk.TAG, "setGameRoleInfo createRole=" + createRole + " levelUp=" + levelUp + " " + roleInfo);
    }
}
