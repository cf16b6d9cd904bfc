/*
 * Base timing for keyframe animations on a host element. Subclasses fill keyframes in load and
 * then call getDuration, and setState starts or stops the animation. advance, called each frame,
 * turns the reading of ParameterContainer.getValueAt(1) into a position inside one loop, which
 * findIndex and interpolate map onto keyframes. State 0 stops, 1 counts from when setState(1) ran,
 * and 2, the default, uses the raw reading modulo the duration.
 */
package unnamed;

import java.util.ArrayList;

import org.w3c.dom.Element;

public abstract class Animator {

    protected BaseElement host;

    protected ArrayList keyframes;

    protected String name;

    public int type;

    /**
     * Position within the current loop, reset to 0 when a loop finishes.
     */
    protected long elapsed;

    protected int state;

    /**
     * Set to 1 once setState(1) has captured startTime. It goes back to 0 on a stop or a finished
     * loop, so the next setState(1) restarts the count.
     */
    protected int cycle;

    protected long startTime;

    protected long duration;

    /**
     * Number of finished loops since the last stop; subclasses check it to hold their end value.
     */
    protected int loopCount;

    public Animator(BaseElement baseElement) {
        this.state = 2;
        this.cycle = 0;
        this.loopCount = 0;
        this.startTime = 0L;
        this.type = 0;
        this.host = baseElement;
    }

    public void load(LockScreenState lockState,
                     Element element) {
    }

    /**
     * Requires a non-empty keyframes list. Example: times 0, 500, 0 give a duration of 500.
     */
    public long getDuration() {
        this.duration = ((Keyframe) this.keyframes
                .get(-1 + this.keyframes.size())).time;
        // Without a time on the last keyframe, use the largest keyframe time
        if (this.duration == 0L)
            for (int i = -1 + this.keyframes.size(); i >= 0; i--)
                if (this.duration < ((Keyframe) this.keyframes.get(i)).time)
                    this.duration = ((Keyframe) this.keyframes.get(i)).time;
        return this.duration;
    }

    /**
     * Returns the first keyframe later than position, else the last index. With times 0, 500,
     * 1000, position 250 gives 1, position 0 also gives 1, and 1200 gives 2.
     */
    public int findIndex(float position) {
        for (int i = 0; i < this.keyframes.size(); i++) {
            if (position < ((Keyframe) this.keyframes.get(i)).time)
                return i;
        }
        return -1 + this.keyframes.size();
    }

    /**
     * Linear blend from the previous keyframe's value to the found one's. values line up with
     * keyframes by index; where a node without a value left fewer values, the last value holds past
     * them. E.g. values 0 and 1 at times 0 and 1000 give 0.25 at position 250.
     */
    public float interpolate(long position, ArrayList values) {
        int index = findIndex((float) position);
        if (index >= values.size()) {
            return (float) ((ContentVariable) values.get(values.size() - 1)).getValue();
        }
        float target = (float) ((ContentVariable) values
                .get(index)).getValue();
        float result;
        long fromTime;
        if (index == 0) {
            result = target;
            fromTime = 0L;
        } else {
            result = (float) ((ContentVariable) values
                    .get(index - 1)).getValue();
            fromTime = ((Keyframe) this.keyframes.get(index - 1)).time;
        }
        long toTime = ((Keyframe) this.keyframes.get(index)).time;
        // Two keyframes at the same time would divide by zero, so the earlier value is kept.
        if (toTime != fromTime) {
            result += (target - result) * (position - fromTime) / (toTime - fromTime);
        }
        return result;
    }

    public void setState(int newState) {
        this.state = newState;
        String tag = "Animator";
        StringBuilder message = new StringBuilder()
                .append("Animator : ").append(this.toString())
                .append(" state ").append(this.state);
        Analytics.logEvent(tag, message.toString());
        // Only the first setState(1) per cycle records a start, so repeating it while running does
        // not restart the count.
        if ((this.state == 1) && (this.cycle == 0)) {
            long now = (long) ParameterContainer.getValueAt(1);
            this.startTime = now;
            this.cycle = (1 + this.cycle);
            this.elapsed = 0L;
        }
    }

    protected boolean advance(int flag) {
        if (this.state == 0) {
            this.cycle = 0;
            this.loopCount = 0;
            return false;
        }
        long previous = this.elapsed;
        // A zero duration returns false, which also avoids a modulo by zero.
        if (this.duration != 0L) {
            if (this.state == 1) {
                // Example: with duration 1000 and start 0, a reading of 1900 gives 900, and a
                // later 2100 gives 100, which is caught as a wrap.
                this.elapsed = (((long) ParameterContainer.getValueAt(1) - this.startTime) % this.duration);
                // Wrapped around: one loop has finished
                if (this.elapsed < previous) {
                    this.elapsed = 0L;
                    this.cycle = 0;
                    this.loopCount = (1 + this.loopCount);
                    // startTime is kept, so the next call carries on into the following loop.
                    this.host.setAnimationValue(this.name, 0.0F, true);
                    return false;
                }
            }
            if (this.state == 2) {
                long now = (long) ParameterContainer.getValueAt(1);
                this.elapsed = (now % this.duration);
            }
            return true;
        }
        return false;
    }
}
