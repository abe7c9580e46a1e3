package com.bratezo.patient.launch;

import com.bratezo.backend.BackendServer;
import com.bratezo.yilingdoctor.business.common.API;

import java.io.IOException;

/**
 * The backend stand-in for tests and the launcher: started once on a free port of 127.0.0.1, and the app's
 * host setting pointed at it before any request class reads it (ApiConstant and BaseRequest copy it when
 * they load).
 */
public final class Backend {
    private Backend() {}

    public static synchronized BackendServer server() {
        BackendServer server = BackendServer.current();
        if (server == null) {
            try {
                server = BackendServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(API.KEY_HOST_URL, server.baseUrl());
        }
        return server;
    }
}
