package com.app.rsfy.model.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {


    /**
     * custid :
     * loginSole :
     * msgcount : 0
     * dynamiccount : 0
     * headimgurl : 头像
     * nickname : 昵称
     * username : 姓名
     * sex : 性别
     * vipstate : 1非会员 2会员（非会员返回文案不让请求） 3游客  ，，
     * vipmsg : 你还不是vip
     * tel :
     * birthday : 出生日期
     * isRelationWx : 0
     * isRelationTel : 0
     */
    public String headimgurl;
    public String custid;
    public String loginSole;
    /**
     * vipstate is text, "1", "2" or "3" per the note above, so compare it with strings rather than
     * ints.
     */
    public String vipstate;
    public String vipmsg;
    public String msgcount;
    public String dynamiccount;
    public String nickname;
    public String username;
    public String sex;
    public String tel;
    public String birthday;
    public String isRelationWx;
    public String isRelationTel;

}
