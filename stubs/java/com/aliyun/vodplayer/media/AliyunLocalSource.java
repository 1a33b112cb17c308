/* Stand-in for the Aliyun video SDK's AliyunLocalSource: a plain holder of a local file path and its title, made by its builder. */
package com.aliyun.vodplayer.media;

public class AliyunLocalSource {
    private final String source;
    private final String title;

    private AliyunLocalSource(String source, String title) {
        this.source = source;
        this.title = title;
    }

    public String getSource() { return source; }
    public String getTitle() { return title; }

    public static class AliyunLocalSourceBuilder {
        private String source, title;

        public void setSource(String source) { this.source = source; }
        public void setTitle(String title) { this.title = title; }
        public AliyunLocalSource build() { return new AliyunLocalSource(source, title); }
    }
}
