/*
 * Mutable holder for one launchable app, filled through its setters and read back by the list.
 * Nothing is validated, so any field may be null.
 */
package app.model;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * An installed app shown in the apps list: its label, package, icon and launch intent.
 */
public class AppInfo {
    private String label;
    private String packageName;
    /**
     * Held as a Drawable, so each instance keeps its icon in memory for as long as it lives.
     */
    private Drawable icon;
    private Intent intent;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
