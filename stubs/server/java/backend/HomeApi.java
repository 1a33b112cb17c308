package backend;

/** Backend replacement, urls of the app shell, home tab, training and activities. */
class HomeApi {

    static void register(Backend b) {
    }
}
