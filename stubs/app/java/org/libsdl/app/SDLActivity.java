/*
 * Stand-in for SDL's Java activity (org.libsdl.app.SDLActivity), which no registry serves. The live
 * screen uses only what RtBaseActivity gives it, so this is an activity on RtBaseActivity and
 * nothing more.
 */
package org.libsdl.app;

import com.dormenix.ui.RtBaseActivity;

public abstract class SDLActivity extends RtBaseActivity {
}
