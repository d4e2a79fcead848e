/*
 * Builds the ordered list of proxies to try for one address when the selector is created, and
 * tracks the position of the next proxy. A proxy fixed on the address wins. A URI without a host,
 * or a selector that returns nothing, falls back to a direct connection. Otherwise the selector's
 * answer is copied into an immutable list.
 */
package unnamed;

import java.net.Proxy;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public final class RouteSelector {
	public final Address address;
	public final LruCache routeDatabase;
	public final Call call;
	public final boolean retryable;
	public List proxies;
	public int nextProxyIndex;
	public List inetSocketAddresses;
	public final ArrayList postponedRoutes;

	public RouteSelector(Address address, LruCache lruCache, Call call, boolean z) {
		this.address = address;
		this.routeDatabase = lruCache;
		this.call = call;
		this.retryable = z;
		EmptyList emptyList = EmptyList.INSTANCE;
		this.proxies = emptyList;
		this.inetSocketAddresses = emptyList;
		this.postponedRoutes = new ArrayList();
		Request request = address.request;
		Proxy proxy = address.proxy;
		call.listener.getClass();
		List list;
		// For example, a null proxy with host "a.b" and a selector returning an empty list gives
		// the single list [NO_PROXY].
		if (proxy != null) {
			list = IndexOverflow.singletonListOf(proxy);
		} else {
			URI uri = request.uri();
			if (uri.getHost() == null) {
				list = Util.immutableListOf(new Proxy[]{Proxy.NO_PROXY});
			} else {
				List<Proxy> select = address.proxySelector.select(uri);
				if (select == null || select.isEmpty()) {
					list = Util.immutableListOf(new Proxy[]{Proxy.NO_PROXY});
				} else {
					list = Util.toImmutableList(select);
				}
			}
		}
		this.proxies = list;
		this.nextProxyIndex = 0;
		call.listener.getClass();
		proxies.getClass();
	}

	public final boolean hasNext() {
		// With 2 proxies, nextProxyIndex 2 and no postponed routes, this returns false; any
		// postponed route keeps it true.
		return this.nextProxyIndex < this.proxies.size() || !this.postponedRoutes.isEmpty();
	}
}
