/* Stand-in for the Aliyun video SDK's AliyunVidSts: a plain holder of a vid with its STS credentials, quality and title. */
package com.aliyun.vodplayer.media;

public class AliyunVidSts {
    private String vid, acId, akSceret, securityToken, quality, title;

    public void setVid(String vid) { this.vid = vid; }
    public String getVid() { return vid; }
    public void setAcId(String acId) { this.acId = acId; }
    public void setAkSceret(String akSceret) { this.akSceret = akSceret; }
    public void setSecurityToken(String securityToken) { this.securityToken = securityToken; }
    public void setQuality(String quality) { this.quality = quality; }
    public void setTitle(String title) { this.title = title; }
    public String getTitle() { return title; }
}
