/*
 * Receives requests to start an effect with a data string and to stop it.
 */
package unnamed;

interface EffectListener {

    void onEffectStart(String data);

    void onEffectStop();
}
