/*
 * Receives video play failure, interruption or completion, each with a Bundle.
 */
package com.seltalix.sdk;

import android.os.Bundle;

public interface GameViewBannerCallback {
	void onVideoPlayFail(Bundle bundle);
	
	void onVideoPlayInterrupt(Bundle bundle);
	
	void onVideoPlayComplete(Bundle bundle);
}
