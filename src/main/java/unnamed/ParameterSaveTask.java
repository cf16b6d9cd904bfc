/*
 * Writes each property's name and value text into the parameter database and the in-memory cache
 * on a separate thread, holding ParameterStore.lock from open to close so other holders of that
 * lock do not interleave with it.
 */
package unnamed;

import java.util.Vector;

/**
 * Writes persistent parameters into parameter.db (and the cache), off the caller's thread.
 */
class ParameterSaveTask extends Thread {
    private final Vector properties;

    ParameterSaveTask(Vector properties) {
        this.properties = properties;
    }

    @Override
    public void run() {
        // An empty vector returns here, before the lock is taken or the database is opened.
        if (properties.isEmpty()) {
            return;
        }
        synchronized (ParameterStore.lock) {
            try {
                ParameterStore.openDatabase();
                for (int i = 0; i < properties.size(); i++) {
                    Property p = (Property) properties.elementAt(i);
                    Object value = p.getValue();
                    // An entry with a null name or a null value is skipped; every other entry is
                    // stored as value.toString().
                    if (p.getName() != null && value != null) {
                        ParameterStore.saveParameter(p.getName(), value.toString());
                        ParameterStore.putCached(p.getName(), value.toString());
                    }
                }
                ParameterStore.closeDatabase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
