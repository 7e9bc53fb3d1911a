package app.ad.core.model;

/**
 * The int codes are what getCode returns, 0 and 1.
 */
public enum AdModelType {
    MODEL_WATERFULL(0),
    MODEL_BINDING(1);

    public int code;

    AdModelType(int code) {
        this.code = code;
    }

    public final int getCode(){
        return code;
    }

}
