/*
 * Hosts a native rendering engine on a SurfaceView and drives it from the surface lifecycle
 * callbacks. The constructor reads a raw image file into a direct buffer and registers this view
 * as its own holder callback. surfaceCreated hands the Surface to the engine, and each
 * surfaceChanged sends the new size, a fixed image list and an effect timeline as JSON.
 * surfaceDestroyed tells the engine to tear down, and every callback goes through the one engine
 * instance held by the view.
 */
package com.fennotix.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class NativeGLSurfaceView extends SurfaceView implements SurfaceHolder.Callback{

    /**
     * Public, so callers reach the same native instance the callbacks drive; its class loads the
     * native library in a static block, so creating the view needs that library present.
     */
    public NationOpenGL engine = new NationOpenGL();

    public NativeGLSurfaceView(Context context) {
        this(context,null);
    }

    public NativeGLSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public NativeGLSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A missing or empty file makes loadFile log and return null, so construction continues
        // either way.
        loadFile("/sdcard/Pix/YUV_Image_840x1074.NV21");
        getHolder().addCallback(this);
    }


    /**
     * Reads a whole file into a direct ByteBuffer with position 0 and limit equal to the bytes
     * read, or returns null when the file is absent or empty or an I/O step throws; for example an
     * 840x1074 NV21 frame would be 840*1074*3/2 = 1,353,240 bytes.
     */
    public final ByteBuffer loadFile(String path){
        File file = new File(path);
        if(!file.exists()){
            Log.e("pixel_dev","File doesn't exist!");
            return null;
        }
        FileInputStream in = null;
        try{
            in = new FileInputStream(file);
            FileChannel channel = in.getChannel();
            // Checking the channel size first tells an empty file apart from a missing one, each
            // with its own log message.
            if(channel.size() == 0){
                Log.d("pixel_dev","The FileInputStream has no content!");
                return null;
            }
            // Sized by in.available(), which for a freshly opened file stream reports the bytes
            // left to read; a direct buffer holds the data outside the Java heap, where native
            // code can address it.
            ByteBuffer buffer = ByteBuffer.allocateDirect(in.available());
            // One read may fill only part of the buffer, so reads repeat until it is full or the
            // channel reports end of file.
            while (buffer.hasRemaining() && channel.read(buffer) != -1) {
            }
            // flip sets the limit to the bytes read and the position back to 0, so readers start
            // at the first byte.
            buffer.flip();
            return buffer;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        finally {
            // Runs on every path, including the early returns inside the try.
            if(null != in){
                try {
                    in.close();
                } catch (IOException e) {
                    return null;
                }
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The anonymous listener overrides nothing, so each engine event falls to the interface's
        // empty defaults.
        engine.setListener(new NationOpenGL.RenderListener() {
        });
        engine.nativeSurfaceCreate(holder.getSurface());

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        // Runs on every size change, so the texture calculation, size, image list and config are
        // all sent again each time the surface is resized.
        engine.nativeCalcTexture(width,height);
        engine.nativeSurfaceChanged(width,height);
        engine.nativeLoadTextures(new String[]{"/sdcard/Pix/1.png","/sdcard/Pix/2.png","/sdcard/Pix/3.png",
                "/sdcard/Pix/4.png","/sdcard/Pix/5.png","/sdcard/Pix/6.png","/sdcard/Pix/7.png",
                "/sdcard/Pix/8.png","/sdcard/Pix/9.png","/sdcard/Pix/10.png","/sdcard/Pix/11.png",
                "/sdcard/Pix/12.png","/sdcard/Pix/13.png"});
        // Effects are listed in start_time order over a duration of 5000; the scale ending at 1120
        // and the rotate ending at 1150 both start at 800 and overlap, only that rotate sets
        // blend_before to 1, and the last alpha ends at 5000, matching duration.
        engine.nativeLoadConfig("{\n" +
                "    \"effects\": [\n" +
                "        {\n" +
                "            \"name\": \"trans\",\n" +
                "            \"start_time\": 0,\n" +
                "            \"end_time\": 100,\n" +
                "            \"start_intensity\": -0.5,\n" +
                "            \"end_intensity\": 0.0,\n" +
                "            \"trans_dir\": 0,\n" +
                "            \"pic_index\": 0,\n" +
                "            \"blend_before\": 0\n" +
                "        },\n" +
                "        {\n" +
                "            \"name\": \"scale\",\n" +
                "            \"start_time\": 100,\n" +
                "            \"end_time\": 800,\n" +
                "            \"start_intensity\": 1.0,\n" +
                "            \"end_intensity\": 0.7,\n" +
                "            \"trans_dir\": 0,\n" +
                "            \"pic_index\": 0,\n" +
                "            \"blend_before\": 0\n" +
                "        },\n" +
                "        {\n" +
                "            \"name\": \"scale\",\n" +
                "            \"start_time\": 800,\n" +
                "            \"end_time\": 1120,\n" +
                "            \"start_intensity\": 0.7,\n" +
                "            \"end_intensity\": 1.2,\n" +
                "            \"pic_index\": 0,\n" +
                "            \"blend_before\": 0\n" +
                "        },\n" +
                "        {\n" +
                "            \"name\": \"rotate\",\n" +
                "            \"start_time\": 800,\n" +
                "            \"end_time\": 1150,\n" +
                "            \"start_intensity\": 0.0,\n" +
                "            \"end_intensity\": 1.0,\n" +
                "            \"pic_index\": 0,\n" +
                "            \"blend_before\": 1\n" +
                "        },\n" +
                "        {\n" +
                "            \"name\": \"scale\",\n" +
                "            \"start_time\": 1150,\n" +
                "            \"end_time\": 1650,\n" +
                "            \"start_intensity\": 1.0,\n" +
                "            \"end_intensity\": 1.2,\n" +
                "            \"pic_index\": 0,\n" +
                "            \"blend_before\": 0\n" +
                "        },\n" +
                "        {\n" +
                "            \"name\": \"scale\",\n" +
                "            \"start_time\": 1650,\n" +
                "            \"end_time\": 1950,\n" +
                "            \"start_intensity\": 1.0,\n" +
                "            \"end_intensity\": 1.2,\n" +
                "            \"pic_index\": 0,\n" +
                "            \"blend_before\": 0\n" +
                "        },\n" +
                "        {\n" +
                "            \"name\": \"scale\",\n" +
                "            \"start_time\": 1950,\n" +
                "            \"end_time\": 2200,\n" +
                "            \"start_intensity\": 1.0,\n" +
                "            \"end_intensity\": 1.2,\n" +
                "            \"pic_index\": 0,\n" +
                "            \"blend_before\": 0\n" +
                "        },\n" +
                "        {\n" +
                "            \"name\": \"alpha\",\n" +
                "            \"start_time\": 2200,\n" +
                "            \"end_time\": 4180,\n" +
                "            \"start_intensity\": 1.0,\n" +
                "            \"end_intensity\": 1.0,\n" +
                "            \"pic_index\": 0,\n" +
                "            \"blend_before\": 0\n" +
                "        },\n" +
                "        {\n" +
                "            \"name\": \"alpha\",\n" +
                "            \"start_time\": 4180,\n" +
                "            \"end_time\": 5000,\n" +
                "            \"start_intensity\": 1.0,\n" +
                "            \"end_intensity\": 0.0,\n" +
                "            \"pic_index\": 0,\n" +
                "            \"blend_before\": 0\n" +
                "        }\n" +
                "    ],\n" +
                "    \"duration\": 5000,\n" +
                "    \"recommend_pics\": 1,\n" +
                "    \"min_pics\": 1,\n" +
                "    \"need_blend\": 1\n" +
                "}");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Android calls surfaceDestroyed while the surface still exists, so the engine can still
        // act on it here.
        engine.nativeSurfaceDestroyed();
    }
}
