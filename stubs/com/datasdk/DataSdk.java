/*
 * Stand-in for the channel SDK (com.datasdk: sign-in, billing, exit). The real SDK talks to the
 * channel's services; this one keeps its state in the process.
 */
package com.datasdk;

import com.datasdk.notifier.ExitNotifier;
import com.datasdk.notifier.InitNotifier;
import com.datasdk.notifier.LoginNotifier;
import com.datasdk.notifier.LogoutNotifier;
import com.datasdk.notifier.PayNotifier;
import com.datasdk.notifier.SwitchAccountNotifier;

/** Keeps the game's notifiers; the SDK's other parts report through them. */
public class DataSdk {
    private static final DataSdk INSTANCE = new DataSdk();

    InitNotifier initNotifier;
    LoginNotifier loginNotifier;
    LogoutNotifier logoutNotifier;
    SwitchAccountNotifier switchAccountNotifier;
    ExitNotifier exitNotifier;
    PayNotifier payNotifier;

    public static DataSdk getInstance() {
        return INSTANCE;
    }

    public DataSdk setInitNotifier(InitNotifier notifier) {
        initNotifier = notifier;
        return this;
    }

    public DataSdk setLoginNotifier(LoginNotifier notifier) {
        loginNotifier = notifier;
        return this;
    }

    public DataSdk setLogoutNotifier(LogoutNotifier notifier) {
        logoutNotifier = notifier;
        return this;
    }

    public DataSdk setSwitchAccountNotifier(SwitchAccountNotifier notifier) {
        switchAccountNotifier = notifier;
        return this;
    }

    public DataSdk setExitNotifier(ExitNotifier notifier) {
        exitNotifier = notifier;
        return this;
    }

    public DataSdk setPayNotifier(PayNotifier notifier) {
        payNotifier = notifier;
        return this;
    }
}
