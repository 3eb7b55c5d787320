// Stand-in for the Baidu Mobile Statistics (mobstat) SDK's StatActivity, written for this build.
// The real SDK is not served by any Maven registry. This class sends nothing: no network.
package com.baidu.mobstat;

import android.app.Activity;

/**
 * Base activity of the Baidu statistics SDK. The app's activities only extend it; nothing of its
 * own is called, so it adds nothing to {@link Activity}.
 */
public class StatActivity extends Activity {
}
