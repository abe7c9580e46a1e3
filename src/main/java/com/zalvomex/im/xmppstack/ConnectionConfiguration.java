package com.zalvomex.im.xmppstack;

import com.zalvomex.im.DebugLog;
import com.zalvomex.im.xmppstack.util.dns.DNSJavaResolver;
import com.zalvomex.im.xmppstack.util.dns.SRVRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Settings of a connection to an XMPP domain. The server to connect to is found by the setting
 * (system property) "im.xmpp.host" ("host" or "host:port"), which points the fixed IM domain at
 * a server of this machine; without it, by the domain's DNS SRV records, and last by the domain
 * name itself on port 5222.
 */
public class ConnectionConfiguration {

	private static final String TAG = ConnectionConfiguration.class.getSimpleName();

	/** setting that names the XMPP server to connect to */
	public static final String HOST_SETTING = "im.xmpp.host";
	private static final int DEFAULT_PORT = 5222;

	/** resource bound at login; a second login of the same account replaces the first */
	public static final String RESOURCE = "android";

	/** every configuration made, so that a logout can clear their credentials */
	private static final Set<ConnectionConfiguration> configurations =
			Collections.newSetFromMap(new WeakHashMap<ConnectionConfiguration, Boolean>());

	private String loginUser;
	private String loginPassword;

	private final String serviceName;
	private DatabaseRosterStore rosterStore;

	public ConnectionConfiguration(String serviceName) {
		this.serviceName = serviceName;
		synchronized (configurations) {
			configurations.add(this);
		}
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setRosterStore(DatabaseRosterStore rosterStore) {
		this.rosterStore = rosterStore;
	}

	public DatabaseRosterStore getRosterStore() {
		return rosterStore;
	}

	/**
	 * Forgets the credentials of the last login (called at logout), so that no connection is
	 * logged in again by its reconnection manager.
	 */
	public static void setLoginInfo() {
		synchronized (configurations) {
			for (ConnectionConfiguration config : configurations) {
				config.setLoginInfo(null, null);
			}
		}
	}

	synchronized void setLoginInfo(String user, String password) {
		loginUser = user;
		loginPassword = password;
	}

	/**
	 * {user, password} of the last login, or null after a logout.
	 */
	synchronized String[] getLoginInfo() {
		return loginUser == null ? null : new String[] { loginUser, loginPassword };
	}

	/**
	 * The servers to try, in order, as {host, port}.
	 */
	List<Object[]> getHostAddresses() {
		List<Object[]> hosts = new ArrayList<Object[]>();
		String setting = System.getProperty(HOST_SETTING);
		if (setting != null && setting.trim().length() > 0) {
			String[] parts = setting.trim().split(":");
			hosts.add(new Object[] { parts[0], parts.length > 1 ? Integer.parseInt(parts[1]) : DEFAULT_PORT });
			return hosts;
		}
		try {
			List<SRVRecord> records = new ArrayList<SRVRecord>(
					DNSJavaResolver.getInstance().lookupSRVRecords("_xmpp-client._tcp." + serviceName));
			Collections.sort(records, new Comparator<SRVRecord>() {
				@Override
				public int compare(SRVRecord a, SRVRecord b) {
					return a.getPriority() - b.getPriority();
				}
			});
			for (SRVRecord record : records) {
				hosts.add(new Object[] { record.getTarget(), record.getPort() });
			}
		} catch (Exception e) {
			DebugLog.e(TAG, "SRV lookup failed for " + serviceName, e);
		}
		hosts.add(new Object[] { serviceName, DEFAULT_PORT });
		return hosts;
	}
}
