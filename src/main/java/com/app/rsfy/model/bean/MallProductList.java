package com.app.rsfy.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 1.全部父类
 * {
 * "productList": [
 * {
 * "id": "输出字段",
 * "productname": "商品名称",
 * "categoryid": "商品分类 ID",
 * "price": "商品金额",
 * "originalprice": "商品原价",
 * "image": "商品主图",
 * "status": "商品状态",
 * "stock": "商品库存",
 * "sort": "商品排序",
 * "salesvolume": "商品销量",
 * "productdetail": "商品详情",
 * "isfreepostage": "是否支付运费 0不支付 1支付",
 * "isfreenum": "包邮件数",
 * "productsubtitle": "商品描述",
 * "parentcategoryid": "上级商品分类 ID"
 * },
 * <p>
 * ],
 * "totalpages": 1
 * }
 * <p>
 * 2. 子类
 * {
 * "id": "输出字段",
 * "productname": "商品名称",
 * "categoryid": "商品分类 ID",
 * "price": "商品金额",
 * "originalprice": "商品原价",
 * "image": "商品主图",
 * "status": "商品状态",
 * "stock": "商品库存",
 * "sort": "商品排序",
 * "salesvolume": "商品销量",
 * "productdetail": "商品详情",
 * "isfreepostage": "是否支付运费 0不支付 1支付",
 * "isfreenum": "包邮件数",
 * "productsubtitle": "商品描述",
 * "parentcategoryid": "上级商品分类 ID"
 * }
 */
public class MallProductList implements Serializable {
    /**
     * The page count arrives as text, e.g. "1", so parse it before comparing it with a page index.
     */
    public String totalpages;
    public List<Product> productList;

    /**
     * This is an inner class rather than a static one, so serializing a Product also writes its
     * MallProductList. ProCategoryDetail reuses this same class.
     */
    public class Product implements Serializable {
        public String id;
        public String productname;
        public String price;
        public String originalprice;
        public String image;
        public String productsubtitle;
        public String categoryid;
        public String productdetail;
        public String status;
        public String stock;
        public String sort;
        public String salesvolume;
        public String isfreepostage;
        public String isfreenum;
        /**
         * subimages is a single string, unlike the imageinfo list in MallProductInfo.
         */
        public String subimages;
        public String parentcategoryid;
    }
}
