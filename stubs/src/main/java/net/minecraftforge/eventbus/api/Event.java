// Stand-in for Forge: the base of every event, with cancellation and a result.
package net.minecraftforge.eventbus.api;

public class Event {
    /**
     * Forge also has ALLOW; this stub knows only DENY and DEFAULT.
     */
    public enum Result { DENY, DEFAULT }

    private boolean canceled;
    private Result result = Result.DEFAULT;

    public Event() {
    }

    // Cancelable events override this to return true.
    public boolean isCancelable() {
        return false;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) {
            throw new UnsupportedOperationException("Event " + getClass().getName() + " is not cancelable");
        }
        canceled = cancel;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result value) {
        result = value;
    }
}
