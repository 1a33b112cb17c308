package backend;

/** Backend replacement, urls of the app shell, home tab, training and activities. */
class HomeApi {

    static void register(Backend b) {
        // 版本更新: the newest version the server offers (status 1 none, 2 optional, 0 forced).
        b.on("app/version", false, r -> b.out(b.db.get("appVersion")));
    }
}
