/*
 * Parses the SDK's text lazily. Each getter first calls parseResult, which does its work only once
 * and fills the three fields, so calling the getters again and again costs nothing. A null raw
 * text leaves every getter returning null.
 */
package app.util.alipay;

/**
 * The answer of the Alipay payment SDK, a text like
 * "resultStatus={9000};memo={...};result={...}", split into its parts ("9000" means paid).
 */
public class AlipayResult {

    private final String raw;
    private String resultStatus;
    private String memo;
    private String result;
    private boolean parsed;

    public AlipayResult(String raw) {
        this.raw = raw;
    }

    public void parseResult() {
        if (parsed) {
            return;
        }
        // The flag is set before the null check, so a null raw text also counts as parsed and is
        // never looked at again.
        parsed = true;
        if (raw == null) {
            return;
        }
        // Each ';'-separated part must hold '='. For example
        // "resultStatus={9000};memo={};result={ok}" gives "9000", "" and "ok". Parts without '='
        // and unknown keys are skipped, and a repeated key keeps its last value.
        for (String part : raw.split(";")) {
            int eq = part.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = part.substring(0, eq).trim();
            String value = unwrap(part.substring(eq + 1).trim());
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("memo".equals(key)) {
                memo = value;
            } else if ("result".equals(key)) {
                result = value;
            }
        }
    }

    private static String unwrap(String value) {
        // One outer pair of braces is removed only when both are there, so "{9000" stays as it is.
        if (value.startsWith("{") && value.endsWith("}")) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        parseResult();
        return resultStatus;
    }

    public String getMemo() {
        parseResult();
        return memo;
    }

    public String getResult() {
        parseResult();
        return result;
    }
}
