package backend;

/** Backend replacement, urls of the mall. */
class MallApi {

    static void register(Backend b) {
    }
}
