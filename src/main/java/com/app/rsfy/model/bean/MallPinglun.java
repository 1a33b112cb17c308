/*
 * Serializable review page: review entries plus bad, average and praise counts and a page total,
 * all as strings. Each MallEvaluation holds the review text, scores for service, delivery speed
 * and description, image URLs, the reviewer's details, and the order and product it belongs to.
 */
package com.app.rsfy.model.bean;

import java.io.Serializable;
import java.util.List;

public class MallPinglun implements Serializable{
    public List<MallEvaluation> mallEvaluations;
    public String badNum;
    public String averageNum;
    public String totalpages;
    public String praiseNum;

    public class MallEvaluation implements Serializable{
        public String evaluationcontent;
        public String serviceevaluation;
        public String vendorservices;
        public String updatetime;
        public String deliveryspeed;
        public List<String> imgList;
        public String headimgurl;
        public String customerid;
        public String customername;
        public String productdescription;
        public String orderno;
        public String productid;
    }

}
