/*
 * Resolves service hosts from DNS TXT records. lookupHosts queries the given name through the
 * dnsjava Lookup and splits each record into a type and three comma-separated fields. From these
 * it builds a HostItem holding the host, a verify URL and an expected result, and the type picks
 * which slot of the HostQueryResult it fills.
 */
package app.config3;

import com.dormevio.zhiyue.android.api.model.meta.HostItem;
import com.dormevio.zhiyue.android.api.model.meta.HostQueryResult;

import org.xbill.DNS.Lookup;
import org.xbill.DNS.Record;
import org.xbill.DNS.TextParseException;
import org.xbill.DNS.Type;

public class HostLookup {
    public static boolean isBackup(String type) {
        return type.equals("backup");
    }

    public static boolean isImage(String type) {
        return type.equals("image");
    }

    public static boolean isMain(String type) {
        return type.equals("main");
    }

    public static boolean isPlugins(String type) {
        return type.equals("plugins");
    }

    /**
     * Returns null when the lookup yields no records. Once any record exists a result object is
     * returned, even if every record was skipped as malformed, and a later record of the same type
     * replaces an earlier one.
     */
    public static HostQueryResult lookupHosts(String name) {
        int length;
        HostQueryResult hostQueryResult = null;
        // The resolver address and search domain are set as process-wide system properties before
        // the Lookup is built.
        System.setProperty("dns.server", "114.114.114.114");
        System.setProperty("dns.search", "hostconfig.example");
        Record[] run = new Record[0];
        try {
            run = new Lookup(name, Type.TXT).run();
        } catch (TextParseException e) {
            e.printStackTrace();
        }
        if (run != null && (length = run.length) > 0) {
            for (int i = 0; i < length; i++) {
                Record record = run[i];
                if (hostQueryResult == null) {
                    hostQueryResult = new HostQueryResult();
                }
                // Record text: <type>:<host>,<verify path>,<result>
                String[] split = record.rdataToString().replace("\"", "").split(":", 2);
                if (split.length < 2) {
                    continue;
                }
                String type = split[0];
                // Only the first three comma-separated fields are used; any extra fields are
                // ignored.
                String[] split2 = split[1].split(",");
                if (split2.length < 3) {
                    continue;
                }
                HostItem hostItem = new HostItem();
                hostItem.setHost(split2[0]);
                if (split2[0].contains("http://")) {
                    hostItem.setVerify(split2[0] + split2[1]);
                } else {
                    hostItem.setVerify("http://" + split2[0] + split2[1]);
                }
                hostItem.setResult(split2[2]);
                if (isMain(type)) {
                    hostQueryResult.setMain(hostItem);
                } else if (isBackup(type)) {
                    hostQueryResult.setBackup(hostItem);
                } else if (isImage(type)) {
                    hostQueryResult.setImage(hostItem);
                } else if (isPlugins(type)) {
                    hostQueryResult.setPlugins(hostItem);
                }
            }
        }
        return hostQueryResult;
    }
}
