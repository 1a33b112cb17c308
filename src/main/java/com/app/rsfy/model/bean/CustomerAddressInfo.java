/*
 * Serializable list of customer addresses. Each entry keeps the receiver's name, mobile number,
 * zip code and street address along with province, city and district names and their ids.
 */
package com.app.rsfy.model.bean;

import java.io.Serializable;
import java.util.List;

public class CustomerAddressInfo implements Serializable {
    public List<CustomerAddress> customerAddress;

    public class CustomerAddress implements Serializable {
        public String receiverzip;
        public String receivername;
        public String id;
        public String receivermobile;
        public String areaid;
        public String cityid;
        public String receiveraddress;
        public String receiverprovince;
        public String receivercity;
        /**
         * Kept as a string; the values that mark the default address are not fixed here.
         */
        public String isdefault;
        public String receiverdistrict;
        public String provinceid;
    }
}
