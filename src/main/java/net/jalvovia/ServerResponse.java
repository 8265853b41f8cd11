/*
 * Holds an HTTP status code plus one payload, either text body, bitmap or output stream, chosen by
 * the constructor used; headers are set afterwards.
 */
package net.jalvovia;

import android.graphics.Bitmap;

import app.config3.AppConfig;

import com.dormevio.zhiyue.android.utils.ServerResponseJsApiUtils;

import java.io.OutputStream;

import org.apache.http.Header;

public class ServerResponse {

    public int code;

    public String body;

    public Bitmap bitmap;

	public Header[] headers;

	public OutputStream output;

    public String getBody() {
        // Each read passes the body to ServerResponseJsApiUtils.ResponseJsApiManager before
        // returning it, so this is not a plain getter; the field itself skips that call.
        ServerResponseJsApiUtils.ResponseJsApiManager(body);
        return body;
    }

    public int getCode() {
        return code;
    }

    public Header[] getHeaders() {
        return headers;
    }

    public void setHeaders(Header[] headers) {
        this.headers = headers;
    }

	public ServerResponse(final int code, final Bitmap bitmap) {
		this.code = code;
		this.bitmap = bitmap;
	}
	
    public ServerResponse(final int code, final byte[] body) {
        this.code = code;
        // Decodes the bytes with the platform default charset.
        this.body = new String(body);
    }
    
    public ServerResponse(final int code, final OutputStream output) {
    	this.code = code;
    	this.output = output;
    }
	
	
    public ServerResponse(final int code, final String result) {
        this.code = code;
        // Stores what AppConfig.parseResult returns, not the raw string.
        this.body = AppConfig.parseResult(result);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("ServerResponse");
        sb.append("{code=").append(code);
        // Only code and body are printed; bitmap, headers and output are left out.
        sb.append(", body='").append(body).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
