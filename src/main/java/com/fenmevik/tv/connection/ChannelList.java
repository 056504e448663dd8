package com.fenmevik.tv.connection;

import com.fenmevik.tv.common.AbstractChannelInfo;

import java.util.List;

/**
 *
 * This class is a wrapper for a {@link List}<{@link AbstractChannelInfo}>
 */
public class ChannelList {
	/**
	 * Stores the given list itself, so later changes by either side are seen by both.
	 */
	protected String mName;
	protected List<AbstractChannelInfo> channels;

	/**
	 * Constructor.
	 *
	 * @param name
	 *            The name of the channel list.
	 * @param channels
	 *            The actual list of channels.
	 */
	public ChannelList(String name, List<AbstractChannelInfo> channels) {
		this.mName = name;
		this.channels = channels;
	}

	/**
	 * Gets the name of the channel list.
	 *
	 * @return The name of the channel list.
	 */
	public String getName() {
		return mName;
	}

	/**
	 * Gets the actual list of channels.
	 *
	 * @return The actual list of channels {@link List}<{@link AbstractChannelInfo}>
	 */
	public List<AbstractChannelInfo> getChannels() {
		return channels;
	}

	/**
	 * Print the contents of this object into a string object.
	 */
	@Override
	public String toString() {
		StringBuilder stb = new StringBuilder();
		stb.append(getClass().getName());
		stb.append(super.toString());
		stb.append(" [mName=");
		stb.append(mName);
		stb.append(", mChannelList:{");
		// Throws NullPointerException when the channel list is null; an empty list prints as empty
		// braces.
		for (AbstractChannelInfo ci : channels) {
			stb.append("\n");
			stb.append("[ChannelNumber=");
			stb.append(ci.getChannelNumber());
			stb.append(", ChannelLabel=");
			stb.append(ci.getChannelLabel());
			stb.append(", Frequency=");
			stb.append(ci.getFrequency());
			stb.append(", BroadcastMedium=");
			stb.append(ci.getChannelType());
			stb.append("]");
		}
		stb.append("}");
		stb.append("]\n");

		return stb.toString();
	}
}
