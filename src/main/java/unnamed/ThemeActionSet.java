/*
 * Holds one theme's context, data and shared lock, and builds the ordered step lists a runner
 * walks through. Each step keeps a back-reference to this object and reads context, data and lock
 * from it. PrepareAction sets lock, so it heads both lists.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

public class ThemeActionSet {

    Context context;

    /**
     * This is null until PrepareAction runs; the other steps synchronize on it, and synchronizing
     * on null throws NullPointerException.
     */
    Object lock;

    Object data;

    private ThemeItemView installStep = new InstallAction(this);

    private ThemeItemView applyStep = new ReinstallAction(this);

    private ThemeItemView cleanupStep = new ApplyAction(this);

    private ThemeItemView prepareStep = new PrepareAction(this);

    private ThemeItemView resetStep = new ResetAction(this);

    private ThemeItemView previewStep = new UpdateAction(this);

    public ThemeActionSet(Context context, Object data) {
        this.context = context;
        this.data = data;
    }

    public ThemeItemView[] getInstallSteps() {
        return new ThemeItemView[] {prepareStep, installStep, applyStep, resetStep, cleanupStep };
    }

    /**
     * Weights line up index for index with getInstallSteps and sum to 100 (0+30+40+30+0); the
     * retry weights also sum to 100 (0+20+20+30+30+0).
     */
    public int[] getInstallWeights() {
        return new int[] { 0, 30, 40, 30, 0 };
    }

    public ThemeItemView[] getRetrySteps() {
        return new ThemeItemView[] {prepareStep, previewStep, installStep, applyStep, resetStep, cleanupStep };
    }

    public int[] getRetryWeights() {
        return new int[] { 0, 20, 20, 30, 30, 0 };
    }

    final void markNeedReinstall(String code) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("theme_need_reinstalled", -1);
        resolver.update(LocalThemesColumns.CONTENT_URI,
                        values,
                        "code=?",
                        new String[] { code});
    }

}
