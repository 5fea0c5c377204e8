// Stand-in for the Adxmi ads SDK (not available here): video ad outcomes.
package net.adxmi.android.video;

public interface VideoAdListener
{
	void onVideoPlayFail();

	void onVideoPlayComplete();

	void onVideoCallback(boolean callback);

	void onVideoPlayInterrupt();
}
