/*
 * Serializable record of a catch-up stream. All four fields have getters, but only the server
 * address and the video path have setters, so channelName and showName stay null unless
 * deserialization fills them.
 */
package app.model;

import java.io.Serializable;

/**
 * The last played catch-up stream, stored serialized under "Video_Back": stream server, path,
 * channel and show names.
 */
public class VideoCache implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape; changing fields
     * can stop stored objects from being read.
     */
    private String serverAddress;
    private String videoPath;
    private String channelName;
    private String showName;

    public String getServerAddress() {
        return serverAddress;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getShowName() {
        return showName;
    }
}
