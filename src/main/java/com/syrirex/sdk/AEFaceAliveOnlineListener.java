package com.syrirex.sdk;

/**
 * Listener of online liveness; AEFaceAlive keeps a field of this type but calls nothing on it.
 */
public interface AEFaceAliveOnlineListener {
}
