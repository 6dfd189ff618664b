/*
 * View binding holder: inflate inflates the voice dialog layout with no parent, then keeps the
 * FrameLayout root and the VoiceView inside it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.pelsatro.goddess.R;
import com.pelsatro.goddess.publics.view.base.VoiceView;

/** View binding of layout/b1_dialog_voice (VoiceDialogFragment). */
public final class DialogVoiceBinding {

    private final FrameLayout rootView;
    public final VoiceView voiceView;

    private DialogVoiceBinding(FrameLayout rootView, VoiceView voiceView) {
        this.rootView = rootView;
        this.voiceView = voiceView;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static DialogVoiceBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout parameters are not applied until it is added to one.
        View root = inflater.inflate(R.layout.b1_dialog_voice, null, false);
        // The casts throw ClassCastException when those views have other types; a missing id
        // leaves voiceView null.
        return new DialogVoiceBinding((FrameLayout) root, (VoiceView) root.findViewById(R.id.voiceView));
    }
}
