package backend;

/** Backend replacement, urls of log in, register, passwords, WeChat login, log out. */
class AccountApi {

    static void register(Backend b) {
    }
}
