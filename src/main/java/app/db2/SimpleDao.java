/*
 * Adds nothing to BaseDao; instances just expose the shared writable database.
 */
package app.db2;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class SimpleDao extends BaseDao {

    public SimpleDao(Context ctx) {
        super(ctx);
    }

}
