/*
 * Wraps a category's product list. It reuses MallProductList.Product, so both responses share one
 * product shape with the same string fields.
 */
package com.app.rsfy.model.bean;

import java.io.Serializable;
import java.util.List;

public class ProCategoryDetail implements Serializable {


    /**
     * productList : [{"id":"输出字段","productname":"商品名称","categoryid":"商品分类 ID","price":"商品金额","originalprice":"商品原价","image":"商品主图","status":"商品状态","stock":"商品库存","sort":"商品排序","salesvolume":"商品销量","productdetail":"商品详情","isfreepostage":"是否支付运费 0不支付 1支付","isfreenum":"包邮件数","productsubtitle":"商品描述","parentcategoryid":"上级商品分类 ID"}]
     */

    public List<MallProductList.Product> productList;
}
