package com.zalvomex.im.xmppstack.util.dns;

import java.util.List;

/**
 * A generic DNS resolver that allows Smack to do DNS SRV for hosts.
 *
 * @see DNSJavaResolver
 */
public interface DNSResolver {
	/**
	 * Implementations may throw; the dnsjava one throws TextParseException on a malformed name.
	 */
	List<SRVRecord> lookupSRVRecords(String domainname) throws Exception;
}
