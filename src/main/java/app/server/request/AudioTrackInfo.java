/*
 * Mutable data holder for one audio track, with a code, a text and an index alongside the name,
 * language, renderer index and group index.
 */
package app.server.request;

public class AudioTrackInfo {
    /**
     * Nothing here is validated: ints start at 0 and Strings at null until their setters are
     * called.
     */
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

    // An audio track of the playing stream: its label, language, and where the track selector has it.
    private String name;
    private String language;
    /**
     * Both indices are stored exactly as given, and nothing in this class checks them against any
     * track list.
     */
    private int rendererIndex;
    private int groupIndex;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getRendererIndex() {
        return rendererIndex;
    }

    public void setRendererIndex(int rendererIndex) {
        this.rendererIndex = rendererIndex;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }
}
