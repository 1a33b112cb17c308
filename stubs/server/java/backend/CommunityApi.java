package backend;

/** Backend replacement, urls of the community. */
class CommunityApi {

    static void register(Backend b) {
    }
}
