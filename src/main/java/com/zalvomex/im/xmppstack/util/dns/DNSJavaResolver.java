/*
 * Looks up DNS SRV records with the dnsjava library and copies each answer into the project's own
 * SRVRecord type. One eager instance is shared through getInstance, and the private constructor
 * stops callers from making others.
 */
package com.zalvomex.im.xmppstack.util.dns;

import java.util.ArrayList;
import java.util.List;

import org.xbill.DNS.Lookup;
import org.xbill.DNS.Record;
import org.xbill.DNS.TextParseException;
import org.xbill.DNS.Type;

public class DNSJavaResolver implements DNSResolver {
	private static DNSJavaResolver instance = new DNSJavaResolver();

	private DNSJavaResolver() {}
	public static DNSResolver getInstance() {
		return instance;
	}

	public List<SRVRecord> lookupSRVRecords(String domainname) throws TextParseException {
		List<SRVRecord> result = new ArrayList<SRVRecord>();

		Lookup lookup = new Lookup(domainname, Type.SRV);
		Record[] recs = lookup.run();
		// dnsjava's run() returns null when the lookup yields no answer, so an empty list is
		// returned instead.
		if (recs == null) {
			return result;
		}
		for (int i = 0, n = recs.length; i < n; i++) {
			org.xbill.DNS.SRVRecord srvRec = (org.xbill.DNS.SRVRecord)recs[i];
			// Records without a target are skipped, so the list can be shorter than the answer.
			if (srvRec == null || srvRec.getTarget() == null)
				continue;
			String target =  srvRec.getTarget().toString();
			int port = srvRec.getPort();
			int priority = srvRec.getPriority();
			int weight = srvRec.getWeight();
			result.add(new SRVRecord(target, port, priority, weight));
		}
		return result;
	}
}
