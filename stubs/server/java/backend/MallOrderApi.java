package backend;

/** Backend replacement, urls of the mall's addresses, orders, payment and coupons. */
class MallOrderApi {

    static void register(Backend b) {
    }
}
