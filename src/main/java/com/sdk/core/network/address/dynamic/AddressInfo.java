/*
 * Holds one address type with its list of addresses, plus a log-friendly toString.
 */
package com.sdk.core.network.address.dynamic;

import java.util.List;

public class AddressInfo {
	public String addressType;
	public List<String> addressList;

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("addresstype:").append(addressType);
		sb.append("addressList:");
		// addressList must be non-null before toString is called, because the loop reads it
		// without a check.
		for (String address : addressList) {
			sb.append(address).append(";");
		}
		sb.append("}");
		return sb.toString();
	}
}
