package com.dormenix.presenter.inter;

import android.content.Context;

/**
 * What every screen gives its presenter.
 */
public interface RtBaseView {
    /**
     * The screen's context, for presenters that need one.
     */
    Context getMyContext();
}
