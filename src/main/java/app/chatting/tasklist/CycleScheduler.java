/*
 * A Timer whose single scheduled task, once its delay ends, calls the given task over and over on
 * the timer thread until cancel() is called or the task throws. Progress is kept in an atomic int
 * that both threads read. schedule sets it to 1, the timer thread moves it to 2 when looping
 * starts, and cancel or an exception sets it to 3, which the loop checks before each call.
 */
package app.chatting.tasklist;

import app.util.AppLogger;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 
 * Description : 循环执行任务的定时器，任务在取消前会被反复执行
 * 
 */
public class CycleScheduler extends Timer {

	public interface ContextTask {
		void run2(Object context);
	}

	/** 0:待机，1：定时未开始，2：定时开始，3：定时结束 **/
	public AtomicInteger state = new AtomicInteger(0);

	public CycleScheduler(boolean isDaemon) {
		super(isDaemon);
	}

	public boolean isCancelled() {
		return state.get() == 3;
	}

	public boolean isExecuting() {
		return state.get() == 2;
	}

	public boolean isScheduled() {
		return state.get() == 1;
	}

	@Override
	public void cancel() {
		state.set(3);
		super.cancel();
	}

    public void schedule(final ContextTask task, long delay, final Object context) {
        state.set(1);

        super.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    // A state other than 1 when the delay ends, such as 3 after an early cancel,
                    // skips the task entirely and only writes a verbose log.
                    if (state.get() == 1) {
                        state.set(2);

                        // There is no sleep between calls, so the pace is set only by how long
                        // run2 takes. A call already running finishes before a cancel is seen.
                        while (state.get() != 3) {
                            task.run2(context);
                        }
                    } else {
                        AppLogger.logVerbose("CycleScheduler", "schedule(final Runnable runnable, long delay, final Object context)");
                    }
				} catch (Exception e) {
					// Any exception from run2 stops the loop and makes isCancelled report true.
					// super.cancel is not called on this path.
					state.set(3);
					AppLogger.logVerbose("CycleScheduler", "task ended by exception: " + e);
				}
			}
		}, delay);
	}

}
