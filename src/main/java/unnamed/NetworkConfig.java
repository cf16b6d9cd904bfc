package unnamed;

/**
 * Network mode of the request queue: 1 online (the default), 0 offline, where DownloadWorker
 * answers every request with the network error (-99) without connecting.
 */
public class NetworkConfig {

    private static volatile int mode = 1;

    public static void setMode(int newMode) {
        mode = newMode;
    }

    public static boolean isOnline() {
        return mode != 0;
    }
}
