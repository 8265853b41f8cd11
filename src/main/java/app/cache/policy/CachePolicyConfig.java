package app.cache.policy;

import com.dormevio.zhiyue.android.applet.httpcache.NetworkCachePolicy;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds cache keys and a network cache policy; the policy starts as onlyRemote until
 * setCachePolicy replaces it.
 */
public final class CachePolicyConfig {
	public List<String> keys = new ArrayList();
	public NetworkCachePolicy cachePolicy = NetworkCachePolicy.onlyRemote;

	public final List<String> getKeys(){
		return keys;
	}

	public final void setTimeoutMillis(long mims){
	}

	public final void setCachePolicy(NetworkCachePolicy value){
		Intrinsics.checkNotNullParameter(value, "value");
		cachePolicy = value;
		NetworkCachePolicy onlyRemote = NetworkCachePolicy.onlyRemote;
	}

	public final void setEnabled(boolean enable){
	}
}
