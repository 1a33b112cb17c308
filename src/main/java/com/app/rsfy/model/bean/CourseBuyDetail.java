/*
 * Flat record of course title, catalog name, amount and content strings.
 */
package com.app.rsfy.model.bean;

public class CourseBuyDetail {
        public String coursetitle;
        public String catalogname;
        public String amount;
        public String content;
}
