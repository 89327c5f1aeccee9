package com.lantavel.livekeyboard;

/**
 * Runs the keyboard's backspace handling on the handler's thread.
 */
class PollRunnable implements Runnable {

    final PollingThread poller;

    PollRunnable(PollingThread poller) {
        this.poller = poller;
    }

    /**
     * Runs on the Handler's thread, not on the polling thread.
     */
    @Override
    public void run() {
        poller.callback.keyboard.handleBackspace();
    }
}
