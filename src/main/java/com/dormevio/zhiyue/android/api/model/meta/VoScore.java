package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The user's score and last sign-in.
 */
public class VoScore implements Serializable {
    public String lastSignedDate;
    public String score;

    public String getLastSignedDate() {
        return lastSignedDate;
    }

    public String getScore() {
        return score;
    }

    /** The last sign-in was today (lastSignedDate is written "yyyy-MM-dd"). */
    public boolean IsSignedToday() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        return lastSignedDate != null && lastSignedDate.startsWith(today);
    }

}
