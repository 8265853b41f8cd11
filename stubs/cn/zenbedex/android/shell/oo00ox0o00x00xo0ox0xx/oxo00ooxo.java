// Stand-in for the FMAgent SDK's string helper (not served). It decodes nothing: every call
// answers null.
package cn.zenbedex.android.shell.oo00ox0o00x00xo0ox0xx;

public class oxo00ooxo {
    public static String oo00ox0o00x00xo0ox0xx(String a, String b, String c) {
        return null;
    }
}
