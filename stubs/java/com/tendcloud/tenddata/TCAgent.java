/* Stand-in for the TalkingData analytics SDK's TCAgent: the analytics service can't run here, so init only logs. */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {
    public static void init(Context context) {
        Log.d("TCAgent", "init (stand-in, no analytics service)");
    }
}
