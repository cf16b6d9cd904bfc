package unnamed;

/**
 * One way of driving the flash LED. isAvailable is asked first and may prepare the switch.
 */
public abstract class LightSwitch {
    public abstract boolean isAvailable();

    public abstract void turnOn();

    public abstract void turnOff();
}
