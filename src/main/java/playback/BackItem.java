/*
 * Code and name of one catch-up entry, read through getters only.
 */
package playback;

/**
 * A catch-up entry shown in the episode pop-up: its day code and name.
 */
public class BackItem {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
