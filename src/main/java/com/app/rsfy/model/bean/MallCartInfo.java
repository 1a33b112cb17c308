/*
 * Serializable list of cart entries. Each entry links a product and its chosen property to a
 * quantity.
 */
package com.app.rsfy.model.bean;

import java.io.Serializable;
import java.util.List;

public class MallCartInfo implements Serializable{
    public List<MallCart> mallCarts;

    public static class MallCart implements Serializable{
        public String customerid;
        public String cartid;
        public String quantity;
        public String productid;
        public MallProductInfo.Product mallProduct;
        public MallProductInfo.ProColor mallProductProp;
        /**
         * Starts as true for every entry built through this class, so an entry counts as selected
         * until something clears it.
         */
        public boolean checked = true;
    }
}
