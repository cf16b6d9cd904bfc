/*
 * Checked exception whose only constructor records an integer error code.
 */
package unnamed;

public class WeatherException extends Exception {
    //错误信息
    private String message;
    private int errorCode = 0;

    public WeatherException(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
