/*
 * Models one product wrapped under a product field, with its selectable properties and extra
 * images as nested lists. Every value except the selected flag is a String, including price and
 * stock.
 */
package com.app.rsfy.model.bean;

import java.io.Serializable;
import java.util.List;

public class MallProductInfo implements Serializable {
    public Product product;

    public class Product implements Serializable {
        public String id;
        public String productname;
        public String price;
        public String originalprice;
        public String image;
        public String productsubtitle;
        public String productdetail;
        public String status;
        public String stock;
        public String sort;
        public String salesvolume;
        public String isfreepostage;
        public String isfreenum;
        public String postagelower;
        public String postageupper;
        public List<ProColor> productProps;
        public List<String> imageinfo;
    }

    public class ProColor implements Serializable {
        public String id;
        public String propname;
        public String propdesc;
        /**
         * This is the only boolean in the file, so an entry with no selected key keeps Java's
         * default of false.
         */
        public boolean selected;
    }
}
