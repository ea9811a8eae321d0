package com.cydator.sdk;

public interface SuperSYExitListener {

    /**
     * Called when the channel has no exit of its own; the game shows its confirm dialog.
     */
    void onGameExit();
}
