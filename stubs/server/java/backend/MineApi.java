package backend;

/** Backend replacement, urls of the mine tab: profile, messages, collections, posts, earnings, VIP, health reports, service chat. */
class MineApi {

    static void register(Backend b) {
    }
}
