/*
 * Serializable home-screen response: music list, banner list, one notice, and the privacy policy
 * and registration agreement URLs.
 */
package com.app.rsfy.model.bean;

import com.app.rsfy.model.bean.javavo.BannerVo;
import com.app.rsfy.model.bean.javavo.TrainMusicVo;

import java.io.Serializable;
import java.util.List;

public class HomeInitInfo implements Serializable{
    public List<TrainMusicVo> musicList;
    public String privacyPolicyUrl;
    public String registerAgreementUrl;
    public NoticeInfo notice;
    public List<BannerVo> bannerList;

    /**
     * Static nested class, so it can be created and serialized without a HomeInitInfo instance.
     */
    public static class NoticeInfo implements Serializable {
        public String id;
        public String name;
    }
}
