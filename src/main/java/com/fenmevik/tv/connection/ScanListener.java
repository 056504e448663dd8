package com.fenmevik.tv.connection;

/**
 * Callbacks reporting progress, found channels and completion of a channel scan.
 */
public interface ScanListener {
	/**
	 * The scan has finished.
	 */
	public void onScanFinished();

	/**
	 * A channel has been found.
	 *
	 * @param channelLabel
	 *            the label or name of the channel found.
	 * @param freq
	 *            the frequency at which the channel is located.
	 */
	public void onChannelFound(String channelLabel, int freq);

	/**
	 * Signals scan progress.
	 *
	 * @param progress
	 *            the current scan progress.
	 */
	public void onProgress(int progress);
}
