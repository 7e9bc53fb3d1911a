package app.log;

public class LogException extends RuntimeException {

    /**
     * Constructor method for the LogException class.
     *
     * @param message Message
     */
    public LogException(String message) {
        super(message);
    }

    /**
     * Prints a stack trace as soon as it is constructed, before anything is thrown.
     */
    public LogException() {
        printStackTrace();
    }
}
