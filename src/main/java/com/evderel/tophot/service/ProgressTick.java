/*
 * A Runnable wrapper whose every run calls the owning service's onTick.
 */
package com.evderel.tophot.service;

class ProgressTick implements Runnable {
    final MediaPlayService service;

    ProgressTick(MediaPlayService service) {
        this.service = service;
    }

    /**
     * One tick of the service's once-a-second update; it posts the next.
     */
    @Override
    public void run() {
        service.onTick();
    }
}
