/*
 * Runnable that stops the given CleanerService; it is posted with a delay once a clean finishes.
 */
package com.sollefen.security.antivirus.helper;

class ServiceStopper implements Runnable
{
    final CleanerService service;

    ServiceStopper(CleanerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.stopSelf();
    }
}
