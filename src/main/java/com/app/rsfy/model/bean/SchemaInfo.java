/*
 * Links a schema string to a Class and a login-required flag. All three are set through the
 * constructor and stay public fields.
 */
package com.app.rsfy.model.bean;

public class SchemaInfo {

    public String schema;
    public Class acclass;
    public boolean isneedlogin;

    public SchemaInfo(String schema, Class acclass, boolean isneedlogin) {
        this.schema = schema;
        this.acclass = acclass;
        this.isneedlogin = isneedlogin;
    }
}
