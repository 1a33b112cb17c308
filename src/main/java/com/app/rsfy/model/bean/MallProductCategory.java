/*
 * Serializable list of product categories. Each category has an id, sort value, name, image and
 * parentid, and the parentid can link a category to another category's id.
 */
package com.app.rsfy.model.bean;

import java.io.Serializable;
import java.util.List;

public class MallProductCategory implements Serializable{
    public List<ProductCategory> productCategory;

    public class ProductCategory implements Serializable{
        public String id;
        public String sort;
        public String categoryname;
        public String parentid;
        public String image;
    }
}
