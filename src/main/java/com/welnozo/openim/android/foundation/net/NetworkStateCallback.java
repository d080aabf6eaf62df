/*
 * Forwards system connectivity callbacks as connected or disconnected events through
 * NetworkStateBroadcastReceiver. onLost and onUnavailable both report a disconnection, so losing
 * any tracked network posts a disconnect.
 */
package com.welnozo.openim.android.foundation.net;

import android.net.ConnectivityManager;
import android.net.Network;

final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);
        NetworkStateBroadcastReceiver.postNetworkConnected();
    }

    @Override
    public void onLost(Network network) {
        super.onLost(network);
        NetworkStateBroadcastReceiver.postNetworkDisconnected();
    }

    @Override
    public void onUnavailable() {
        super.onUnavailable();
        NetworkStateBroadcastReceiver.postNetworkDisconnected();
    }
}
