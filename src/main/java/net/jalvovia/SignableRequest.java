/*
 * Contract for requests that can be signed with a device id and that expose their token, secret,
 * parameters and map.
 */
package net.jalvovia;

import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpUriRequest;

public interface SignableRequest {

    void sign(HttpUriRequest request, String deviceId);

    String getToken();

    void setToken(String token);

    String getSecret();

    List<NameValuePair> getParams();
	HashMap<String,String> getMap();

}
