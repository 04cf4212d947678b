package cn.xl.zidian.evenbus;

/**
 * EventBus event; message 1: the favourites changed.
 */
public class MessageEvent {

    /**
     * Holds 0 until set; 1 means the favourites changed.
     */
    private int message;

    public int getMessage() {
        return message;
    }

    public void setMessage(int message) {
        this.message = message;
    }
}
