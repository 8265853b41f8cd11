/*
 * Contract for one image upload step that takes a string and an int, returns a result whose type
 * each implementation chooses, and throws network and parse failures as checked exceptions.
 */
package i.g.a.a.k0.chatupload;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;

import java.io.IOException;

import org.apache.http.HttpException;

public interface ImageUploader {
    Object upload(String senderId, int dealId) throws HttpException, DataParserException, IOException, NetworkUnusableException;
}
