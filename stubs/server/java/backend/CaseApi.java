package backend;

/** Backend replacement, urls of cases. */
class CaseApi {

    static void register(Backend b) {
    }
}
