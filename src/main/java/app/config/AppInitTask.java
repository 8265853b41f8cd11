/*
 * Wraps the application so that its runInitTask call can be handed to any thread or executor as a
 * Runnable.
 */
package app.config;

import com.dormevio.zhiyue.android.ZhiyueApplication;

public class AppInitTask implements Runnable {

  public final ZhiyueApplication application;

  public AppInitTask(ZhiyueApplication application) {
    this.application = application;
  }

  @Override
  public void run() {
    application.runInitTask();
  }
}
