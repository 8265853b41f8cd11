/*
 * Keeps two triggers for the refresh hook. One is a connectivity callback that queues
 * onNetworkReady on a single worker thread. The other is a Timer that calls it directly on the
 * timer thread once an hour, with the first call after one hour. init wires up both, and each call
 * registers another callback and starts another Timer thread.
 */
package app.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs {@link #onNetworkReady()} when Wi-Fi or mobile data becomes available and once an hour.
 */
public class NetworkRefresher {

  /**
   * A single worker thread, so refreshes queued by connectivity events run one after another and
   * never in parallel.
   */
  public static final ExecutorService networkExecutor = Executors.newSingleThreadExecutor();

  public static void scheduledRefresh() {
    onNetworkReady();
  }

  /** Registers the connectivity listener and starts the hourly refresh. */
  public static void init(final Context context) {
    registerNetworkCallback(context);
    scheduleHourlyRefresh();
  }

  /** Refresh hook; it currently does no work. */
  public static void onNetworkReady() {
  }

  /**
   * Submits a refresh to the single-thread executor when Wi-Fi or mobile data becomes available.
   */
  public static void registerNetworkCallback(final Context context) {
    try {
      final ConnectivityManager connectivityManager = (ConnectivityManager)
          context.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkRequest networkRequest = new NetworkRequest.Builder()
          .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
          .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
          .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
          .build();

      // The callback fires for a network that offers internet together with Wi-Fi or cellular
      // transport.
      connectivityManager.requestNetwork(networkRequest, new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
          // 8 is a fallback that matches neither TYPE_MOBILE nor TYPE_WIFI, so when no active
          // network info exists no refresh is submitted.
          int activeNetworkInfoType = 8;
          NetworkInfo info = connectivityManager.getActiveNetworkInfo();
          if (network != null && info != null) {
            // The type comes from the active network, which may differ from the network passed to
            // the callback.
            activeNetworkInfoType = info.getType();
          }
          if (activeNetworkInfoType == ConnectivityManager.TYPE_MOBILE
              || activeNetworkInfoType == ConnectivityManager.TYPE_WIFI) {
            submitRefresh();
          }
        }
      });
    } catch (Exception e) {
      // A failure during registration, such as a missing permission, is printed and swallowed, so
      // init still schedules the hourly refresh.
      e.printStackTrace();
    }
  }

  public static void submitRefresh() {
    networkExecutor.submit(NetworkRefresher::onNetworkReady);
  }

  public static void scheduleHourlyRefresh() {
    TimerTask timerTask = new TimerTask() {
      @Override
      public void run() {
        NetworkRefresher.scheduledRefresh();
      }
    };
    // Delay and period are both 3,600,000 ms. The Timer thread is not a daemon, and the task runs
    // on it rather than on networkExecutor.
    new Timer().schedule(timerTask, 1000 * 60 * 60L, 1000 * 60 * 60L);
  }
}
