/*
 * Holds the coin settings as mutable statics with built-in defaults: withdraw 1000 and levels 2, 5
 * and 10. loadCoinConfig can overwrite them from a Firestore document at the app package name plus
 * "/coin". The coin balance itself lives in PrefsStore under current_coin.
 */
package com.cloud.constellation.business.knowledge;

import com.cloud.constellation.app.YunquarkApplication;
import com.google.firebase.firestore.FirebaseFirestore;
import com.welnozo.openim.android.foundation.widget.LoadingDialog;

public class CoinConfig {
    public static int withdrawCoin = 1000;
    public static int level1Coin = 2;
    public static int level2Coin = 5;
    public static int level3Coin = 10;

    public static final String CURRENT_COIN_KEY = "current_coin";

    public static void addCoin(int coin) {
        // Read-modify-write of the stored balance; a negative argument subtracts.
        PrefsStore.putInt(CURRENT_COIN_KEY, getCurrentCoin() + coin);
    }

    public static int getLevel1Coin() {
        return level1Coin;
    }

    public static int getLevel2Coin() {
        return level2Coin;
    }

    public static int getLevel3Coin() {
        return level3Coin;
    }

    public static int getWithdrawCoin() {
        return withdrawCoin;
    }

    public static int getCurrentCoin() {
        return PrefsStore.getInt(CURRENT_COIN_KEY, 0);
    }

    public static int getCoinProgress() {
        // Gives progress towards the next withdrawal. For example, 2350 coins with withdrawCoin
        // 1000 gives 350. withdrawCoin must be non-zero, or the modulo throws ArithmeticException.
        return getCurrentCoin() % getWithdrawCoin();
    }

    public static void loadCoinConfig() {
        LoadingDialog loadingDialog = new LoadingDialog();
        // The dialog is shown before the query starts, and CoinConfigLoadListener dismisses it
        // when the query completes.
        loadingDialog.show();
        FirebaseFirestore.getInstance()
                .document(YunquarkApplication.getInstance().getPackageName() + "/coin")
                .get()
                .addOnCompleteListener(new CoinConfigLoadListener(loadingDialog));

    }
}
