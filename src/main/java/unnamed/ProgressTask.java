/*
 * Base for a task driven by TaskPanelController. Subclasses implement prepare, isReady, execute
 * and cancel, reporting through a TaskHandler, while setRange holds the starting progress and the
 * maximum.
 */
package unnamed;

import android.content.Context;

/**
 * Progress-based task description.
 *
 */
public abstract class ProgressTask {

    protected Context context;
    protected int progress = 0;
    private int max = 100;
    protected float ratio = 1.0F;

    public ProgressTask(Context context) {
        this.context = context;
    }

    public void setRange(int initProgress, int max) {
        this.progress = initProgress;
        this.max = max;
        // ratio is max per percentage point: max 250 gives 2.5 and the default 100 gives 1.0.
        ratio = max / 100.0F;
    }

    public int getProgress() {
        return progress;
    }

    public int getMax() {
        return max;
    }

    public abstract void prepare(Object parameter, TaskHandler handler);

    public abstract void execute(TaskHandler handler, Object... parameters);

    public abstract boolean isReady(Object... parameters);

    public abstract void cancel(TaskHandler handler, Object... parameters);

}
