/*
 * Serializable holder for one video id and the credentials predown uses to fetch it.
 */
package com.aliyun.vodplayerview.activity;

import java.io.Serializable;

public class MyAliyunVidSts implements Serializable {


    public String vid;

    public String acId;

    public String akSceret;

    public String securityToken;

}
