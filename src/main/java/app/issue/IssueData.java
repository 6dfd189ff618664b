/*
 * Serializable bean that IssueReporter turns into JSON with Gson. Gson reads the private fields
 * directly, so the keys are the field names, such as issueType.
 */
package app.issue;

import java.io.Serializable;

/**
 * One playback problem the user reports: its type, what was playing and who watched it.
 */
public class IssueData implements Serializable {
    private String issueType;
    private String playUrl;
    /**
     * As a primitive it is sent as 0 when never set, while unset strings are left out by Gson's
     * default.
     */
    private int playMediaId;
    private String userName;
    private String playType;

    public void setIssueType(String issueType) {
        this.issueType = issueType;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setPlayMediaId(int playMediaId) {
        this.playMediaId = playMediaId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }
}
