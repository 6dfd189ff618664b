package app.server.request;

/**
 * Plain holder with no validation. Fields stay 0 or null until they are set.
 */
public class AudioTrackInfo {
    private  int code ;
    private  String text;
    private  int index;

    public int getIndex() {
        return index;
    }

    public String getText() {
        return text;
    }

    public int getCode() {
        return code;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
