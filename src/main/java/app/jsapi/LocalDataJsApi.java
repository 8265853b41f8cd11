/*
 * Gives web pages a key–value store backed by LocalDataDao, with three operations chosen by the
 * first parameter: set, get and del. The key, the value and the callback name come from
 * getOtherApiParams. Results go back to the callback through executeToJsWithValue as a number code
 * followed by a single-quoted string, and stored values are passed through escapeJsString first.
 * Every exception is caught and logged, so a failure produces no callback.
 */
package app.jsapi;

import android.app.Activity;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.sqlite.model.DBLocalData;

import app.db2.LocalDataDao;
import app.util.AppLogger;
import app.util.StringUtils;

import java.util.HashMap;

/**
 * 本地数据
 */
public class LocalDataJsApi extends JsApi{
    public Activity activity;
    public WebView webView;
    public static int paramCount = 1;

    public LocalDataJsApi(Activity activity, WebView webView) {
        super("localData", paramCount);
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void doJsApi() {
        try {
            AppLogger.logVerbose("LocalDataJsApi", " doJsApi Type: " + getType());
            HashMap<String,String> params = getOtherApiParams();
            // When the extra parameters or the WebView are missing, nothing runs and no callback
            // fires; a blank key likewise returns without a reply.
            if( params == null || webView == null ){
                return;
            }
            String callback = params.get("callback");
            String key = params.get("key");
            if( StringUtils.isBlank( key) ){
                AppLogger.logVerbose("LocalDataJsApi", " doJsApi key is blank ");
                return;
            }
            LocalDataDao dao = new LocalDataDao( activity );
            if( "set".equals( getType() ) ){
                String value = params.get("value");
                // The previous value is read before saving so the reply can tell an overwrite from
                // a new key: code 1 with the old value when one existed, 0 with '' when none did,
                // and -1 when save fails.
                String oldValue = "";
                DBLocalData db = dao.getLocalData( key );
                if( db != null ){
                    oldValue = db.getValue();
                }
                boolean result = dao.save(new DBLocalData(key, value));
                AppLogger.logVerbose("LocalDataJsApi", "doJsApi set key:" + key + "    value:"+ value + "   oldValue:" + oldValue + "   result:" + result);
                if(result){//插入成功后返回结果
                    // hasText means an existing but empty previous value is reported as code 0,
                    // the same as a new key.
                    if( StringUtils.hasText( oldValue ) ){//operateCode:int, msg:string
                        executeToJsWithValue(webView, callback, "1,'"+escapeJsString(oldValue)+"'" );
                    }else {
                        executeToJsWithValue(webView, callback, "0,''" );
                    }
                }else {
                    executeToJsWithValue(webView, callback, "-1,''" );
                }
            } else if ("get".equals( getType()) ) {
                // get replies with 0 and the stored value, or with -1 and '' when the key has no
                // row.
                DBLocalData dbLocalData = dao.getLocalData( key );
                if( dbLocalData != null ){
                    AppLogger.logVerbose("LocalDataJsApi", "doJsApi get key:" + dbLocalData.key + "    value:" + dbLocalData.value);
                    executeToJsWithValue(webView, callback, "0,'" + escapeJsString(dbLocalData.getValue()) + "'");
                }else {
                    AppLogger.logVerbose("LocalDataJsApi", "doJsApi get resultDb is null");
                    executeToJsWithValue(webView, callback, "-1,''" );
                }
            } else if( "del".equals( getType()) ){
                String oldValue = "";
                DBLocalData db = dao.getLocalData( key );
                if( db != null ){
                    oldValue = db.getValue();
                }
                // del replies with 0 and the removed value on success ('' if nothing was stored),
                // or with -1 and '' otherwise. A type other than set, get or del sends no reply.
                boolean result = dao.deleteLocalData( key );
                AppLogger.logVerbose("LocalDataJsApi", "doJsApi del key:" + key + "    result:" + result + "    oldValue: " + oldValue);
                if(result){//删除成功后返回results
                    executeToJsWithValue(webView, callback, "0,'"+ escapeJsString(oldValue) +"'" );
                } else{
                    executeToJsWithValue(webView, callback, "-1,''" );
                }
            }
        }catch ( Exception e ){
            AppLogger.logWarning("LocalDataJsApi","doJsApi error ",e);
        }
    }

    public String getType() {
        return this.getApiParamNoOtherApiParam(0);
    }

    private static String escapeJsString(String value) {
        // String.valueOf turns a null value into the text "null" rather than throwing.
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '<':
                    sb.append("\\u003c");
                    break;
                case '>':
                    sb.append("\\u003e");
                    break;
                default:
                    if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                    break;
            }
        }
        return sb.toString();
    }

}
