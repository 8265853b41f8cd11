/*
 * Creates the ans.db schema at version 1: a single l_ans table whose rows EventStore inserts,
 * reads, flags and deletes through the content resolver. onCreate runs the create statement once
 * when the database file is first made.
 */
package analytics.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class EventDbHelper extends SQLiteOpenHelper {

    public EventDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    private static final String DATABASE_NAME = "ans.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * id orders events oldest first; msg holds the encoded event JSON; sign is 0 while pending and
     * -1 once taken for sending; type stores the event code; date stores the insert time in
     * milliseconds.
     */
    private static final String BODY_TABLE_CREATE = "create table if not exists  l_ans  (" + "id Integer Primary Key Autoincrement ," + "msg text ," + "sign int not null ," + "type varchar(50) not null ," + "date varchar(50) not null ," + "r_a text ," + "r_b text ," + "r_c text   " + ")";

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, BODY_TABLE_CREATE);
        } else {
            db.execSQL(BODY_TABLE_CREATE);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
