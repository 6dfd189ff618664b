/*
 * Gives subclasses a shared focusBorder slot, which they fill themselves, and a helper that frames
 * a view through it and scales the view uniformly.
 */
package base;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.pelsatro.goddess.publics.focus.FocusBorder;

/**
 * Base of the app's fragments: keeps the focus border a fragment builds and moves it onto the
 * focused item.
 */
public class BaseFragment extends Fragment {
    protected FocusBorder focusBorder;

    protected void moveFocusBorder(View view, float scale) {
        // Does nothing until a subclass assigns focusBorder.
        if (focusBorder != null) {
            focusBorder.onFocus(view, FocusBorder.FocusScaleParams.of(scale, scale));
        }
    }
}
