package data.local.sqlite.helpers.account.core;

import android.content.Context;

/**
 * The account's standing for paid features. There is no licence server here (LicenceServer
 * always refuses), so the account is an ordinary one: not ad-free, no reward option.
 */
public class AccountStatus {

    public static final int MODE_ACCOUNT = 0;

    public static int getAccountMode(Context context) {
        return MODE_ACCOUNT;
    }

    public static boolean isAdFree(Context context) {
        return LicenceServer.confirmsAdFree(context);
    }

    public static boolean hasRewardOption(Context context) {
        return false;
    }

    /** Stand-in for the licence server: it never confirms anything. */
    static final class LicenceServer {
        private LicenceServer() {
        }

        static boolean confirmsAdFree(Context context) {
            return false;
        }
    }
}
