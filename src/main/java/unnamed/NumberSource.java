package unnamed;

/**
 * An interface for reading and writing values from/to various source.
 * 
 */
public abstract class NumberSource {

    public String name;

    public NumberSource(String name) {
        this.name = name;
    }

    public abstract void reset();

    /**
     * Reads may fail with ContentException; writes declare no checked exception.
     */
    public abstract double getValue() throws ContentException;

    public abstract void setValue(double v);

}
