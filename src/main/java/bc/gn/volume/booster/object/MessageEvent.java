/*
 * There are no setters, so every value stays as constructed. The one-argument constructor leaves
 * the time null and the progress 0, so receivers should read those two only from time-update
 * messages built with the three-argument form.
 */
package bc.gn.volume.booster.object;

/**
 * EventBus message between the player screen and the service: an action name, and for time
 * updates the current time text and the 0 to 100 progress.
 */
public class MessageEvent {
    private String message;
    private String mCurrentTime;
    private int mProgress;

    public MessageEvent(String message) {
        this.message = message;
    }

    public MessageEvent(String message, String currentTime, int progress) {
        this.message = message;
        this.mCurrentTime = currentTime;
        this.mProgress = progress;
    }

    public String getMessage() {
        return message;
    }

    public String getmCurrentTime() {
        return mCurrentTime;
    }

    public int getmProgress() {
        return mProgress;
    }
}
