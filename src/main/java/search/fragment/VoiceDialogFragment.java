/*
 * Hosts a VoiceView in a dialog pinned to the bottom of the screen at full width, with the accent
 * colour as background. onCreateView registers the results listener and starts recognition at
 * once. A result or a close is logged, and a result also detaches the listener and destroys the
 * view. onDestroyView repeats that teardown, and neither callback uses the value that getCallback
 * returns.
 */
package search.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.databinding.DialogVoiceBinding;
import app.res2.ColorRes;
import app.util.AppLog;

import com.pelsatro.goddess.publics.view.base.VoiceView;

public class VoiceDialogFragment extends DialogFragment {

    /**
     * Declares no methods; its only source here is getCallback, which returns null.
     */
    public interface VoiceCallback {
    }


    private VoiceView voiceView;

    private DialogVoiceBinding binding;

    /**
     * On a result the listener is cleared before onDestroy, so no further callbacks reach this
     * fragment.
     */
    private void bindVoiceListener() {
        voiceView.setResultsListener(new VoiceView.ResultsListener() {
            @Override
            public void onResult(String result) {
                AppLog.logInfo("result" + result);
                if (voiceView != null) {
                    AppLog.logInfo("voiceView111");
                    voiceView.setResultsListener(null);
                    voiceView.onDestroy();
                }
                VoiceDialogFragment.getCallback();

            }

            @Override
            public void onClose() {
                AppLog.logInfo("onClose");
                VoiceDialogFragment.getCallback();

            }
        });
    }

    /**
     * Called after bindVoiceListener so the listener is in place before recognition can report
     * results.
     */
    private void startVoice() {
        voiceView.initVoice();
    }

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater,
                                       @Nullable ViewGroup container,
                                       @Nullable Bundle savedInstanceState) {
        binding = DialogVoiceBinding.inflate(getLayoutInflater());
        voiceView = binding.voiceView;
        bindVoiceListener();
        startVoice();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLog.logInfo("onDestroyView");
        // Clears the listener and destroys the voice view whenever the dialog's view goes away,
        // whether or not a result arrived.
        if (voiceView != null) {
            AppLog.logInfo("销毁voiceView");
            voiceView.setResultsListener(null);
            voiceView.onDestroy();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs after super.onStart, which shows the dialog; a null from getDialog() would throw
        // here.
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawableResource(ColorRes.accent);


            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.gravity = Gravity.BOTTOM;
            // 设置为横向占满
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(params);

        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppLog.logInfo("onViewCreated");


    }

    // 没有回调实现，始终返回 null
    static VoiceCallback getCallback() {
        return null;
    }
}
