/*
 * Background Runnable that opens the image URL, decodes the stream into a Bitmap and saves it with
 * BitmapSaver. It then posts a SaveImageResultTask carrying the outcome to the activity's UI
 * thread. A malformed URL or an IOException reports false. The stream and connection are released
 * in finally, and the decoded bitmap is also stored on the owner.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.graphics.Bitmap;

import com.dormevio.zhiyue.android.utils.BitmapSaver;
import com.dormevio.zhiyue.android.utils.LogUtils2;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

@NBSInstrumented
class SaveImageTask implements Runnable{
    final SaveImageJsApi owner;
    final String image;
    final String callback;

    SaveImageTask(SaveImageJsApi owner,String image,String callback){
        this.owner = owner;
        this.image = image;
        this.callback = callback;
    }
    @Override
    public void run(){
        // Stays null when parsing fails, which the following check uses to end early.
        URL imageUrl = null;
        try{
            imageUrl = new URL(image);
            LogUtils2.d("SaveImageJsApi", "imageurl=" + imageUrl);
        }catch(MalformedURLException e){
            e.printStackTrace();
        }
        // A malformed URL ends the task; the page is called back with the failure.
        if (imageUrl == null) {
            owner.activity.runOnUiThread(new SaveImageResultTask(this,false));
            return;
        }
            HttpURLConnection conn = null;
            InputStream is = null;
            try{
                // The connection from imageUrl.openConnection is passed through
                // NBSInstrumentation.openConnection, and the returned connection is the one used.
                conn = (HttpURLConnection)NBSInstrumentation.openConnection(imageUrl.openConnection());
                LogUtils2.d("SaveImageJsApi", "conn=" + conn);
                conn.setDoInput(true);
                conn.connect();
                is = conn.getInputStream();
                Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeStream(is);
                owner.bitmap = bitmap;
                LogUtils2.d("SaveImageJsApi", "bitmap=" + bitmap);
                // The stream is closed again in finally; an IOException from that second close is
                // ignored.
                is.close();
                // The boolean returned by saveBitmapToFolder alone decides whether the page is
                // told 0 or -1.
                boolean result = BitmapSaver.saveBitmapToFolder(owner.activity, bitmap);

                owner.activity.runOnUiThread(new SaveImageResultTask(this,result));
            }catch(IOException e){
                e.printStackTrace();
                owner.activity.runOnUiThread(new SaveImageResultTask(this,false));
            }finally{
                if (is != null) {
                    try { is.close(); } catch (IOException ignored) { }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
    }
}
